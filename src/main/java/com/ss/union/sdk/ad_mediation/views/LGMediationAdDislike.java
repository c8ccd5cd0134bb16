/*
 * Wraps the mediation TTAdDislike so callers can show its dialog and receive a narrowed callback
 * that reports only a selection or a cancel.
 */
package com.ss.union.sdk.ad_mediation.views;

import com.bytedance.msdk.api.TTAdDislike;
import com.bytedance.msdk.api.TTDislikeCallback;

public class LGMediationAdDislike {
    private TTAdDislike ttAdDislike;

    public LGMediationAdDislike(TTAdDislike ttAdDislike) {
        this.ttAdDislike = ttAdDislike;
    }

    public void showDislikeDialog() {
        ttAdDislike.showDislikeDialog();
    }

    public void setDislikeInteractionCallback(final InteractionCallback dislikeInteractionCallback) {
        // The onShow and onRefuse events are swallowed. The callback passed in is dereferenced
        // whenever onSelected or onCancel fires, so it must be non-null.
        ttAdDislike.setDislikeCallback(new TTDislikeCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int position, String value) {
                dislikeInteractionCallback.onSelected(position, value);
            }

            @Override
            public void onCancel() {
                dislikeInteractionCallback.onCancel();
            }

            @Override
            public void onRefuse() {

            }
        });
    }

    public interface InteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
