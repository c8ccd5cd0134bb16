/*
 * Tests the detection report: checks gathered through AutoDetector and the SDK config are posted
 * to the detect path, and the answer reaches the callback on the main thread as a
 * DetectionResponse of per-item records. It also checks that nothing is sent when debug is off,
 * and the error codes given for an HTTP failure or a missing context. Each test resets the SDK and
 * runs a WebApiServer on port 18790 that answers "text".
 */
package com.ss.union.sdk.debug.automatic_detection.impl;

import android.app.Activity;
import android.os.Looper;

import com.ss.union.game.sdk.LGSDK;
import com.ss.union.game.sdk.TestSdk;
import com.ss.union.gamecommon.LGConfig;
import com.ss.union.login.sdk.callback.LGSimpleHttpRequestCallback;
import com.ss.union.sdk.ad_mediation.LGMediationAdService;
import com.ss.union.sdk.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.sdk.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.sdk.base.BaseContext;
import com.ss.union.sdk.debug.automatic_detection.AutoDetector;
import com.ss.union.sdk.debug.automatic_detection.model.DetectionRecord;
import com.ss.union.sdk.debug.automatic_detection.model.DetectionResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import webapi.WebApiServer;

import static com.ss.union.sdk.debug.automatic_detection.constant.DetectionTypes.DetectionItem.AD;
import static com.ss.union.sdk.debug.automatic_detection.constant.DetectionTypes.DetectionItem.INIT;
import static com.ss.union.sdk.debug.automatic_detection.constant.DetectionTypes.DetectionResult.FAIL;
import static com.ss.union.sdk.debug.automatic_detection.constant.DetectionTypes.DetectionResult.PASS;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetectionManagerImplTest {
    private WebApiServer webApi;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestSdk.reset();
        webApi = WebApiServer.start(18790, "text");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        webApi.stop();
    }

    private void init(String appId, String companyName, boolean debug) {
        // Only the app ID, the debug flag and the company name vary between tests; the other
        // config values are fixed.
        LGSDK.init(activity, new LGConfig().setAppID(appId).setAd_isDebug(debug).setAd_appName("Game")
                .setAd_appCompanyName(companyName).setAd_companyRegisterAddress("Address")
                .setAd_privacyUpdateTime("2024-01-01").setAd_privacyValidTime("2024-01-02"));
    }

    @SuppressWarnings("unchecked")
    private static <T> T recorder(Class<T> type, List<Object> calls) {
        // A dynamic proxy that records each call as the method name, then its arguments, then
        // whether it ran on the main looper; it returns null for every method.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            calls.add(method.getName());
            if (args != null) {
                calls.addAll(Arrays.asList(args));
            }
            calls.add(Looper.myLooper() == Looper.getMainLooper());
            return null;
        });
    }

    /** Waits up to 10 s for the callback: [method, args..., on main thread]. */
    private static List<Object> request() throws InterruptedException {
        List<Object> calls = Collections.synchronizedList(new ArrayList<>());
        DetectionManagerImpl.getInstance().requestDetection(recorder(LGSimpleHttpRequestCallback.class, calls));
        // Waits up to about 10 seconds, idling the main looper each round so that a posted
        // callback can run; on timeout the list comes back empty.
        for (int i = 0; i < 1000 && calls.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return calls;
    }

    /** "key STATUS steps-left" of each record. */
    private static List<String> records(List<Object> answer) {
        List<String> records = new ArrayList<>();
        // Index 1 is onSuccess's first argument, the response; index 0 is the method name.
        for (DetectionRecord record : ((DetectionResponse) answer.get(1)).records) {
            String errors = record.getErrorsText();
            // An empty errors text counts as 0, because splitting "" would give one element;
            // otherwise the count is the number of lines.
            records.add(record.key + " " + record.getStatus() + " " + (errors.isEmpty() ? 0 : errors.split("\n").length));
        }
        return records;
    }

    @Test
    public void rewardAdLoadAndShowPassTheRewardSteps() throws Exception {
        init("100001", "Studio", true);
        LGMediationAdRewardVideoAdDTO dto = new LGMediationAdRewardVideoAdDTO();
        dto.context = activity;
        dto.codeID = "945000001";
        List<Object> loaded = new ArrayList<>();
        LGSDK.getMediationAdService().loadRewardVideoAd(activity, dto,
                recorder(LGMediationAdService.MediationRewardVideoAdListener.class, loaded));
        // Advances the looper one second so the load can finish; loaded then holds the listener's
        // first call, with index 1 being the ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LGMediationAdRewardVideoAd ad = (LGMediationAdRewardVideoAd) loaded.get(1);
        ad.setInteractionCallback(recorder(LGMediationAdRewardVideoAd.InteractionCallback.class, new ArrayList<>()));
        ad.showRewardVideoAd(activity);
        shadowOf(Looper.getMainLooper()).idle();

        List<Object> answer = request();
        // Index 2 is the main-thread flag that follows onSuccess's single argument.
        assertEquals(Arrays.asList("onSuccess", true), Arrays.asList(answer.get(0), answer.get(2)));
        assertEquals("ad PASS 0", records(answer).get(1));
        assertEquals("100001", webApi.lastForm(WebApiServer.DETECT_PATH).get("init_param"));
        // The reward ad's code ID appears under award_rits in the posted form.
        assertEquals("{\"award_rits\":[945000001]}", webApi.lastForm(WebApiServer.DETECT_PATH).get("ad_rit"));
    }

    @Test
    public void reportsAddEachKindsStepsOnceAndPassesRemoveThem() throws Exception {
        init("100001", "Studio", true);
        AutoDetector detector = AutoDetector.getInstance();
        // The same step is reported PASS and then FAIL, for INIT and for one AD step, before an AD
        // step that only fails.
        detector.detect(INIT, "初始化穿山甲SDK", PASS);
        detector.detect(INIT, "初始化穿山甲SDK", FAIL);
        detector.detect(AD, "开屏广告加载，检测未通过", PASS);
        detector.detect(AD, "开屏广告加载，检测未通过", FAIL);
        detector.detect(AD, "全屏视频", FAIL);
        // Both values for the same info key end up in one list, as award_rits [1,2] below shows.
        detector.putInfo("聚合激励视频广告位id", "1");
        detector.putInfo("聚合激励视频广告位id", "2");
        detector.putInfo("聚合全屏视频广告位id", "3");
        detector.putInfo("穿山甲开屏广告位id", "4");

        // The record order is init, ad, applog, privacy, account; account was never reported, so
        // it stays UN_DETECTION.
        assertEquals(Arrays.asList("init FAIL 2", "ad FAIL 6", "applog FAIL 1", "privacy FAIL 2", "account UN_DETECTION 0"),
                records(request()));
        assertEquals("{\"award_rits\":[1,2],\"interstitia_rits\":[3],\"splash_rits\":[4]}",
                webApi.lastForm(WebApiServer.DETECT_PATH).get("ad_rit"));
    }

    @Test
    public void configChecksFailuresAndDebugOff() throws Exception {
        init("100001", "Studio", false);
        AutoDetector.getInstance().detect(INIT, "初始化穿山甲SDK", PASS);
        List<Object> offCalls = new ArrayList<>();
        // With debug off this call must neither answer nor send anything; offCalls is still empty
        // after later requests have idled the looper.
        DetectionManagerImpl.getInstance().requestDetection(recorder(LGSimpleHttpRequestCallback.class, offCalls));

        // Re-inits with a new app ID and an empty company name; privacy then shows three error
        // lines against two in the other test.
        init("100002", "", true);
        // The PASS recorded while debug was off does not count here, so init and ad stay
        // UN_DETECTION.
        assertEquals(Arrays.asList("init UN_DETECTION 0", "ad UN_DETECTION 0", "applog FAIL 2", "privacy FAIL 3",
                "account UN_DETECTION 0"), records(request()));
        assertEquals(Collections.emptyList(), offCalls);
        // Only the request made with debug on reached the server.
        assertEquals(1, webApi.requestCount(WebApiServer.DETECT_PATH));

        webApi.stop();
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 18790), 0);
        failing.createContext("/", exchange -> {
            // A length of -1 sends no body, so only the status reaches the client.
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        failing.start();
        List<Object> answer = request();
        failing.stop(0);
        assertEquals(Arrays.asList("onError", 503, "Service Unavailable"), answer.subList(0, 3));

        // Without a base context the request fails with -202.
        BaseContext.init(null);
        assertEquals(Arrays.asList("onError", -202), request().subList(0, 2));
    }
}
