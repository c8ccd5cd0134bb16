package com.ss.union.sdk.base;

import android.content.Context;

/**
 * The application context that LGSDK.init keeps for the SDK's classes.
 */
public class BaseContext {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }
}
