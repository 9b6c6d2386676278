/*
 * Handles notification-driven actions for downloads as a short-lived started service. Each
 * onStartCommand passes the intent to handleIntent and then calls stopSelf, returning
 * START_NOT_STICKY so the system does not recreate the service after killing it. handleIntent
 * reads the download id from the extras, optionally removes its notification, loads the
 * DownloadInfo and compares the action with a fixed set of decoded strings to choose deletion, a
 * status action, a notification cancel or a retry of failed tasks. dispatchStatusAction branches
 * on the task's status: -4 and -1 restart, -3 attempts an install, -2 resumes, and 1 to 5 pause.
 * Results go to the app event handler and the per-download notification listener when present.
 */
package com.ss.android.socialbase.appdownloader;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ss.android.socialbase.appdownloader.depend.AppDownloadEventHandler;
import com.ss.android.socialbase.appdownloader.view.DownloadTaskDeleteActivity;
import com.ss.android.socialbase.downloader.depend.DownloadActionInterceptor;
import com.ss.android.socialbase.downloader.depend.IDownloadNotificationEventListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.setting.DownloadSetting;
import com.ss.android.socialbase.downloader.utils.DownloadUtils;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadHandlerService extends Service
{
    /**
     * Every string this class needs for extras, settings keys, actions, the MIME type, the toast
     * and the log line is a slice of this array. The slices sit back to back, so editing one
     * string means keeping every other call's start, end and key in step.
     */
    private static short[] encoded = {86, 105, 124, 119, 57, 95, 120, 112, 117, 56, 8225, 8240, 8240, 8236, 8233, 8227, 8225,
            8244, 8233, 8239, 8238, 8303, 8246, 8238, 8228, 8302, 8225, 8238, 8228, 8242, 8239, 8233, 8228, 8302, 8240,
            8225, 8227, 8235, 8225, 8231, 8229, 8301, 8225, 8242, 8227, 8232, 8233, 8246, 8229, 7876, 7877, 7902, 7875,
            7884, 7875, 7881, 7883, 7902, 7875, 7877, 7876, 7925, 7881, 7878, 7875, 7881, 7873, 7925, 7875, 7876, 7897,
            7902, 7883, 7878, 7878, 7925, 7883, 7903, 7902, 7877, 7925, 7881, 7883, 7876, 7881, 7887, 7878, 6436, 6447,
            6432, 6435, 6445, 6436, 6430, 6447, 6446, 6453, 6440, 6439, 6440, 6434, 6432, 6453, 6440, 6446, 6447, 6430,
            6452, 6440, 6362, 6343, 6347, 6349, 6366, 6368, 6364, 6355, 6358, 6364, 6356, 6368, 6363, 6352, 6344, 6353,
            6355, 6352, 6366, 6363, 6368, 6358, 6363, 6348, 8334, 8339, 8351, 8345, 8330, 8372, 8328, 8327, 8322, 8328,
            8320, 8372, 8335, 8324, 8348, 8325, 8327, 8324, 8330, 8335, 8372, 8322, 8335, 8344, 545, 572, 560, 566, 549,
            539, 551, 552, 557, 551, 559, 539, 544, 555, 563, 554, 552, 555, 549, 544, 539, 560, 573, 564, 545, 5803,
            5814, 5818, 5820, 5807, 5777, 5800, 5820, 5793, 5795, 5777, 5792, 5793, 5818, 5799, 5800, 5799, 5805, 5807,
            5818, 5799, 5793, 5792, 7502, 7503, 7508, 7497, 7494, 7497, 7491, 7489, 7508, 7497, 7503, 7502, 7551, 7503,
            7504, 7508, 7551, 7442, 1421, 1410, 1416, 1438, 1411, 1413, 1416, 1474, 1439, 1439, 1474, 1413, 1410, 1432,
            1417, 1410, 1432, 1474, 1421, 1423, 1432, 1413, 1411, 1410, 1474, 1448, 1443, 1467, 1442, 1440, 1443, 1453,
            1448, 1459, 1455, 1440, 1445, 1455, 1447, 1459, 1455, 1443, 1442, 1464, 1449, 1442, 1464, 371, 380, 374,
            352, 381, 379, 374, 316, 353, 353, 316, 379, 380, 358, 375, 380, 358, 316, 371, 369, 358, 379, 381, 380,
            316, 342, 349, 325, 348, 350, 349, 339, 342, 333, 349, 322, 343, 348, 1430, 1433, 1427, 1413, 1432, 1438,
            1427, 1497, 1412, 1412, 1497, 1438, 1433, 1411, 1426, 1433, 1411, 1497, 1430, 1428, 1411, 1438, 1432, 1433,
            1497, 1459, 1464, 1440, 1465, 1467, 1464, 1462, 1459, 1448, 1460, 1467, 1470, 1460, 1468, 1448, 1461, 1443,
            1465, 4913, 4912, 4864, 4919, 4918, 4923, 4922, 4864, 4913, 4912, 4907, 4918, 4921, 4918, 4924, 4926, 4907,
            4918, 4912, 4913, 8443, 8432, 8447, 8444, 8434, 8443, 8385, 8432, 8433, 8426, 8439, 8440, 8439, 8445, 8447,
            8426, 8439, 8433, 8432, 8385, 8427, 8439, 1587, 1596, 1590, 1568, 1597, 1595, 1590, 1660, 1569, 1569, 1660,
            1595, 1596, 1574, 1591, 1596, 1574, 1660, 1587, 1585, 1574, 1595, 1597, 1596, 1660, 1558, 1565, 1541, 1564,
            1566, 1565, 1555, 1558, 1549, 1558, 1559, 1566, 1559, 1542, 1559, 322, 333, 327, 337, 332, 330, 327, 269,
            336, 336, 269, 330, 333, 343, 326, 333, 343, 269, 322, 320, 343, 330, 332, 333, 269, 359, 364, 372, 365,
            367, 364, 354, 359, 380, 363, 362, 359, 358, 8277, 8282, 8272, 8262, 8283, 8285, 8272, 8218, 8285, 8282,
            8256, 8273, 8282, 8256, 8218, 8277, 8279, 8256, 8285, 8283, 8282, 8218, 8310, 8315, 8315, 8288, 8299, 8311,
            8315, 8313, 8292, 8312, 8305, 8288, 8305, 8304, 6667, 6660, 6670, 6680, 6661, 6659, 6670, 6724, 6659, 6660,
            6686, 6671, 6660, 6686, 6724, 6667, 6665, 6686, 6659, 6661, 6660, 6724, 6695, 6703, 6702, 6691, 6699, 6709,
            6695, 6693, 6719, 6692, 6718, 6703, 6702, 616, 629, 633, 639, 620, 594, 622, 609, 612, 622, 614, 594, 617,
            610, 634, 611, 609, 610, 620, 617, 594, 612, 617, 638, -434, -433, -398, -427, -448, -429, -427, -414, -434,
            -436, -436, -448, -433, -443};
    private static final String TAG = DownloadHandlerService.class.getSimpleName();
    
    /**
     * Only started, never bound, so binders receive null.
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
    
    
    /**
     * Returns true only for the two retry actions; every other path returns false, including
     * handled deletes, status actions and cancels. onStartCommand ignores the result.
     */
    private boolean handleIntent(Intent intent)
    {
        if (intent == null)
        {
            return false;
        }

        final String action = intent.getAction();
        if (TextUtils.isEmpty(action))
        {
            return false;
        }

        // A missing id extra gives 0, and that 0 then flows into the listener, settings and
        // DownloadInfo lookups.
        int downloadId = intent.getIntExtra(decode(133, 157, 8427), 0);
        intent.getIntExtra(decode(157, 182, 580), 0);
        AppDownloadEventHandler iDownloadActionAfterFinish = AppDownloader.getInstance().getEventHandler();
        IDownloadNotificationEventListener iDownloadNotificationManager = Downloader.getInstance(this).getDownloadNotificationEventListener(downloadId);
        // Notification removal runs before the DownloadInfo lookup, so it happens even when the
        // task no longer exists; it needs both this boolean extra and the per-download setting
        // equal to exactly 1.
        boolean hideNotificationRequested = intent.getBooleanExtra(decode(182, 205, 5838), false);

        if (hideNotificationRequested && DownloadSetting.obtain(downloadId).getInt(decode(205, 223, 7456)) == 1) {
            DownloadNotificationManager.getInstance().removeNotification(downloadId);
        }
        DownloadInfo downloadInfo = Downloader.getInstance(this).getDownloadInfo(downloadId);
        if (downloadInfo == null)
        {
            return false;
        }
        
        // Only one branch runs per intent, and each comparison decodes its action string afresh.
        if (action.equals(decode(223, 270, 1516)))
        {
            tryDeleteTask(downloadInfo, iDownloadActionAfterFinish, iDownloadNotificationManager);
        }
        else if(action.equals(decode(270, 308, 274)))
        {
            dispatchStatusAction(this, downloadInfo, iDownloadActionAfterFinish, iDownloadNotificationManager);
        }
        else if (action.equals(decode(308, 351, 1527)))
        {
            // A status of 0 is reported as unhandled; returning here also skips the MIME-type open
            // interception at the top of dispatchStatusAction.
            if (downloadInfo.getStatus() == 0)
            {
                return false;
            }
            dispatchStatusAction(this, downloadInfo, iDownloadActionAfterFinish, iDownloadNotificationManager);

            // After the status action, a task for which isDownloadOverStatus holds has its
            // notification cancelled and removed, unless the first setting is nonzero. It is also
            // kept when the second setting is 2 or more and the status is -1. Example, with the
            // over-status check passing and the first setting 0: setting 3 with status -1 keeps
            // the notification, while setting 3 with status -3, or setting 1 with status -1,
            // clears it.
            if (downloadInfo.isDownloadOverStatus() && DownloadSetting.obtain(downloadId).optInt(decode(351, 371, 4959), 0) == 0) {
                int settingValue = DownloadSetting.obtain(downloadId).getInt(decode(371, 393, 8350));
                boolean skipCancel = settingValue >= 2 && downloadInfo.getStatus() == -1;
                if (!skipCancel) {
                    DownloadNotificationManager.getInstance().cancelNotification(downloadId);
                    DownloadNotificationManager.getInstance().removeNotification(downloadId);
                }
            }
        }
        else if (action.equals(decode(393, 433, 1618)))
        {
            // The confirmation screen opens unconditionally here, with no interceptor check,
            // unlike the first delete action.
            deleteTaskAndNotify(downloadInfo, iDownloadActionAfterFinish, iDownloadNotificationManager);
        }
        else if (action.equals(decode(433, 471, 291)))
        {
            // Only the notification is hidden; the task itself is not touched.
            DownloadNotificationManager.getInstance().cancelNotification(downloadId);
        }else if(action.equals(decode(471, 507, 8244))||action.equals(decode(507, 542, 6762))){
            // Both retry actions run on the shared executor and the method returns true
            // immediately, so this work can still be running after stopSelf.
            DownloadComponentManager.getExecutor().execute(new Runnable() {
                private short[] retryEncoded = {-22147, -22164, -22164, -22160, -22155, -22145, -22147, -22168, -22155,
                        -22157, -22158, -22221, -22166, -22158, -22152, -22222, -22147, -22158, -22152, -22162, -22157,
                        -22155, -22152, -22222, -22164, -22147, -22145, -22153, -22147, -22149, -22151, -22223, -22147,
                        -22162, -22145, -22156, -22155, -22166, -22151, -24206, -24202, -24206, -24198, -24256, -24213,
                        -24218, -24209, -24198, -24256, -24209, -24205, -24200};

                @Override
                public void run() {
                    try {
                        List<String> pks = new ArrayList<>();
                        // The list handed to restartAllFailedDownloadTasks holds two strings
                        // rebuilt from retryEncoded with different keys.
                        pks.add(decodeRetry(0, 39, -22244));
                        pks.add(decodeRetry(39, 52, -24289));
                        Downloader.getInstance(DownloadComponentManager.getAppContext()).restartAllFailedDownloadTasks(pks);
                    } catch (Exception e) {
                        // Any failure is printed and swallowed, so it never propagates to the
                        // executor thread.
                        e.printStackTrace();
                    }
                }

                private String decodeRetry(int start, int end, int key) {
                    char[] chars = new char[end - start];
                    for (int index = 0; index < end - start; index++) {
                        chars[index] = (char) (retryEncoded[start + index] ^ key);
                    }
                    return new String(chars);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Opens the delete screen and then reports event 7, like the fallback branch of tryDeleteTask;
     * the id extra here uses the key from slice 542 to 566. FLAG_ACTIVITY_NEW_TASK is needed
     * because a Service has no activity task to start into.
     */
    private void deleteTaskAndNotify(@NonNull DownloadInfo downloadInfo, AppDownloadEventHandler iDownloadActionAfterFinish, IDownloadNotificationEventListener iDownloadNotificationManager) {
        int downloadId = downloadInfo.getId();
        Intent deleteDownloadIntent = new Intent(this, DownloadTaskDeleteActivity.class);
        deleteDownloadIntent.putExtra(decode(542, 566, 525), downloadId);
        deleteDownloadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(deleteDownloadIntent);

        DownloadNotificationManager.getInstance().cancelNotification(downloadId);
        // The download time is refreshed before the callbacks so that both receive the updated
        // getDownloadTime value.
        downloadInfo.updateDownloadTime();
        if (iDownloadActionAfterFinish != null) {
            iDownloadActionAfterFinish.handleEvent(downloadId, 7, "", downloadInfo.getStatus(), downloadInfo.getDownloadTime());
        }

        if (iDownloadNotificationManager != null) {
            iDownloadNotificationManager.onNotificationEvent(7, downloadInfo, "", "");
        }
    }
    
    @Override
    public void onCreate()
    {
        super.onCreate();
        // Registers this service with DownloadComponentManager as its app context before any
        // intent is handled; the executor tasks and dispatchStatusAction later read it back
        // through getAppContext.
        DownloadComponentManager.setAppContext(this);
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        super.onStartCommand(intent, flags, startId);


        if (com.ss.android.socialbase.downloader.logger.Logger.isDebug())
        {
            com.ss.android.socialbase.downloader.logger.Logger.d(TAG, decode(566, 580, -479));
        }
        // stopSelf without a start id stops the service regardless of other pending starts. Each
        // intent is either handled synchronously or handed to the executor before this point.
        handleIntent(intent);
        stopSelf();
        return Service.START_NOT_STICKY;
    }


    /**
     * Called right after a pause; it clears the task's wait-for-Wi-Fi reservation only when the
     * device is on Wi-Fi at that moment and a reservation exists.
     */
    private static void stopWifiReserve(Context context, DownloadInfo downloadInfo){

        if (DownloadUtils.isWifi(context.getApplicationContext())) {
            if(downloadInfo.isPauseReserveOnWifi()){
                downloadInfo.stopPauseReserveOnWifi();
            }
        }
    }
    
    /**
     * Reports event 3 with the package name read from the downloaded file. The file is read on the
     * executor, and nothing is scheduled when neither listener exists.
     */
    private static void notifyDownloadCompleted(Context context, AppDownloadEventHandler iDownloadActionAfterFinish, final DownloadInfo downloadInfo){
        if (downloadInfo == null) {
            return;
        }
        IDownloadNotificationEventListener iDownloadNotificationManager = Downloader.getInstance(context).getDownloadNotificationEventListener(downloadInfo.getId());
        if (iDownloadActionAfterFinish == null && iDownloadNotificationManager == null) {
            return;
        }
        DownloadComponentManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The file path is savePath joined with name; if it is missing, neither
                    // listener hears anything.
                    final File file = new File(downloadInfo.getSavePath(), downloadInfo.getName());
                    if (!file.exists()) {
                        return;
                    }
                    Context context = DownloadComponentManager.getAppContext();
                    // Stays empty when no app context is set or no package info can be read, and
                    // the empty name is still reported.
                    String expectPackageName = "";
                    if (context != null) {
                        PackageInfo expectPackageInfo = AppDownloadUtils.getPackageInfo(downloadInfo, file);
                        if (expectPackageInfo != null) {
                            expectPackageName = expectPackageInfo.packageName;
                        }

                    }

                    if (iDownloadActionAfterFinish != null) {
                        // The status argument is the fixed value -3 rather than a value read from
                        // downloadInfo.
                        iDownloadActionAfterFinish.handleEvent(downloadInfo.getId(), 3, expectPackageName, -3, downloadInfo.getDownloadTime());
                    }
                    if (iDownloadNotificationManager != null) {
                        iDownloadNotificationManager.onNotificationEvent(3, downloadInfo, expectPackageName, "");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    
    /**
     * An interceptor may take over the delete: if interceptDelete returns true, nothing else
     * happens. If there is no interceptor, or it throws or returns false, the confirmation screen
     * opens, the notification is cancelled and event 7 is sent.
     */
    private void tryDeleteTask(@NonNull DownloadInfo downloadInfo, AppDownloadEventHandler iDownloadActionAfterFinish, IDownloadNotificationEventListener iDownloadNotificationManager) {
        boolean isClean = false;
        int downloadId = downloadInfo.getId();
        DownloadActionInterceptor iDownloadCache = com.ss.android.socialbase.downloader.downloader.DownloadProcessDispatcher.getInstance().getInterceptor(downloadId);
        if (iDownloadCache != null) {
            try {
                isClean = iDownloadCache.interceptDelete(downloadInfo);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        if (!isClean) {
            Intent deleteDownloadIntent = new Intent(this, DownloadTaskDeleteActivity.class);
            deleteDownloadIntent.putExtra(decode(109, 133, 6335), downloadId);
            deleteDownloadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(deleteDownloadIntent);
            DownloadNotificationManager.getInstance().cancelNotification(downloadId);
            downloadInfo.updateDownloadTime();
            if (iDownloadActionAfterFinish != null) {
                iDownloadActionAfterFinish.handleEvent(downloadId, 7, "", downloadInfo.getStatus(), downloadInfo.getDownloadTime());
            }
            if (iDownloadNotificationManager != null) {
                iDownloadNotificationManager.onNotificationEvent(7, downloadInfo, "", "");
            }
        }
    }


    /**
     * Install step for status -3. When checkInterceptor is set and interceptInstall returns true,
     * the interceptor has handled it. Otherwise installApp runs, and a result of 0 shows a short
     * toast whose text comes from slice 0 to 10.
     */
    private static void resumeOrToast(Context context, int downloadId, boolean checkInterceptor) {
        boolean isResume = false;
        if (checkInterceptor) {
            DownloadActionInterceptor iDownloadCache = com.ss.android.socialbase.downloader.downloader.DownloadProcessDispatcher.getInstance().getInterceptor(downloadId);
            if (iDownloadCache != null) {
                try {
                    // The DownloadInfo is fetched again by id rather than passed in; a null result
                    // leaves isResume false, so the install proceeds.
                    DownloadInfo downloadInfo = Downloader.getInstance(context).getDownloadInfo(downloadId);
                    if (downloadInfo != null) {
                        isResume = iDownloadCache.interceptInstall(downloadInfo);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
        if (isResume) {
            return;
        }

        int tryInstallCode = AppDownloadUtils.installApp(context, downloadId, true);
        if (tryInstallCode == 0) {
            Toast.makeText(context, decode(0, 10, 25), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Either listener argument may be null, and each one is checked before use.
     */
    public static void dispatchStatusAction(Context context, DownloadInfo downloadInfo, AppDownloadEventHandler iDownloadActionAfterFinish, IDownloadNotificationEventListener iDownloadNotificationManager)
    {
        int downloadId = downloadInfo.getId();
        DownloadActionInterceptor iDownloadCache = com.ss.android.socialbase.downloader.downloader.DownloadProcessDispatcher.getInstance().getInterceptor(downloadId);


        String mimeType = downloadInfo.getMimeType();
        // For the MIME type decoded from slice 10 to 49, when an interceptor exists and the app
        // can open the file, interceptOpen returning true ends the dispatch before any status
        // handling.
        if (decode(10, 49, 8256).equals(mimeType)) {
            if (iDownloadCache != null && AppDownloadUtils.canOpenWithApp(context, downloadInfo)) {
                if (iDownloadCache.interceptOpen(downloadInfo)) {
                    return;
                }
            }
        }
        
        int status = downloadInfo.getStatus();
        switch (status)
        {
            case -4:
            case -1:
                // For -4 and -1, a Wi-Fi-only task is switched off Wi-Fi-only when the setting is
                // 2 or more, then restarted; with setting 1 the flag stays as it was.
                if (DownloadSetting.obtain(downloadId).getInt(decode(87, 109, 6465)) >= 2 && downloadInfo.isOnlyWifi()) {
                    downloadInfo.setOnlyWifi(false);
                }
                Downloader.getInstance(context).restart(downloadId);
                break;
            case -3:
                {
                    // The install attempt uses the global app context, not the context argument.
                    resumeOrToast(DownloadComponentManager.getAppContext(), downloadId, true );
                    notifyDownloadCompleted(context,iDownloadActionAfterFinish,downloadInfo);
                    // This setting defaults to 1, so only an explicit 0 keeps the notification. In
                    // that case an existing notification is refreshed and redrawn for status -3
                    // instead of being cancelled; if none exists, it is cancelled as usual.
                    boolean isSettingOff = DownloadSetting.obtain(downloadId).optInt(decode(49, 87, 7850), 1) == 0;
                    boolean isSendNoti = true;
                    if (isSettingOff) {
                        com.ss.android.socialbase.downloader.notification.NotificationItem downloadNotification = DownloadNotificationManager.getInstance().getNotification(downloadId);
                        if (downloadNotification != null) {
                            downloadNotification.refresh();
                            downloadNotification.updateNotification(-3, null, false, true);
                            isSendNoti = false;
                        }
                    }
                    if (isSendNoti) {
                        DownloadNotificationManager.getInstance().cancelNotification(downloadId);
                    }
                }
                break;
            case -2:
                    // Resumes directly when the dispatcher allows it, otherwise through
                    // AppDownloadUtils.resumeDownload; event 6 then carries the status read after
                    // the resume call.
                    if (com.ss.android.socialbase.downloader.downloader.DownloadProcessDispatcher.getInstance().canResume(downloadId)) {
                        Downloader.getInstance(context).resume(downloadId);
                    } else {
                        AppDownloadUtils.resumeDownload(downloadInfo,true, false);
                    }
                    if (iDownloadActionAfterFinish != null) {
                        iDownloadActionAfterFinish.handleEvent(downloadId, 6, "", downloadInfo.getStatus(), downloadInfo.getDownloadTime());
                    }
                    if (iDownloadNotificationManager != null) {
                        iDownloadNotificationManager.onNotificationEvent(6, downloadInfo, "", "");
                    }
                    break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // Statuses 1 to 5 share the pause path; event 5 carries the status read after
                // pause and after the Wi-Fi reservation step.
                Downloader.getInstance(context).pause(downloadId);
                //清除wifi预约
                stopWifiReserve(context, downloadInfo);
                if (iDownloadActionAfterFinish != null) {
                    iDownloadActionAfterFinish.handleEvent(downloadId, 5, "", downloadInfo.getStatus(), downloadInfo.getDownloadTime());
                }
                if (iDownloadNotificationManager != null) {
                    iDownloadNotificationManager.onNotificationEvent(5, downloadInfo, "", "");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Same XOR scheme as the activity's decoder: end - start characters, each being encoded[start
     * + i] XOR key cast to char. For example, decode(133, 157, 8427) yields a 24-character extra
     * key.
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }
}
