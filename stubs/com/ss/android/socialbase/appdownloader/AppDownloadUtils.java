/* Stand-in for the CSJ/Pangle download library (not served): there are no ad downloads, so there
   is nothing to install, open or resume. */
package com.ss.android.socialbase.appdownloader;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;

public class AppDownloadUtils {
    public static PackageInfo getPackageInfo(DownloadInfo downloadInfo, File file) {
        return null;
    }

    /**
     * 0 means the install could not be started.
     */
    public static int installApp(Context context, int downloadId, boolean showToast) {
        return 0;
    }

    public static boolean canOpenWithApp(Context context, DownloadInfo downloadInfo) {
        return false;
    }

    public static void resumeDownload(DownloadInfo downloadInfo, boolean showToast, boolean force) {
    }

    public static void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
