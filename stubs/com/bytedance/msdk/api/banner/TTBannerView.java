/* Stand-in for the mediation SDK's banner ad (not the real SDK): after a fixed latency on the main
 * looper it builds a plain coloured banner view, with a close button when allowed. */
package com.bytedance.msdk.api.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.StandInLoader;

public class TTBannerView {
    private final Activity activity;
    private int refreshTime;
    private boolean allowShowCloseBtn;
    private TTAdBannerListener bannerListener;
    private View bannerView;

    public TTBannerView(Activity activity, String codeId) {
        this.activity = activity;
    }

    public static void failNextLoad(AdError error) {
        StandInLoader.failNextLoad(TTBannerView.class, error);
    }

    /**
     * The refresh time is only stored; unlike the SDK's banner, which reloads itself on that
     * interval, this stub never refreshes.
     */
    public void setRefreshTime(int refreshTime) {
        this.refreshTime = refreshTime;
    }

    public void setAllowShowCloseBtn(boolean allowShowCloseBtn) {
        this.allowShowCloseBtn = allowShowCloseBtn;
    }

    public void setTTAdBannerListener(TTAdBannerListener listener) {
        this.bannerListener = listener;
    }

    /**
     * The slot is ignored here, so the banner looks the same whatever size or style the slot asks
     * for.
     */
    public void loadAd(AdSlot slot, final TTAdBannerLoadCallBack callback) {
        StandInLoader.answer(TTBannerView.class, new StandInLoader.Answer() {
            @Override
            public void onLoaded() {
                bannerView = buildView();
                callback.onAdLoaded();
            }

            @Override
            public void onFailed(AdError error) {
                callback.onAdFailedToLoad(error);
            }
        });
    }

    private View buildView() {
        FrameLayout banner = new FrameLayout(activity);
        banner.setBackgroundColor(Color.rgb(255, 204, 102));
        TextView label = new TextView(activity);
        label.setText("广告");
        label.setTextColor(Color.BLACK);
        banner.addView(label, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (allowShowCloseBtn) {
            TextView close = new TextView(activity);
            close.setText("关闭");
            close.setTextColor(Color.DKGRAY);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bannerListener.onAdClosed();
                }
            });
            banner.addView(close, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        return banner;
    }

    public View getBannerView() {
        return bannerView;
    }

    public void destroy() {
        bannerView = null;
    }
}
