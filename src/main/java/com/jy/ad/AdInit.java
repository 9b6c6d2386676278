package com.jy.ad;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands ad events to the main thread, so the callbacks can touch views whatever thread the SDK
 * reports on.
 */
public class AdInit {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
