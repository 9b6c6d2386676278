/*
 * Hands out one Handler bound to the main Looper, so code on any thread can post work to the UI
 * thread, and reports whether the current thread is the main one. initHandler recreates the
 * handler under a class lock when the field is null.
 */
package com.syrifen.liblibrary.utils;

import android.os.Handler;
import android.os.Looper;

public class HanderUtils {

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Handler getHandler() {
        initHandler();
        return mainHandler;
    }

    public static void post(Runnable r) {
        initHandler();
        mainHandler.post(r);
    }

    public static void postDelayed(Runnable r, int delay) {
        initHandler();
        mainHandler.postDelayed(r, delay);
    }

    private static void initHandler() {
        if (mainHandler == null) {
            synchronized (HanderUtils.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
