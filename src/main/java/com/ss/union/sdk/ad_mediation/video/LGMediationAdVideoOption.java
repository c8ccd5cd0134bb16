/*
 * Immutable video playback options built with Builder: a mute flag, a volume for AdMob and an
 * extra option object for GDT, copied from the builder when build runs.
 */
package com.ss.union.sdk.ad_mediation.video;

import com.bytedance.msdk.api.GDTExtraOption;

/**
 * How a mediation video ad plays.
 */
public class LGMediationAdVideoOption {
    private final boolean muted;
    private final float adMobAppVolume;
    private final GDTExtraOption gdtExtraOption;

    /**
     * Copies the builder's values, so later setter calls on the builder do not reach an option
     * already built.
     */
    private LGMediationAdVideoOption(Builder builder) {
        this.muted = builder.muted;
        this.adMobAppVolume = builder.adMobAppVolume;
        this.gdtExtraOption = builder.gdtExtraOption;
    }

    public boolean isMuted() {
        return muted;
    }

    public float getAdMobAppVolume() {
        return adMobAppVolume;
    }

    public GDTExtraOption getGDTExtraOption() {
        return gdtExtraOption;
    }

    public static class Builder {
        private boolean muted;
        /**
         * Defaults to 0 when unset; no range is checked.
         */
        private float adMobAppVolume;
        /**
         * Null unless set, and getGDTExtraOption then returns null.
         */
        private GDTExtraOption gdtExtraOption;

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public Builder setAdMobAppVolume(float adMobAppVolume) {
            this.adMobAppVolume = adMobAppVolume;
            return this;
        }

        public Builder setGDTExtraOption(GDTExtraOption gdtExtraOption) {
            this.gdtExtraOption = gdtExtraOption;
            return this;
        }

        public LGMediationAdVideoOption build() {
            return new LGMediationAdVideoOption(this);
        }
    }
}
