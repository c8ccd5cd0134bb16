/*
 * Writes push messages to the Android log at info level under tag LGPush.
 */
package com.ss.union.sdk.push;

import android.util.Log;

public class PushLog {

    public static void log(String message) {
        Log.i("LGPush", message);
    }
}
