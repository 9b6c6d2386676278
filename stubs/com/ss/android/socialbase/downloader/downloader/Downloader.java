/* Stand-in for the CSJ/Pangle download library (not served): the ad SDK never downloads, so no
   download is known and the task calls do nothing. */
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

import com.ss.android.socialbase.downloader.depend.IDownloadNotificationEventListener;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

public class Downloader {
    private static final Downloader INSTANCE = new Downloader();

    public static Downloader getInstance(Context context) {
        return INSTANCE;
    }

    public DownloadInfo getDownloadInfo(int downloadId) {
        return null;
    }

    public IDownloadNotificationEventListener getDownloadNotificationEventListener(int downloadId) {
        return null;
    }

    public void restartAllFailedDownloadTasks(List<String> mimeTypes) {
    }

    public void restart(int downloadId) {
    }

    public void resume(int downloadId) {
    }

    public void pause(int downloadId) {
    }
}
