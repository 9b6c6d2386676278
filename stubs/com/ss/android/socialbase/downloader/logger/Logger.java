/* Stand-in for the CSJ/Pangle download library (not served): its debug log. */
package com.ss.android.socialbase.downloader.logger;

import android.util.Log;

public class Logger {
    public static boolean isDebug() {
        return Log.isLoggable("Downloader", Log.DEBUG);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
