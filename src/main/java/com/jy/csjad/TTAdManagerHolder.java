package com.jy.csjad;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 可以用一个单例来保存TTAdManager实例，在需要初始化sdk的时候调用
 */
class TTAdManagerHolder {

    /**
     * Set right after TTAdSdk.init is called, so it records that init was requested, not that the
     * callback reported success.
     */
    private static boolean sInit;

    private static short[] ENCODED_STRINGS = {-21048,-21048,-21027,-21000,-21041,-21000,-21001,-21060,-21003,-21009,-21060,-21006,-21005,-21016,-21060,-21003,-21006,-21003,-21016,-21072,-21060,-21012,-21008,-20999,-20995,-21009,-20999,-21060,-20993,-21004,-20999,-20993,-21001,-21070,-12831,-4678,12353};

    private static TTAdConfig buildConfig(Context context, String appId) {
        return new TTAdConfig.Builder()
                .appId(appId) //app id passed in at initialization
                .useTextureView(true) //Use TextureView for video playback
                .appName(getAppName(context)) //The name of the application
                .titleBarTheme(1) //Title bar theme when the H5 page opens
                .allowShowNotify(true) //Allow the sdk to display notifications
                .allowShowPageWhenScreenLock(true) //Allow the landing page to be displayed on the lock screen
                .debug(true) //Enable sdk logging
                .directDownloadNetworkType(4, 3) //Network types on which apps are downloaded without prompting the user
                .supportMultiProcess(false) //No multi-process support
                .build();
    }

    /**
     * Only the first call reaches TTAdSdk.init. Later calls are ignored even with a different
     * appId, and their callback is never invoked here.
     */
    private static void doInit(Context context, String appId, TTAdSdk.InitCallback initCallback) {
        if (!sInit) {
            TTAdSdk.init(context, buildConfig(context, appId), initCallback);
            sInit = true;
        }
    }

    /**
     * Precondition: init must have been called first, otherwise this throws instead of returning a
     * manager.
     */
    static TTAdManager get() {
        if (!sInit) {
            throw new RuntimeException(decodeString(0, 34, -21092)
            );
        }
        return TTAdSdk.getAdManager();
    }

    /**
     * An app whose label is a literal string rather than a resource has labelRes 0, which makes
     * getString throw; the catch then returns the fixed fallback name.
     */
    private static synchronized String getAppName(Context context)
    {
        try
        {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            return context.getResources().getString(packageInfo.applicationInfo.labelRes);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return decodeString(34, 37, -16432);
    }

    static void init(Context context, String appId, TTAdSdk.InitCallback initCallback){
        doInit(context, appId, initCallback);
    }

    /**
     * Each char is one array entry XORed with the mask, so the range 34 to 37 yields a 3-char
     * string.
     */
    private static String decodeString(int start, int end, int mask) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (ENCODED_STRINGS[start + i] ^ mask);
        }

        return new String(chars);
    }
}
