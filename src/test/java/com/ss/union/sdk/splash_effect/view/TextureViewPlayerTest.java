/*
 * Drives TextureViewPlayer through its life against a shadow MediaPlayer and checks the state code
 * it reports after each event. It checks that only one start takes effect, that errors are ignored
 * at some points, that the surface starts playback, and how pause, buffering and the buffer
 * percentage behave. It also checks that detaching releases the player and that a restart does not
 * begin playing early. Display frames are paused, clips last 1000 ms, and the field keeps the
 * MediaPlayer created most recently.
 */
package com.ss.union.sdk.splash_effect.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.ss.union.game.sdk.TestSdk;
import com.ss.union.sdk.splash_effect.SimpleMediaPlayerListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TextureViewPlayerTest {
    private MediaPlayer media;

    @Test
    public void startsFromIdleOnlyAndFollowsPlayerEventsUntilDetached() throws Exception {
        TestSdk.reset();
        ShadowChoreographer.setPaused(true);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> media = player);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextureViewPlayer player = new TextureViewPlayer(activity);
        activity.setContentView(player);
        player.setUri("android.resource://" + activity.getPackageName() + "/1");
        int[] prepared = {0};
        player.setMediaPlayerListener(new SimpleMediaPlayerListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                prepared[0]++;
            }
        });
        player.start();
        // The second start is ignored: the state stays 1 and onPrepared runs only once.
        player.start();
        assertEquals(1, player.getCurrentState());
        // Preparation completes on the next display frame, and the state becomes 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // a display frame
        assertEquals(2, player.getCurrentState());
        assertEquals(1, prepared[0]);
        ShadowMediaPlayer shadow = shadowOf(media);
        // Neither of these errors changes the state while it is 2.
        shadow.invokeErrorListener(-38, 0);
        shadow.invokeErrorListener(1, Integer.MIN_VALUE);
        assertEquals(2, player.getCurrentState());

        TextureView texture = (TextureView) ((FrameLayout) player.getChildAt(0)).getChildAt(0);
        // A surface arriving after preparation starts the media player.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());
        // Rendering start gives 3, buffering start 5, pause 6 and buffering end 4.
        shadow.invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        assertEquals(3, player.getCurrentState());
        shadow.invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        assertEquals(5, player.getCurrentState());
        player.pause();
        assertEquals(6, player.getCurrentState());
        // Pausing gives up audio focus.
        assertNotNull(shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).getLastAbandonedAudioFocusRequest());
        shadow.invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        assertEquals(4, player.getCurrentState());

        // Reads the private buffering listener by reflection, to feed it percentages directly.
        MediaPlayer.OnBufferingUpdateListener buffering = (MediaPlayer.OnBufferingUpdateListener) TestSdk.get(player, "bufferingListener");
        buffering.onBufferingUpdate(media, 97);
        assertEquals(97, player.getBufferPercentage());
        buffering.onBufferingUpdate(media, 98);
        // 97 is kept as it is, but 98 is reported as 100.
        assertEquals(100, player.getBufferPercentage());
        shadow.invokeCompletionListener();
        assertEquals(7, player.getCurrentState());
        shadow.invokeErrorListener(1, 0);
        // Completion gives 7, and a later error gives -1.
        assertEquals(-1, player.getCurrentState());

        // Replacing the content view detaches the player, which resets the state to 0 and ends the
        // media player.
        activity.setContentView(new FrameLayout(activity));
        assertEquals(0, player.getCurrentState());
        assertEquals(ShadowMediaPlayer.State.END, shadow.getState());

        // Started again: a surface that comes while the new player prepares must not start it.
        activity.setContentView(player);
        player.start();
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        // The new player is still preparing, so the surface must not start it.
        assertEquals(ShadowMediaPlayer.State.PREPARING, shadowOf(media).getState());
    }
}
