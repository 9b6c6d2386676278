package com.nv.sdk.utils;

import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Paths of the editing core's cache, which lives in appDirName at the root of external storage,
 * and small file helpers.
 */
public class PathUtils {
    // 缓存目录（相对外部存储根目录），清理缓存时整个删除
    public static String appDirName = "ClipCat/cacheDir";
    public static String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + appDirName + "/";
    // 音乐时间线使用的占位图片
    public static String musicImageName = "music.png";

    /**
     * The last segment of a path, e.g. "a.mp4" for "/sdcard/dcim/a.mp4".
     */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        int index = path.lastIndexOf(File.separator);
        return index >= 0 ? path.substring(index + 1) : path;
    }

    /**
     * The directory for edited pictures (such as a cropped avatar), created when missing.
     */
    public static String getPhotoDir() {
        File dir = new File(rootPath, "photo");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Extracts every entry of the zip file into destDir, keeping the folders. Entries that would
     * land outside destDir are skipped. Returns false when the file cannot be read.
     */
    public static boolean unzipFile(String zipPath, String destDir) {
        File dest = new File(destDir);
        if (!dest.exists()) {
            dest.mkdirs();
        }
        ZipInputStream zipInputStream = null;
        try {
            String destCanonical = dest.getCanonicalPath() + File.separator;
            zipInputStream = new ZipInputStream(new FileInputStream(zipPath));
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zipInputStream.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                if (!out.getCanonicalPath().startsWith(destCanonical)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(out));
                try {
                    int len;
                    while ((len = zipInputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, len);
                    }
                } finally {
                    outputStream.close();
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(zipInputStream);
        }
    }

    private static void closeQuietly(InputStream inputStream) {
        if (inputStream == null) {
            return;
        }
        try {
            inputStream.close();
        } catch (IOException ignored) {
        }
    }
}
