/*
 * Sends messages to Android's error log under one fixed tag; logTagged adds a prefix and logDebug
 * discards its message.
 */
package com.ss.union.sdk.splash_effect;

import android.util.Log;

public class Logger {

    public static void logError(String message) {
        Log.e("开屏特效", message);
    }

    public static void logDebug(String message) {

    }

    public static void logTagged(String tag, String message) {
        logError(tag + ":" + message);
    }
}
