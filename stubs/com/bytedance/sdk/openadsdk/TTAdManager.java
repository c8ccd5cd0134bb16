/* Stand-in for the ad network SDK's ad manager (not the real SDK): makes ad loaders; no download
 * is ever pending. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.downloadnew.core.ExitInstallListener;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /**
     * Shows the install dialog for a finished but not installed download: there is none here.
     */
    public boolean tryShowInstallDialogWhenExit(Activity activity, ExitInstallListener listener) {
        return false;
    }
}
