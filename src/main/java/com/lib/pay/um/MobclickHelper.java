package com.lib.pay.um;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.pay.base.BaseMobclick;
import com.syrifen.liblibrary.utils.LibUtils;
import com.talsavel.jypay.util.SignUtil;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

/**
 * Static analytics facade the app calls: events go to the Umeng implementation (ChinaMobclick),
 * the channel comes from the manifest meta-data UMENG_CHANNEL.
 */
public class MobclickHelper {
    private static final String META_CHANNEL = "UMENG_CHANNEL";
    /**
     * Meta-data that only a build with the Huawei services declares.
     */
    private static final String META_HMS_APP_ID = "com.huawei.hms.client.appid";

    private static final BaseMobclick mobclick = new ChinaMobclick();
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    private static String channel;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        mobclick.init(context);
    }

    public static void onEvent(Context context, String eventId) {
        mobclick.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        mobclick.onEventMap(context, eventId, map);
    }

    public static void onEventMap(Context context, String eventId, Map<String, String> map) {
        mobclick.onEventMap(context, eventId, map);
    }

    /**
     * The UMENG_CHANNEL meta-data of the application, read once; "" when it is not declared.
     */
    public static String getChannel() {
        if (channel == null) {
            Object value = getMetaData(META_CHANNEL);
            channel = value == null ? "" : value.toString();
        }
        return channel;
    }

    public static String getChannelId() {
        return getChannel();
    }

    public static boolean isHwChannel() {
        return getMetaData(META_HMS_APP_ID) != null;
    }

    /**
     * There is no online switch for the no-VIP dialog in this build, so the VIP screen opens
     * directly.
     */
    public static boolean isNoVipDialogEnabled() {
        return false;
    }

    /**
     * MD5 of the app's signing certificate; "" when the package has no signature to read.
     */
    public static String getAppSignature() {
        return SignUtil.getSign(appContext, appContext.getPackageName());
    }

    public static String getUmId() {
        return UMConfigure.getUMIDString(appContext);
    }

    private static Object getMetaData(String key) {
        // App asks for the channel (initAds) before MobclickHelper.init; the library context is set first.
        Context context = appContext != null ? appContext : LibUtils.getContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
