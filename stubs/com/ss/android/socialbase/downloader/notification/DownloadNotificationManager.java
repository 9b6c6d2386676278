/* Stand-in for the CSJ/Pangle download library (not served): there are no download
   notifications. */
package com.ss.android.socialbase.downloader.notification;

public class DownloadNotificationManager {
    private static final DownloadNotificationManager INSTANCE = new DownloadNotificationManager();

    public static DownloadNotificationManager getInstance() {
        return INSTANCE;
    }

    public NotificationItem getNotification(int downloadId) {
        return null;
    }

    public void cancelNotification(int downloadId) {
    }

    public void removeNotification(int downloadId) {
    }
}
