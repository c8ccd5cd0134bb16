package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ss.union.game.sdk.LGSDK;

import org.cocos2dx.javascript.sdk.OhayooManager;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the device would: `mvn -q test -Dtest=AppLauncher`. Robolectric is the
 * Android host; it decodes no media, so the splash clip is registered with ShadowMediaPlayer.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Robolectric runs each display frame at once; the splash view asks for a frame until the
        // clip's size is known, which ShadowMediaPlayer never reports: no frames without a display.
        ShadowChoreographer.setPaused(true);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity game = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("SDK initialised: " + LGSDK.isSdkInitSuccess());
        System.out.println("Activity started: " + game.getClass().getName());

        Intent effect = shadowOf(game).getNextStartedActivity();
        if (effect != null) {
            Activity splash = Robolectric.buildActivity(
                    (Class<? extends Activity>) Class.forName(effect.getComponent().getClassName()), effect).setup().get();
            System.out.println("Splash effect started: " + splash.getClass().getName());
        }

        OhayooManager.getInstance().showAd("coin");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (String script : Cocos2dxJavascriptJavaBridge.getScripts()) {
            System.out.println("Script to the game: " + script);
        }
    }
}
