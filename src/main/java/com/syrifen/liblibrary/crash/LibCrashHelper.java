package com.syrifen.liblibrary.crash;

import android.util.Log;

import com.syrifen.liblibrary.utils.LogUtils;

/**
 * Records exceptions that the library catches so the app can go on: to the log and, when file
 * logging is on, to the log file.
 */
public class LibCrashHelper {

    private static final String TAG = "LIB_CRASH";

    /**
     * An exception caught around page or list code.
     */
    public static void handleException(Exception e) {
        Log.e(TAG, "handleException", e);
        LogUtils.logToFile("handleException: " + Log.getStackTraceString(e));
    }

    /**
     * An error that is reported while the caller handles it itself.
     */
    public static void report(Exception e) {
        Log.e(TAG, "report", e);
        LogUtils.logToFile("report: " + Log.getStackTraceString(e));
    }
}
