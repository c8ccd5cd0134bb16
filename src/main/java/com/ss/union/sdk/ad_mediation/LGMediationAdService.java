/*
 * LGSDK.getMediationAdService returns this interface, implemented by MediationAdServiceImpl. Each
 * load method takes the activity, a DTO subclass with the code id and format settings, and a
 * listener for that ad type. The listener gets onError or the loaded ad object, and the two video
 * listeners also have a cached callback.
 */
package com.ss.union.sdk.ad_mediation;

import android.app.Activity;

import com.ss.union.sdk.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.sdk.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.sdk.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.sdk.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.sdk.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.sdk.ad_mediation.type.LGMediationAdFullScreenVideoAd;
import com.ss.union.sdk.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.sdk.ad_mediation.type.LGMediationAdSplashAd;

/**
 * Loads the mediation SDK's ads.
 */
public interface LGMediationAdService {
    /**
     * Full screen and reward loads each take their own DTO subclass; the reward DTO adds the user
     * and reward fields.
     */
    void loadFullScreenVideoAd(Activity activity, LGMediationAdFullScreenVideoAdDTO configDTO,
                               MediationFullScreenVideoAdListener listener);

    void loadRewardVideoAd(Activity activity, LGMediationAdRewardVideoAdDTO configDTO,
                           MediationRewardVideoAdListener listener);

    /**
     * The banner DTO adds a refresh interval in seconds and a close button flag.
     */
    void loadBannerAd(Activity activity, LGMediationAdNativeBannerAdDTO banner, MediationBannerAdListener listener);

    /**
     * The splash DTO adds a fallback code id and a load wait that is 3000 ms unless set.
     */
    void loadSplashAd(Activity activity, LGMediationAdSplashAdDTO splashAdDTO, MediationSplashAdListener listener);

    interface MediationFullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullVideoAdLoad(LGMediationAdFullScreenVideoAd ad);

        void onFullVideoCached(LGMediationAdFullScreenVideoAd ad);
    }

    interface MediationRewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(LGMediationAdRewardVideoAd ad);

        void onRewardVideoCached(LGMediationAdRewardVideoAd ad);
    }

    interface MediationBannerAdListener {
        void onError(int code, String message);

        void onBannerAdLoad(LGMediationAdBannerAd ad);
    }

    /**
     * Splash alone has a timeout callback besides error and load.
     */
    interface MediationSplashAdListener {
        void onError(int code, String message);

        void onSplashAdLoad(LGMediationAdSplashAd ad);

        void onTimeout();
    }
}
