/*
 * Checks whether a given accessibility service of the calling app is enabled, and opens the system
 * screen where the user can enable it. isServiceOpen reads two secure settings in order: an on/off
 * integer, then, only when that is 1, a colon-separated list of enabled services that it searches
 * for the app's own component. goServiceSetting needs an Activity because it starts the screen for
 * a result with ACCESS_CODE. Setting names, intent actions and log text are all built at runtime
 * by decodeString from the encodedChars table.
 */
package com.bridanix.library.permission.accessibility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

/**
 * 开启手机无障碍
 */
public class AccessibilityPermission {

    /**
     * Request code passed to startActivityForResult by both intents, so the caller's
     * onActivityResult sees 1 whichever screen opened.
     */
    public static final int ACCESS_CODE = 1;

    /**
     * 去设置页面，用户自己开启权限
     */
    public static void goServiceSetting(Activity activity) {
        // If starting the first intent throws, for example because no activity handles it, the
        // second intent is tried with the same request code. A failure there is not caught and
        // propagates to the caller.
        try {
            Intent setAccessibility = new Intent(decodeString(0, 39, -1427));
            activity.startActivityForResult(setAccessibility, ACCESS_CODE);
        } catch (Exception e) {
            e.printStackTrace();
            Intent setting = new Intent(decodeString(39, 64, -2404));
            activity.startActivityForResult(setting, ACCESS_CODE);
        }
    }

    /**
     * 判断无障碍服务是否启动
     */
    public static boolean isServiceOpen(Context cxt, String service) {

        String TAG = decodeString(64, 67, -29606);
        // Builds the component form package/service, since File.separator is '/' on Android. For
        // example, package x.y with service a.B gives x.y/a.B, so service must equal the part
        // after the slash in a matching list entry.
        String service2 = cxt.getPackageName() + File.separator + service;

        // Stays 0 if the setting is missing, which makes the method return false; any value other
        // than 1 is treated as off.
        int accessibilityEnabled = 0;
        try {
            //获取系统是否开启accessibility
            accessibilityEnabled = Settings.Secure.getInt(cxt.getApplicationContext().getContentResolver(),
                    decodeString(67, 88, -31454));
            Log.i(TAG, decodeString(88, 111, -26823) + accessibilityEnabled);
        } catch (Settings.SettingNotFoundException e) {
            Log.i(TAG, decodeString(111, 170, -32189) + e.getMessage());
        }

        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');
        if (accessibilityEnabled == 1) {

            Log.i(TAG, decodeString(170, 217, -32033));

            String settingValue = Settings.Secure.getString(
                    cxt.getApplicationContext().getContentResolver(),
                    decodeString(217, 247, -29044));

            if (settingValue != null) {

                // Entries are compared case-insensitively and the first match returns true. For
                // example, the list x.y/a.B:p.q/r.S splits into two entries, and only the first
                // matches x.y/a.B. A null list or no match falls through to false.
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();

                    Log.i(TAG, decodeString(247, 288, -28478) + accessibilityService);

                    if (accessibilityService.equalsIgnoreCase(service2)) {
                        Log.i(TAG, decodeString(288, 351, -25583));
                        return true;
                    }
                }
            }

        } else {
            Log.i(TAG, decodeString(351, 381, -32544));

        }

        return false;
    }

    private static short[] encodedChars = new short[] { -1524, -1533, -1527, -1505, -1534, -1532, -1527, -1469, -1506, -1528, -1511, -1511, -1532, -1533, -1526, -1506, -1469, -1492, -1490, -1490, -1496, -1474, -1474, -1500, -1489, -1500, -1503, -1500, -1479, -1484, -1486, -1474, -1496, -1479, -1479, -1500, -1501, -1494, -1474, -2307, -2318, -2312, -2322, -2317, -2315, -2312, -2382, -2321, -2311, -2328, -2328, -2315, -2318, -2309, -2321, -2382, -2353, -2343, -2360, -2360, -2347, -2350, -2341, -2353, -29668, -29668, -29668, -31421, -31423, -31423, -31417, -31407, -31407, -31413, -31424, -31413, -31410, -31413, -31402, -31397, -31363, -31417, -31412, -31421, -31424, -31410, -31417, -31418, -26792, -26790, -26790, -26788, -26806, -26806, -26800, -26789, -26800, -26795, -26800, -26803, -26816, -26756, -26793, -26792, -26789, -26795, -26788, -26787, -26855, -26876, -26855, -32250, -32207, -32207, -32212, -32207, -32157, -32219, -32214, -32211, -32217, -32214, -32211, -32220, -32157, -32208, -32218, -32201, -32201, -32214, -32211, -32220, -32145, -32157, -32217, -32218, -32219, -32222, -32202, -32209, -32201, -32157, -32222, -32224, -32224, -32218, -32208, -32208, -32214, -32223, -32214, -32209, -32214, -32201, -32198, -32157, -32201, -32212, -32157, -32211, -32212, -32201, -32157, -32219, -32212, -32202, -32211, -32217, -32135, -32157, -32011, -32011, -32011, -32098, -32100, -32100, -32102, -32116, -32116, -32106, -32099, -32106, -32109, -32106, -32122, -32001, -32106, -32116, -32001, -32102, -32111, -32098, -32099, -32109, -32102, -32101, -32011, -32011, -32011, -32001, -32014, -32014, -32014, -32014, -32014, -32014, -32014, -32014, -32014, -32014, -32014, -32014, -32014, -32014, -32014, -32014, -32014, -28951, -28958, -28947, -28946, -28960, -28951, -28952, -28973, -28947, -28945, -28945, -28951, -28929, -28929, -28955, -28946, -28955, -28960, -28955, -28936, -28939, -28973, -28929, -28951, -28930, -28934, -28955, -28945, -28951, -28929, -28433, -28433, -28433, -28433, -28433, -28433, -28433, -28433, -28433, -28433, -28433, -28433, -28433, -28433, -28446, -28420, -28446, -28509, -28511, -28511, -28505, -28495, -28495, -28509, -28512, -28501, -28498, -28501, -28490, -28485, -28527, -28505, -28496, -28492, -28501, -28511, -28505, -28446, -28424, -28424, -28446, -25530, -25484, -25546, -25497, -25484, -25551, -25481, -25474, -25500, -25473, -25483, -25551, -25499, -25479, -25484, -25551, -25486, -25474, -25501, -25501, -25484, -25486, -25499, -25551, -25502, -25484, -25499, -25499, -25480, -25473, -25482, -25551, -25540, -25551, -25488, -25486, -25486, -25484, -25502, -25502, -25480, -25485, -25480, -25475, -25480, -25499, -25496, -25551, -25480, -25502, -25551, -25502, -25498, -25480, -25499, -25486, -25479, -25484, -25483, -25551, -25474, -25473, -25552, -32566, -32566, -32566, -32607, -32605, -32605, -32603, -32589, -32589, -32599, -32606, -32599, -32596, -32599, -32583, -32576, -32599, -32589, -32576, -32604, -32599, -32589, -32607, -32606, -32596, -32603, -32604, -32566, -32566, -32566 };
    /**
     * Uses the same decoder: it XORs encodedChars from decodeStart up to, but not including,
     * length with key, yielding length - decodeStart chars; (64, 67, key) gives the
     * three-character tag.
     */
    private static String decodeString(int decodeStart, int length, int key) {
        char[] charArr = new char[length - decodeStart];
        for (int index = 0; index < length - decodeStart; index++) {
            int decodeIndex = index + decodeStart;
            charArr[index] = (char) (encodedChars[decodeIndex] ^ key);
        }
        return new String(charArr);
    }
}
