package com.jalridex.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the ad settings the app gives at start: which ad type starts first, and the app id and ad
 * id of each type. They are stored in the library's own preferences.
 */
public class AdHelper {
    private static final String SP_NAME = "jalridex_ad";
    private static final String KEY_AD_START = "ad_start";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void setAdStart(Context context, AdType type) {
        sp(context).edit().putString(KEY_AD_START, type.name()).apply();
    }

    public static void setAdId(Context context, AdType type, String appId, String adId) {
        sp(context).edit()
                .putString(type.name() + "_app_id", appId)
                .putString(type.name() + "_ad_id", adId)
                .apply();
    }

    /**
     * Empty when no id was set for this type.
     */
    public static String getAppId(Context context, AdType type) {
        return sp(context).getString(type.name() + "_app_id", "");
    }

    public static String getAdId(Context context, AdType type) {
        return sp(context).getString(type.name() + "_ad_id", "");
    }
}
