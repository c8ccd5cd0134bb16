package com.ss.union.login.sdk.event;

import android.util.Log;

import java.util.Map;

/**
 * The SDK's events. No analytics service is part of the app, so each event goes to the log with
 * all its fields.
 */
public class AdEventReporter {
    private static final String TAG = "AdEventReporter";

    public static void report(String event, String codeId, String adType, int value) {
        Log.i(TAG, event + " code_id=" + codeId + " ad_type=" + adType + " value=" + value);
    }

    public static void report(String event, Map<String, String> params) {
        Log.i(TAG, event + " " + params);
    }
}
