/*
 * Tests LGSDK's mediation ad service for full-screen video, banner and splash ads: each is loaded
 * with a common DTO, the main looper is idled so results arrive, and the ad object handed to the
 * load listener is then shown. Calls before LGSDK.init must fail with -204. All listeners are
 * Recorder proxies sharing one event list, and calls.last is how a test gets the loaded ad.
 */
package com.ss.union.sdk.ad_mediation.impl;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.banner.TTBannerView;
import com.bytedance.msdk.api.splash.TTSplashAd;
import com.ss.union.game.sdk.LGSDK;
import com.ss.union.game.sdk.Recorder;
import com.ss.union.game.sdk.TestSdk;
import com.ss.union.gamecommon.LGConfig;
import com.ss.union.sdk.ad_mediation.LGMediationAdService;
import com.ss.union.sdk.ad_mediation.dto.LGMediationAdBaseConfigAdDTO;
import com.ss.union.sdk.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.sdk.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.sdk.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.sdk.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.sdk.ad_mediation.type.LGMediationAdFullScreenVideoAd;
import com.ss.union.sdk.ad_mediation.type.LGMediationAdSplashAd;
import com.ss.union.sdk.ad_mediation.views.BannerContainerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediationAdServiceImplTest {
    private final Recorder calls = new Recorder();
    private final LGMediationAdService service = LGSDK.getMediationAdService();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestSdk.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void init() {
        // The app id given to setPangleAppId is the one the splash request is later expected to
        // carry.
        LGSDK.init(activity, new LGConfig().setAppID("100001").setPangleAppId("5000001"));
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Fills the fields every load here needs and returns the same DTO so it can be passed inline;
     * 600 x 100 is the size the banner container is later expected to take.
     */
    private <T extends LGMediationAdBaseConfigAdDTO> T dto(T dto) {
        dto.context = activity;
        dto.codeID = "945000001";
        dto.expectedImageSize.width = 600;
        dto.expectedImageSize.height = 100;
        return dto;
    }

    @Test
    public void fullScreenVideoLoadsAndShows() {
        init();
        service.loadFullScreenVideoAd(activity, dto(new LGMediationAdFullScreenVideoAdDTO()),
                calls.of(LGMediationAdService.MediationFullScreenVideoAdListener.class));
        idle(1);
        FullScreenVideoAdImpl ad = (FullScreenVideoAdImpl) calls.last;
        // Showing before an interaction callback is set throws NullPointerException, so
        // setInteractionCallback must come first.
        assertThrows(NullPointerException.class, () -> ad.showFullScreenVideoAd(activity));
        ad.setInteractionCallback(calls.of(LGMediationAdFullScreenVideoAd.InteractionCallback.class));
        ad.showFullScreenVideoAd(activity);
        // The show callbacks are posted: none are recorded until idle(0) runs the tasks already
        // due.
        assertEquals(Arrays.asList("onFullVideoAdLoad", "onFullVideoCached"), calls.events);
        idle(0);
        assertEquals(Arrays.asList("onFullVideoAdLoad", "onFullVideoCached",
                "onFullVideoAdShow", "onVideoComplete", "onFullVideoAdClosed"), calls.events);
    }

    @Test
    public void loadsFailBeforeInitAndSplashTimesOut() {
        // All three loads run before init and each reports onError -204 through its own listener.
        service.loadFullScreenVideoAd(activity, dto(new LGMediationAdFullScreenVideoAdDTO()),
                calls.of(LGMediationAdService.MediationFullScreenVideoAdListener.class));
        service.loadBannerAd(activity, dto(new LGMediationAdNativeBannerAdDTO()), calls.of(LGMediationAdService.MediationBannerAdListener.class));
        LGMediationAdSplashAdDTO splash = dto(new LGMediationAdSplashAdDTO());
        service.loadSplashAd(activity, splash, calls.of(LGMediationAdService.MediationSplashAdListener.class));
        init();
        // After init the same splash DTO is reused with a timeout of 50, which the one-second idle
        // outlasts, so onTimeout follows.
        splash.timeOut = 50;
        service.loadSplashAd(activity, splash, calls.of(LGMediationAdService.MediationSplashAdListener.class));
        idle(1);
        String notInit = "onError -204 SDK还未初始化完成";
        assertEquals(Arrays.asList(notInit, notInit, notInit, "onTimeout"), calls.events);
    }

    @Test
    public void bannerShowsAtMarginsAndItsCloseButtonRemovesItFirst() {
        init();
        LGMediationAdNativeBannerAdDTO dto = dto(new LGMediationAdNativeBannerAdDTO());
        // This adds the close button clicked further down.
        dto.allowShowCloseBtn = true;
        service.loadBannerAd(activity, dto, calls.of(LGMediationAdService.MediationBannerAdListener.class));
        idle(1);
        BannerAdImpl ad = (BannerAdImpl) calls.last;
        ad.setInteractionCallback(calls.of(LGMediationAdBannerAd.InteractionCallback.class));
        // Places the container in the activity's content with left and top margins 20 and 40,
        // sized to expectedImageSize 600 x 100.
        ad.show(activity, 20, 40);

        ViewGroup content = activity.findViewById(android.R.id.content);
        BannerContainerView container = (BannerContainerView) content.getChildAt(0);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        assertEquals(Arrays.asList(600, 100, 20, 40), Arrays.asList(params.width, params.height, params.leftMargin, params.topMargin));
        // note appends " removed" when the container has no parent at callback time, so
        // "onAdClosed removed" proves it was detached before onAdClosed ran.
        calls.note = () -> container.getParent() == null ? " removed" : "";
        ((ViewGroup) container.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(Arrays.asList("onBannerAdLoad", "onAdClosed removed"), calls.events);
    }

    @Test
    public void bannerLoadsOffMainThreadIsNotMovedAndRemoveDetachesAndDestroysIt() throws Exception {
        init();
        // The load starts on a worker thread; after join and an idle, exactly one onBannerAdLoad
        // is recorded.
        Thread worker = new Thread(() -> service.loadBannerAd(activity, dto(new LGMediationAdNativeBannerAdDTO()),
                calls.of(LGMediationAdService.MediationBannerAdListener.class)));
        worker.start();
        worker.join();
        idle(1);
        assertEquals(Arrays.asList("onBannerAdLoad"), calls.events);

        BannerAdImpl ad = (BannerAdImpl) calls.last;
        // bannerView is read reflectively through TestSdk.get.
        TTBannerView bannerView = (TTBannerView) TestSdk.get(ad, "bannerView");
        View banner = bannerView.getBannerView();
        FrameLayout parent = new FrameLayout(activity), other = new FrameLayout(activity);
        ad.show(parent);
        // A second show with another parent leaves the banner where it is: the other parent gets
        // no child.
        ad.show(other);
        assertEquals(0, other.getChildCount());
        assertEquals(1, parent.getChildCount());
        // remove detaches the banner view, and the TTBannerView gives no view afterwards.
        ad.remove();
        assertNull(banner.getParent());
        assertNull(bannerView.getBannerView());
    }

    @Test
    public void splashShowsInItsOwnWindowOnceAndSkipDismissesOnce() {
        init();
        LGMediationAdSplashAdDTO dto = dto(new LGMediationAdSplashAdDTO());
        dto.defaultAdRitId = "887000001";
        service.loadSplashAd(activity, dto, calls.of(LGMediationAdService.MediationSplashAdListener.class));
        idle(1);
        // The recorded network request info carries the app id from init and the rit id from
        // defaultAdRitId.
        assertEquals("5000001", TTSplashAd.lastNetworkRequestInfo.getAppId());
        assertEquals("887000001", TTSplashAd.lastNetworkRequestInfo.getRitId());

        SplashAdImpl ad = (SplashAdImpl) calls.last;
        ad.setInteractionCallback(calls.of(LGMediationAdSplashAd.InteractionCallback.class));
        ShadowWindowManagerImpl windowManager = Shadow.extract(activity.getWindowManager());
        int before = windowManager.getViews().size();
        // Two showAd calls add a single window, so the repeated show adds nothing.
        ad.showAd(activity);
        ad.showAd(activity);
        assertEquals(before + 1, windowManager.getViews().size());
        // The added window is the entry at index before; its first grandchild is the control that
        // produces onAdSkip.
        ViewGroup window = (ViewGroup) windowManager.getViews().get(before);
        ((ViewGroup) window.getChildAt(0)).getChildAt(0).performClick();
        // destroy removes that window, and the events show one skip followed by one dismiss.
        ad.destroy();
        assertEquals(before, windowManager.getViews().size());
        assertEquals(Arrays.asList("onSplashAdLoad", "onAdShow", "onAdSkip", "onAdDismiss"), calls.events);
    }
}
