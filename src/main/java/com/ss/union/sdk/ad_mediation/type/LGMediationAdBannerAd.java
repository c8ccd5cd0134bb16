/*
 * A loaded banner that is shown at a left and top position in an activity or inside a parent view,
 * and removed again. It has callbacks for its open, leave, close, click and show events.
 */
package com.ss.union.sdk.ad_mediation.type;

import android.app.Activity;
import android.view.ViewGroup;

public interface LGMediationAdBannerAd {
    void show(Activity activity, int left, int top);

    void show(ViewGroup parent);

    void remove();

    void setInteractionCallback(InteractionCallback callback);

    interface InteractionCallback {
        void onAdOpened();

        void onAdLeftApplication();

        void onAdClosed();

        void onAdClicked();

        void onAdShow();
    }
}
