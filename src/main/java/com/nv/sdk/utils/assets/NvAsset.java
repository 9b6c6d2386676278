package com.nv.sdk.utils.assets;

import android.text.TextUtils;

/**
 * One asset package known to NvAssetManager: a filter, caption style, sticker or transition. It is
 * usable once its package is installed, from the app's bundled assets or from a download.
 */
public class NvAsset {
    // 下载状态
    public static final int DownloadStatusNone = 0;
    public static final int DownloadStatusPending = 1;
    public static final int DownloadStatusInProgress = 2;
    public static final int DownloadStatusDecompressing = 3;
    public static final int DownloadStatusFinished = 4;
    public static final int DownloadStatusFailed = 5;

    public String uuid;
    public int assetType;
    public int category;
    public String categoryName;
    public String name;
    public String nameUs;
    public String coverUrl;
    // 支持的画面比例（位掩码），0 表示不限
    public int aspectRatio;
    public int version;
    public int remoteVersion;
    public String remotePackageUrl;
    // 已安装的包文件路径（下载的或内置的）
    public String localDirPath;
    public String bundledLocalDirPath;
    public int isVipOnly;
    public int downloadStatus = DownloadStatusNone;
    public int downloadProgress;

    /**
     * True once the package is installed, from a download or from the bundled assets.
     */
    public boolean isUsable() {
        return !TextUtils.isEmpty(localDirPath) || !TextUtils.isEmpty(bundledLocalDirPath);
    }

    /**
     * True when the package can be downloaded.
     */
    public boolean hasRemoteAsset() {
        return !TextUtils.isEmpty(remotePackageUrl);
    }
}
