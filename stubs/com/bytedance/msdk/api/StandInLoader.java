/* Part of the mediation SDK stand-in (not the real SDK): answers an ad load on the main looper
 * after a fixed latency, with the error a test asked for, if any. */
package com.bytedance.msdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class StandInLoader {
    public static final long LOAD_LATENCY_MS = 100;
    private static final Map<Class<?>, AdError> nextErrors = new HashMap<>();

    /**
     * Makes the next load of that kind of ad fail with the error (one use).
     */
    public static synchronized void failNextLoad(Class<?> kind, AdError error) {
        nextErrors.put(kind, error);
    }

    public static void answer(Class<?> kind, final Answer answer) {
        final AdError error;
        synchronized (StandInLoader.class) {
            error = nextErrors.remove(kind);
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    answer.onLoaded();
                } else {
                    answer.onFailed(error);
                }
            }
        }, LOAD_LATENCY_MS);
    }

    public interface Answer {
        void onLoaded();

        void onFailed(AdError error);
    }
}
