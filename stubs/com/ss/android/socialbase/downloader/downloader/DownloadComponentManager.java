/* Stand-in for the CSJ/Pangle download library (not served): the app context and a worker
   executor. */
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadComponentManager {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static Context appContext;

    public static synchronized void setAppContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized Context getAppContext() {
        return appContext;
    }

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }
}
