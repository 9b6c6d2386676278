/*
 * Logs through android.util.Log under fixed tags decoded from encodedChars, and each method
 * decodes its own tag on every call. d and i have empty bodies, so debug and info messages are
 * dropped, while e and w write to the platform log.
 */
package com.qq.e.comm.util;

import android.util.Log;

public class GDTLogger {
    private static short[] encodedChars = {
            6963, 6960, 6944, 6923, 6965, 6960, 6923, 6969, 6971,
            6966, 5977, 5978, 5962, 5985, 5983, 5978, 5985, 5971, 5969, 5980, 6200, 6203, 6187, 6144, 6206, 6203, 6144, 6194,
            6192,
            6205, 8459, 8456, 8472, 8499, 8461, 8456, 8499, 8449, 8451, 8462
    };
    public static final boolean DEBUG_ENABLE = false;

    // XOR-decodes a slice of encodedChars with the given key.
    private static String decodeString(int i, int i2, int i3) {
        char[] cArr = new char[(i2 - i)];
        for (int i4 = 0; i4 < i2 - i; i4++) {
            cArr[i4] = (char) (encodedChars[i + i4] ^ i3);
        }
        return new String(cArr);
    }

    public static void d(String msg) {
    }

    public static void e(String msg) {
        Log.e(decodeString(0, 10, 6996), msg);
    }

    /**
     * Chooses the Log overload by whether a Throwable was given, so a null tr logs the message
     * alone.
     */
    public static void e(String msg, Throwable tr) {
        String tag = decodeString(10, 20, 5950);
        if (tr == null) {
            Log.e(tag, msg);
        } else {
            Log.e(tag, msg, tr);
        }
    }

    public static void i(String msg) {
    }

    public static void w(String msg) {
        Log.e(decodeString(20, 30, 6239), msg);
    }

    public static void w(String msg, Throwable tr) {
        String tag = decodeString(30, 40, 8556);
        if (tr == null) {
            Log.w(tag, msg);
        } else {
            Log.w(tag, msg, tr);
        }
    }
}
