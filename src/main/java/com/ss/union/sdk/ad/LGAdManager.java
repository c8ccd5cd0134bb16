/*
 * LGSDK.getAdManager returns this interface, backed by AdManagerImpl. Loading takes an AdSlot and
 * reports through the ad network's listener, while showing needs the loaded TTNativeExpressAd plus
 * callbacks for interaction and dislike.
 */
package com.ss.union.sdk.ad;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ss.union.sdk.ad.callback.LGExitInstallCallback;

/**
 * Native express ads and the exit install dialog of the ad network.
 */
public interface LGAdManager {
    void loadNativeExpressAd(Context context, AdSlot adSlot, TTAdNative.NativeExpressAdListener listener);

    void showNativeExpressAd(Activity activity, TTNativeExpressAd expressAd,
                             TTNativeExpressAd.ExpressAdInteractionListener adInteractionListener,
                             TTAdDislike.DislikeInteractionCallback callback);

    boolean tryShowInstallDialogWhenExit(Activity activity, LGExitInstallCallback exitInstallCallback);
}
