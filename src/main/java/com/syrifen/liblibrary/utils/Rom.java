package com.syrifen.liblibrary.utils;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells the vendor ROM of the device.
 */
public class Rom {

    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

    private static Boolean miui;

    /**
     * MIUI sets the system property ro.miui.ui.version.name.
     */
    public static boolean isMiui() {
        if (miui == null) {
            miui = !TextUtils.isEmpty(getProp(KEY_MIUI_VERSION_NAME));
        }
        return miui;
    }

    private static String getProp(String name) {
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getMethod("get", String.class);
            return (String) get.invoke(null, name);
        } catch (Exception e) {
            return null;
        }
    }
}
