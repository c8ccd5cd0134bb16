/*
 * Checks that starting the game's activity under Robolectric initialises the SDK, starts a reward
 * video load and launches the portrait splash effect activity, each run starting from
 * TestSdk.reset().
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Looper;

import com.ss.union.game.sdk.LGSDK;
import com.ss.union.game.sdk.TestSdk;
import com.ss.union.sdk.splash_effect.SplashEffectPortraitActivity;

import org.cocos2dx.javascript.sdk.OhayooManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSdk.reset();
    }

    @Test
    public void startInitialisesSdkLoadsRewardVideoAndAsksForSplashEffect() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(LGSDK.isSdkInitSuccess());
        // TestSdk.get reads the manager's isLoadingAd member, which must equal 1 once start-up has
        // run.
        assertEquals(1, TestSdk.get(OhayooManager.getInstance(), "isLoadingAd"));
        // Pops the first intent the activity started that the test has not yet taken; a null here
        // fails on the next line with a NullPointerException rather than an assert.
        Intent effect = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashEffectPortraitActivity.class.getName(), effect.getComponent().getClassName());
    }
}
