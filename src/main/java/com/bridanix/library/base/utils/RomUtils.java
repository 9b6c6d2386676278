package com.bridanix.library.base.utils;

import android.os.Build;

import java.util.Locale;

/**
 * Which vendor system the phone runs, from the manufacturer and brand the system reports.
 */
public class RomUtils {

    public static boolean checkIsHuaweiRom() {
        return is("huawei") || is("honor");
    }

    public static boolean checkIsMiuiRom() {
        return is("xiaomi") || is("redmi");
    }

    public static boolean checkIsOppoRom() {
        return is("oppo") || is("realme") || is("oneplus");
    }

    public static boolean checkIsVivoRom() {
        return is("vivo") || is("iqoo");
    }

    private static boolean is(String vendor) {
        return lower(Build.MANUFACTURER).contains(vendor) || lower(Build.BRAND).contains(vendor);
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }
}
