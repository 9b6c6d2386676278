/*
 * Sends uncaught throwables to one registered CrashHandler. install posts a task to the main
 * looper that reruns Looper.loop inside a catch, so a main-thread throwable reaches the handler
 * and the loop resumes rather than ending the thread. Throwables on other threads reach the
 * handler through the default uncaught-exception handler.
 */
package com.lib.pay;

import android.os.Handler;
import android.os.Looper;

public class CatchCrash {

    private CrashHandler crashHandler;
    private static CatchCrash instance;

    public interface CrashHandler {
        void uncaughtException(Thread thread, Throwable ex);
    }

    private CatchCrash() {
    }

    /**
     * Lazy double-checked singleton; a second install reuses this instance and replaces its
     * handler.
     */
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

    public static void install(CrashHandler crashHandler) {
        getInstance().register(crashHandler);
    }


    private void register(CrashHandler crashHandler) {
        this.crashHandler = crashHandler;

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // 在主线程中接管消息循环，捕获异常后继续循环
                while (true) {
                    try {
                        Looper.loop();
                    } catch (Throwable e) {
                        // The handler is read each time, so a throwable caught before a handler is
                        // set is simply skipped.
                        if (CatchCrash.this.crashHandler != null) {
                            CatchCrash.this.crashHandler.uncaughtException(Looper.getMainLooper().getThread(), e);
                        }
                    }
                }
            }
        });


        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                if (CatchCrash.this.crashHandler != null) {
                    CatchCrash.this.crashHandler.uncaughtException(t, e);
                }
            }
        });

    }

}
