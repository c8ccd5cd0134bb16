/*
 * Posts runnables to the main looper from any thread. Each post makes a new Handler, and the
 * runnable runs later, never inline.
 */
package com.ss.union.sdk.base.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main looper.
 */
public class MainThreadExecutor {
    private static final MainThreadExecutor INSTANCE = new MainThreadExecutor();

    public static MainThreadExecutor getInstance() {
        return INSTANCE;
    }

    public void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
