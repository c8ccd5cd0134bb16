/*
 * A loaded full screen video ad with a ready check, a show call and destroy. Its interaction
 * callback covers show, click, close, completion, error and skip.
 */
package com.ss.union.sdk.ad_mediation.type;

import android.app.Activity;

public interface LGMediationAdFullScreenVideoAd {
    void setInteractionCallback(InteractionCallback callback);

    boolean isReady();

    void destroy();

    void showFullScreenVideoAd(Activity activity);

    interface InteractionCallback {
        void onFullVideoAdShow();

        void onFullVideoAdClick();

        void onFullVideoAdClosed();

        void onVideoComplete();

        void onVideoError();

        void onSkippedVideo();
    }
}
