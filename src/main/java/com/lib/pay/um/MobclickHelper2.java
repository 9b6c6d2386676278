/*
 * Static facade over the Umeng MobclickAgent, plus two app-level lookups: a channel string read
 * from the manifest meta-data and a hex digest of the signing certificate. preInit and init store
 * the application context and then delegate to ShareLoginHelper. getChannel, getChannelCode and
 * getSignatureHash depend on that context being set by one of those two calls first. The event,
 * pause and resume methods pass straight to MobclickAgent, and the channel is cached in a static
 * field once looked up.
 */
package com.lib.pay.um;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class MobclickHelper2 {
    private static short[] encodedStrings = {5903, 5894, 6007, 171, 1424, 7204, 7228, 7220, 7231, 7222, 7214, 7218, 7225, 7216, 7231, 7231, 7220, 7229};
    /**
     * Holds the application context rather than the caller's, so keeping it in a static field does
     * not pin an activity.
     */
    @SuppressLint({"StaticFieldLeak"})
    private static Context appContext;
    /**
     * Reused by getChannel while it is non-empty; it is never cleared within the process.
     */
    private static String cachedChannel;

    /**
     * Hashes the bytes with the algorithm named by table slice 0–3 and renders each byte as two
     * hex digits. If that algorithm is unavailable, it logs the error and returns the empty
     * buffer.
     */
    private static String digestToHex(byte[] bytes) {
        StringBuffer buffer = new StringBuffer();
        try {
            MessageDigest digest = MessageDigest.getInstance(decodeString(0, 3, 5954));
            digest.reset();
            digest.update(bytes);
            byte[] byteArray = digest.digest();
            for (int i = 0; i < byteArray.length; i++) {
                // Masking with 255 turns the signed byte into 0–255; values below 16 give a single
                // hex digit. A one-character prefix from the table is then added so every byte
                // takes exactly two characters.
                if (Integer.toHexString(byteArray[i] & 255).length() == 1) {
                    buffer.append(decodeString(3, 4, 155));
                    buffer.append(Integer.toHexString(byteArray[i] & 255));
                } else {
                    buffer.append(Integer.toHexString(byteArray[i] & 255));
                }
            }
            return buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return buffer.toString();
        }
    }

    public static String getChannel() {
        if (!TextUtils.isEmpty(cachedChannel)) {
            return cachedChannel;
        }
        // Default value, returned and cached when the manifest has no matching meta-data entry.
        String channel = decodeString(4, 5, 1440);
        try {
            PackageManager packageManager = appContext.getPackageManager();
            if (packageManager != null) {
                // Flag 128 is PackageManager.GET_META_DATA; without it, applicationInfo.metaData
                // is not filled in.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appContext.getPackageName(), 128);
                if (applicationInfo != null) {
                    Bundle bundle = applicationInfo.metaData;
                    if (bundle != null) {
                        Object channelValue = bundle.get(decodeString(5, 18, 7281));
                        if (channelValue != null) {
                            // bundle.get returns whatever type the manifest stored, so toString
                            // lets numeric entries come back as strings too.
                            channel = channelValue.toString();
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The default is cached as well, so a later call does not repeat a lookup that found
        // nothing unless the cached value is empty.
        cachedChannel = channel;
        return channel;
    }

    public static int getChannelCode() {
        String channel = getChannel();
        try {
            // A numeric channel such as "42" yields 42; anything parseInt rejects falls into the
            // catch and yields 0.
            return Integer.parseInt(channel);
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getSignatureHash() {
        try {
            // Flag 64 is PackageManager.GET_SIGNATURES; only the first certificate is hashed, and
            // a missing package gives "".
            Signature[] signatureArr = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 64).signatures;
            return digestToHex(signatureArr[0].toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void preInit(Context context) {
        // preInit and init both set appContext, so the lookups work after whichever of the two
        // runs first.
        appContext = context.getApplicationContext();
        ShareLoginHelper.preInit(context);
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        ShareLoginHelper.init(context);
    }

    public static void trackEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void trackEventWithLabel(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }

    public static void trackEventWithMap(Context context, String eventId, Map<String, String> map) {
        MobclickAgent.onEvent(context, eventId, map);
    }

    public static void pauseAnalytics(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void resumeAnalytics(Context context) {
        MobclickAgent.onResume(context);
    }

    // Decodes an XOR-obfuscated string from the table.
    private static String decodeString(int i, int i2, int i3) {
        char[] cArr = new char[(i2 - i)];
        for (int i4 = 0; i4 < i2 - i; i4++) {
            cArr[i4] = (char) (encodedStrings[i + i4] ^ i3);
        }
        return new String(cArr);
    }
}
