/*
 * Notified when the splash brand effect finishes.
 */
package com.ss.union.login.sdk.callback;

public interface LGSplashBrandEffectListener {
    void onFinish();
}
