/*
 * Adapts a mediation full-screen video ad to LGMediationAdFullScreenVideoAd. A callback must be
 * set before showing; showing moves to the main thread, records AutoDetector checkpoints and
 * AdEventReporter events, and hands each ad event to the callback through MainThreadExecutor.
 * isReady and destroy pass straight to the wrapped ad.
 */
package com.ss.union.sdk.ad_mediation.impl;

import android.app.Activity;
import android.os.Looper;
import android.support.annotation.MainThread;

import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdListener;
import com.ss.union.login.sdk.event.AdEventReporter;
import com.ss.union.sdk.ad_mediation.type.LGMediationAdFullScreenVideoAd;
import com.ss.union.sdk.base.thread.MainThreadExecutor;
import com.ss.union.sdk.debug.DebugLog;
import com.ss.union.sdk.debug.automatic_detection.AutoDetector;
import com.ss.union.sdk.debug.automatic_detection.constant.DetectionTypes;

import java.util.Objects;

public class FullScreenVideoAdImpl implements LGMediationAdFullScreenVideoAd {
    private TTFullVideoAd fullVideoAd;
    /**
     * Set by setInteractionCallback and read only when an event is delivered, so replacing it
     * after show changes where later events go.
     */
    private InteractionCallback callback;

    FullScreenVideoAdImpl(TTFullVideoAd ad) {
        fullVideoAd = ad;
    }

    @Override
    public void setInteractionCallback(final InteractionCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean isReady() {
        return fullVideoAd.isReady();
    }

    @Override
    public void destroy() {
        fullVideoAd.destroy();
    }

    @MainThread
    @Override
    public void showFullScreenVideoAd(final Activity activity) {
        DebugLog.log("LightGameLog", "fun_ad 网盟广告", "showFullScreenVideoAd()");
        // Checked before the thread hop, so a missing callback throws on the calling thread rather
        // than later on the main thread.
        Objects.requireNonNull(callback, "must set InteractionCallback before call show");

        // Off the main thread the call reposts itself and returns; the show and all its events
        // then start from a later main-thread pass.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadExecutor.getInstance()
                .post(new Runnable() {
                    @Override
                    public void run() {
                        showFullScreenVideoAd(activity);
                    }
                });
            return;
        }
        // Records the show call as passed before the ad is shown.
        AutoDetector.getInstance().detect(
                DetectionTypes.DetectionItem.AD, "全屏视频广告展示调用，检测未通过",
                DetectionTypes.DetectionResult.PASS);
        fullVideoAd.showFullAd(activity, new TTFullVideoAdListener() {
            @Override
            public void onFullVideoAdShow() {
                // The callback is handed to MainThreadExecutor, while the report and detection
                // below run directly in this listener method, so they can happen before the
                // caller's onFullVideoAdShow.
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFullVideoAdShow();
                    }
                });
                // The show callback is reported with value 1, while the close event and the show
                // call at the end use -1.
                AdEventReporter.report("ad_show_callback", null, "union_full", 1);
                AutoDetector.getInstance().detect(
                        DetectionTypes.DetectionItem.AD, "全屏视频广告展示成功回调，检测未通过",
                        DetectionTypes.DetectionResult.PASS);
            }

            @Override
            public void onFullVideoAdClick() {
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFullVideoAdClick();
                    }
                });
            }

            @Override
            public void onFullVideoAdClosed() {
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFullVideoAdClosed();
                    }
                });
                AdEventReporter.report("ad_close", null, "union_full", -1);
                AutoDetector.getInstance().detect(
                        DetectionTypes.DetectionItem.AD, "全屏视频广告关闭回调，检测未通过",
                        DetectionTypes.DetectionResult.PASS);
            }

            @Override
            public void onVideoComplete() {
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVideoComplete();
                    }
                });
            }

            @Override
            public void onVideoError() {
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVideoError();
                    }
                });
            }

            @Override
            public void onSkippedVideo() {
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSkippedVideo();
                    }
                });
            }
        });

        // Reported right after showFullAd is called, not when the ad appears; the actual
        // appearance is reported from onFullVideoAdShow.
        AdEventReporter.report("ad_show", null, "union_full", -1);
    }
}
