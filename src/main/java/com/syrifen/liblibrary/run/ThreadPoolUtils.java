/*
 * Hands runnables to the platform's shared AsyncTask thread pool executor and exposes that same
 * executor so other code can submit to it.
 */
package com.syrifen.liblibrary.run;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

public class ThreadPoolUtils {

    private static Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static Executor getExecutor() {
        return executor;
    }
}
