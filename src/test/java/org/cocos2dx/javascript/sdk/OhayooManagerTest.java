package org.cocos2dx.javascript.sdk;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.ss.union.game.sdk.LGSDK;
import com.ss.union.game.sdk.TestSdk;
import com.ss.union.gamecommon.LGConfig;
import com.ss.union.sdk.ad_mediation.LGMediationAdService;
import com.ss.union.sdk.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.sdk.ad_mediation.type.LGMediationAdRewardVideoAd;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge.getScripts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OhayooManagerTest {
    /**
     * Scripts the manager hands to the game through the JavaScript bridge: FAIL when no ad can be
     * shown, COMPLETE after a reward video has played.
     */
    private static final String FAIL = "PlatformManager.ldSPFail2(\"0\")";
    private static final String COMPLETE = "PlatformManager.spComplete()";

    @Before
    public void setUp() throws Exception {
        TestSdk.reset();
    }

    private static void runMainLooper() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void loadedAdIsShownRewardedAndReloaded() {
        Robolectric.buildActivity(AppActivity.class).setup();
        runMainLooper();
        TTRewardAd loaded = TTRewardAd.lastLoaded;

        OhayooManager.getInstance().showAd("coin");
        // Nothing is sent while showAd runs; the result script reaches the game only through the
        // main looper.
        assertEquals(Arrays.asList(), getScripts());
        runMainLooper();

        assertEquals(Arrays.asList(COMPLETE), getScripts());
        assertNotSame(loaded, TTRewardAd.lastLoaded);
        assertFalse(loaded.isReady());
    }

    @Test
    public void pendingOrFailedLoadReportsFailureAndOnlyFailedOneReloads() {
        TTRewardAd.failNextLoad(new AdError(20001, "no fill"));
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        TTRewardAd pending = TTRewardAd.lastLoaded;

        OhayooManager.getInstance().showAd("coin");
        assertEquals(Arrays.asList(FAIL), getScripts());
        // A show while the load is still pending fails at once but does not start a second load.
        assertSame(pending, TTRewardAd.lastLoaded);

        runMainLooper();
        OhayooManager.getInstance().showAd("coin");
        assertEquals(Arrays.asList(FAIL, FAIL), getScripts());
        // Once the failure has been delivered, the next show both fails and replaces the failed
        // load.
        assertNotSame(pending, TTRewardAd.lastLoaded);

        // The game's activity is made again (a configuration change) while that load is pending.
        controller.recreate();
        // The replacement load answers after the recreation and its ad is then shown, so a pending
        // load is kept across the new activity.
        runMainLooper();
        OhayooManager.getInstance().showAd("coin");
        runMainLooper();
        assertEquals(Arrays.asList(FAIL, FAIL, COMPLETE), getScripts());
    }

    @Test
    public void unansweredLoadFailsAfterTenSecondsButAnsweredOneDoesNot() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        TTRewardAd unanswered = TTRewardAd.lastLoaded;
        // Real time passes while the looper never runs, so the load stays unanswered beyond the
        // ten-second limit.
        Thread.sleep(10500);

        OhayooManager.getInstance().showAd("coin");
        assertEquals(Arrays.asList(FAIL), getScripts());
        // The expired load counts as failed: FAIL is sent and a new load replaces it.
        assertNotSame(unanswered, TTRewardAd.lastLoaded);

        runMainLooper();
        // This load has already answered, so waiting past ten seconds again does not expire a
        // loaded ad.
        Thread.sleep(10500);
        OhayooManager.getInstance().showAd("coin");
        runMainLooper();
        assertEquals(Arrays.asList(FAIL, COMPLETE), getScripts());
    }

    @Test
    public void channelAndExpressFlagAndVideoOptionsReachTheSlot() {
        // Static settings the activity reads when it starts, set before setup so the first load
        // already uses channel 40 and the express style.
        AppActivity.g_Channel = "40";
        AppActivity.g_isExpressAd = true;
        Robolectric.buildActivity(AppActivity.class).setup();

        // Channel 40 appears as the _CHANNEL_40 suffix of the code id the load asks for.
        assertEquals("YOUR_REWARD_VIDEO_CODE_ID_CHANNEL_40", TTRewardAd.lastLoaded.getCodeId());
        AdSlot slot = TTRewardAd.lastLoaded.getAdSlot();
        assertEquals(AdSlot.TYPE_EXPRESS_AD, slot.getAdStyleType());
        assertEquals("金币", slot.getRewardName());
        assertEquals(3, slot.getRewardAmount());
        assertFalse(slot.getTTVideoOption().isMuted());
        assertEquals(1.0f, slot.getTTVideoOption().getAdmobAppVolume(), 0f);
        // The slot must be a plain AdSlot, not a subclass.
        assertSame(AdSlot.class, slot.getClass());
    }

    @Test
    public void loadBeforeInitGetsMinus204AndEmptyCodeIdIsRefused() {
        // A bare Activity starts nothing, so the SDK is not yet initialised when the load below is
        // asked for.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LGMediationAdRewardVideoAdDTO dto = new LGMediationAdRewardVideoAdDTO();
        dto.context = activity;
        dto.codeID = "945000001";
        final List<Integer> errors = new ArrayList<>();
        LGMediationAdService.MediationRewardVideoAdListener listener = new LGMediationAdService.MediationRewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                errors.add(code);
            }

            @Override
            public void onRewardVideoAdLoad(LGMediationAdRewardVideoAd ad) {
            }

            @Override
            public void onRewardVideoCached(LGMediationAdRewardVideoAd ad) {
            }
        };
        LGSDK.getMediationAdService().loadRewardVideoAd(activity, dto, listener);
        // Before init the error -204 reaches onError during the call itself, since no looper is
        // run, and no reward ad load is started.
        assertEquals(Arrays.asList(-204), errors);
        assertNull(TTRewardAd.lastLoaded);

        // After init the code id is checked: an empty one throws IllegalArgumentException from the
        // load call.
        LGSDK.init(activity, new LGConfig().setAppID("100001"));
        dto.codeID = "";
        assertThrows(IllegalArgumentException.class,
                () -> LGSDK.getMediationAdService().loadRewardVideoAd(activity, dto, listener));
    }
}
