package com.talsavel.jypay.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * App and device facts the pre-order request carries.
 */
public class BaseInfoUtil {

    /**
     * A meta-data value of the application as text; "" when it is not declared.
     */
    public static String getAppMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                return info.metaData.get(key).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            JyPayLog.e("BaseInfoUtil", "getAppMetaData: " + e);
        }
        return "";
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            JyPayLog.e("BaseInfoUtil", "getVersionName: " + e);
            return "";
        }
    }

    /**
     * The order body when the caller gives none: package, price type, version and device, joined
     * by "|".
     */
    public static String getCpParams(Context context, String sinfo, int stype) {
        return sinfo + "|" + stype + "|" + getVersionName(context) + "|" + Build.MODEL + "|" + Build.VERSION.SDK_INT;
    }
}
