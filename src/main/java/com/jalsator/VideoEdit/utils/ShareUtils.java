package com.jalsator.VideoEdit.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.net.URLConnection;

/**
 * 分享作品，打开应用商店
 */
public class ShareUtils {

    /**
     * 分享视频或图片
     */
    public static void shareFile(Context context, File file, boolean isVideo) {
        share(context, file, isVideo ? "video/*" : "image/*");
    }

    /**
     * 按文件类型分享（音频作品）
     */
    public static void shareFile(Context context, File file) {
        String type = file == null ? null : URLConnection.guessContentTypeFromName(file.getName());
        share(context, file, type == null ? "*/*" : type);
    }

    public static void openStoreLink(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static void share(Context context, File file, String type) {
        // A missing file shares nothing.
        if (context == null || file == null || !file.exists()) {
            return;
        }
        Uri uri = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(file)
                : FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, "分享");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
