/*
 * Tests the age-tips feature end to end: the icon view that picks a drawable and reports a show
 * event, the HTTP request that posts device and app data and caches the returned text, the error
 * codes that request can give, and the detail fragment's loading, no-network and retry screens.
 * Each test resets SDK state and inits with app ID 100001. Tests that need a server start a
 * WebApiServer or a plain HttpServer on port 18790 and stop it when done.
 */
package com.ss.union.sdk.age_tips;

import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.union.game.sdk.GameCacheManager;
import com.ss.union.game.sdk.LGSDK;
import com.ss.union.game.sdk.R;
import com.ss.union.game.sdk.TestSdk;
import com.ss.union.gamecommon.LGConfig;
import com.ss.union.login.sdk.callback.LGSimpleHttpRequestCallback;
import com.ss.union.sdk.videoshare.util.DeviceInfoUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.util.TreeMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import webapi.WebApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AgeTipsTest {
    private static final String TIPS = "适合12岁以上";
    private FragmentActivity activity;
    /**
     * Only tests that start a WebApiServer set this, so tearDown stops it only when it is
     * non-null.
     */
    private WebApiServer webApi;
    /**
     * The root view of the fragment that show() added most recently; loading() and awaitText()
     * read it.
     */
    private View screen;

    @Before
    public void setUp() throws Exception {
        TestSdk.reset();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LGSDK.init(activity, new LGConfig().setAppID("100001"));
    }

    @After
    public void tearDown() {
        if (webApi != null) {
            webApi.stop();
        }
    }

    /** The callback's answer: "ok TEXT" or "CODE MESSAGE". */
    private static String request(Context context) throws Exception {
        // The callback may come on another thread, so its answer is handed over through a blocking
        // queue.
        LinkedBlockingQueue<String> answer = new LinkedBlockingQueue<>();
        AgeTipsHttpRequest.requestAgeTips(context, new LGSimpleHttpRequestCallback<String>() {
            @Override
            public void onSuccess(String text) {
                answer.add("ok " + text);
            }

            @Override
            public void onError(int code, String message) {
                answer.add(code + " " + message);
            }
        });
        // Returns null if no answer comes within 10 seconds, which makes the caller's assertion
        // fail.
        return answer.poll(10, TimeUnit.SECONDS);
    }

    private LGAgeTipsDetailFragment show(boolean backStack) {
        LGAgeTipsDetailFragment fragment = LGAgeTipsDetailFragment.newInstance(new Bundle());
        FragmentTransaction add = activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment);
        (backStack ? add.addToBackStack(null) : add).commit();
        // Runs the commit at once, so the fragment's view exists before it is read on the next
        // line.
        activity.getSupportFragmentManager().executePendingTransactions();
        screen = fragment.getView();
        return fragment;
    }

    private boolean loading() {
        ViewGroup root = (ViewGroup) screen;
        // Relies on the progress bar being the root's last child while a request is running.
        return root.getChildAt(root.getChildCount() - 1) instanceof ProgressBar;
    }

    /** Waits for the request's answer to reach the screen; returns the text shown. */
    private String awaitText() throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about 10 seconds; each round idles the main looper so a
        // posted result can reach the view.
        for (int i = 0; i < 1000 && loading(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the screen is still loading when the wait ends.
        assertFalse(loading());
        return ((TextView) screen.findViewById(R.id.lg_age_tips_window_text_content)).getText().toString();
    }

    @Test
    public void iconShowsConfiguredAgeAndReportsShow() {
        AgeTipsImageView view = new AgeTipsImageView(activity);
        // Type 1 is logged as video_twelve_show and type 2 as twelve_show; both use the age-12
        // drawable, and each call reports once.
        view.showAgeTipsIcon(activity, 1);
        view.showAgeTipsIcon(activity, 2);

        assertEquals(R.drawable.lg_age_12_tips, shadowOf(view.getDrawable()).getCreatedFromResId());
        assertEquals("video_twelve_show {}", ShadowLog.getLogsForTag("AdEventReporter").get(0).msg);
        assertEquals("twelve_show {}", ShadowLog.getLogsForTag("AdEventReporter").get(1).msg);
    }

    @Test
    public void iconChangesNothingWithDefaultLogoOffOrMissingAgeType() {
        AgeTipsImageView view = new AgeTipsImageView(activity);
        // Starts GONE, so any call that changed the view would show up as a visibility change.
        view.setVisibility(View.GONE);
        // With the default logo turned off, this call should change nothing.
        LGSDK.init(activity, new LGConfig().setShowDefaultLogo(false));
        view.showAgeTipsIcon(activity, 1);
        LGSDK.init(activity, new LGConfig());
        // A context whose package name is unknown; its application context is itself, so no lookup
        // can reach the real app.
        view.showAgeTipsIcon(new ContextWrapper(activity) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public String getPackageName() {
                return "no.such.app";
            }
        }, 2);
        view.showAgeTipsIcon(activity, 2);

        // The config for this activity holds no age type (-1), so the last call must not change
        // the view either.
        assertEquals(-1, AgeTipsConfig.getInstance(activity).ageTipsType);
        assertEquals(View.GONE, view.getVisibility());
        assertNull(view.getDrawable());
        // None of the three calls may report a show event.
        assertEquals(0, ShadowLog.getLogsForTag("AdEventReporter").size());
    }

    @Test
    public void requestPostsDeviceAndAppAndCachesTips() throws Exception {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4294967296 bytes is 4096 MB, which is the ram_mem value expected in the form.
        memory.totalMem = 4294967296L;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        webApi = WebApiServer.start(18790, TIPS);

        assertEquals("ok " + TIPS, request(activity));
        // A TreeMap sorts the form's keys, so its text has a fixed order; cpu_freq is the device
        // CPU frequency divided by 1000.
        assertEquals("{appID=100001, cpu_freq=" + DeviceInfoUtils.getCpuFrequency() / 1000 + ", ram_mem=4096, sup_record_screen=1}",
                new TreeMap<>(webApi.lastForm(WebApiServer.AGE_TIPS_PATH)).toString());
        // A successful answer is also stored in the game cache.
        assertEquals(TIPS, GameCacheManager.getInstance().getAgeTips());
    }

    @Test
    public void requestFailuresComeWithTheirCodes() throws Exception {
        // The HTTP status and body the handler sends; the test changes these between requests
        // without restarting the server.
        String[] answer = {"200", "{\"status\":1001,\"message\":\"app not found\"}"};
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18790), 0);
        server.createContext("/", exchange -> {
            // Content length is the string's length, which equals its byte count only because
            // these bodies are ASCII.
            exchange.sendResponseHeaders(Integer.parseInt(answer[0]), answer[1].length());
            exchange.getResponseBody().write(answer[1].getBytes());
            exchange.close();
        });
        server.start();
        try {
            assertEquals("1001 app not found", request(activity));
            answer[1] = "{\"status\":0,\"message\":\"no tips\"}";
            // A JSON status of 0 also ends in onError, with the status and message passed through.
            assertEquals("0 no tips", request(activity));
            answer[1] = "<html>";
            // A body that is not JSON gives code -202, and so does a null context on the next
            // line.
            assertTrue(request(activity).startsWith("-202 "));
            assertTrue(request(null).startsWith("-202 "));
            answer[0] = "503";
            // An HTTP error gives its status code with the reason phrase as the message.
            assertEquals("503 Service Unavailable", request(activity));
            // After these failures the cache must still hold no tips.
            assertEquals("", GameCacheManager.getInstance().getAgeTips());
            TestSdk.reset(); // no game info before LGSDK.init
            // Without game info the request fails with -202 and an empty message.
            assertEquals("-202 ", request(activity));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void screenShowsFetchedTextAfterLoading() throws Exception {
        webApi = WebApiServer.start(18790, TIPS);
        show(false);
        // The loading indicator is showing right after the fragment is added, before the answer
        // arrives.
        assertTrue(loading());
        assertEquals(TIPS, awaitText());
        // In portrait the container's left margin is 24; the landscape test expects 126.
        assertEquals(24, ((ViewGroup.MarginLayoutParams) screen.findViewById(R.id.lg_age_tips_window_container).getLayoutParams()).leftMargin);
    }

    @Test
    @Config(qualifiers = "land")
    public void screenShowsNoNetCardUntilRetryFetchesTextThenCacheSkipsRequest() throws Exception {
        LGAgeTipsDetailFragment first = show(false);
        // No server is running yet, so the first request fails and the no-network card should
        // appear.
        assertEquals(126, ((ViewGroup.MarginLayoutParams) screen.findViewById(R.id.lg_age_tips_window_container).getLayoutParams()).leftMargin);
        ViewGroup card = screen.findViewById(R.id.lg_age_tips_window_no_net_card);
        awaitText();
        assertEquals(View.VISIBLE, card.getVisibility());

        webApi = WebApiServer.start(18790, "");
        // Child 1 of the card is the retry control; clicking it hides the card while the new
        // request runs.
        card.getChildAt(1).performClick();
        assertEquals(View.GONE, card.getVisibility());
        // An empty text from the server also leaves the card visible.
        awaitText();
        assertEquals(View.VISIBLE, card.getVisibility());

        // Restarts the server so that the request count below covers only this retry and later
        // requests.
        webApi.stop();
        webApi = WebApiServer.start(18790, TIPS);
        card.getChildAt(1).performClick();
        assertEquals(TIPS, awaitText());
        assertEquals(View.GONE, card.getVisibility());

        screen.findViewById(R.id.lg_btn_close).performClick();
        LGAgeTipsDetailFragment second = show(true);
        // The second screen is not loading at once because the text is already cached, and the
        // count of 1 confirms it sent no request.
        assertFalse(loading());
        assertEquals(TIPS, awaitText());
        assertEquals(1, webApi.requestCount(WebApiServer.AGE_TIPS_PATH));
        screen.findViewById(R.id.lg_btn_close).performClick();
        // Closing the second fragment pops the back stack, which leaves the first fragment in
        // place.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertFalse(second.isAdded());
        assertTrue(first.isAdded());
    }
}
