/*
 * Places a mediation banner into a view hierarchy and takes it out again. Both show methods end in
 * showInParent, which needs the main thread, wraps the banner in a BannerContainerView sized from
 * the DTO's expected image size and offset by the given margins, and records the parent for
 * remove. remove empties the container, destroys the banner and detaches the container, moving to
 * the main thread when needed. The interaction callback relays banner events, and a close event
 * first calls remove and then tells the caller.
 */
package com.ss.union.sdk.ad_mediation.impl;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.banner.TTAdBannerListener;
import com.bytedance.msdk.api.banner.TTBannerView;
import com.ss.union.gamecommon.util.LogUtils;
import com.ss.union.sdk.base.thread.MainThreadExecutor;
import com.ss.union.sdk.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.sdk.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.sdk.ad_mediation.views.BannerContainerView;

public class BannerAdImpl implements LGMediationAdBannerAd {
    /**
     * Container built by the latest showInParent call; a new one is made on each show that reaches
     * that step.
     */
    private BannerContainerView bannerContainer;
    /**
     * Parent recorded by the last showInParent that got past its thread check; remove does nothing
     * while this is null.
     */
    private ViewGroup parentView;

    private LGMediationAdBannerAd.InteractionCallback interactionCallback;

    private TTBannerView bannerView;

    private LGMediationAdNativeBannerAdDTO adDto;

    public BannerAdImpl(TTBannerView bannerView, LGMediationAdNativeBannerAdDTO adDto) {
        this.bannerView = bannerView;
        this.adDto = adDto;
    }

    @Override
    public void show(Activity activity, int left, int top) {
        LogUtils.logDebug("LGMediationAdBannerAdImpl","show BannerAd " + left + " " + top);
        // Off the main thread the method reposts itself with the same arguments and returns, so
        // the view work below runs only on the main thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            LogUtils.logDebug("LGMediationAdBannerAdImpl", "show BannerAd switch main thread");
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    show(activity, left, top);
                }
            });
            return;
        }

        if (activity == null) {
            LogUtils.logDebug("LGMediationAdBannerAdImpl", "show BannerAd activity = null");
            return;
        }
        if (activity.getWindow() == null) {
            return;
        }

        if (activity.getWindow().getDecorView() == null) {
            return;
        }
        // The content frame under the decor view is the parent, so left and top are measured from
        // the activity's content area.
        ViewGroup contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        showInParent(contentView, left, top);
    }

    @Override
    public void show(ViewGroup parent) {
        // Same placement path with zero margins.
        showInParent(parent, 0, 0);
    }

    @Override
    public void remove() {
        if(parentView!=null){
            // Off the main thread, remove reposts itself and the teardown happens on a later
            // main-thread pass.
            if(Looper.getMainLooper()!=Looper.myLooper()){
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        remove();
                    }
                });
            }else{
                // Failures during teardown are swallowed, so remove does not throw; destroy has
                // its own catch so a failure there still lets the container be detached.
                try{
                    if(bannerContainer!=null){
                        bannerContainer.removeAllViews();
                    }
                    try{
                        bannerView.destroy();
                    }catch(Throwable e){

                    }
                    parentView.removeView(bannerContainer);
                }catch (Throwable e){

                }
            }
        }
    }


    @Override
    public void setInteractionCallback(LGMediationAdBannerAd.InteractionCallback listener) {
        this.interactionCallback = listener;
        bannerView.setTTAdBannerListener(new TTAdBannerListener() {
            @Override
            public void onAdOpened() {
                listener.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                listener.onAdLeftApplication();
            }

            @Override
            public void onAdClosed() {
                // remove runs before the caller is told; off the main thread it only posts the
                // teardown, so the view may still be attached when onAdClosed is delivered.
                remove();
                listener.onAdClosed();
            }

            @Override
            public void onAdClicked() {
                listener.onAdClicked();
            }

            @Override
            public void onAdShow() {
                listener.onAdShow();
            }
        });
    }

    private void showInParent(ViewGroup parent, int leftMargin, int topMargin) {
        LogUtils.logDebug("LGMediationAdBannerAdImpl", "show BannerAd width parent");
        if (parent == null) {
            LogUtils.logDebug("LGMediationAdBannerAdImpl", "show BannerAd parent = null");
            return;
        }

        if(parent.getContext()==null){
            LogUtils.logDebug("LGMediationAdBannerAdImpl", "show BannerAd parent.getContext() = null");
            return;
        }

        if (Looper.getMainLooper() != Looper.myLooper()) {
            LogUtils.logDebug("LGMediationAdBannerAdImpl", "show BannerAd switch main thread");
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    show(parent);
                }
            });
            return;
        }

        // Recorded before the banner checks below, so remove works on this parent even if the
        // banner turns out to be missing or already attached.
        parentView = parent;

        View banner = bannerView.getBannerView();
        if (banner == null) {
            LogUtils.logDebug("LGMediationAdBannerAdImpl", "show BannerAd banner = null");
            return;
        }
        // A banner that already has a parent is left alone, so a second show without remove adds
        // nothing.
        if (banner.getParent() != null) {
            LogUtils.logDebug("LGMediationAdBannerAdImpl", "show BannerAd banner had parent");
            return;
        }

        // The banner keeps its own size and is centered inside its container.
        FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerParams.gravity = Gravity.CENTER;
        banner.setLayoutParams(bannerParams);

        bannerContainer = new BannerContainerView(parent.getContext()).setMargin(leftMargin, topMargin);
        // The container takes the DTO's expected width and height and is offset by the margins in
        // pixels; for example show(activity, 20, 100) puts it 20 px from the left and 100 px from
        // the top of the content area.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(adDto.expectedImageSize.width, adDto.expectedImageSize.height);
        params.topMargin = topMargin;
        params.leftMargin = leftMargin;
        bannerContainer.setLayoutParams(params);

        bannerContainer.addView(banner);
        parent.addView(bannerContainer);
    }
}
