/* Stand-in for the mediation SDK's splash ad (not the real SDK): loads after a fixed latency,
 * times out when the caller waits less, shows a plain full-size view with a skip button and ends
 * by itself. */
package com.bytedance.msdk.api.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.StandInLoader;

public class TTSplashAd {
    private static final long DISPLAY_TIME_MS = 3000;
    /**
     * The network request info of the last load: tests read the fallback that was asked for.
     */
    public static volatile PangleNetworkRequestInfo lastNetworkRequestInfo;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TTSplashAdListener splashListener;
    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            splashListener.onAdDismiss();
        }
    };

    public TTSplashAd(Activity activity, String codeId) {
    }

    public static void failNextLoad(AdError error) {
        StandInLoader.failNextLoad(TTSplashAd.class, error);
    }

    public void loadAd(AdSlot slot, PangleNetworkRequestInfo networkRequestInfo,
                       final TTSplashAdLoadCallback callback, int timeOutMs) {
        lastNetworkRequestInfo = networkRequestInfo;
        // Unlike the SDK, which times out a load still unanswered when the limit passes, the stub
        // decides up front: a limit under the 100 ms latency always times out after that limit,
        // and any longer limit never calls onAdLoadTimeout; an error armed with failNextLoad is
        // not used up on the timeout path.
        if (timeOutMs < StandInLoader.LOAD_LATENCY_MS) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onAdLoadTimeout();
                }
            }, timeOutMs);
            return;
        }
        StandInLoader.answer(TTSplashAd.class, new StandInLoader.Answer() {
            @Override
            public void onLoaded() {
                callback.onSplashAdLoadSuccess();
            }

            @Override
            public void onFailed(AdError error) {
                callback.onSplashAdLoadFail(error);
            }
        });
    }

    public void setTTAdSplashListener(TTSplashAdListener listener) {
        this.splashListener = listener;
    }

    public void showAd(ViewGroup container) {
        FrameLayout splash = new FrameLayout(container.getContext());
        splash.setBackgroundColor(Color.rgb(102, 153, 255));
        TextView skip = new TextView(container.getContext());
        skip.setText("跳过");
        skip.setTextColor(Color.WHITE);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(end);
                splashListener.onAdSkip();
            }
        });
        splash.addView(skip, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        container.addView(splash, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        splashListener.onAdShow();
        handler.postDelayed(end, DISPLAY_TIME_MS);
    }

    public void destroy() {
        handler.removeCallbacks(end);
    }
}
