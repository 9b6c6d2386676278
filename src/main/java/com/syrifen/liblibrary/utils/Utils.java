/*
 * Groups small helpers: click throttling, device and app queries through LibUtils.getContext,
 * string checks, file-to-Base64 encoding, and locale and time-of-day tests. Methods that call
 * LibUtils.getContext throw if LibUtils.init has not run. The only shared state is lastClickTime,
 * which isFastClick uses.
 */
package com.syrifen.liblibrary.utils;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Base64;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Utils {

    private static final int CLICK_INTERVAL = 500;
    private static long lastClickTime = 0L;

    /**
     * 防止快速点击
     * @return true
     */
    public static boolean isFastClick() {
        // Only an accepted click moves lastClickTime, so rapid taps do not extend the window. With
        // the last accepted click at t=1000, taps at 1300 and 1499 return true, and a tap at 1500
        // returns false and becomes the new base.
        boolean flag;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= CLICK_INTERVAL) {
            flag = false;
            lastClickTime = curClickTime;
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 判断是否有读取电话状态权限，返回设备ID
     * 如果无权限则返回android_id
     * @return id
     */
    public static String getDeviceId2() {
        String deviceId = "";
        try {
            // Any exception from the permission check or the lookup is ignored, so control falls
            // through to the fallback below.
            if (ContextCompat.checkSelfPermission(LibUtils.getContext(), Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) LibUtils.getContext()
                        .getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = telephonyManager.getDeviceId();
            }
        } catch (Exception e) {
            //ignore
        }
        // A null or empty id, from a missing permission, a failure or the platform itself, is
        // replaced by getAndroidIdSystem.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Utils.getAndroidIdSystem(LibUtils.getContext());
        }
        return deviceId;
    }

    /**
     * 判断是否是移动电话号码
     * @param mobileNum 手机号
     * @return true 是
     */
    public static boolean isMobileNumber(String mobileNum) {
        // mobileNum must not be null. The anchored pattern needs a three-character prefix plus
        // exactly 8 digits, so only 11-character strings can match; for example, "13812345678"
        // matches through 13[0-9].
        if (mobileNum.length() < 11) {
            return false;
        }
        final String expression = "^((13[0-9])|(14[5,7])|(15[0-3,5-9])|(17[0,3,5-8])|(18[0-9])|166|198|199|(147))\\d{8}$";
        final Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        final Matcher matcher = pattern.matcher(mobileNum);
        return matcher.matches();
    }

    /**
     * 判断应用是否在后台
     * @return 是否在后台
     */
    public static boolean isAppInBackground() {
        ActivityManager activityManager = (ActivityManager) LibUtils.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = LibUtils.getContext().getPackageName();
        // A null process list counts as background. The app counts as foreground only when a
        // process whose name equals the package has IMPORTANCE_FOREGROUND, so processes named like
        // "package:other" are not considered.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return false;
            }
        }
        return true;
    }

    /**
     * Treats null, "", and "null" in three casings as empty. Other casings such as "nULL" do not
     * match.
     */
    public static boolean isNullString(String str) {
        return (TextUtils.isEmpty(str) || TextUtils.equals("null", str)
                || TextUtils.equals("NULL", str) || TextUtils.equals("Null", str));
    }

    /**
     * 获取应用名称
     * @param context Context
     * @return 应用名称
     */
    public static synchronized String getAppName(Context context) {
        int labelRes = 0;
        // Reads the label through labelRes. If the label is a literal string, labelRes is 0 and
        // getString throws, and the fixed fallback name below is returned instead.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "升级产品";
    }

    /**
     * 设备信息
     * @return 设备信息
     */
    public static String getDeviceInfo() {
        StringBuilder device = new StringBuilder();
        // Appends one digit per Build field, its length mod 10, and then the serial; for example,
        // a 7-character BOARD followed by a 12-character BRAND starts the string with "72".
        device.append(Build.BOARD.length() % 10)
                .append(Build.BRAND.length() % 10)
                .append(Build.CPU_ABI.length() % 10)
                .append(Build.DEVICE.length() % 10)
                .append(Build.DISPLAY.length() % 10)
                .append(Build.HOST.length() % 10)
                .append(Build.ID.length() % 10)
                .append(Build.MANUFACTURER.length() % 10)
                .append(Build.MODEL.length() % 10)
                .append(Build.PRODUCT.length() % 10)
                .append(Build.TAGS.length() % 10)
                .append(Build.TYPE.length() % 10)
                .append(Build.USER.length() % 10)
                .append(Build.SERIAL);
        return device.toString();
    }

    /**
     * 文件转Base64
     * @param path 文件路径
     * @return Base64
     */
    public static String fileToBase64(String path) {
        byte[] data = null;
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            // Sizes the buffer from available(). If the file cannot be opened or read, the method
            // returns null, and the stream is closed in finally either way.
            data = new byte[in.available()];
            in.read(data);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    /**
     * 是否为中文语言
     */
    public static boolean isChineseLocale() {
        // Compares only the language code, so zh_CN and zh_TW both count.
        return TextUtils.equals("zh", Locale.getDefault().getLanguage());
    }

    /**
     * 判断当前是否在某个给定的时段范围中。
     * @param hourFrom 开始的小时
     * @param minuteFrom 开始的分钟
     * @param hourTo 结束的小时
     * @param minuteTo 结束的分钟
     * @return true 时段范围
     */
    public static boolean isInTimeRange(int hourFrom, int minuteFrom, int hourTo, int minuteTo) {
        final long now = System.currentTimeMillis();
        Time nowTime = new Time(); //获取当前时间
        nowTime.set(now);
        Time beginTime = new Time();
        // begin and end keep today's date and the current second and replace only hour and minute.
        beginTime.set(now);
        beginTime.hour = hourFrom;
        beginTime.minute = minuteFrom;

        Time endTime = new Time();
        endTime.set(now);
        endTime.hour = hourTo;
        endTime.minute = minuteTo;

        // Equal start and end times also take this branch, and then every time of day is in range.
        if (!beginTime.before(endTime)) {
            // 比如 16:00~次日7:59
            // 开始时间移到前一天
            beginTime.set(beginTime.toMillis(true) - (24 * 3600 * 1000));
            // Covers the early-morning part of an overnight range: for 16:00–07:59, a time of
            // 03:00 is in range and 12:00 is not.
            boolean inRange = !nowTime.before(beginTime) && !nowTime.after(endTime);
            Time beginTime1 = new Time();
            beginTime1.set(beginTime.toMillis(true) + (24 * 3600 * 1000));
            // From today's start onward (beginTime1, e.g. 16:00), the evening part of the range
            // applies, so 20:00 returns true.
            if (nowTime.before(beginTime1)) {
                return inRange;
            }
            return true;
        } else {
            // 比如 10:00~12:00
            return !(nowTime.before(beginTime) || nowTime.after(endTime));
        }
    }

    /**
     * 获取androidid
     * @return android_id
     */
    public static String getAndroidIdSecure(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getAndroidIdSystem(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void noop(int value){
    }
}
