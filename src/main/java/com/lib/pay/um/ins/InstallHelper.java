/*
 * Answers yes/no questions about the device's installed apps and resolvable intents, using string
 * constants rebuilt at call time from ENCODED_STRINGS by decodeString. isPackageInstalled scans
 * the full installed-package list with a case-insensitive match, and isAnyTargetInstalled and
 * isSpecificAppInstalled delegate to it with fixed names. isTargetPackageInstalled runs its own
 * scan with a case-sensitive match. isIntentResolvable instead asks PackageManager whether any
 * activity handles a built intent.
 */
package com.lib.pay.um.ins;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public class InstallHelper {

    /**
     * Each caller names a contiguous slice of this array by start, end and mask, so inserting or
     * removing values shifts every later range.
     */
    private static short[] ENCODED_STRINGS = {9406,9395,9398,9391,9406,9382,9388,9445,9456,9456,9391,9395,9406,9387,9401,9392,9389,9394,9406,9391,9398,9456,9388,9387,9406,9389,9387,9374,9391,9391,643,652,646,656,653,651,646,716,651,652,662,647,652,662,716,643,641,662,651,653,652,716,692,683,679,693,1996,1984,1986,1921,2011,1994,1985,1996,1994,1985,2011,1921,1986,1984,1997,1990,1987,1994,2014,2014,5515,5511,5509,5574,5532,5517,5510,5515,5517,5510,5532,5574,5532,5505,5509,9889,9901,9903,9964,9905,9899,9900,9891,9964,9909,9895,9899,9888,9901,6172,6160,6162,6225,6155,6170,6161,6172,6170,6161,6155,6225,6162,6162};

    public static boolean isIntentResolvable(Context context) {
        // The action comes from slice 30–56 and the data URI from slice 0–30; resolveActivity
        // returns null when no installed activity handles the intent, which yields false.
        Intent intent = new Intent(decodeString(30, 56, 738));
        Uri data = Uri.parse(decodeString(0, 30, 9439));
        intent.setData(data);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName == null ? false : true;
    }

    public static boolean isPackageInstalled(Context context, String targetPackage) {
        // A null context or a null or empty name returns false before PackageManager is touched.
        if (context == null || TextUtils.isEmpty(targetPackage)) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> infos = pm.getInstalledPackages(0);
        if (infos == null) {
            return false;
        }
        for (int i = 0; i < infos.size(); i++) {
            String packageName = infos.get(i).packageName;
            // A target that differs only in letter case still counts as installed.
            if (packageName.equalsIgnoreCase(targetPackage)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAnyTargetInstalled(Context context) {

        // The second package is only checked when the first is absent, because || short-circuits.
        boolean ret = isPackageInstalled(context, decodeString(56, 76, 1967))
                || isPackageInstalled(context, decodeString(76, 91, 5608));

        return ret;
    }

    public static boolean isTargetPackageInstalled(Context context){
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> infos = pm.getInstalledPackages(0);
        if(infos == null){
            return false;
        }
        for (int i = 0; i < infos.size(); i++){
            String packName = infos.get(i).packageName;
            // Unlike isPackageInstalled, this uses case-sensitive equals and has no null-context
            // guard, and the name is decoded again on every loop pass.
            if (packName.equals(decodeString(91, 105, 9922))){
                return true;
            }
        }
        return false;
    }

    /**
     * @param context
     * @return true为存在，false不存在
     */
    public static boolean isSpecificAppInstalled(Context context){
        return isPackageInstalled(context, decodeString(105, 119, 6271));
    }

    /**
     * Produces end-start chars, each being the stored short XOR mask cast to char; for example, a
     * stored 5 with mask 3 gives char 6.
     */
    private static String decodeString(int start, int end, int mask) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (ENCODED_STRINGS[start + i] ^ mask);
        }

        return new String(chars);
    }
}
