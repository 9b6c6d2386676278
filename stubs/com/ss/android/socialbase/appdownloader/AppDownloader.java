/* Stand-in for the CSJ/Pangle download library (not served): no event handler is registered. */
package com.ss.android.socialbase.appdownloader;

import com.ss.android.socialbase.appdownloader.depend.AppDownloadEventHandler;

public class AppDownloader {
    private static final AppDownloader INSTANCE = new AppDownloader();

    public static AppDownloader getInstance() {
        return INSTANCE;
    }

    public AppDownloadEventHandler getEventHandler() {
        return null;
    }
}
