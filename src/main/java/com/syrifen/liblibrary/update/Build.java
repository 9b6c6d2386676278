/*
 * Collects download settings through chained setters and hands itself to the update manager. The
 * manager stores it, then either starts the download service or, if a service is already
 * registered, starts the download directly. The fields are package-private, so the service and the
 * download task read them straight off this object.
 */
package com.syrifen.liblibrary.update;

import android.content.Context;
import android.support.annotation.DrawableRes;

public class Build {
    @DrawableRes
    int iconRes;
    String url;
    /**
     * Number of parallel download threads; the task divides the file length by it, so zero makes
     * the download fail.
     */
    int threadCount = 5;
    String filePath;
    UpdateProcessListener processListener;
    boolean showSpeed;
    Update8NoPermission noPermissionCallback;
    public Build setNoPermissionCallback(Update8NoPermission callback) {
        this.noPermissionCallback = callback;
        return this;
    }
    public Build setProcessListener(UpdateProcessListener processListener) {
        this.processListener = processListener;
        return this;
    }

    public Build setIconRes(@DrawableRes int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public Build setUrl(String url) {
        this.url = url;
        return this;
    }

    public Build setThreadCount(int threadCount) {
        this.threadCount = threadCount;
        return this;
    }

    public Build setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public Build setShowSpeed(boolean showSpeed) {
        this.showSpeed = showSpeed;
        return this;
    }

    public void start(Context context) {
        UpdateManager.getInstance().startUpdate(this, context);
    }



}
