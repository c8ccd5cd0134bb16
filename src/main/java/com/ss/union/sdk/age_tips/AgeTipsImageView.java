/*
 * ImageView that shows the age-rating icon matching the configured age-tips type and reports a
 * display event. showAgeTipsIcon returns early when the SDK config disables the default logo.
 * Otherwise it reads AgeTipsConfig, sets the drawable for type 8, 12 or 16 and makes the view
 * visible. logoType then chooses between two families of event names sent to AgeTipsEventReporter.
 */
package com.ss.union.sdk.age_tips;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ss.union.game.sdk.GameSdkContext;
import com.ss.union.gamecommon.LGConfig;
import com.ss.union.gamecommon.util.ResourceUtils;

public class AgeTipsImageView extends ImageView {

    public AgeTipsImageView(Context context) {
        this(context, null);
    }

    public AgeTipsImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AgeTipsImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void showAgeTipsIcon(Context context, int logoType) {
        // The opt-out applies only when both the SDK context and its config exist and the default
        // logo is turned off. If either is missing, the icon is still shown.
        GameSdkContext gameSdkContext = GameSdkContext.getInstance();
        if (gameSdkContext != null) {
            LGConfig lgConfig = gameSdkContext.getConfig();
            if (lgConfig != null) {
                if (!lgConfig.isShowDefaultLogo()) {
                    return;
                }
            }
        }
        AgeTipsConfig config = AgeTipsConfig.getInstance(context);
        // isAgeTipsValid admits only 8, 12 and 16, so an invalid type skips this whole block and
        // leaves the current visibility and image untouched.
        if (config.isAgeTipsValid()) {
            switch (config.ageTipsType) {
                case 8:
                    setVisibility(ImageView.VISIBLE);
                    setImageResource(ResourceUtils.getInstance().getId("drawable", "lg_age_8_tips"));
                    break;
                case 12:
                    setVisibility(ImageView.VISIBLE);
                    setImageResource(ResourceUtils.getInstance().getId("drawable", "lg_age_12_tips"));
                    break;
                case 16:
                    setVisibility(ImageView.VISIBLE);
                    setImageResource(ResourceUtils.getInstance().getId("drawable", "lg_age_16_tips"));
                    break;
                default:
                    setVisibility(ImageView.GONE);
                    break;
            }
            // logoType 1 reports the video_* events and 2 reports the plain ones, so type 12 with
            // logoType 2 sends twelve_show. Any other logoType shows the icon without reporting.
            if (logoType == 1) {    //视频广告
                switch (config.ageTipsType) {
                    case 8:
                        AgeTipsEventReporter.report("video_eight_show");
                        break;
                    case 12:
                        AgeTipsEventReporter.report("video_twelve_show");
                        break;
                    case 16:
                        AgeTipsEventReporter.report("video_sixteen_show");
                        break;
                }
            } else if (logoType == 2) {
                switch (config.ageTipsType) {
                    case 8:
                        AgeTipsEventReporter.report("eight_show");
                        break;
                    case 12:
                        AgeTipsEventReporter.report("twelve_show");
                        break;
                    case 16:
                        AgeTipsEventReporter.report("sixteen_show");
                        break;
                }
            }

        }
    }
}
