/*
 * Adapts a mediation rewarded video ad to LGMediationAdRewardVideoAd. A callback must be set
 * before showing; showing moves to the main thread, records AutoDetector checkpoints and
 * AdEventReporter events, and hands each ad event, including reward verification, to the callback
 * through MainThreadExecutor. isReady and destroy pass straight to the wrapped ad.
 */
package com.ss.union.sdk.ad_mediation.impl;

import android.app.Activity;
import android.os.Looper;
import android.support.annotation.MainThread;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.reward.TTRewardedAdListener;
import com.ss.union.login.sdk.event.AdEventReporter;
import com.ss.union.sdk.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.sdk.base.thread.MainThreadExecutor;
import com.ss.union.sdk.debug.DebugLog;
import com.ss.union.sdk.debug.automatic_detection.AutoDetector;
import com.ss.union.sdk.debug.automatic_detection.constant.DetectionTypes;

import java.util.Objects;

public class RewardVideoAdImpl implements LGMediationAdRewardVideoAd {
    private TTRewardAd rewardVideoAd;
    /**
     * Set by setInteractionCallback and read only when an event is delivered, so replacing it
     * after show changes where later events go.
     */
    private InteractionCallback callback;

    RewardVideoAdImpl(TTRewardAd ad) {
        rewardVideoAd = ad;
    }

    @Override
    public void setInteractionCallback(final LGMediationAdRewardVideoAd.InteractionCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean isReady() {
        return rewardVideoAd.isReady();
    }

    @Override
    public void destroy() {
        rewardVideoAd.destroy();
    }

    @MainThread
    @Override
    public void showRewardVideoAd(final Activity activity) {

        DebugLog.log("LightGameLog", "fun_ad 网盟广告", "showRewardVideoAd()");
        // Checked before the thread hop, so a missing callback throws on the calling thread
        // instead of inside a posted runnable.
        Objects.requireNonNull(callback, "must set InteractionCallback before showRewardVideoAd");

        // Off the main thread the call reposts itself and returns; the show and all its events
        // then start from a later main-thread pass.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadExecutor.getInstance()
                .post(new Runnable() {
                    @Override
                    public void run() {
                        showRewardVideoAd(activity);
                    }
                });

            return;
        }
        // Records the show call as passed before the rewarded ad is shown.
        AutoDetector.getInstance().detect(
                DetectionTypes.DetectionItem.AD, "激励视频广告展示调用，检测未通过",
                DetectionTypes.DetectionResult.PASS);
        rewardVideoAd.showRewardAd(activity, new TTRewardedAdListener() {
            @Override
            public void onRewardedAdShow() {
                // The callback is handed to MainThreadExecutor, while the report and detection
                // below run directly in this listener method, so they can happen before the
                // caller's onRewardedAdShow.
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRewardedAdShow();
                    }
                });
                // A successful show is reported under ad_show_callback with value 1.
                AdEventReporter.report("ad_show_callback", null, "union_reward", 1);
                AutoDetector.getInstance().detect(
                        DetectionTypes.DetectionItem.AD, "激励视频广告展示成功回调，检测未通过",
                        DetectionTypes.DetectionResult.PASS);
            }

            @Override
            public void onRewardClick() {
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRewardClick();
                    }
                });
            }

            @Override
            public void onRewardedAdClosed() {
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRewardedAdClosed();
                    }
                });
                // Close is reported with -1 and checked off with AutoDetector, both without
                // waiting for the posted callback.
                AdEventReporter.report("ad_close", null, "union_reward", -1);
                AutoDetector.getInstance().detect(
                        DetectionTypes.DetectionItem.AD, "激励视频广告关闭回调，检测未通过",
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
                // A video error goes under the same ad_show_callback event as a successful show,
                // but with value 0 instead of 1.
                AdEventReporter.report("ad_show_callback", null, "union_reward", 0);
            }

            @Override
            public void onRewardVerify(final RewardItem rewardItem) {
                // The reward item is read inside the posted runnable and split into its verify
                // flag, amount and name before reaching the callback.
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRewardVerify(rewardItem.rewardVerify(), rewardItem.getAmount(), rewardItem.getRewardName());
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

        // Reported right after showRewardAd is called, not when the ad appears; the actual
        // appearance is reported from onRewardedAdShow.
        AdEventReporter.report("ad_show", null, "union_reward", -1);

    }
}
