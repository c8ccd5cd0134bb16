/*
 * Checks that VideoViewPlayer plays through an SSVideoView child and that start, pause and start
 * again leave the video started. It also checks that the video's prepared, completion and error
 * events reach the listener in order, with the listener's error result returned unchanged.
 */
package com.ss.union.sdk.splash_effect.view;

import android.app.Activity;
import android.media.MediaPlayer;
import android.widget.VideoView;

import com.ss.union.sdk.splash_effect.SimpleMediaPlayerListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoViewPlayerTest {

    @Test
    public void playsThroughVideoViewAndForwardsItsEvents() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoViewPlayer player = new VideoViewPlayer(activity);
        final List<String> events = new ArrayList<>();
        player.setMediaPlayerListener(new SimpleMediaPlayerListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                events.add("prepared");
            }

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                events.add("completion");
            }

            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                events.add("error " + what);
                // Returning false lets the test check that the player gives back this value from
                // the video's error listener.
                return false;
            }
        });
        player.setUri("android.resource://" + activity.getPackageName() + "/1");
        player.start();
        player.pause();
        player.start();

        VideoView videoView = (VideoView) player.getChildAt(0);
        ShadowVideoView shadow = shadowOf(videoView);
        assertTrue(videoView instanceof SSVideoView);
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        MediaPlayer mediaPlayer = new MediaPlayer();
        shadow.getOnPreparedListener().onPrepared(mediaPlayer);
        shadow.getOnCompletionListener().onCompletion(mediaPlayer);
        // The listener's false comes back through the video view's own error listener.
        assertEquals(false, shadow.getOnErrorListener().onError(mediaPlayer, 1, 0));
        assertEquals(Arrays.asList("prepared", "completion", "error 1"), events);
        // Building another activity runs lifecycle callbacks; once the clip has ended, they must
        // add no events.
        Robolectric.buildActivity(Activity.class).setup(); // ended: a later resume reports nothing
        assertEquals(3, events.size());
    }
}
