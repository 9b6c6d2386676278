/*
 * Static helpers for the accessibility package: bringing the app's task back to the front, reading
 * the app label, a shared 250 ms click debounce, and picking which floating-window tip dialog to
 * show. backToApp first restarts the caller's activity class. On API 21 and up it then tries the
 * AppTask route and the running-task route in turn; below 21 it uses only the running-task route.
 * lastClickTime is the only mutable state, and every caller of isFastClick shares it.
 */
package com.bridanix.library.permission.accessibility.access;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.bridanix.library.base.utils.RomUtils;

import java.util.List;

class Utils {

    /**
     * One timestamp for the whole process, so taps on different views debounce each other.
     */
    private static long lastClickTime;
    private static final int MIN_DELAY_TIME = 250;  // 两次点击间隔不能少于250ms
    private static short[] encodedStrings = {13596, 13598, 13577, 13588, 13579, 13588, 13577, 13572};

    @TargetApi(21)
    private static void backToAppAbove21(Context context, ActivityManager mActivityManager) {
        // 获取所有AppTask,获取自己程序的AppTask移动到前台显示。
        List<ActivityManager.AppTask> tasks = mActivityManager.getAppTasks();
        // Moves the first task whose base intent has this package to the front and stops. Tasks
        // whose base intent has no component are skipped.
        if (tasks != null && !tasks.isEmpty()) {
            for (int i = 0; i < tasks.size(); i++) {
                ActivityManager.AppTask task = tasks.get(i);
                ComponentName baseComponent = task.getTaskInfo().baseIntent.getComponent();
                if (baseComponent != null && TextUtils.equals(baseComponent.getPackageName(), context.getPackageName())) {
                    task.moveToFront();
                    break;
                }
            }
        }
    }

    public static void backToApp(Context context) {
        try {
            // The context must be an Activity. Otherwise the cast throws, the catch below swallows
            // it, and nothing happens.
            Intent launchIntent = new Intent(context, ((Activity) context).getClass());
            context.startActivity(launchIntent);
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(decodeString(0, 8, 13693));
            if (mActivityManager == null) {
                return;
            }

            // On API 21 and up both routes run, one after the other.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                backToAppAbove21(context, mActivityManager);
                backToAppBelow21(context, mActivityManager);
            } else {
                backToAppBelow21(context, mActivityManager);
            }
        } catch (Exception ignore) {
        }
    }


    private static void backToAppBelow21(Context context, ActivityManager mActivityManager) {
        // Looks at no more than 100 running tasks.
        List<ActivityManager.RunningTaskInfo> mRunningTasks = mActivityManager.getRunningTasks(100);
        if (mRunningTasks == null || mRunningTasks.isEmpty()) {
            return;
        }
        // 置于前台显示
        for (int i = 0; i < mRunningTasks.size(); i++) {
            ActivityManager.RunningTaskInfo info = mRunningTasks.get(i);
            ComponentName bottomActivity = info.baseActivity;
            ComponentName topActivity = info.topActivity;
            // For the first task based in this app: if another package's activity is on top, the
            // base activity is targeted; otherwise the top one is. It is sent through a
            // PendingIntent with SINGLE_TOP.
            if (bottomActivity.getPackageName().equals(context.getPackageName())) {
                Intent activityIntent = new Intent().addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if (!topActivity.getPackageName().equals(context.getPackageName())) {
                    activityIntent.setComponent(bottomActivity);
                } else {
                    activityIntent.setComponent(topActivity);
                }
                PendingIntent activity = PendingIntent.getActivity(context, 0, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    activity.send();
                    // Stops after the first send that succeeds. A cancelled PendingIntent is
                    // printed, and the loop moves on to the next task.
                    return;
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String getApplicationName(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

    /**
     * True when less than 250 ms has passed since the previous call. The timestamp is updated on
     * every call, fast or not. With calls at t=1000, 1200 and 1500, the second returns true (200 <
     * 250) and the third false (300).
     */
    public static boolean isFastClick() {
        boolean flag;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) < MIN_DELAY_TIME) {
            flag = true;
        } else {
            flag = false;
        }
        lastClickTime = currentClickTime;
        return flag;
    }

    public static void showFWPTipDlg(Activity context, GoFloatWindowSettingListener listener) {
        // A vivo ROM below API 23 gets the vivo tip dialog; every other case gets the general one.
        // Both receive the same listener.
        if (RomUtils.checkIsVivoRom() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            new AccessSPAVivoFloatTipDialog(context, listener).show();
        } else {
            new AccessSPAOtherFloatTipDialog(context, listener).show();
        }
    }

    private static String decodeString(int from, int to, int xor) {
        char[] value = new char[to - from];
        for (int i = 0; i < to - from; i++) {
            value[i] = (char) (encodedStrings[from + i] ^ xor);
        }
        return new String(value);
    }

    /**
     * Callback handed to whichever tip dialog showFWPTipDlg creates.
     */
    public interface GoFloatWindowSettingListener {
        void goSetting();
    }
}
