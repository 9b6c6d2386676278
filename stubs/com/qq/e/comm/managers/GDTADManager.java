/* Stand-in for the GDT (Tencent Ads) SDK (not served): keeps the app id given at init; it has no
   ad plugin, so getPM().getPOFactory() gives null. */
package com.qq.e.comm.managers;

import android.content.Context;

import com.qq.e.comm.managers.plugin.PM;
import com.qq.e.comm.managers.status.APPStatus;
import com.qq.e.comm.util.SystemUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GDTADManager {
    public static final ExecutorService INIT_EXECUTOR = Executors.newSingleThreadExecutor();
    private static final GDTADManager INSTANCE = new GDTADManager();

    private Context appContext;
    private APPStatus appStatus;
    private final PM pm = new PM();

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean initWith(Context context, String appId) {
        appContext = context.getApplicationContext();
        appStatus = new APPStatus(appId);
        return true;
    }

    public synchronized boolean isInitialized() {
        return appStatus != null;
    }

    public APPStatus getAppStatus() {
        return appStatus;
    }

    public PM getPM() {
        return pm;
    }

    public String getProcessName() {
        return appContext == null ? null : SystemUtil.getProcessName(appContext);
    }
}
