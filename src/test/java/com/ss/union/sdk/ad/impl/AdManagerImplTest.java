/*
 * Tests LGSDK's express-ad manager at xhdpi: loading and showing an ad, where its view lands, how
 * a dislike reason or cancel removes it, and the -204 failures before LGSDK.init. Listeners are
 * Recorder proxies, so callbacks from all of them form one ordered list that each test compares
 * whole.
 */
package com.ss.union.sdk.ad.impl;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ss.union.game.sdk.LGSDK;
import com.ss.union.game.sdk.Recorder;
import com.ss.union.game.sdk.TestSdk;
import com.ss.union.gamecommon.LGConfig;
import com.ss.union.sdk.ad.LGAdManager;
import com.ss.union.sdk.ad.callback.LGExitInstallCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class AdManagerImplTest {
    private final Recorder calls = new Recorder();
    private final LGAdManager manager = LGSDK.getAdManager();
    private Activity activity;
    private ViewGroup content;

    @Before
    public void setUp() throws Exception {
        TestSdk.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
    }

    /** Loads an express ad of 300 x 50 dp, shows it, lets it render and taps its close mark. */
    private void loadAndShow(TTNativeExpressAd.ExpressAdInteractionListener listener) {
        manager.loadNativeExpressAd(activity, new AdSlot.Builder().setCodeId("901000001").setExpressViewAcceptedSize(300, 50).build(),
                calls.of(TTAdNative.NativeExpressAdListener.class));
        // The one-second idle lets the load complete first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // calls.last now holds the ad list given to onNativeExpressAdLoad; its first ad is shown.
        manager.showNativeExpressAd(activity, ((List<TTNativeExpressAd>) calls.last).get(0),
                listener, calls.of(TTAdDislike.DislikeInteractionCallback.class));
        // The ad view is added only once the main looper idles.
        assertEquals(0, content.getChildCount());
        // The first child of the ad's wrapper is the close mark; clicking it opens the dislike
        // dialog the tests then answer.
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
    }

    @Test
    public void expressAdRendersInContentAtItsSizeAndLeavesOnDislikeReason() {
        LGSDK.init(activity, new LGConfig().setAppID("100001"));
        loadAndShow(calls.of(TTNativeExpressAd.ExpressAdInteractionListener.class));
        ViewGroup.LayoutParams params = content.getChildAt(0).getLayoutParams();
        // Density 2 at xhdpi lays the 300 x 50 dp ad out at 600 x 100 pixels.
        assertEquals(Arrays.asList(600, 100), Arrays.asList(params.width, params.height));
        // Reason 1 removes the ad; the events show the render size in dp as floats and the reason
        // as index and text.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(0, content.getChildCount());
        assertEquals(Arrays.asList("onNativeExpressAdLoad", "onRenderSuccess 300.0 50.0", "onShow", "onSelected 1 看过了"), calls.events);

        loadAndShow(null); // no interaction listener: the ad still shows
        // The first ad was removed by its reason, so this second one is the only child.
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void adsFailWithMinus204BeforeInitAndCancelRemovesTheAd() {
        // Before init no install dialog is shown, and both the load and the show of a null ad fail
        // with -204.
        assertFalse(manager.tryShowInstallDialogWhenExit(activity, calls.of(LGExitInstallCallback.class)));
        manager.loadNativeExpressAd(activity, new AdSlot.Builder().build(), calls.of(TTAdNative.NativeExpressAdListener.class));
        manager.showNativeExpressAd(activity, null, calls.of(TTNativeExpressAd.ExpressAdInteractionListener.class), null);
        // Here calls.last is the first argument of onRenderFail, which the recorder does not
        // print; it is null.
        assertNull(calls.last);

        LGSDK.init(activity, new LGConfig().setAppID("100001"));
        assertFalse(manager.tryShowInstallDialogWhenExit(activity, calls.of(LGExitInstallCallback.class)));
        loadAndShow(calls.of(TTNativeExpressAd.ExpressAdInteractionListener.class));
        // The cancel reaches the callback only after the looper idles, and it removes the ad just
        // as a reason does.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, content.getChildCount());
        assertEquals(Arrays.asList("onError -204 SDK还未初始化完成", "onRenderFail SDK还未初始化完成 -204",
                "onNativeExpressAdLoad", "onRenderSuccess 300.0 50.0", "onShow", "onCancel"), calls.events);
    }
}
