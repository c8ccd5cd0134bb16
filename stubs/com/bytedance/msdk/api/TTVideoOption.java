/* Stand-in for the mediation SDK's video playback options (not the real SDK): mute, volume, GDT extras. */
package com.bytedance.msdk.api;

public class TTVideoOption {
    private boolean muted;
    private float admobAppVolume;
    private GDTExtraOption gdtExtraOption;

    public boolean isMuted() {
        return muted;
    }

    public float getAdmobAppVolume() {
        return admobAppVolume;
    }

    public GDTExtraOption getGDTExtraOption() {
        return gdtExtraOption;
    }

    public static class Builder {
        private final TTVideoOption option = new TTVideoOption();

        public Builder setGDTExtraOption(GDTExtraOption gdtExtraOption) {
            option.gdtExtraOption = gdtExtraOption;
            return this;
        }

        public Builder setAdmobAppVolume(float admobAppVolume) {
            option.admobAppVolume = admobAppVolume;
            return this;
        }

        public Builder setMuted(boolean muted) {
            option.muted = muted;
            return this;
        }

        public TTVideoOption build() {
            return option;
        }
    }
}
