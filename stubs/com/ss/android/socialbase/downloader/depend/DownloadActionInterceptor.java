/* Stand-in for the CSJ/Pangle download library (not served): may take over a download action. */
package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface DownloadActionInterceptor {
    boolean interceptDelete(DownloadInfo downloadInfo);

    boolean interceptInstall(DownloadInfo downloadInfo);

    boolean interceptOpen(DownloadInfo downloadInfo);
}
