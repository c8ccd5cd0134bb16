/*
 * Exposes one lazily created shared instance that checks LGSDK initialization before loading
 * native express ads, showing them or offering the exit install dialog, then hands the work to
 * TTAdSdk's ad manager. Loading may swap the AdSlot through CpsManager before the request and
 * forwards results to the caller's listener. Showing is posted to the main looper: it attaches
 * interaction and dislike callbacks, calls render, adds the rendered view to the activity's
 * content view at the reported size, and removes that view when the dislike dialog ends in a
 * selection or cancel. A one-element array carries the rendered view from the render callback to
 * the dislike callbacks.
 */
package com.ss.union.sdk.ad.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.downloadnew.core.ExitInstallListener;
import com.ss.union.cps.CpsManager;
import com.ss.union.game.sdk.LGSDK;
import com.ss.union.gamecommon.util.DisplayUtil;
import com.ss.union.sdk.ad.LGAdManager;
import com.ss.union.sdk.ad.callback.LGExitInstallCallback;

import java.util.List;

public class AdManagerImpl implements LGAdManager {

    /**
     * Shared instance, created on the first getInstance call and kept for the life of the process.
     */
    private static AdManagerImpl instance;

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test under the class lock stops two threads that both saw null from each creating
     * one.
     */
    public static AdManagerImpl getInstance() {
        if (instance == null) {
            synchronized (AdManagerImpl.class) {
                if (instance == null) {
                    instance = new AdManagerImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadNativeExpressAd(@NonNull Context context, AdSlot adSlot, @NonNull TTAdNative.NativeExpressAdListener listener) {
        // Until initialization succeeds no request is made; the listener gets code -204 at once,
        // and a null listener is tolerated on this path.
        if (!LGSDK.isSdkInitSuccess()) {
            if (listener != null) {
                listener.onError(-204, "SDK还未初始化完成");
            }
            return;
        }

        // The ad native object is created from the application context, not from whatever context
        // the caller passed.
        context = context.getApplicationContext();
        // CpsManager may return a different slot, and the returned slot is the one that gets
        // loaded.
        adSlot = CpsManager.getInstance().tryReplace(adSlot);
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                // A null message from the SDK becomes an empty string before it reaches the
                // caller.
                if (s == null) {
                    s = "";
                }
                listener.onError(i, s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                listener.onNativeExpressAdLoad(list);
            }
        });
    }

    @Override
    public void showNativeExpressAd(@NonNull Activity activity, TTNativeExpressAd expressAd, TTNativeExpressAd.ExpressAdInteractionListener adInteractionListener, TTAdDislike.DislikeInteractionCallback callback) {
        if (!LGSDK.isSdkInitSuccess()) {
            if (adInteractionListener != null) {
                adInteractionListener.onRenderFail(null, "SDK还未初始化完成", -204);
            }
            return;
        }

        // All setup and rendering below is posted to the main looper, so it runs later even when
        // this method is called on the main thread.
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                // Filled by onRenderSuccess so the dislike callbacks in the same run can remove
                // the view; while rendering has not succeeded it stays null and those callbacks
                // remove nothing.
                final View[] renderedView = new View[1];
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        if (adInteractionListener != null) {
                            adInteractionListener.onAdClicked(view, i);
                        }
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        if (adInteractionListener != null) {
                            adInteractionListener.onAdShow(view, i);
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String s, int i) {
                        if (adInteractionListener != null) {
                            adInteractionListener.onRenderFail(view, s, i);
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float expressViewWidth, float expressViewHeight) {
                        if (adInteractionListener != null) {
                            adInteractionListener.onRenderSuccess(view, expressViewWidth, expressViewHeight);
                        }
                        renderedView[0] = view;
                        // The reported width and height are passed through DisplayUtil.dpToPx with
                        // the activity before being used as the layout size.
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DisplayUtil.dpToPx(activity, expressViewWidth), DisplayUtil.dpToPx(activity, expressViewHeight));

                        ViewGroup contentView = activity.findViewById(android.R.id.content);
                        if (contentView != null) {
                            // The view is added on top of the activity's content; without a
                            // content view the ad renders but is never attached.
                            contentView.addView(view, layoutParams);
                        }
                    }
                });
                

                expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {
                        callback.onShow();
                    }

                    @Override
                    public void onSelected(int i, String s) {
                        callback.onSelected(i, s);
                        // Selecting an item or cancelling takes the rendered view out of the
                        // content view; onShow and onRefuse leave it in place.
                        ViewGroup parent = activity.findViewById(android.R.id.content);
                        if (parent != null && renderedView[0] != null) {
                            parent.removeView(renderedView[0]);
                        }
                    }

                    @Override
                    public void onCancel() {
                        callback.onCancel();
                        ViewGroup parent = activity.findViewById(android.R.id.content);
                        if (parent != null && renderedView[0] != null) {
                            parent.removeView(renderedView[0]);
                        }
                    }

                    @Override
                    public void onRefuse() {
                        callback.onRefuse();
                    }
                });
                // Render is requested only after both callbacks are attached, so render results
                // reach the listener set above.
                expressAd.render();
            }
        });
    }

    @Override
    public boolean tryShowInstallDialogWhenExit(Activity activity, LGExitInstallCallback exitInstallCallback) {
        // Returns false without calling the ad SDK when initialization has not succeeded;
        // otherwise the SDK's own result is returned.
        if (!LGSDK.isSdkInitSuccess()) {
            return false;
        }
        return TTAdSdk.getAdManager().tryShowInstallDialogWhenExit(activity, new ExitInstallListener() {

            @Override
            public void onExitInstall() {
                // A null callback is allowed, in which case the exit-install event is dropped.
                if (exitInstallCallback != null) {
                    exitInstallCallback.onExitInstall();
                }
            }
        });
    }
}
