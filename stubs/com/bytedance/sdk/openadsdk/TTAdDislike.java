/* Stand-in for the ad network SDK's dislike dialog (not the real SDK): a plain list dialog of
 * reasons. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Shows a fixed list of four reasons and reports showing, picking and cancelling to one callback;
 * onRefuse is never called.
 */
public class TTAdDislike {
    private static final String[] REASONS = {"不感兴趣", "看过了", "内容质量差", "广告太多"};

    private final Activity activity;
    private DislikeInteractionCallback callback;

    public TTAdDislike(Activity activity) {
        this.activity = activity;
    }

    public void setDislikeInteractionCallback(DislikeInteractionCallback callback) {
        this.callback = callback;
    }

    public void showDislikeDialog() {
        new AlertDialog.Builder(activity)
                .setTitle("不喜欢的原因")
                .setItems(REASONS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onSelected(which, REASONS[which]);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.onCancel();
                    }
                })
                .show();
        callback.onShow();
    }

    public interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}
