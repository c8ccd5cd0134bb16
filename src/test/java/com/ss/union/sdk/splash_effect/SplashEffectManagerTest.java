/*
 * Tests the launch splash effect: when the game activity starts it launches a portrait or
 * landscape effect activity with no animation. That activity shows the health text, plays a clip,
 * reports the launch once and finishes when the clip ends or fails. The play listener is called
 * once, one frame after the activity finishes. Display frames are paused so they arrive only when
 * looper time advances, every clip lasts 1000 ms, and each MediaPlayer created is collected in
 * order.
 */
package com.ss.union.sdk.splash_effect;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.ss.union.game.sdk.LGSDK;
import com.ss.union.game.sdk.R;
import com.ss.union.game.sdk.TestSdk;
import com.ss.union.gamecommon.LGConfig;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashEffectManagerTest {
    /**
     * Counts how often the play listener has been called.
     */
    private int finishes;
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSdk.reset();
        ShadowChoreographer.setPaused(true);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    private void play() {
        SplashEffectManager.play(RuntimeEnvironment.getApplication(), true, () -> finishes++);
    }

    private static void idleFor(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the game and builds the effect activity it asked for. */
    private <T extends Activity> ActivityController<T> launch(Class<T> effect) {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The game activity's launch is what starts the effect, so its next started intent must
        // name the effect class.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(effect.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NO_ANIMATION, intent.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Builds the effect with the exact intent the game sent.
        return Robolectric.buildActivity(effect, intent).setup();
    }

    /** Checks the health-game text, the clip and that the show was reported once. */
    private void assertShows(Activity effect, int text, int clip) {
        assertEquals(effect.getString(text), ((TextView) effect.findViewById(R.id.lg_splash_effect_game_tips)).getText().toString());
        // The clip's URI ends with "/" plus the raw resource id.
        assertTrue(shadowOf(players.get(0)).getSourceUri().toString().endsWith("/" + clip));
        // Exactly one launch-video event may be logged, however many times the view is set up.
        assertEquals(1, ShadowLog.getLogsForTag("AdEventReporter").stream().filter(log -> log.msg.startsWith("ohayoo_sdk_launchvideo")).count());
    }

    @Test
    public void gameLaunchPlaysEffectThenNotifiesListener() {
        play();
        Activity effect = launch(SplashEffectPortraitActivity.class).get();
        assertShows(effect, R.string.lg_age_tips_portrait_text, R.raw.lg_splash_effect_portrait);
        assertTrue((effect.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        ViewGroup player = (ViewGroup) ((ViewGroup) effect.findViewById(R.id.lg_splash_effect_video_container)).getChildAt(0);
        TextureView texture = (TextureView) ((ViewGroup) player.getChildAt(0)).getChildAt(0);
        // Calls the surface-available callback directly, because the paused display never makes a
        // surface itself.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);

        idleFor(20); // a display frame: the clip starts
        idleFor(1000);
        // 1000 ms later the clip has completed and the activity is finishing, but the listener has
        // not been called yet.
        assertTrue(effect.isFinishing());
        assertEquals(0, finishes);
        idleFor(20);
        // One more frame passes, and only then is the listener called.
        assertEquals(1, finishes);
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeEffectSwallowsBackAndAfterPauseFinishesOnlyOnResume() {
        ActivityController<SplashEffectLandscapeActivity> paused = launch(SplashEffectLandscapeActivity.class);
        // A second landscape effect that stays resumed; it creates players.get(1).
        ActivityController<SplashEffectLandscapeActivity> running = Robolectric.buildActivity(SplashEffectLandscapeActivity.class).setup();
        assertShows(paused.get(), R.string.lg_age_tips_landscape_text, R.raw.lg_splash_effect_landscape);
        paused.get().onBackPressed();
        // The back key is consumed and leaves the activity open.
        assertTrue(paused.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(paused.get().isFinishing());

        paused.pause();
        // Completion and error while paused must not finish the activity.
        shadowOf(players.get(0)).invokeCompletionListener();
        shadowOf(players.get(0)).invokeErrorListener(1, 0);
        assertFalse(paused.get().isFinishing());
        // The end that was held back is acted on when the activity resumes.
        paused.resume();
        assertTrue(paused.get().isFinishing());
        // For a resumed effect an error finishes it at once.
        shadowOf(players.get(1)).invokeErrorListener(1, 0);
        assertTrue(running.get().isFinishing());
    }

    @Test
    public void failedStartCountsAsFinishedAndListenerHearsOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Removing the portrait effect from the package makes the effect's start fail.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeActivity(
                new ComponentName(RuntimeEnvironment.getApplication(), SplashEffectPortraitActivity.class));
        Robolectric.buildActivity(AppActivity.class).setup();
        idleFor(0);

        play();
        // A failed start counts as finished at once, so the listener is called inside play().
        assertEquals(1, finishes);
        // A later finish signal must not call the listener a second time.
        SplashEffectManager.onEffectFinished();
        idleFor(0);
        assertEquals(1, finishes);
    }

    @Test
    public void effectWaitsForGameActivityToResume() {
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).create();
        LGSDK.init(other.get(), new LGConfig());
        other.start().resume();
        // Resuming an activity that is not the game activity starts no effect; the game activity's
        // launch then starts the portrait one.
        assertNull(shadowOf(other.get()).getNextStartedActivity());
        launch(SplashEffectPortraitActivity.class);
    }

    @Test
    public void unreadableClipEndsEffect() {
        Uri clip = Uri.parse("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.lg_splash_effect_portrait);
        // Makes setting this clip as the data source throw, as if the file could not be read.
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(), clip), new IOException("unreadable"));
        play();
        Activity effect = launch(SplashEffectPortraitActivity.class).get();
        idleFor(20); // a display frame: the player's view is attached
        idleFor(20);
        // The second frame brings the failure, which finishes the activity; the listener follows
        // one frame later.
        assertTrue(effect.isFinishing());
        idleFor(20);
        assertEquals(1, finishes);
    }
}
