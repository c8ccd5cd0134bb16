/*
 * A loaded reward video ad with a ready check, show and destroy. onRewardVerify carries whether
 * the reward passed, with its amount as a float and its name.
 */
package com.ss.union.sdk.ad_mediation.type;

import android.app.Activity;

public interface LGMediationAdRewardVideoAd {
    void setInteractionCallback(InteractionCallback callback);

    boolean isReady();

    void destroy();

    void showRewardVideoAd(Activity activity);

    interface InteractionCallback {
        void onRewardedAdShow();

        void onRewardClick();

        void onRewardedAdClosed();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, float rewardAmount, String rewardName);

        void onSkippedVideo();
    }
}
