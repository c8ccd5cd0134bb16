/*
 * Writes CPS messages to the Android log under one tag. Plain messages and details go at info
 * level, a failure with its cause goes at warning level with the stack trace, and logError goes at
 * error level.
 */
package com.ss.union.cps;

import android.util.Log;

public class CpsLogger {
    private static final String TAG = "LGCps";

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void log(String message, String detail) {
        Log.i(TAG, message + ": " + detail);
    }

    public static void log(String message, String detail, Throwable throwable) {
        Log.w(TAG, message + ": " + detail, throwable);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }
}
