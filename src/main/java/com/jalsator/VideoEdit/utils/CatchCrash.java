/*
 * Sends uncaught exceptions to one app-supplied CrashHandler instead of letting them end the
 * process. installHandler posts a task to the main looper that calls Looper.loop() inside an
 * endless loop. A throwable escaping main-thread message handling is caught there, and the loop
 * starts again. Exceptions on other threads reach the default uncaught exception handler. Both
 * paths read the crashHandler field at the moment of the crash, so the handler set most recently
 * is the one called.
 */
package com.jalsator.VideoEdit.utils;

import android.os.Handler;
import android.os.Looper;

public class CatchCrash {
    private static CatchCrash instance;

    private CatchCrash() {
    }

    private static CatchCrash getInstance() {
        if (instance == null) {
            synchronized (CatchCrash.class) {
                if (instance == null) {
                    instance = new CatchCrash();
                }
            }
        }
        return instance;
    }

    public interface CrashHandler {
        void onCrash(Thread thread, Throwable throwable);
    }


    public static void setCrashHandler(CrashHandler crashHandler) {
        getInstance().installHandler(crashHandler);
    }

    private CrashHandler crashHandler;

    private void installHandler(CrashHandler crashHandler) {
        this.crashHandler = crashHandler;
        // The task is posted so that it runs inside the main looper's own dispatch, and from then
        // on its nested loop handles messages.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        // When a message throws, the throwable leaves loop() and is caught below;
                        // the while loop then restarts message handling. With no handler set, the
                        // throwable is swallowed.
                        Looper.loop(); // 主线程异常会从这里抛出
                    } catch (Throwable e) {
                        if (CatchCrash.this.crashHandler != null) {
                            CatchCrash.this.crashHandler.onCrash(Looper.getMainLooper().getThread(), e);
                        }
                    }
                }
            }
        });

        // Replaces any earlier default handler, so a background-thread exception is passed only to
        // crashHandler.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) { // 子线程异常会走到这里
                if (CatchCrash.this.crashHandler != null) {
                    CatchCrash.this.crashHandler.onCrash(t, e);
                }
            }
        });
    }
}
