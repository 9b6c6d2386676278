/*
 * Finds the current process's name and derives a per-process path from it. getProcessName scans
 * the ActivityManager's running processes for this pid. buildNewPathByProcessName takes the name
 * from GDTADManager and appends a digest of it to a base path.
 */
package com.qq.e.comm.util;

import android.app.ActivityManager;
import android.content.Context;

import com.qq.e.comm.managers.GDTADManager;

import java.util.Iterator;
import java.util.List;

public final class SystemUtil {
    private static short[] encodedChars = {23043, -25283, -25281, -25304, -25291, -25302, -25291, -25304, -25307};

    // XOR-decodes a slice of encodedChars with the given key.
    private static String decodeString(int i, int i2, int i3) {
        char[] cArr = new char[(i2 - i)];
        for (int i4 = 0; i4 < i2 - i; i4++) {
            cArr[i4] = (char) (encodedChars[i + i4] ^ i3);
        }
        return new String(cArr);
    }

    /**
     * Returns basePath unchanged when it or the process name is blank. Otherwise the digest of the
     * name is appended after a one-character separator, and the separator is left out when the
     * process name already ends with that character.
     */
    public static String buildNewPathByProcessName(String basePath) {
        String newPath;
        if (StringUtil.isEmpty(basePath)) {
            return basePath;
        }
        String processName = GDTADManager.getInstance().getProcessName();
        if (StringUtil.isEmpty(processName)) {
            return basePath;
        }
        String separator = decodeString(0, 1, 23132);
        if (processName.endsWith(separator)) {
            newPath = basePath + Md5Util.encode(processName);
        } else {
            newPath = basePath + separator + Md5Util.encode(processName);
        }
        return newPath;
    }

    /**
     * Returns null when the system gives no process list or when no entry matches this pid; an
     * exception on one entry is printed and the scan goes on.
     */
    public static String getProcessName(Context context) {
        int myPid = android.os.Process.myPid();
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService(
                decodeString(1,
                        9,
                        -25252)))
                .getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return null;
        }
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningAppProcesses.iterator();
        while (iterator.hasNext()) {
            try {
                ActivityManager.RunningAppProcessInfo next = iterator.next();
                if (next.pid == myPid) {
                    return next.processName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
