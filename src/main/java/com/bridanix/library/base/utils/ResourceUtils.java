/*
 * Converts dp to px using the system display density, looks up resource ids by name and type in
 * the app's own package, reads colors, dimensions and strings, and reports screen, status bar and
 * navigation bar sizes. A static block stores the application context in mContext when the class
 * loads, and every context-based method reads that shared field. Most of those methods return 0,
 * white or an empty string when it is null, but the status bar and navigation bar methods do not
 * check for null. Resource type names, system resource names, service names and log prefixes all
 * come from decodeString, which XORs slices of the encodedStrings table.
 */
package com.bridanix.library.base.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.StringRes;

import com.bridanix.library.base.YyInter;
import com.bridanix.library.base.log.YyLog;

/**
 * dp与px转换、资源 id 及屏幕尺寸获取
 */
public class ResourceUtils {

    /**
     * Holds the application context that init derives from its argument, so the stored context is
     * not tied to one Activity. Every method other than the dp converters and decodeString depends
     * on it.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context mContext;

    static {
        //优先初始化
        ResourceUtils.init(YyInter.application);
    }

    /**
     * dp 转 px（四舍五入）
     */
    public static int dip2px(float dp) {
        // Uses the system Resources rather than mContext, so this works even when no context is
        // stored.
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds halves up for positive values: density 2.75 and 10
        // dp give 27.5 + 0.5 = 28.0, so 28 px.
        int px = (int) (density * dp + 0.5F);
        YyLog.d(decodeString(0, 16, -6602) + dp + decodeString(16, 22, -11331) + px);
        return px;
    }

    /**
     * dp 转 px（直接截断）
     */
    public static int dp2px(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // The cast truncates toward zero, so density 2.75 and 10 dp give 27.5, which becomes 27
        // px, one less than dip2px.
        int px = (int) (density * dp);
        YyLog.d(decodeString(22, 37, -15274) + dp + decodeString(37, 43, -4143) + px);
        return px;
    }

    /**
     * 获取动画资源的 id
     */
    public static int getAnimId(String name) {
        // Each getXxxId wrapper differs only in the type string it decodes from its own slice of
        // encodedStrings.
        return getIdentifierByType(name, decodeString(43, 47, -20149));
    }

    /**
     * 获取数组资源的 id
     */
    public static int getArrayId(String name) {
        return getIdentifierByType(name, decodeString(47, 52, -23110));
    }

    /**
     * 获取属性资源的 id
     */
    public static int getAttrId(String name) {
        return getIdentifierByType(name, decodeString(52, 56, 24258));
    }

    /**
     * 获取Bool的id
     */
    public static int getBoolId(String name) {
        return getIdentifierByType(name, decodeString(56, 60, 30276));
    }

    /**
     * 获取颜色
     */
    @ColorInt
    public static int getColor(@ColorRes int colorRes) {
        // 0xffffffff is opaque white in ARGB, and it is returned instead of throwing when no
        // context is stored.
        if (mContext == null) {
            return 0xffffffff;
        }
        // An unknown colorRes makes Resources throw NotFoundException, which is not caught here,
        // unlike the lookups in getIdentifierByType.
        int color = mContext.getResources().getColor(colorRes);
        YyLog.d(decodeString(60, 71, -15891) + color);
        return color;
    }

    /**
     * 使用姿势：{@link ResourceUtils#getColor(int)}
     * <p>
     * 获取颜色的resId  getColor(@ColorRes int colorRes) 参数
     */
    public static int getColorId(String name) {
        return getIdentifierByType(name, decodeString(71, 76, 15254));
    }

    /**
     * 获取维度的 id
     */
    public static int getDimenId(String name) {
        return getIdentifierByType(name, decodeString(76, 81, -16271));
    }

    /**
     * 获取尺寸
     */
    public static float getDimension(@DimenRes int dimenRes) {
        if (mContext == null) {
            return 0.0F;
        }
        // Returns the scaled float without rounding, for example 1.5 for 1dp at density 1.5.
        float dimension = mContext.getResources().getDimension(dimenRes);
        YyLog.d(decodeString(81, 96, -9706) + dimension);
        return dimension;
    }

    /**
     * 获取尺寸
     */
    public static int getDimensionPixelSize(@DimenRes int dimenRes) {
        if (mContext == null) {
            return 0;
        }
        // Unlike getDimension, Android rounds this value to whole pixels and gives at least 1 px
        // for a non-zero dimension.
        int dimensionPixelSize = mContext.getResources().getDimensionPixelSize(dimenRes);
        YyLog.d(decodeString(96, 120, 7898) + dimensionPixelSize);
        return dimensionPixelSize;
    }

    /**
     * 获取图片资源的 id
     */
    public static int getDrawableId(String name) {
        return getIdentifierByType(name, decodeString(120, 128, -26591));
    }

    /**
     * 获取资源的 id
     */
    public static int getId(String name) {
        return getIdentifierByType(name, decodeString(128, 130, 3495));
    }

    /**
     * 按资源类型获取资源 id
     */
    private static int getIdentifierByType(String name, String type) {
        // Returns 0 with no context, which is the same value getIdentifier gives for an unknown
        // name, so callers cannot tell the two cases apart.
        if (mContext == null) {
            return 0;
        } else {
            int identifier = 0;
            // The name is logged before the lookup, so a lookup that fails still leaves a log
            // entry.
            YyLog.d(decodeString(130, 154, 9316) + name);

            try {
                // Searches only the app's own package; getIdentifier returns 0 when the name and
                // type match nothing there.
                identifier = mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
            } catch (Exception e) {
                // Any exception is printed and swallowed, and identifier keeps its initial 0.
                e.printStackTrace();
            }

            return identifier;
        }
    }

    /**
     * 获取Integer资源的 id  值.values.xml
     *
     * @param name 资源Name
     * @return resName资源id
     */
    public static int getIntegerId(String name) {
        return getIdentifierByType(name, decodeString(154, 161, -22803));
    }

    /**
     * 获取布局资源的 id  值.layout.xml
     *
     * @param name 资源Name
     * @return resName资源id
     */
    public static int getLayoutId(String name) {
        return getIdentifierByType(name, decodeString(161, 167, 4901));
    }

    /**
     * 获取 mipmap资源的 id
     *
     * @param name 资源Name
     * @return resName资源id
     */
    public static int getMipmapId(String name) {
        return getIdentifierByType(name, decodeString(167, 173, 14564));
    }

    /**
     * 获取虚拟按键高度,导航栏高度(虚拟按键)
     */
    public static int getNavigationBarHeight() {
        // hasNavBar reads mContext without a null check, so init must have run before this is
        // called.
        if (hasNavBar()) {
            Resources resources = mContext.getResources();
            // Resolves a system dimension resource from a decoded name, type and package.
            int identifier = resources.getIdentifier(decodeString(173, 194, 28976), decodeString(194, 199, 32150), decodeString(199, 206, 19089));
            // A lookup result of 0 or less is treated as absent, and the height is then 0 rather
            // than an exception.
            return identifier > 0 ? resources.getDimensionPixelSize(identifier) : 0;
        }
        return 0;
    }

    /**
     * 获取字符串
     */
    public static String getString(@StringRes int stringRes) {
        if (mContext == null) {
            return "";
        }
        // An unknown id throws NotFoundException; only a missing context is mapped to the empty
        // string.
        String string = mContext.getResources().getString(stringRes);
        YyLog.d(decodeString(206, 218, -30266) + string);
        return string;
    }

    /**
     * 获取字符串资源的 id
     */
    public static int getStringId(String name) {
        return getIdentifierByType(name, decodeString(218, 224, -1910));
    }

    /**
     * 获取样式资源的 id
     */
    public static int getStyleId(String name) {
        return getIdentifierByType(name, decodeString(224, 229, -21361));
    }

    /**
     * 是否存在 NavBar
     */
    private static boolean hasNavBar() {
        Resources resources = mContext.getResources();
        // Looks up a system boolean resource from a decoded name, type and package.
        int identifier = resources.getIdentifier(decodeString(229, 253, 25430), decodeString(253, 257, 21148), decodeString(257, 264, 26240));
        // A missing resource counts as no navigation bar, which makes getNavigationBarHeight
        // return 0.
        return identifier != 0 ? resources.getBoolean(identifier) : false;
    }

    /**
     * 屏幕 高度
     *
     * @return 像素值
     */
    public static int height() {
        if (mContext == null) {
            return 0;
        }
        // getMetrics fills this object in place, so a fresh instance is made on each call.
        DisplayMetrics metrics = new DisplayMetrics();
        // The service name comes from decodeString, and a null WindowManager makes the method
        // return 0.
        WindowManager windowManager = (WindowManager) mContext.getSystemService(decodeString(264, 270, -19256));
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(metrics);
            YyLog.d(decodeString(270, 279, -19355) + metrics.heightPixels);
            return metrics.heightPixels;
        } else {
            return 0;
        }
    }

    /**
     * Package-private; the static block calls it with YyInter.application when the class first
     * loads, and a later call replaces the stored context. A null argument throws before mContext
     * is assigned.
     */
    static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * 获取状态栏高度
     */
    public static int statusBarHeight() {
        // There is no null guard here, so calling this before init throws NullPointerException.
        Resources resources = mContext.getResources();
        int identifier = resources.getIdentifier(decodeString(279, 296, 32611), decodeString(296, 301, 23511), decodeString(301, 308, 30843));
        return identifier > 0 ? resources.getDimensionPixelSize(identifier) : 0;
    }

    /**
     * 屏幕 宽度
     *
     * @return 像素值
     */
    public static int width() {
        if (mContext == null) {
            return 0;
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            // Follows the same steps as height but reads widthPixels; a missing WindowManager
            // gives 0.
            WindowManager vm = (WindowManager) mContext.getSystemService(decodeString(308, 314, 9106));
            if (vm != null) {
                vm.getDefaultDisplay().getMetrics(dm);
                YyLog.d(decodeString(314, 322, 8562) + dm.widthPixels);
                return dm.widthPixels;
            }
            return 0;
        }
    }

    /**
     * Static fields are initialized in source order, so this table is still null while the static
     * block above runs; init must never call decodeString.
     */
    private static short[] encodedStrings = {-6574, -6561, -6586, -6652, -6586, -6578, -6634, -6644, -6634,
            -6576, -6588, -6567, -6565, -6634, -6645, -6648, -11363, -11363, -11319, -11310, -11392, -11389,
            -15310, -15322, -15260, -15322, -15314, -15242, -15252, -15242, -15312, -15324, -15303, -15301,
            -15242, -15253, -15256, -4111, -4111, -4187, -4162, -4116, -4113, -20182, -20187, -20190, -20186,
            -23077, -23096, -23096, -23077, -23101, 24227, 24246, 24246, 24240, 30246, 30251, 30251, 30248,
            -15990, -15992, -15975, -15954, -15998, -15999, -15998, -15969, -15923, -15913, -15923, 15349,
            15353, 15354, 15353, 15332, -16363, -16360, -16356, -16364, -16353, -9615, -9613, -9630, -9646,
            -9601, -9605, -9613, -9608, -9627, -9601, -9607, -9608, -9674, -9684, -9674, 7869, 7871, 7854,
            7838, 7859, 7863, 7871, 7860, 7849, 7859, 7861, 7860, 7818, 7859, 7842, 7871, 7862, 7817, 7859,
            7840, 7871, 7930, 7904, 7930, -26555, -26541, -26560, -26538, -26560, -26557, -26547, -26556,
            3534, 3523, 9219, 9217, 9232, 9261, 9216, 9217, 9226, 9232, 9229, 9218, 9229, 9217, 9238, 9254,
            9245, 9264, 9245, 9236, 9217, 9284, 9305, 9305, 9306, 9284, -22908, -22909, -22887, -22904, -22902,
            -22904, -22881, 4937, 4932, 4956, 4938, 4944, 4945, 14473, 14477, 14484, 14473, 14469, 14484, 29022,
            29009, 28998, 29017, 29015, 29009, 28996, 29017, 29023, 29022, 29039, 29010, 29009, 28994, 29039,
            29016, 29013, 29017, 29015, 29016, 28996, 32242, 32255, 32251, 32243, 32248, 19184, 19199, 19189,
            19171, 19198, 19192, 19189, -30303, -30301, -30286, -30315, -30286, -30284, -30289, -30296, -30303,
            -30234, -30212, -30234, -1799, -1794, -1800, -1821, -1820, -1811, -21252, -21253, -21258, -21277,
            -21270, 25397, 25401, 25400, 25392, 25407, 25393, 25353, 25381, 25406, 25401, 25377, 25368, 25399,
            25376, 25407, 25393, 25399, 25378, 25407, 25401, 25400, 25364, 25399, 25380, 21246, 21235, 21235,
            21232, 26337, 26350, 26340, 26354, 26351, 26345, 26340, -19265, -19295, -19290, -19284, -19289, -19265,
            -19443, -19456, -19444, -19454, -19443, -19439, -19387, -19361, -19387, 32528, 32535, 32514, 32535, 32534,
            32528, 32572, 32513, 32514, 32529, 32572, 32523, 32518, 32522, 32516, 32523, 32535, 23475, 23486, 23482, 23474,
            23481, 30746, 30741, 30751, 30729, 30740, 30738, 30751, 9189, 9211, 9212, 9206, 9213, 9189, 8453, 8475, 8470, 8454,
            8474, 8530, 8520, 8530};

    /**
     * Builds a string of end - start chars, each taken from the table entry at the matching
     * offset; for example, start 0 and end 16 read entries 0 to 15. The callers' ranges run back
     * to back from 0 to 322, and an end below start would throw NegativeArraySizeException.
     */
    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            // XOR with the same key undoes itself, and the char cast narrows the int result to 16
            // bits.
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }
}
