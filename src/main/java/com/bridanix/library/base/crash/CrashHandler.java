/*
 * Records an uncaught throwable. It writes a short line to the system log and the full trace
 * through YyLog, and saves the exception through UploadLog at most once per ten-second window. It
 * then passes the crash on to the handler that was the default when this one was built, or kills
 * the process if there was none.
 */
package com.bridanix.library.base.crash;

import android.util.Log;

import com.bridanix.library.base.log.UploadLog;
import com.bridanix.library.base.log.YyLog;

/**
 * 异常收集，只负责存储每次的异常 再整理上传
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Time of the last saved crash. Because it starts at zero, the first crash always passes the
     * ten-second check.
     */
    private long time = 0L;

    /**
     * Default handler that was installed before this one was created.
     */
    private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        String title = decode(0, 21, -24999) + e.getMessage();
        String tag = decode(21, 28, -29869);
        /* 1、输出系统日志级别 */
        Log.e(tag, title);

        /* 2、输出详细信息到 系统日志、本地日志 */
        YyLog.printEx(e);

        /* 3、将异常信息存起来 */
        long curr = System.currentTimeMillis();
        long temp = curr - time;
        // Example: crashes at 100000 ms and 105000 ms. The second gives temp 5000, so it is logged
        // but not saved.
        if (temp > 10000) {
            Log.e(tag, decode(28, 55, -28310) + temp);
            time = System.currentTimeMillis();
            UploadLog.get().saveCrashEx(e);
        }

        // Checking against this stops the handler from calling itself in a loop. When there is no
        // earlier handler, the process is killed so it does not keep running after the crash.
        if (defaultHandler != null && defaultHandler != this) {
            defaultHandler.uncaughtException(t, e);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }


    private static short[] encodedChars = {-25044, -25033, -25030, -25032, -25044, -25026, -25039, -25043, -25060, -25055, -25030, -25028, -25047, -25043, -25040, -25034, -25033, -24989, -24967, -25028, -24989, -29927, -29914, -29902, -29891, -29945, -29892, -29917, -28385, -28412, -28407, -28405, -28385, -28403, -28414, -28386, -28369, -28398, -28407, -28401, -28390, -28386, -28413, -28411, -28412, -28336, -28342, -28402, -28413, -28404, -28354, -28413, -28409, -28401, -28336};

    private static String decode(int offset, int length, int xor) {
        char[] dst = new char[length - offset];

        for (int i = 0; i < length - offset; i++) {
            dst[i] = (char) (encodedChars[offset + i] ^ xor);
        }
        return new String(dst);
    }
}
