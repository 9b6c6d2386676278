package com.talsavel.jypay.util;

import android.util.Log;

/**
 * Log output of the pay client.
 */
public class JyPayLog {
    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
