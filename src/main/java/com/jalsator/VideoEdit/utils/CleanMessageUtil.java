/*
 * Reports the size of the app folder on external storage named by PathUtils.appDirName, and
 * deletes that folder. getCacheSize totals the folder's size and formats it with formatSize.
 * clearCache deletes the folder asynchronously and reports through the callback.
 */
package com.jalsator.VideoEdit.utils;

import android.content.Context;
import android.os.Environment;

import com.syrifen.liblibrary.utils.file.FileDeleteCallback;
import com.syrifen.liblibrary.utils.file.FileUtils;
import com.nv.sdk.utils.PathUtils;

import java.io.File;
import java.math.BigDecimal;

public class CleanMessageUtil {
    public static String getCacheSize(Context context) throws Exception {
        long size = FileUtils.getFileSize(new File(Environment.getExternalStorageDirectory(), PathUtils.appDirName));
        return formatSize(size);
    }

    public static void clearCache(Context context, FileDeleteCallback callback) {
        FileUtils.deleteFileAsync(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + PathUtils.appDirName), callback);
    }

    /**
     * Divides by 1024 until the value is below 1024 and rounds half-up to two decimals. For
     * example, 2048 gives "2.00 KB", 1,572,864 gives "1.50 MB", and anything under 1024 bytes
     * gives "0 B".
     */
    public static String formatSize(long size) {
        String unit = "B";
        double value = size / 1024.0;
        if (value < 1) {
            return "0 " + unit;
        }
        if ((value / 1024.0) < 1) {
            unit = "KB";
            // Building the BigDecimal from Double.toString rounds the decimal digits that are
            // shown, not the exact binary value.
            return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " " + unit;
        }
        value = value / 1024.0;
        if (value / 1024.0 < 1) {
            unit = "MB";
            return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " " + unit;
        }

        value = value / 1024.0;

        if (value / 1024.0 < 1) {
            unit = "GB";
            return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " " + unit;
        } else {
            unit = "TB";
            // Values of 1024 GB or more are shown in TB.
            return new BigDecimal(value / 1024.0).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " " + unit;
        }
    }
}
