package com.talsavel.jypay.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the WeChat app id of the last order, which the WeChat result screen needs.
 */
public class SharedPerferUtil {
    private static final String SP_NAME = "jypay";
    private static final String KEY_WX_APP_ID = "wx_app_id";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void setWxAppId(Context context, String wxAppId) {
        sp(context).edit().putString(KEY_WX_APP_ID, wxAppId).apply();
    }

    public static String getWxAppId(Context context, String defValue) {
        return sp(context).getString(KEY_WX_APP_ID, defValue);
    }
}
