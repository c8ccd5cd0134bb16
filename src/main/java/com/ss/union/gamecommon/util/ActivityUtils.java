/*
 * Small activity helpers: an orientation test on the current configuration, and a start wrapper
 * that reports success or any Throwable to a callback.
 */
package com.ss.union.gamecommon.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

public class ActivityUtils {

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Starts the activity and tells the callback whether starting threw.
     */
    public static void startActivity(Activity activity, Intent intent, StartCallback callback) {
        try {
            activity.startActivity(intent);
        } catch (Throwable t) {
            // Catches any Throwable, so a failed start reaches the callback instead of crashing,
            // and onSuccess is then skipped.
            callback.onFailure(t);
            return;
        }
        callback.onSuccess();
    }

    public interface StartCallback {
        void onSuccess();

        void onFailure(Throwable throwable);
    }
}
