/*
 * Turns time spans into colon-separated clock strings and describes how long ago a file was
 * modified. The formatters take seconds, microseconds or milliseconds, round to whole seconds
 * where they divide, split the total into hours, minutes and seconds by division and remainder,
 * and zero-pad most fields to two digits. The static methods share no state.
 */
package com.jalsator.VideoEdit.utils;

import android.content.Context;

import com.jalsator.VideoEdit.R;

import java.io.File;
import java.util.Formatter;
import java.util.Locale;

public class TimeUtils {

    /**
     * Float divisor, read only by formatHms; it makes that division floating point so the added
     * 0.5 actually rounds.
     */
    private static final float MICROS_PER_SECOND = 1000000.0f;

    /**
     * 转化成  时 ： 分  ： 秒
     * 补0，是为了保证计算出来的时间有2位数
     */
    public static String formatHmsPadded(long time) {
        // Input is whole seconds, so nothing is rounded: 3725 gives h=1, m=62%60=2, s=5, hence
        // 01:02:05.
        long h = time / 3600; //时
        long m = (time / 60) % 60; //分
        long s = time % 60; //秒

        String hour = "", minute = "", second = "";
        hour = (h > 9 ? "" : "0") + h;
        minute = (m > 9 ? "" : "0") + m;
        second = (s > 9 ? "" : "0") + s;

        //小时：分钟：秒   00:00:00
        return hour + ":" + minute + ":" + second;
    }




    /// 将微秒转为 时:分:秒
    public static String formatHms(long ValueNumbler) {
        // Adding 0.5 before the cast rounds non-negative input to the nearest second: 1,500,000 µs
        // becomes 2.0 and prints 00:00:02.
        int timeInt = (int)(ValueNumbler / MICROS_PER_SECOND + 0.5);

        int hours = timeInt / 3600;
        int minutes = (timeInt % 3600) / 60;
        int seconds = timeInt % 60;

        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    /// 将 视频 时长 转为 时 分 秒
    public static String formatDurationHms(long duration) {
        // Input is milliseconds; zero, negatives and 24 hours (86,400,000 ms) or more collapse to
        // zero, and anything up to one second shows as one second.
        if (duration <= 0 || duration >= 86400000) {
            return "00:00:00";
        } else if (duration <= 1000) {
            return "00:00:01";
        }

        // Example: 3,661,400 ms rounds to 3661 s, split into 1 h, 1 min, 1 s; the hour field is
        // unpadded, giving 1:01:01, while under an hour the literal 00: keeps three fields.
        int totalSeconds = (int) (duration / 1000f + 0.5);

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        final StringBuilder formatBuilder = new StringBuilder();
        final Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("00:%02d:%02d", minutes, seconds).toString();
        }
    }

    /// 将 视频 时长 转为 分 秒（有小时则为 时 分 秒）
    public static String formatDurationMs(long duration) {
        if (duration <= 0 || duration >= 86400000) {
            return "00:00";
        } else if (duration <= 1000) {
            // 最小 1秒
            return "00:01";
        }

        // Same limits and rounding as formatDurationHms, but only two fields under an hour: 90,600
        // ms rounds to 91 s and prints 01:31.
        int totalSeconds = (int) (duration / 1000f + 0.5);

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        final StringBuilder formatBuilder = new StringBuilder();
        final Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }

    }

    /// 将微秒转为 时:分:秒，不足一小时时为 分:秒
    public static String formatMicrosAuto(long ValueNumbler) {
        // Only exactly 0 takes the early return below, but 1 to 499,999 µs also round to 0 s and
        // reach 00:00 through the last format.
        long timeInt = (long) (ValueNumbler / 1E06 + 0.5);

        long hours = timeInt / 3600;
        long minutes = (timeInt % 3600) / 60;
        long seconds = timeInt % 60;

        if (ValueNumbler == 0) {
            return "00:00";
        }
        if (hours > 0) { //有小时
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%02d:%02d", minutes, seconds);
    }

    /// 将毫秒转为 时:分:秒，不足一小时时为 分:秒
    public static String formatMillisAuto(long ValueNumbler) {
        // Millisecond counterpart of formatMicrosAuto: 59,600 ms rounds to 60 s and prints 01:00,
        // and 3,600,000 ms prints 01:00:00.
        long timeInt = (long) (ValueNumbler / 1000.0 + 0.5);

        long hours = timeInt / 3600;
        long minutes = (timeInt % 3600) / 60;
        long seconds = timeInt % 60;

        if (ValueNumbler == 0) {
            return "00:00";
        }
        if (hours > 0) { //有小时
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%02d:%02d", minutes, seconds);
    }

    //文件时间
    public static String formatFileAge(Context context, String strFilePatch) {
        // 声明一个文件对象
        File videoFile = new File(strFilePatch);
        // 利用文件对象的exists()方法判断是否存在，true：存在，false：不存在
        if (videoFile.exists()) {
            // The check only prints; for a missing file lastModified returns 0, which the next
            // branch turns into an age of zero.
            System.out.println("File Exist.");
        }
        long age = 0;
        long lastModif = videoFile.lastModified(); // 获取文件最后一次修改时间
        long currentTime = System.currentTimeMillis(); // 获取当前时间现在的时间，ms

        // Absolute gap, so a future timestamp reads as the same span in the past.
        if (lastModif <= 0) {
            age = 0;
        } else if (lastModif < currentTime) {
            age = currentTime - lastModif;
        } else {
            age = lastModif - currentTime;
        }
        // Each unit is what remains after the larger ones: 90,061,000 ms gives 1 day, 25-24=1
        // hour, 1501-1440-60=1 minute and 1 second.
        long day = age / (24 * 60 * 60 * 1000);
        long hour = (age / (60 * 60 * 1000) - day * 24);
        long minute = ((age / (60 * 1000)) - day * 24 * 60 - hour * 60);
        long second = (age / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60);

        // Only the largest non-zero unit is reported, its number followed by a localized suffix;
        // under a minute, including zero age, gives just_now.
        if (day != 0) {
            return day + context.getString(R.string.day_before);
        }
        if (hour != 0) {
            return hour + context.getString(R.string.hour_before);
        }
        if (minute != 0) {
            return minute + context.getString(R.string.minute_before);
        }
        if (second != 0) {
            return context.getString(R.string.just_now);
        }
        return context.getString(R.string.just_now);

    }
}
