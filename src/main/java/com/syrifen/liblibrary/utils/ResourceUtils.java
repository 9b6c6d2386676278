/*
 * Reads strings, colours, dimensions, screen size and resource ids from the application Context
 * that LibUtils.init stores here, and logs most results through LogUtils.logDebug. Before init,
 * most methods return a placeholder instead of failing: "" for strings, -1 for colours, and 0 for
 * sizes and ids. getStatusBarHeight reads the context directly, so it needs init to have run.
 * dp2px and dip2px use the system display metrics and do not touch the context.
 */
package com.syrifen.liblibrary.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.StringRes;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ResourceUtils {
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    /**
     * Keeps the application context derived from the argument, not the argument itself.
     */
    static void init(Context context) {
        ResourceUtils.context = context.getApplicationContext();
    }

    public static String getString2(@StringRes int id) {
        if (context == null) {
            return "";
        }
        String res = context.getResources().getString(id);
        LogUtils.logDebug("getString : " + res);
        return res;
    }

    @ColorInt
    public static int getColor2(@ColorRes int id) {
        if (context == null) {
            // As an ARGB int, -1 is opaque white (0xFFFFFFFF), so callers cannot tell this
            // placeholder apart from a real white.
            return -1;
        }
        int res = context.getResources().getColor(id);
        LogUtils.logDebug("getColor : " + res);
        return res;

    }

    public static float getDimension2(@DimenRes int id){
        if (context == null) {
            return 0;
        }
        float res = context.getResources().getDimension(id);
        LogUtils.logDebug("getDimension : " + res);
        return res;
    }

    public static int getScreenWidth() {
        if (context == null) {
            return 0;
        }
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        }
        // Fills dm from the default display. A missing context or WindowManager returns 0 instead.
        windowManager.getDefaultDisplay().getMetrics(dm);
        LogUtils.logDebug("width : " + dm.widthPixels);
        return dm.widthPixels;
    }

    public static int getScreenHeight() {
        if (context == null) {
            return 0;
        }
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        }
        windowManager.getDefaultDisplay().getMetrics(dm);
        LogUtils.logDebug("height : " + dm.heightPixels);
        return dm.heightPixels;
    }

    /**
     * Looks up the platform dimension status_bar_height by name in the android package. An id of 0
     * means it was not found, and the result stays 0.
     */
    public static int getStatusBarHeight() {
        int result = 0;
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            result = res.getDimensionPixelSize(id);
        }
        return result;
    }

    public static int getDimensionPixelSize2(@DimenRes int id) {
        if (context == null) {
            return 0;
        }
        int res = context.getResources().getDimensionPixelSize(id);
        LogUtils.logDebug("getDimensionPixelSize : " + res);
        return res;
    }

    /**
     * Truncates toward zero: 1.5 dp at density 3.0 is 4.5, which becomes 4.
     */
    public static int dp2px(float dpVal) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        int res = (int) (dpVal * scale);
        LogUtils.logDebug("dp2px : " + "from =>" + dpVal + "  to=>" + res);
        return res;
    }

    public static int dip2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to nearest: 1.5 dp at density 3.0
        // gives 4.5 + 0.5 = 5.0, which becomes 5, where dp2px gives 4.
        int res = (int) (dpValue * scale + 0.5F);
        LogUtils.logDebug("dip2px : " + "from =>" + dpValue + "  to=>" + res);
        return res;
    }

    /**
     * Each getXxxId method turns a resource name into its id in the app's own package by passing
     * the matching type name to getIdentifier2.
     */
    public static int getIdByName(String idName) {
        return getIdentifier2(idName, "id");
    }

    public static int getLayoutId(String idName) {
        return getIdentifier2(idName, "layout");
    }

    public static int getStringId(String idName) {
        return getIdentifier2(idName, "string");
    }

    public static int getDrawableId(String idName) {
        return getIdentifier2(idName, "drawable");
    }

    public static int getMipmapId(String idName) {
        return getIdentifier2(idName, "mipmap");
    }

    public static int getColorId(String idName) {
        return getIdentifier2(idName, "color");
    }

    public static int getDimenId(String idName) {
        return getIdentifier2(idName, "dimen");
    }

    public static int getAttrId(String idName) {
        return getIdentifier2(idName, "attr");
    }

    public static int getStyleId(String idName) {
        return getIdentifier2(idName, "style");
    }

    public static int getAnimId(String idName) {
        return getIdentifier2(idName, "anim");
    }

    public static int getArrayId(String idName) {
        return getIdentifier2(idName, "array");
    }

    public static int getIntegerId(String idName) {
        return getIdentifier2(idName, "integer");
    }

    public static int getBoolId(String idName) {
        return getIdentifier2(idName, "bool");
    }

    /**
     * Returns 0 both before init and when getIdentifier finds no resource with that name and type.
     */
    private static int getIdentifier2(String idName, String type) {
        if (context == null) {
            return 0;
        }
        LogUtils.logDebug("getIdentifierByType ==> " + idName);
        return context.getResources().getIdentifier(idName, type, context.getPackageName());
    }
}
