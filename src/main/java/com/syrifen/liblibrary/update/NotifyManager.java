/*
 * Shows a single download-progress notification under a fixed id, reusing one builder so later
 * updates only change the bar and text. The first getInstance call takes the application context
 * and creates the builder; on Android 8.0 and later it also registers a channel whose id is the
 * package name. A call with isLoading true sets up the ongoing notification at 0%. Later calls
 * with isLoading false move the bar, and a value of 100 or more removes the notification.
 */
package com.syrifen.liblibrary.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.syrifen.liblibrary.R;
import com.syrifen.liblibrary.utils.Utils;

public class NotifyManager {
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private static final int NOTIFICATION_ID = 1234;

    private static NotifyManager instance;
    /**
     * Double-checked lazy creation; the context passed on later calls is ignored.
     */
    public static NotifyManager getInstance(Context context) {
        if (instance == null) {
            synchronized (NotifyManager.class) {
                if (instance == null) {
                    instance = new NotifyManager(context);
                }
            }
        }
        return instance;
    }
    private NotifyManager(Context context) {
        init(context);
    }
    private void init(Context context) {
        // The application context is kept rather than the caller's, so the singleton does not hold
        // on to an Activity or Service.
        context = context.getApplicationContext();
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(context, context.getPackageName());
        NotifyCompat8.createChannel(notificationManager, builder, context.getPackageName(), context.getString(R.string.app_name));
    }
    public void notifyProgress(Context context, int progress, boolean isLoading, int icon) {

        // The loading branch must run first, because only it sets the title, icon, ongoing flag
        // and the initial 0% bar that the progress branch builds on.
        if (isLoading) {
            if (builder == null) {
                init(context);
            }
            builder.setContentTitle(Utils.getAppName(context));
            builder.setTicker(Utils.getAppName(context) + context.getString(R.string.update_loading));
            builder.setWhen(System.currentTimeMillis());
            builder.setPriority(Notification.PRIORITY_DEFAULT);
            builder.setAutoCancel(false);
            builder.setOngoing(true);
            builder.setOnlyAlertOnce(true);
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
            if (icon != 0) builder.setSmallIcon(icon);
            long[] vibrate = {0}; // 判断是否震动，如果不想震动，修改这里
            builder.setVibrate(vibrate);
            builder.setProgress(100, 0, false);
            builder.setContentText(context.getString(R.string.downloading));

            notificationManager.notify(NOTIFICATION_ID, builder.build());
        } else {
            if (builder != null) {
                // At 100 or more, the builder is moved to the finished state, but the notification
                // is cancelled rather than reposted, so the finished text is never shown.
                if (progress >= 100) {
                    builder.setContentText(context.getString(R.string.down_finish));
                    builder.setProgress(100, 100, false);
                    cancel();
                } else {
                    // For example, progress 45 redraws the bar at 45 of 100; setOnlyAlertOnce
                    // keeps the repeated notify calls from alerting again.
                    builder.setProgress(100, progress, false);
                    notificationManager.notify(NOTIFICATION_ID, builder.build());
                }
            }
        }
    }

    public void cancel() {
        this.notificationManager.cancel(NOTIFICATION_ID);
    }


    private static class NotifyCompat8 {

        /**
         * Logs on an empty id or name but carries on. Below API 26 it returns before
         * NotificationChannel is used, so the builder gets no channel id.
         */
        static void createChannel(NotificationManager manager, NotificationCompat.Builder builder, String channeId, String channelName) {
            if (TextUtils.isEmpty(channeId) || TextUtils.isEmpty(channelName)) {
                Log.i("NotifyCompat8","安卓8.0的通知兼容库中 channeId 与 channelName 不能为empty");
            }
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) // 小于8.0 的不会执行以下代码保护builder
                return;
            NotificationChannel channel = new NotificationChannel(channeId,channelName, NotificationManager.IMPORTANCE_DEFAULT);
            // 是否绕过请勿打扰模式
            channel.canBypassDnd();
            channel.canShowBadge();
            // Boolean值，表示创建的 Channel 是否支持通知闪光。
            channel.enableLights(true);
            // Boolean值，表示通知出现时，设备是否振动。
            channel.enableVibration(false);
            channel.setBypassDnd(true);
            //锁屏时不显示通知
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            //闪关灯的灯光颜色
            channel.setLightColor(Color.RED);
            channel.getAudioAttributes();
            channel.setVibrationPattern(new long[]{0});
            channel.shouldShowLights();
            // The builder's channel id must match a registered channel, or Android 8.0 and later
            // will not show the notification.
            if (manager != null) manager.createNotificationChannel(channel);
            if (builder != null) builder.setChannelId(channeId);
        }
    }
}
