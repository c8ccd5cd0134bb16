/*
 * Shows a loaded mediated splash ad in its own full-screen window over the given activity and
 * forwards the ad's events to an InteractionCallback. showAd moves to the main thread, installs an
 * SDK listener that forwards click, show, skip and dismiss, then adds a FrameLayout window and
 * lets the SDK render into it. destroy and the SDK's dismiss both end in dismiss, whose flag makes
 * the window removal and onAdDismiss happen at most once per instance.
 */
package com.ss.union.sdk.ad_mediation.impl;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.splash.TTSplashAd;
import com.bytedance.msdk.api.splash.TTSplashAdListener;
import com.ss.union.gamecommon.util.LogUtils;
import com.ss.union.sdk.ad_mediation.type.LGMediationAdSplashAd;
import com.ss.union.sdk.base.thread.MainThreadExecutor;
import com.ss.union.sdk.debug.DebugLog;

import java.util.Objects;

public class SplashAdImpl implements LGMediationAdSplashAd {

    private TTSplashAd splashAd;
    private FrameLayout adContainer;
    private LGMediationAdSplashAd.InteractionCallback interactionCallback;

    /**
     * Set by the first dismiss and never reset.
     */
    private boolean dismissed = false;
    private Activity activity;

    public SplashAdImpl(TTSplashAd splashAd) {
        this.splashAd = splashAd;
    }

    @Override
    public void showAd(final Activity activity) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            LogUtils.log("LGMediationAdSplashAdImpl", "show SplashAd switch main thread");
            MainThreadExecutor.getInstance()
                    .post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    showAd(activity);
                                }
                            });
        } else {
            // adContainer doubles as a show-once guard: it is assigned before addView, so even a
            // failed show blocks later calls. A null activity is silently ignored.
            if (activity != null && adContainer == null) {
                this.activity = activity;
                DebugLog.log("LightGameLog", "fun_ad 网盟广告", "showSplashAd()");
                // Throws before any listener or window is set up if setInteractionCallback was not
                // called.
                Objects.requireNonNull(this.interactionCallback, "must set InteractionCallback before showSplashAd");
                splashAd.setTTAdSplashListener(
                        new TTSplashAdListener() {
                            @Override
                            public void onAdClicked() {
                                interactionCallback.onAdClicked();
                            }

                            @Override
                            public void onAdShow() {
                                interactionCallback.onAdShow();
                            }

                            // A skip forwards onAdSkip, then destroy frees the SDK ad and
                            // dismisses, so the callback receives onAdSkip followed by
                            // onAdDismiss.
                            @Override
                            public void onAdSkip() {
                                interactionCallback.onAdSkip();
                                destroy();
                            }

                            @Override
                            public void onAdDismiss() {
                                dismiss();
                            }
                        });
                adContainer = new FrameLayout(activity);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                adContainer.setLayoutParams(params);
                // A TYPE_APPLICATION window with translucent format, the fullscreen flag and
                // match-parent size makes the container cover the activity.
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.format = PixelFormat.TRANSLUCENT;
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                try {
                    activity.getWindowManager().addView(adContainer, layoutParams);
                    splashAd.showAd(adContainer);
                } catch (Throwable t) {
                    dismiss();
                }
            }
        }
    }

    @Override
    public void setInteractionCallback(LGMediationAdSplashAd.InteractionCallback callback) {
        this.interactionCallback = callback;
    }

    @Override
    public void destroy() {
        // Errors from the SDK's destroy are swallowed so that dismiss still runs.
        try {
            if (splashAd != null) {
                splashAd.destroy();
            }
        } catch (Throwable t) {
            //ignore
        }
        dismiss();
    }

    /**
     * Removes the container's children and its window only if showAd created the container, and
     * ignores errors during removal. onAdDismiss is called on the first dismiss even when the
     * removal fails.
     */
    private void dismiss() {
        if (!dismissed) {
            dismissed = true;
            try {
                if (adContainer != null) {
                    adContainer.removeAllViews();
                    activity.getWindowManager().removeView(adContainer);
                }
            } catch (Throwable t) {
                //ignore
            }
            interactionCallback.onAdDismiss();
        }
    }
}
