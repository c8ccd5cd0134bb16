/* Stand-in for the mediation SDK's GDT video options (not the real SDK): the values are only kept. */
package com.bytedance.msdk.api;

public class GDTExtraOption {
    private boolean autoPlayMuted;
    private boolean detailPageMuted;
    private boolean enableDetailPage;
    private boolean enableUserControl;
    private int maxVideoDuration;
    private int minVideoDuration;
    private int autoPlayPolicy;

    public static class Builder {
        private final GDTExtraOption option = new GDTExtraOption();

        public Builder setGDTAutoPlayMuted(boolean autoPlayMuted) {
            option.autoPlayMuted = autoPlayMuted;
            return this;
        }

        public Builder setGDTDetailPageMuted(boolean detailPageMuted) {
            option.detailPageMuted = detailPageMuted;
            return this;
        }

        public Builder setGDTEnableDetailPage(boolean enableDetailPage) {
            option.enableDetailPage = enableDetailPage;
            return this;
        }

        public Builder setGDTEnableUserControl(boolean enableUserControl) {
            option.enableUserControl = enableUserControl;
            return this;
        }

        public Builder setGDTMaxVideoDuration(int maxVideoDuration) {
            option.maxVideoDuration = maxVideoDuration;
            return this;
        }

        public Builder setGDTMinVideoDuration(int minVideoDuration) {
            option.minVideoDuration = minVideoDuration;
            return this;
        }

        public Builder setAutoPlayPolicy(int autoPlayPolicy) {
            option.autoPlayPolicy = autoPlayPolicy;
            return this;
        }

        public GDTExtraOption build() {
            return option;
        }
    }
}
