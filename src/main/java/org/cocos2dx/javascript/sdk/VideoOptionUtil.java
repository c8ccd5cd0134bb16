/*
 * Builds video option objects for the mediation SDK's ads; loadAd passes getRewardVideoOption for
 * rewarded video. Each method builds a GDT extra option set with sound on, the detail page
 * enabled, user control off, video duration bounds of 5 and 15, and autoplay policy 0. It wraps
 * that set in unmuted options with AdMob app volume 1.0, so both methods return the same settings.
 */
package org.cocos2dx.javascript.sdk;

import com.bytedance.msdk.api.GDTExtraOption;
import com.ss.union.sdk.ad_mediation.video.LGMediationAdVideoOption;

public class VideoOptionUtil {
    public static LGMediationAdVideoOption getVideoOption() {
        GDTExtraOption gdtExtraOption = new GDTExtraOption.Builder()
                .setGDTAutoPlayMuted(false)
                .setGDTDetailPageMuted(false)
                .setGDTEnableDetailPage(true)
                .setGDTEnableUserControl(false)
                .setGDTMaxVideoDuration(15)
                .setGDTMinVideoDuration(5)
                .setAutoPlayPolicy(0)
                .build();
        return new LGMediationAdVideoOption.Builder()
                .setMuted(false)
                .setAdMobAppVolume(1.0f)
                .setGDTExtraOption(gdtExtraOption)
                .build();
    }
    public static LGMediationAdVideoOption getRewardVideoOption() {
        // Each call builds new objects. Changing this method alters only the options that loadAd
        // passes, not what getVideoOption returns.
        GDTExtraOption gdtExtraOption = new GDTExtraOption.Builder()
                .setGDTAutoPlayMuted(false)
                .setGDTDetailPageMuted(false)
                .setGDTEnableDetailPage(true)
                .setGDTEnableUserControl(false)
                .setGDTMaxVideoDuration(15)
                .setGDTMinVideoDuration(5)
                .setAutoPlayPolicy(0)
                .build();
        return new LGMediationAdVideoOption.Builder()
                .setMuted(false)
                .setAdMobAppVolume(1.0f)
                .setGDTExtraOption(gdtExtraOption)
                .build();
    }
}
