/*
 * Brings this app's task back to the foreground from anywhere, for example from a floating window.
 * backToApp chooses a path by API level. On 21 and later it scans getAppTasks for a task whose
 * base intent component belongs to this package and calls moveToFront. Below 21 it scans up to 100
 * running tasks and sends a PendingIntent to that task's top or base activity. Any exception
 * inside backToApp is caught and ignored, so a failure is silent.
 */
package com.bridanix.library.floatwindow.utils;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.bridanix.library.base.log.YyLog;

import java.util.List;

public class FloatUtils {

    /**
     * Source table for decodeString, read by range and key.
     */
    private static short[] encodedStrings = {1255, 1253, 1266, 1263, 1264, 1263, 1266, 1279, 12762, 12758, 12699, 12754, 12744, 12699, 12757, 12750, 12759, 12759};

    /**
     * 将应用返回前台
     */
    public static void backToApp(Context context) {
        try {
            // The service name is rebuilt by decodeString. A null manager is logged and ends the
            // call.
            ActivityManager activityManager = (ActivityManager) context.getSystemService(decodeString(0, 8, 1158));
            if (activityManager == null) {
                YyLog.d(decodeString(8, 18, 12731));
                return;
            }
            // On API 21 and later only the newer path runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                backToAppAbove21(context, activityManager);
            } else {
                backToAppBelow21(context, activityManager);
            }
        } catch (Exception e) {

        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void backToAppAbove21(Context context, ActivityManager activityManager) {
        // An empty or null task list means there is nothing to bring forward.
        List<ActivityManager.AppTask> appTaskList = activityManager.getAppTasks();
        if (appTaskList == null || appTaskList.isEmpty()) {
            return;
        }
        for (int i = 0; i < appTaskList.size(); i++) {
            ActivityManager.AppTask task = appTaskList.get(i);
            Intent intent = task.getTaskInfo().baseIntent;
            // A base intent can lack an explicit component; such tasks cannot be matched by
            // package and are skipped.
            ComponentName name = intent.getComponent();
            if (name == null) {
                continue;
            }
            String packageName = name.getPackageName();
            if (TextUtils.equals(packageName, context.getPackageName())) {
                // Only the first matching task is moved to the front, then the method returns.
                task.moveToFront();
                return;
            }
        }
    }

    private static void backToAppBelow21(Context context, ActivityManager activityManager) {
        // The argument caps the result at 100 tasks.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(100);
        if (runningTaskInfos == null || runningTaskInfos.isEmpty()) {
            return;
        }
        for (int i = 0; i < runningTaskInfos.size(); i++) {
            ActivityManager.RunningTaskInfo info = runningTaskInfos.get(i);
            ComponentName baseActivity = info.baseActivity;
            ComponentName topActivity = info.topActivity;
            String packageName = baseActivity.getPackageName();
            if (packageName.equals(context.getPackageName())) {
                // FLAG_ACTIVITY_SINGLE_TOP makes the platform reuse the target activity when it is
                // already at the top of its task instead of creating a new instance.
                Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                //topActivity 不属于当前应用时回到 baseActivity
                if (!topActivity.getPackageName().equals(context.getPackageName())) {
                    intent.setComponent(baseActivity);
                } else {
                    intent.setComponent(topActivity);
                }
                // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching existing PendingIntent
                // and replaces its extras.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    // If the PendingIntent was cancelled, the stack trace is printed and the loop
                    // goes on to the next task.
                    pendingIntent.send();
                    return;
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same XOR-by-range scheme as the other windows: end - start chars, each taken from the low 16
     * bits of table value XOR key.
     */
    private static String decodeString(int start, int end, int xorKey) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ xorKey);
        }
        return new String(chars);
    }

}
