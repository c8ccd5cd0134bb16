/* Stand-in for the mediation SDK's full-screen video ad (not the real SDK): loads after a fixed
 * latency on the main looper; showing plays the whole video at once. */
package com.bytedance.msdk.api.fullVideo;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.StandInLoader;

public class TTFullVideoAd {
    private boolean ready;

    public TTFullVideoAd(Activity activity, String codeId) {
    }

    public static void failNextLoad(AdError error) {
        StandInLoader.failNextLoad(TTFullVideoAd.class, error);
    }

    public void loadFullAd(AdSlot slot, final TTFullVideoAdLoadCallback callback) {
        StandInLoader.answer(TTFullVideoAd.class, new StandInLoader.Answer() {
            @Override
            public void onLoaded() {
                ready = true;
                callback.onFullVideoAdLoad();
                callback.onFullVideoCached();
            }

            @Override
            public void onFailed(AdError error) {
                callback.onFullVideoLoadFail(error);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void destroy() {
        ready = false;
    }

    /**
     * The activity argument is ignored and no screen is opened, unlike the SDK, which plays the
     * video in its own activity.
     */
    public void showFullAd(Activity activity, TTFullVideoAdListener listener) {
        if (!ready) {
            listener.onVideoError();
            return;
        }
        ready = false;
        listener.onFullVideoAdShow();
        listener.onVideoComplete();
        listener.onFullVideoAdClosed();
    }
}
