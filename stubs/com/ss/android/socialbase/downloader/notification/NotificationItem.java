/* Stand-in for the CSJ/Pangle download library (not served): one download notification. */
package com.ss.android.socialbase.downloader.notification;

public class NotificationItem {
    public void refresh() {
    }

    public void updateNotification(int status, Exception error, boolean isProgress, boolean force) {
    }
}
