/* Stand-in for the CSJ/Pangle download library (not served): receives download events. */
package com.ss.android.socialbase.appdownloader.depend;

public interface AppDownloadEventHandler {
    void handleEvent(int downloadId, int event, String packageName, int status, long downloadTime);
}
