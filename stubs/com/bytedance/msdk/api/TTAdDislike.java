/* Stand-in for the mediation SDK's dislike dialog (not the real SDK): delegates to the ad network's dialog stand-in. */
package com.bytedance.msdk.api;

import android.app.Activity;

public class TTAdDislike {
    private final com.bytedance.sdk.openadsdk.TTAdDislike delegate;

    public TTAdDislike(Activity activity) {
        this.delegate = new com.bytedance.sdk.openadsdk.TTAdDislike(activity);
    }

    public void setDislikeCallback(final TTDislikeCallback callback) {
        delegate.setDislikeInteractionCallback(
                new com.bytedance.sdk.openadsdk.TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {
                        callback.onShow();
                    }

                    @Override
                    public void onSelected(int position, String value) {
                        callback.onSelected(position, value);
                    }

                    @Override
                    public void onCancel() {
                        callback.onCancel();
                    }

                    @Override
                    public void onRefuse() {
                        callback.onRefuse();
                    }
                });
    }

    public void showDislikeDialog() {
        delegate.showDislikeDialog();
    }
}
