/* Stand-in for the ad network SDK's express ad (not the real SDK): renders a plain coloured view of
 * the slot's size with a close mark that opens the dislike dialog. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Rendering reports a coloured frame and the slot's accepted size, or a failure when either size
 * is not positive, synchronously to the interaction listener; its corner close mark opens the
 * dislike dialog, and onAdClicked and onAdShow are never called.
 */
public class TTNativeExpressAd {
    private final Context context;
    private final AdSlot adSlot;
    private ExpressAdInteractionListener interactionListener;
    private Activity dislikeActivity;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;

    public TTNativeExpressAd(Context context, AdSlot adSlot) {
        this.context = context;
        this.adSlot = adSlot;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeActivity = activity;
        this.dislikeCallback = callback;
    }

    public void render() {
        float widthDp = adSlot.getExpressViewAcceptedWidth();
        float heightDp = adSlot.getExpressViewAcceptedHeight();
        if (widthDp <= 0 || heightDp <= 0) {
            interactionListener.onRenderFail(null, "express view size must be positive", 40002);
            return;
        }
        FrameLayout ad = new FrameLayout(context);
        ad.setBackgroundColor(Color.rgb(153, 204, 153));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.DKGRAY);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TTAdDislike dislike = new TTAdDislike(dislikeActivity);
                dislike.setDislikeInteractionCallback(dislikeCallback);
                dislike.showDislikeDialog();
            }
        });
        ad.addView(close, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        interactionListener.onRenderSuccess(ad, widthDp, heightDp);
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
