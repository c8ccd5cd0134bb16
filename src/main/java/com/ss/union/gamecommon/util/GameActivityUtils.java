/*
 * Tells whether an activity is the app's launcher activity by comparing its class name with the
 * component of the package's launch intent. It returns false when there is no launch intent or
 * component.
 */
package com.ss.union.gamecommon.util;

import android.app.Activity;
import android.content.Intent;

public class GameActivityUtils {

    /**
     * True for the activity that the app's launch intent names.
     */
    public static boolean isGameActivity(Activity activity) {
        Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        return launchIntent != null && launchIntent.getComponent() != null
                && activity.getClass().getName().equals(launchIntent.getComponent().getClassName());
    }
}
