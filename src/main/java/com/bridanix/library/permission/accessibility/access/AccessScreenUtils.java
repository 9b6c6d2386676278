/*
 * Reads the display metrics of the application context once into static fields, then converts dp
 * and sp to pixels with rounding. init must run before any conversion. Until it does, DENSITY is 0
 * and dip2px returns 0 for every input.
 */
package com.bridanix.library.permission.accessibility.access;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AccessScreenUtils {

    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    public static float DENSITY;
    public static float DENSITY_SCALE;
    public static int DENSITY_DPI;

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        // A nonzero SCREEN_WIDTH marks the fields as set, so later calls never refresh them, even
        // after a rotation.
        if (SCREEN_WIDTH != 0) {
            return;
        }
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        SCREEN_WIDTH = dm.widthPixels;// 获取屏幕分辨率宽度
        SCREEN_HEIGHT = dm.heightPixels; // 获取屏幕分辨率高度
        DENSITY = dm.density;
        DENSITY_SCALE = dm.scaledDensity;
        DENSITY_DPI = dm.densityDpi;
    }

    public static int dip2px(float dpValue) {
        // Adding 0.5f rounds half up for positive values. For example, 30 dp at density 2.75 gives
        // 82.5 + 0.5, which is 83 px.
        return (int) (dpValue * DENSITY + 0.5f);
    }

    public static int px2dip(float pxValue) {
        return (int) (pxValue / DENSITY + 0.5f);
    }

    public static int sp2px(float spValue) {
        return (int) (spValue * DENSITY_SCALE + 0.5f);
    }


}
