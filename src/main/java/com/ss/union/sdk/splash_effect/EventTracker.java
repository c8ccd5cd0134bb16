/*
 * Logs messages through Logger.logError with the milliseconds since the last markSplashStart, or
 * since the shared instance was created if none, using the boot-based clock.
 */
package com.ss.union.sdk.splash_effect;

import android.os.SystemClock;

/**
 * 记录开屏特效各步骤距开始的耗时
 */
public class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();
    private long startTime = SystemClock.elapsedRealtime();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void markSplashStart() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void logEvent(String message) {
        Logger.logError(message + "，耗时：" + (SystemClock.elapsedRealtime() - startTime) + "ms");
    }
}
