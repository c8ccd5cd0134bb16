/*
 * Debug-level log helpers; the three-argument form joins sub and message with a colon.
 */
package com.ss.union.sdk.debug;

import android.util.Log;

public class DebugLog {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void log(String tag, String sub, String message) {
        Log.d(tag, sub + ": " + message);
    }
}
