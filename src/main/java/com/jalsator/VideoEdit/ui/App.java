/*
 * Application entry that sets up the app's libraries at launch, in the main process only.
 * attachBaseContext installs MultiDex first. onCreate records the instance and returns early in
 * any other process. Otherwise it initialises filters, utilities, ads, sharing, crash reporting,
 * the video proxy cache, HTTP logging, analytics, the video SDK, click tracking, the draft hook
 * and payments, in that order. Lifecycle callbacks log each resumed activity's class name.
 */
package com.jalsator.VideoEdit.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.view.View;

import com.jalridex.base.AdHelper;
import com.jalridex.base.AdType;
import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.helper.DraftsHelper;
import com.jalsator.VideoEdit.helper.HttpProxyHelper;
import com.jalsator.VideoEdit.ui.activity.video.VideoEditorActivity;
import com.jalsator.VideoEdit.utils.FileNameUtils;
import com.jalsator.VideoEdit.utils.Utils;
import com.clip.removefilter.RemoveFilterManager;
import com.syrifen.liblibrary.click.LibClickHelper;
import com.syrifen.liblibrary.click.LibOnClickInterceptor;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.helper.ui.UiInterface;
import com.syrifen.liblibrary.http.http.HttpSir;
import com.syrifen.liblibrary.utils.LibUtils;
import com.syrifen.liblibrary.utils.LogUtils;
import com.lib.pay.um.MobclickHelper;
import com.nv.sdk.NvSdk;
import com.pay.show.CrashShow;
import com.pay.show.PayShow;
import com.pay.show.ShareShow;

public class App extends Application {
    /** The running application, for the screens that tell it of a login. */
    public static App instance;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the process check, so instance is available in every process, including those
        // that skip the rest of setup.
        instance = this;

        // Secondary processes of the app stop here; isMainProcess compares this process's name
        // with the package name.
        if (!isMainProcess()) return;

        RemoveFilterManager.init(this);

        LibUtils.init(this, false, false);

        initAds();

        LibUtils.setFileLogEnabled(true);

        ShareShow.getInstance().init(this);

        initCrashReporting();

        HttpProxyHelper.getInstance().setCacheDir(FileNameUtils.themeVideoDir);

        HttpSir.getInstance().setLogEnabled(false);

        MobclickHelper.init(this);

        NvSdk.initSdk(this);

        initClickTracking();

        registerDraftListener();

        PayShow.getInstance().init(this);

        LogUtils.logDebug("AppLike ==> onCreate");
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                LogUtils.logError("curr ----> " + activity.getLocalClassName());
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }


    /**
     * A login and its VIP state are saved (UserManager); the app keeps nothing of its own per user.
     */
    public void onLoginSuccess() {
    }

    /**
     * Ad setup happens only in the domestic build: it picks the CSJ splash as the start ad and
     * registers app and splash ids for the CSJ and GDT splash types.
     */
    private void initAds() {
        if (Utils.isDomesticVersion()) {
            AdHelper.setAdStart(this, AdType.CSJ_SPLASH);
            AdHelper.setAdId(this, AdType.CSJ_SPLASH, "YOUR_CSJ_APP_ID", "YOUR_CSJ_SPLASH_ID");
            AdHelper.setAdId(this, AdType.GDT_SPLASH, "YOUR_GDT_APP_ID", "YOUR_GDT_SPLASH_ID");
        }
    }


    /**
     * Whenever a screen starts VideoEditorActivity with an action other than "draft", the current
     * draft is saved first, while the action "draft" skips the save. Every start returns true.
     */
    private void registerDraftListener() {
        UiHelper.registerInterface(new UiInterface() {
            @Override
            public boolean onStartActivity(Class<? extends Activity> targetClass, Activity currAc, String action) {

                if (TextUtils.equals(targetClass.getName(), VideoEditorActivity.class.getName())) {
                    if (!TextUtils.equals("draft", action)) {
                        DraftsHelper.getInstance().saveDraft();
                    }
                }
                return true;
            }
        });
    }

    private void initClickTracking() {
        LibClickHelper.setOnClickInterceptor(new LibOnClickInterceptor() {
            @TargetApi(4)
            @Override
            public void onClick(View view) {
                // The analytics event id is the String stored under R.id.clip_umeng_id; a view
                // with no such tag, or an empty one, sends nothing.
                String tag = (String) view.getTag(R.id.clip_umeng_id);
                if (!TextUtils.isEmpty(tag)) {
                    MobclickHelper.onEvent(view.getContext(), tag);
                }
            }
        });
    }

    private void initCrashReporting() {
        new CrashShow().init(this);
    }

    /**
     * Falls back to true when ActivityManager is unavailable. If no running process matches this
     * pid, the name stays empty and the result is false.
     */
    private boolean isMainProcess() {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) return true;
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
                break;
            }
        }
        return processName.equals(getPackageName());
    }
}
