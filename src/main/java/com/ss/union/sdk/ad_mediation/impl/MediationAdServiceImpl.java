/*
 * Loads four kinds of mediated ads (full-screen video, rewarded video, banner and splash) through
 * the mediation SDK and passes wrapped results to the caller's listener. The SDK-init check
 * rejects a call with error -204 when init has not succeeded. Otherwise CpsManager may swap the
 * config DTO, AdSlotFactory builds an AdSlot from the resulting DTO, and the SDK load starts with
 * that DTO's codeID. Every SDK load callback hands its listener call to a Handler on the main
 * looper. Along the way, AutoDetector records pass or fail for each stage, and the two video loads
 * also report events through AdEventReporter.
 */
package com.ss.union.sdk.ad_mediation.impl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.banner.TTAdBannerLoadCallBack;
import com.bytedance.msdk.api.banner.TTBannerView;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdLoadCallback;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.reward.TTRewardedAdLoadCallback;
import com.bytedance.msdk.api.splash.TTSplashAd;
import com.bytedance.msdk.api.splash.TTSplashAdLoadCallback;
import com.ss.union.cps.CpsManager;
import com.ss.union.game.sdk.GameInfoHolder;
import com.ss.union.game.sdk.LGSDK;
import com.ss.union.gamecommon.util.LogUtils;
import com.ss.union.login.sdk.event.AdEventReporter;
import com.ss.union.sdk.ad_mediation.LGMediationAdService;
import com.ss.union.sdk.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.sdk.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.sdk.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.sdk.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.sdk.ad_mediation.slot.AdSlotFactory;
import com.ss.union.sdk.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.sdk.base.thread.MainThreadExecutor;
import com.ss.union.sdk.debug.DebugLog;
import com.ss.union.sdk.debug.automatic_detection.AutoDetector;
import com.ss.union.sdk.debug.automatic_detection.constant.DetectionTypes;

/**
 * There is a single process-wide service obtained through getInstance. It holds no other state, so
 * each load call is independent of the others.
 */
public class MediationAdServiceImpl implements LGMediationAdService {
    /**
     * Created lazily on the first getInstance call.
     */
    private static MediationAdServiceImpl instance;

    /**
     * Checks the field once without locking for the common case, then again inside the class lock,
     * so concurrent first callers create only one instance.
     */
    public static MediationAdServiceImpl getInstance() {
        if (instance != null) return instance;

        synchronized (MediationAdServiceImpl.class) {
            if (instance == null) {
                instance = new MediationAdServiceImpl();
            }
        }
        return instance;
    }

    /**
     * When init has not succeeded, the error goes out synchronously on the calling thread, and
     * only if a listener was passed. It is also recorded as a failed AD detection.
     */
    @Override
    public void loadFullScreenVideoAd(
            final Activity activity,
            LGMediationAdFullScreenVideoAdDTO configDTO,
            final MediationFullScreenVideoAdListener listener) {
        if (!LGSDK.isSdkInitSuccess()) {
            if (listener != null) {
                listener.onError(-204, "SDK还未初始化完成");
            }
            AutoDetector.getInstance().detect(DetectionTypes.DetectionItem.AD, "全屏视频广告加载，检测未通过", DetectionTypes.DetectionResult.FAIL);
            return;
        }
        // From here on, the replaced DTO, not the caller's, drives the slot, the code id and
        // everything that follows.
        configDTO = CpsManager.getInstance().tryReplace(configDTO);
        AutoDetector.getInstance().detect(DetectionTypes.DetectionItem.AD, "全屏视频广告加载，检测未通过", DetectionTypes.DetectionResult.PASS);
        AdSlot slot = AdSlotFactory.createFullScreenVideoSlot(configDTO);
        // The codeID constructs the TTFullVideoAd and is the key of every AdEventReporter event
        // for this load, all tagged "union_full".
        String codeID = configDTO.codeID;
        AutoDetector.getInstance().putInfo("聚合全屏视频广告位id", codeID);
        // Event order for one load: "init_code_id" before the SDK call, "ad_load" right after
        // loadFullAd returns, then "ad_load_callback" with 0 on failure or 1 on load. The cached
        // callback reports no event.
        AdEventReporter.report("init_code_id", codeID, "union_full", -1);
        final TTFullVideoAd fullVideoAd = new TTFullVideoAd(activity, codeID);
        fullVideoAd.loadFullAd(slot, new TTFullVideoAdLoadCallback() {
            // One main-looper Handler per load is shared by this callback's methods, so listener
            // methods run on the UI thread whichever thread the SDK calls back on.
            private Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void onFullVideoLoadFail(AdError adError) {
                AutoDetector.getInstance().detect(DetectionTypes.DetectionItem.AD, "全屏视频广告加载成功回调，检测未通过", DetectionTypes.DetectionResult.FAIL);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(adError.code, adError.message);
                    }
                });

                AdEventReporter.report("ad_load_callback", codeID, "union_full", 0);
            }

            @Override
            public void onFullVideoAdLoad() {
                AutoDetector.getInstance().detect(DetectionTypes.DetectionItem.AD, "全屏视频广告加载成功回调，检测未通过", DetectionTypes.DetectionResult.PASS);
                DebugLog.log("LightGameLog", "fun_ad 网盟广告", "loadFullScreenVideoAd() AdLoaded");

                AdEventReporter.report("ad_load_callback", codeID, "union_full", 1);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A new FullScreenVideoAdImpl wraps the same TTFullVideoAd here and again
                        // in onFullVideoCached, so the two callbacks hand the listener different
                        // wrapper objects.
                        listener.onFullVideoAdLoad(new FullScreenVideoAdImpl(fullVideoAd));
                    }
                });
            }

            @Override
            public void onFullVideoCached() {
                DebugLog.log("LightGameLog", "fun_ad 网盟广告", "loadFullScreenVideoAd() Cached");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFullVideoCached(new FullScreenVideoAdImpl(fullVideoAd));
                    }
                });
            }
        });

        AdEventReporter.report("ad_load", codeID, "union_full", -1);
    }

    @Override
    public void loadRewardVideoAd(
            Activity activity,
            LGMediationAdRewardVideoAdDTO configDTO,
            @NonNull final MediationRewardVideoAdListener listener) {
        if (!LGSDK.isSdkInitSuccess()) {
            listener.onError(-204, "SDK还未初始化完成");
            AutoDetector.getInstance().detect(DetectionTypes.DetectionItem.AD, "激励视频广告加载，检测未通过", DetectionTypes.DetectionResult.FAIL);
            return;
        }
        configDTO = CpsManager.getInstance().tryReplace(configDTO);
        AutoDetector.getInstance().detect(DetectionTypes.DetectionItem.AD, "激励视频广告加载，检测未通过", DetectionTypes.DetectionResult.PASS);
        AdSlot slot = AdSlotFactory.createRewardVideoSlot(configDTO);
        String codeID = configDTO.codeID;
        AutoDetector.getInstance().putInfo("聚合激励视频广告位id", codeID);
        // Same event sequence as the full-screen path, tagged "union_reward".
        AdEventReporter.report("init_code_id", codeID, "union_reward", -1);
        final TTRewardAd rewardAd = new TTRewardAd(activity, codeID);
        // One wrapper is created before loading and passed to both onRewardVideoAdLoad and
        // onRewardVideoCached, so the listener sees the same object in both callbacks.
        final LGMediationAdRewardVideoAd rewardVideoAd = new RewardVideoAdImpl(rewardAd);
        rewardAd.loadRewardAd(slot, new TTRewardedAdLoadCallback() {
            private Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void onRewardVideoLoadFail(final AdError adError) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(adError.code, adError.message);
                    }
                });
                // The event and the detection result are recorded on the SDK's callback thread and
                // may be logged before the posted listener call runs.
                AdEventReporter.report("ad_load_callback", codeID, "union_reward", 0);
                AutoDetector.getInstance().detect(DetectionTypes.DetectionItem.AD, "激励视频广告加载成功回调，检测未通过", DetectionTypes.DetectionResult.FAIL);
            }

            @Override
            public void onRewardVideoAdLoad() {
                DebugLog.log("LightGameLog", "fun_ad 网盟广告", "loadRewardVideoAd() AdLoaded");

                AdEventReporter.report("ad_load_callback", codeID, "union_reward", 1);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        DebugLog.log("LightGameLog", "fun_ad 网盟广告", "loadRewardVideoAd() 网络完毕 准备回调");
                        listener.onRewardVideoAdLoad(rewardVideoAd);
                    }
                });
                AutoDetector.getInstance().detect(DetectionTypes.DetectionItem.AD, "激励视频广告加载成功回调，检测未通过", DetectionTypes.DetectionResult.PASS);
            }

            @Override
            public void onRewardVideoCached() {
                DebugLog.log("LightGameLog", "fun_ad 网盟广告", "loadRewardVideoAd() Cached");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        DebugLog.log("LightGameLog", "fun_ad 网盟广告", "loadRewardVideoAd() 缓存完毕 准备回调");
                        listener.onRewardVideoCached(rewardVideoAd);
                    }
                });
            }
        });
        AdEventReporter.report("ad_load", codeID, "union_reward", -1);
    }

    /**
     * The banner load logs the expected image size first, which reads banner before any thread
     * check.
     */
    @Override
    public void loadBannerAd(final Activity activity, final LGMediationAdNativeBannerAdDTO banner, final MediationBannerAdListener listener) {
        LogUtils.log(
                "LGUnifyAdManagerImpl",
                "loadBannerAd "
                        + banner.expectedImageSize.width
                        + " "
                        + banner.expectedImageSize.height);
        // Banner loading runs on the main thread. From any other thread the call re-posts itself
        // through MainThreadExecutor with the same arguments and returns, so the init check and
        // everything after it run only on the main looper.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            LogUtils.log("LGUnifyAdManagerImpl", "loadBannerAd switch main thread");
            MainThreadExecutor.getInstance()
                    .post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    loadBannerAd(activity, banner, listener);
                                }
                            });
        } else {
            if (!LGSDK.isSdkInitSuccess()) {
                LogUtils.log("LGUnifyAdManagerImpl", "loadBannerAd sdk not init success");
                // Because of the thread hop above, this init error reaches the listener on the
                // main thread, unlike the error in the other load methods.
                listener.onError(-204, "SDK还未初始化完成");
                return;
            }

            // Held in a final local so the load callbacks can pass the replaced DTO to
            // BannerAdImpl.
            final LGMediationAdNativeBannerAdDTO bannerDto = CpsManager.getInstance().tryReplace(banner);
            AutoDetector.getInstance().putInfo("穿山甲banner广告位id", bannerDto.codeID);

            AdSlot slot = AdSlotFactory.createNativeBannerSlot(bannerDto);
            final TTBannerView bannerView = new TTBannerView(activity, bannerDto.codeID);
            // Refresh time and close-button visibility come from the replaced DTO and are set on
            // the view before loadAd starts.
            bannerView.setRefreshTime(bannerDto.refreshTime);
            bannerView.setAllowShowCloseBtn(bannerDto.allowShowCloseBtn);
            bannerView.loadAd(
                    slot,
                    new TTAdBannerLoadCallBack() {
                        private Handler handler = new Handler(Looper.getMainLooper());

                        @Override
                        public void onAdFailedToLoad(final AdError adError) {
                            handler.post(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            int code = adError.code;
                                            // A null SDK message becomes an empty string, so
                                            // onError never receives a null message here.
                                            String message = adError.message == null ? "" : adError.message;
                                            LogUtils.log("LGUnifyAdManagerImpl", "loadBannerAd error " + code + " " + message);
                                            listener.onError(code, message);
                                        }
                                    });
                        }

                        @Override
                        public void onAdLoaded() {
                            handler.post(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            LogUtils.log("LGUnifyAdManagerImpl", "loadBannerAd load success");
                                            // BannerAdImpl receives both the loaded view and the
                                            // DTO it was configured from.
                                            listener.onBannerAdLoad(new BannerAdImpl(bannerView, bannerDto));
                                        }
                                    });
                        }
                    });
        }
    }

    /**
     * The splash load sends no AdEventReporter events. An init failure reaches the listener but is
     * not recorded in AutoDetector, while later stages record pass or fail.
     */
    @Override
    public void loadSplashAd(
            final Activity activity,
            LGMediationAdSplashAdDTO splashAdDTO,
            final MediationSplashAdListener listener) {
        if (!LGSDK.isSdkInitSuccess()) {
            listener.onError(-204, "SDK还未初始化完成");
            return;
        }

        splashAdDTO = CpsManager.getInstance().tryReplace(splashAdDTO);
        AutoDetector.getInstance().detect(DetectionTypes.DetectionItem.AD, "开屏广告加载，检测未通过", DetectionTypes.DetectionResult.PASS);
        AutoDetector.getInstance().putInfo("穿山甲开屏广告位id", splashAdDTO.codeID);
        AdSlot slot = AdSlotFactory.createSplashSlot(splashAdDTO);
        final TTSplashAd splashAd = new TTSplashAd(activity, splashAdDTO.codeID);

        // A network request info is attached only when the DTO names a non-empty defaultAdRitId,
        // pairing that id with the Pangle app id from GameInfoHolder. Otherwise null is passed to
        // loadAd.
        PangleNetworkRequestInfo networkRequestInfo = null;
        if (!TextUtils.isEmpty(splashAdDTO.defaultAdRitId)) {
            networkRequestInfo = new PangleNetworkRequestInfo(GameInfoHolder.getInstance().getPangleAppId(), splashAdDTO.defaultAdRitId);
        }

        // The DTO's timeOut is passed to the SDK as the final argument of loadAd, alongside the
        // slot and the optional request info.
        splashAd.loadAd(
                slot,
                networkRequestInfo,
                new TTSplashAdLoadCallback() {
                    private Handler handler = new Handler(Looper.getMainLooper());

                    @Override
                    public void onSplashAdLoadFail(final AdError adError) {
                        handler.post(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        int code = adError.code;
                                        String message = adError.message == null ? "" : adError.message;
                                        listener.onError(code, message);
                                    }
                                });
                        AutoDetector.getInstance()
                                .detect(DetectionTypes.DetectionItem.AD, "开屏广告加载成功回调，检测未通过", DetectionTypes.DetectionResult.FAIL);
                    }

                    @Override
                    public void onSplashAdLoadSuccess() {
                        handler.post(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // SplashAdImpl wraps the loaded ad. The caller must still
                                        // call setInteractionCallback on it before showAd.
                                        listener.onSplashAdLoad(new SplashAdImpl(splashAd));
                                    }
                                });
                        AutoDetector.getInstance()
                                .detect(DetectionTypes.DetectionItem.AD, "开屏广告加载成功回调，检测未通过", DetectionTypes.DetectionResult.PASS);
                    }

                    // A timeout goes to listener.onTimeout rather than onError, yet it is recorded
                    // as a failed detection, the same as a load failure.
                    @Override
                    public void onAdLoadTimeout() {
                        handler.post(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onTimeout();
                                    }
                                });
                        AutoDetector.getInstance()
                                .detect(DetectionTypes.DetectionItem.AD, "开屏广告加载成功回调，检测未通过", DetectionTypes.DetectionResult.FAIL);
                    }
                },
                splashAdDTO.timeOut);
    }
}
