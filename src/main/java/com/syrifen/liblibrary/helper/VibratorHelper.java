/*
 * Vibrates the device through the Activity's Vibrator service, either for a fixed 120 milliseconds
 * or for a time the caller gives in milliseconds; nothing happens when the service is unavailable.
 */
package com.syrifen.liblibrary.helper;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;

/**
 * 震动效果工具类
 */
public class VibratorHelper {

    /**
     * 震动
     */
    public static void vibrate(Activity context){
        Vibrator vibrator = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(120);
        }
    }

    /**
     * 指定时间，震动
     */
    public static void vibrate(Activity context,long time){
        Vibrator vibrator = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(time);
        }
    }
}
