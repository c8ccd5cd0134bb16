/*
 * Thin wrappers that write to the Android log at info, debug or error level under the caller's
 * tag.
 */
package com.ss.union.gamecommon.util;

import android.util.Log;

public class LogUtils {

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
