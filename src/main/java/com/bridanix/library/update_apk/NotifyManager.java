/*
 * Builds and posts status-bar notifications through one process-wide instance that holds a single
 * NotificationManager and a single NotificationCompat.Builder. getManager creates the instance
 * once, and on Android O and later that registers a channel whose id is the package name.
 * showNotify then posts plain messages under an id the caller picks, while showUpgradeNotify posts
 * and refreshes a progress notification under UPGRADE_NOTIFY_ID. Both methods change the same
 * builder, so whatever one sets stays there until the other sets it again. Literal strings are
 * rebuilt at run time from the short tables by decryptString.
 */
package com.bridanix.library.update_apk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.bridanix.library.base.utils.BaseUtils;
import com.bridanix.library.base.utils.ResourceUtils;

class NotifyManager {

    private NotificationManager mManager;
    /**
     * Shared by both show methods and reused rather than rebuilt, so settings such as the progress
     * bar and defaults carry over from one call to the next.
     */
    private NotificationCompat.Builder mBuilder;
    /**
     * Created lazily by getManager; only the Context passed on the first call is used to
     * initialise it.
     */
    private static NotifyManager sManager;
    /**
     * Character table read by decryptString; each string is a contiguous slice with its own key,
     * e.g. indices 0 to 12 give the name passed to getSystemService.
     */
    private static short[] encryptedChars = {
            -25066, -25065, -25076, -25071, -25058, -25071, -25061, -25063, -25076, -25071, -25065, -25066,
            30927, 30917, 30969, 30922, 30919, 30931, 30920, 30917, 30926, 30915, 30932,
            -26246, -23247, -17390,
            32100, -17356, 3349,
            31214, -30700, -23017, -3875, -3881, -3861, -3880, -3883, -3903, -3878, -3881,
            -3876, -3887, -3898,
            -26742, -21567, -19742,
            29588, -825, -825, -825, -25638,
            23212, -29091, -18495};

    private final static int NORMAL_NOTIFY_ID = 0x1069;
    /**
     * Fixed id for the upgrade notification, so each refresh replaces the last one and cancel
     * removes it; showNotify callers should pass a different id or they replace it.
     */
    private final static int UPGRADE_NOTIFY_ID = 0x400;

    private NotifyManager(Context context) {
        initNotifyManager(context);
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner one stops two threads that both saw null from each building an instance.
     */
    public static NotifyManager getManager(Context context) {
        if (sManager == null) {
            synchronized (NotifyManager.class) {
                if (sManager == null) {
                    sManager = new NotifyManager(context);
                }
            }
        }
        return sManager;
    }

    private void initNotifyManager(Context context) {
        // Switching to the application context means the singleton never holds an Activity,
        // whatever context the first caller passed.
        context = context.getApplicationContext();
        mManager = (NotificationManager) context.getSystemService(decryptString(0, 12, -24968));

        // The builder's channel id is the package name, the same id the channel is registered
        // under just below.
        mBuilder = new NotificationCompat.Builder(context, context.getPackageName());


        // 创建NotificationChannel
        NotifyCompat8.setONotifyChannel(mManager, mBuilder, context.getPackageName(), BaseUtils.getAppName(context));
    }


    /**
     * 显示常规通知
     *
     * @param title       标题
     * @param message     内容
     */
    public void showNotify(Context context,int id,
                           String title,
                           String message) {
        if (mBuilder == null) {
            initNotifyManager(context);
        }
        // An empty or null title falls back to the application name.
        mBuilder.setContentTitle(TextUtils.isEmpty(title) ? BaseUtils.getAppName(context) : title);
        mBuilder.setTicker(message);
        mBuilder.setWhen(System.currentTimeMillis());//通知产生的时间，会在通知信息里显示
        mBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT); //设置该通知优先级
        mBuilder.setAutoCancel(false);//设置这个标志当用户单击面板就可以让通知将自动取消
        mBuilder.setOngoing(true);//true使得显示常驻通知栏
        mBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS);//使用默认的声音和闪灯效果


        //设置通知小ICON
        int iconId = ResourceUtils.getMipmapId(decryptString(12, 23, 30886));
        // A zero id means the mipmap lookup found nothing, so the small icon stays as it was last
        // set on the shared builder.
        if (iconId != 0) {
            mBuilder.setSmallIcon(iconId);
        }

        mBuilder.setOnlyAlertOnce(false);
        // A max of 0 removes any progress bar left on the shared builder by an earlier upgrade
        // notification.
        mBuilder.setProgress(0, 0, false);
        mBuilder.setContentText(message);

        // Posting again with the same id replaces the existing notification instead of adding
        // another.
        mManager.notify(id, mBuilder.build());
    }


    /**
     * 显示升级中的通知
     *
     * @param isStart      true：显示通知,false：刷新显示进度
     */
    public void showUpgradeNotify(Context context, int mCurProgress, boolean isStart) {
        // When isStart is true the notification is built and posted from scratch; when false only
        // the progress changes, and nothing happens if the builder was never created.
        if (isStart) {
            if (mBuilder == null) {
                initNotifyManager(context);
            }

            mBuilder.setContentTitle(BaseUtils.getAppName(context));
            mBuilder.setTicker(decryptString(23, 32, -3559));
            mBuilder.setWhen(System.currentTimeMillis());//通知产生的时间，会在通知信息里显示
            mBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT); //设置该通知优先级
            mBuilder.setAutoCancel(false);//设置这个标志当用户单击面板就可以让通知将自动取消
            mBuilder.setOngoing(true);//true使得显示常驻通知栏
            mBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS);//使用默认的声音和闪灯效果

            // Only the first post under this id alerts, so the frequent progress refreshes stay
            // quiet.
            mBuilder.setOnlyAlertOnce(true);

            //设置通知小ICON
            int iconId = ResourceUtils.getMipmapId(decryptString(32, 43, -3916));
            if (iconId != 0) {
                mBuilder.setSmallIcon(iconId);
            }

            //设置带百分比的进度条
            mBuilder.setProgress(100, 0, false);
            mBuilder.setContentText(decryptString(43, 50, -791));

            //显示通知
            mManager.notify(UPGRADE_NOTIFY_ID, mBuilder.build());
        } else if (mBuilder != null) {
            // Any value of 100 or more counts as finished, and the upgrade notification is then
            // cancelled rather than posted again.
            if (mCurProgress >= 100) {
                mBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS);
                mBuilder.setContentText(decryptString(50, 54, -10799));
                mBuilder.setProgress(100, 100, false);
                mManager.cancel(UPGRADE_NOTIFY_ID);
            } else {
                // Progress refreshes keep lights only as defaults; the value goes to setProgress
                // unchanged, so here it is expected to lie between 0 and 99.
                mBuilder.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
                mBuilder.setProgress(100, mCurProgress, false);
                mManager.notify(UPGRADE_NOTIFY_ID, mBuilder.build());
            }
        }
    }

    /**
     * Returns end minus start chars, where char i is encryptedChars[start + i] XOR key cut to 16
     * bits; start is inclusive, end is exclusive, and an end below start throws
     * NegativeArraySizeException.
     */
    private static String decryptString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encryptedChars[start + i] ^ key);
        }
        return new String(chars);
    }

    //为了兼容8 可以提出成一个独立类
    private static class NotifyCompat8 {
        /**
         * Table for this nested class's own decryptString, kept apart from the outer class's
         * table.
         */
        private static short[] encryptedChars = {
                9134, 9105, 9093, 9098, 9136, 9099, 9108,
                17339, 19297, 6154, 6172, 6146,
                28342, -30680, 28631,
                18766, 17291, 18081, 22047, 6162, 6225, 6234, 6227, 6236, 6236, 6231, 6267, 6230, 6162, 22076, 6162, 6225, 6234, 6227, 6236, 6236, 6231, 6238, 6268, 6227, 6239, 6231, 6162, 22079,
                -26417, 22024,
                6231, 6239, 6210, 6214, 6219};

        static void setONotifyChannel(NotificationManager notifyManager, NotificationCompat.Builder builder,
                                      String channelId, String channelName) {
            // An empty id or name is only logged, and the method still goes on with the same
            // values.
            if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(channelName)) {
                Log.i(decryptString(0, 7, 9188), decryptString(7, 51, 6194));
            }
            // Channels exist only from API 26; older versions skip this block, and
            // NotificationCompat ignores the builder's channel id there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;  //设置重要性标志
                NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);

                // 该通知频道的状态
                channel.canBypassDnd();//可否绕过，请勿打扰模式
                channel.canShowBadge();//桌面launcher的消息角标
                channel.enableLights(true);//是否会闪光
                channel.enableVibration(false);//是否有震动

                // 设置首选项
                channel.setBypassDnd(true);//应用可以绕过“请勿打扰”过滤器
                channel.setLockscreenVisibility(NotificationCompat.VISIBILITY_SECRET);//锁屏不显示通知
                channel.setLightColor(Color.RED);//闪关灯的灯光颜色
                // On O and later the channel, not the builder's setDefaults, decides sound, so
                // every notification posted through this channel is silent.
                channel.setSound(null, null);//设置通知声音
                channel.setVibrationPattern(new long[]{0});// 禁止震动
                channel.shouldShowLights();//是否应该亮灯
                // Each null argument is skipped on its own, so a null builder still gets its
                // channel registered.
                if (notifyManager != null) {
                    notifyManager.createNotificationChannel(channel);
                }
                if (builder != null) {
                    builder.setChannelId(channelId);//需在builder中设置NotificationChannel
                }
            }
        }

        private static String decryptString(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int i = 0; i < end - start; i++) {
                chars[i] = (char) (encryptedChars[start + i] ^ key);
            }
            return new String(chars);
        }
    }
}
