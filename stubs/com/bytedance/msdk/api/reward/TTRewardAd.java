/* Stand-in for the mediation SDK's reward video ad (not the real SDK): loads after a fixed latency
 * on the main looper; showing plays the whole video at once. */
package com.bytedance.msdk.api.reward;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.StandInLoader;

public class TTRewardAd {
    /**
     * The last reward ad that started a load: tests read which code id and slot were asked for.
     */
    public static volatile TTRewardAd lastLoaded;

    private final String codeId;
    private AdSlot adSlot;
    private boolean ready;

    public TTRewardAd(Activity activity, String codeId) {
        this.codeId = codeId;
    }

    public static void failNextLoad(AdError error) {
        StandInLoader.failNextLoad(TTRewardAd.class, error);
    }

    public String getCodeId() {
        return codeId;
    }

    public AdSlot getAdSlot() {
        return adSlot;
    }

    public void loadRewardAd(AdSlot slot, final TTRewardedAdLoadCallback callback) {
        adSlot = slot;
        lastLoaded = this;
        StandInLoader.answer(TTRewardAd.class, new StandInLoader.Answer() {
            @Override
            public void onLoaded() {
                ready = true;
                callback.onRewardVideoAdLoad();
                callback.onRewardVideoCached();
            }

            @Override
            public void onFailed(AdError error) {
                callback.onRewardVideoLoadFail(error);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void destroy() {
        ready = false;
    }

    public void showRewardAd(Activity activity, TTRewardedAdListener listener) {
        if (!ready) {
            listener.onVideoError();
            return;
        }
        ready = false;
        listener.onRewardedAdShow();
        listener.onVideoComplete();
        listener.onRewardVerify(new RewardItem(true, adSlot.getRewardAmount(), adSlot.getRewardName()));
        listener.onRewardedAdClosed();
    }
}
