/*
 * Writes library log lines to Logcat and, when file logging is on, appends timestamped lines to
 * one text file on external storage. Logcat output is gated by LibUtils.isLogEnabled. File output
 * is gated by LibUtils.isFileLogEnabled and the storage permission check. File writes run on a
 * single-thread executor, so lines from different callers are appended one at a time in the order
 * they were submitted.
 */
package com.syrifen.liblibrary.utils;

import android.os.Environment;
import android.util.Log;

import com.syrifen.liblibrary.ui.permission.PermissionUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LogUtils {
    private static final String TAG = "LIB_LOG";
    private static ExecutorService executor = Executors.newFixedThreadPool(1);
    private static String logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ClipMedia/SLog";

    public static void logError(String msg) {
        if (LibUtils.isLogEnabled()) {
            Log.e(TAG, msg);
        }
    }

    public static void logDebug(String msg) {
        if (LibUtils.isLogEnabled()) {
            log(msg, false);
        }
    }

    /**
     * When stackTrace is true, a NullPointerException carrying msg is thrown and caught only to
     * print the calling stack, whatever the log flag says.
     */
    public static void log(String msg, boolean stackTrace) {
        if (LibUtils.isLogEnabled()) {
            Log.d(TAG, msg);
        }
        if (stackTrace) {
            try {
                throw new NullPointerException(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void logToFile(String msg) {
        if (LibUtils.isFileLogEnabled()) {
            writeToFile("fd", msg);
        }
    }

    private static void writeToFile(final String prefix, final String msg) {
        // Without the storage permission nothing is queued, and the message is dropped.
        if (!PermissionUtils.hasStoragePermission()) {
            return;
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                FileWriter writer = null;
                File cacheFile = new File(logDir);
                if (!cacheFile.exists()) {
                    cacheFile.mkdirs();
                }
                final String fileName = logDir + File.separator + "log.txt";
                File file = new File(fileName);
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Age is measured from lastModified, which every append updates, so the file
                    // is cleared only after three days without writes. After that it is deleted
                    // and recreated empty. 3 × 24 × 3600 × 1000 = 259,200,000 ms, which still fits
                    // in an int.
                    long createTime = file.lastModified();
                    long now = System.currentTimeMillis();
                    long delta = now - createTime;
                    if (delta > 3 * 24 * 3600 * 1000) {
                        file.delete();
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                try {
                    // Opens in append mode. Each entry is one line of time, prefix, tag and
                    // message; for example, prefix "fd" gives "<time> fd/LIB_LOG：msg".
                    writer = new FileWriter(file, true);
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date();
                    String timeStr = formatter.format(date);
                    StringBuilder builder = new StringBuilder();
                    builder.append(timeStr)
                            .append(" ")
                            .append(prefix)
                            .append("/LIB_LOG")
                            .append("：")
                            .append(msg)
                            .append("\n");

                    writer.write(builder.toString());
                } catch (IOException ex) {
                    ex.printStackTrace();
                } finally {
                    try {
                        if (writer != null) {
                            writer.close();
                        }
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }
}
