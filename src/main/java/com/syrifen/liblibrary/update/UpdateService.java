/*
 * Background service that runs one download at a time and turns task events into notifications,
 * progress callbacks, toasts and an install request. Creating it registers it with UpdateManager,
 * which starts the stored build at once; destroying it removes both that link and the network
 * listener. The downloading flag blocks overlapping starts and is cleared whenever the task
 * reports it has stopped.
 */
package com.syrifen.liblibrary.update;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.syrifen.liblibrary.internet.NetWorkUtils;
import com.syrifen.liblibrary.utils.ToastUtils;

import java.io.File;

public class UpdateService extends Service implements NetWorkUtils.NetWorkCallback, UpdateCallback, UpdateListener {

    private boolean downloading;
    private boolean notifyEnabled = true;
    private boolean hasError;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Only started, not bound; the manager reaches it through the callback it registers.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        downloading = false;
        NotifyManager.getInstance(this);
        UpdateManager.getInstance().setCallback(this);
        NetWorkUtils.addCallback(this);
        Log.d("UpdateService", "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NetWorkUtils.removeCallback(this);
        UpdateManager.getInstance().setCallback(null);
    }

    private void showLoadingNotification() {
        if (!notifyEnabled) return;
        NotifyManager.getInstance(this).notifyProgress(this, 0, true,
                UpdateManager.getInstance().getBuild().iconRes);
    }
    private void onProgressUpdate(int progress) {
        if (UpdateManager.getInstance().getBuild().processListener != null) {
            UpdateManager.getInstance().getBuild().processListener.onProgress(progress);
        }
        if (!notifyEnabled) return;
        NotifyManager.getInstance(this).notifyProgress(this, progress, false,
                UpdateManager.getInstance().getBuild().iconRes);
    }
    @Override
    public void onTotalSize(int size) {
        // Marks the download as running once the size is known and shows the 0% notification that
        // later progress updates change.
        downloading = true;
        showLoadingNotification();
    }

    @Override
    public void onProgress(float progress, int downloaded) {
        // The task reports a fraction from 0 to 1; for example, 0.456 becomes 45 after the
        // truncating cast.
        onProgressUpdate((int) (progress * 100f));
    }

    @Override
    public void onSpeedChanged(String msg) {

    }

    @Override
    public void onDownloadSuccess(File file, Build build) {
        // Installation is requested before the final notification update, which removes the
        // progress notification.
        install(file);
        if (!notifyEnabled) return;
        NotifyManager.getInstance(this).notifyProgress(this, 100, false,
                UpdateManager.getInstance().getBuild().iconRes);
    }

    @Override
    public void onError(String msg) {
        ToastUtils.showShort(msg);
        hasError = true;
        downloading = false;
        NotifyManager.getInstance(this).cancel();
    }

    @Override
    public void onDownloadStopped() {
        downloading = false;
    }

    @Override
    public void startDownload(Build build) {
        // A request that arrives while a task runs is dropped with a toast, not queued.
        if (downloading) {
            ToastUtils.showShort("下载中...请稍后...");
            return;
        }
        downloading = true;
        hasError = false;
        new UpdateTask(build, this).start();
    }

    /**
     * 安装的方法，如果下载完成了，应该先安装
     * @param file 用于安装的apk文件
     */
    private void install(File file) {
        UpdateManager.getInstance().installApk(this, file);
    }

    @Override
    public void onNetworkChanged(boolean changed) {
        // After a failed download, a network change re-registers this service, and setCallback
        // then restarts the stored build.
        if (hasError && changed && !downloading) UpdateManager.getInstance().setCallback(this);
    }
}
