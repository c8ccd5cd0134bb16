/* Stand-in for the mediation SDK's dislike dialog callback (not the real SDK). */
package com.bytedance.msdk.api;

public interface TTDislikeCallback {
    void onShow();

    void onSelected(int position, String value);

    void onCancel();

    void onRefuse();
}
