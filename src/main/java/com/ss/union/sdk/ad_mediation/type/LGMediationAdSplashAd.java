/*
 * A loaded splash ad shown in an activity, with callbacks for click, show, skip and dismiss, and a
 * destroy call.
 */
package com.ss.union.sdk.ad_mediation.type;

import android.app.Activity;

public interface LGMediationAdSplashAd {
    void showAd(Activity activity);

    void setInteractionCallback(InteractionCallback callback);

    void destroy();

    interface InteractionCallback {
        void onAdClicked();

        void onAdShow();

        void onAdSkip();

        void onAdDismiss();
    }
}
