/*
 * Wraps a TTAdDislike so callers work with LGAdDislike.InteractionCallback instead of the SDK's
 * callback type, while showDislikeDialog passes straight through.
 */
package com.ss.union.sdk.ad.views;

import com.bytedance.sdk.openadsdk.TTAdDislike;

public class LGAdDislike {
    private TTAdDislike ttAdDislike;

    public LGAdDislike(TTAdDislike ttAdDislike) {
        this.ttAdDislike = ttAdDislike;
    }

    public void showDislikeDialog() {
        ttAdDislike.showDislikeDialog();
    }

    public void setDislikeInteractionCallback(LGAdDislike.InteractionCallback dislikeInteractionCallback) {
        // Only onSelected and onCancel are forwarded; onRefuse and onShow are consumed here
        // because InteractionCallback has no methods for them.
        ttAdDislike.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int i, String s) {
                dislikeInteractionCallback.onSelected(i, s);
            }

            @Override
            public void onCancel() {
                dislikeInteractionCallback.onCancel();
            }

            @Override
            public void onRefuse() {
            }

            @Override
            public void onShow() {

            }
        });
    }

    public interface InteractionCallback {

        void onSelected(int position, String value);

        void onCancel();
    }
}
