/* Stand-in for the CSJ/Pangle download library (not served): receives notification events. */
package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface IDownloadNotificationEventListener {
    void onNotificationEvent(int event, DownloadInfo downloadInfo, String packageName, String extra);
}
