/*
 * Collects update settings through chainable setters and then opens the update dialog with them.
 * The fields are package-private because UpdateDialog reads them directly. show fills in savePath
 * when it is empty, builds an UpdateDialog around this object and shows it.
 */
package com.bridanix.library.update_apk;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.bridanix.library.base.YyInter;

public class UpdateBuild {

    UpdateDialog uploadDialog;
    boolean isForceUpdate;
    /**
     * 网络请求的url
     */
    String urlPath;
    /**
     * 最新文件的apk版本
     */
    String newVersion;
    /**
     * 更新内容
     */
    String uploadMessage;
    /**
     * 更新时间
     */
    String uploadTime;
    /**
     * 下载apk 保存到本地 的路径，一般到文件
     */
    String savePath;
    /**
     * Holds a single char; decryptString(0, 1, ...) gives the one-char pattern used to split
     * urlPath.
     */
    private static short[] encryptedChars = { -14625 };

    public UpdateBuild setForceUpdate(boolean forceUpdate) {
        isForceUpdate = forceUpdate;
        return this;
    }

    public UpdateBuild setNewVersion(String newVersion) {
        this.newVersion = newVersion;
        return this;
    }

    public UpdateBuild setSavePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public UpdateBuild setUploadMessage(String uploadMessage) {
        this.uploadMessage = uploadMessage;
        return this;
    }

    public UpdateBuild setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
        return this;
    }

    public UpdateBuild setUrlPath(String urlPath) {
        this.urlPath = urlPath;
        return this;
    }

    public UpdateDialog show(Activity context) {
        if (TextUtils.isEmpty(savePath)) {
            if (!TextUtils.isEmpty(urlPath)) {
                Application application = YyInter.application;
                // The URL is split on that one-char pattern, which String.split treats as a regex
                // and which drops trailing empty pieces; the last piece becomes a file name under
                // the disk cache directory. An empty urlPath leaves savePath empty.
                savePath = UpdateDown.getDiskCacheDir(application, urlPath.split(decryptString(0, 1, -14608))[(urlPath.split(decryptString(0, 1, -14608)).length - 1)]).getAbsolutePath();
            }
        }
        // Each call replaces the stored dialog, so only the latest one is kept.
        uploadDialog = new UpdateDialog(context, UpdateBuild.this);
        uploadDialog.show();

        return uploadDialog;
    }

    private static String decryptString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encryptedChars[start + i] ^ key);
        }
        return new String(chars);
    }

}
