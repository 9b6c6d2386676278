/*
 * Sets up crash reporting. init starts the Bugly SDK, then installs a CatchCrash handler that
 * posts each caught throwable to CrashReport and writes its stack trace to a new file. The
 * constructor builds a relative directory path from three decoded segments. newLogFilePath
 * resolves that path against the external storage root and names each file from the current time.
 */
package com.lib.pay;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.pay.base.BaseCrash;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ChinaCrash extends BaseCrash {

    private String rootDir;
    private String logDir;
    private String crashDir;

    public ChinaCrash() {
        // Each level nests in the one before, so crashDir is rootDir, then logDir, then its own
        // segment.
        rootDir = decode(0,9,4108) + File.separator;
        logDir = rootDir + decode(9,17,5372) + File.separator;
        crashDir = logDir + decode(17,20,9461);
    }

    /**
     * 返回新的崩溃日志文件的绝对路径
     *
     * @return 文件路径，目录创建失败时返回 null
     */
    private String newLogFilePath() {
        File dir = new File(Environment.getExternalStorageDirectory(), crashDir);
        // A null result makes the crash handler return before writing, but the report posted to
        // CrashReport has already been sent.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The file name is the current time formatted by the decoded pattern, plus a decoded
        // suffix.
        String filePath = new SimpleDateFormat(decode(20,39,8799)).format(new Date());
        File createdFile = new File(dir, filePath+decode(39,43,4950));
        return createdFile.getAbsolutePath();
    }

    @Override
    public void init(Context context) {
        Bugly.init(context, decode(43,53,353), true);

        CatchCrash.install(new CatchCrash.CrashHandler() {

            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                // Posted first, so the report goes out even when no log file can be made.
                CrashReport.postCatchedException(ex, thread);
                String filePath = newLogFilePath();
                if(TextUtils.isEmpty(filePath)) {
                    return;
                }
                try {
                    final File file = new File(filePath);
                    if (file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    // Also prints to standard error, apart from the copy written to the file.
                    ex.printStackTrace();
                    FileOutputStream fos = new FileOutputStream(file);
                    ex.printStackTrace(new PrintStream(fos));
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Character table used by decode for the directory names, the date pattern, the suffix and the
     * init id.
     */
    private static short[] encodedChars = new short[]{
4175,4192,4197,4220,4161,4201,4200,4197,4205,5279,5277,5279,5268,5273,5304,5269,5262,9401,9402,9394,8742,8742,8742,8742,8818,8722,8722,8818,8763,8763,8831,8727,8727,8805,8754,8754,8805,8748,8748,4984,4898,4910,4898,263,258,338,339,339,258,339,342,259,256}
;

    /**
     * 解码函数
     *
     * @param start 开始下标
     * @param end   结束下标
     * @param off   异或值
     * @return 解码后的字符串
     */
    private static String decode(int start, int end, int off) {
        char data[] = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            data[i] = (char) (encodedChars[start + i] ^ off);
        }
        return new String(data);
    }
}
