/*
 * Single link between the caller's Build, the download service and the package installer.
 * startUpdate stores the build. If no service has registered a callback yet, it starts the
 * service, whose onCreate registers itself and so triggers the download of the stored build. After
 * a download, installApk opens the installer. On Android 8.0 and later without install permission,
 * it first sends the user to the unknown-sources settings screen and retries once they come back.
 */
package com.syrifen.liblibrary.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.syrifen.liblibrary.helper.lifecycle.LifecycleCallback;
import com.syrifen.liblibrary.helper.lifecycle.LifecycleHelper;
import com.syrifen.liblibrary.utils.file.FileUtils;

import java.io.File;

class UpdateManager {
    private static UpdateManager instance;
    public static UpdateManager getInstance() {
        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null) {
                    instance = new UpdateManager();
                }
            }
        }
        return instance;
    }
    private UpdateCallback callback;

    /**
     * Registering a callback at once starts a download of the current build; this is how a freshly
     * created service picks up the pending request. Passing null only clears the link.
     */
    void setCallback(UpdateCallback callback) {
        this.callback = callback;
        if (this.callback != null) {
            this.callback.startDownload(build);
        }
    }
    private Build build;
    void startUpdate(Build build, Context context) {
        dispatchBuild(build, context);
    }

    private void dispatchBuild(Build build, Context context) {
        // The build must be stored before the service starts, because the service reads it from
        // here in setCallback and later through getBuild.
        this.build = build;
        if (callback == null) { // 还没有绑定到Service
            context.startService(new Intent(context, UpdateService.class));
        } else {
            callback.startDownload(build);
        }
    }

    public Build getBuild() {
        return build;
    }

    /**
     * 安装apk
     */
    public void installApk(final Context context, final File file) {
        if (!file.exists()) return;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            PackageManager packageManager = context.getPackageManager();
            // From Android 8.0, the user must allow this app to install packages before the
            // installer intent is opened.
            if (packageManager.canRequestPackageInstalls()) {
                context.startActivity(FileUtils.getOpenFileIntent(file, context));
            } else {
                if (getInstance().getBuild().noPermissionCallback != null) {
                    getInstance().getBuild().noPermissionCallback.requestPermission(new Update8NoPermission.UpdateToPermussionSetting() {
                        @Override
                        public void openSettings(Activity activity) {
                            // The resume watcher is attached before settings opens, so returning
                            // to the activity retries the install.
                            resumeInstall(activity, file);
                            final Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivityForResult(intent, 10086);
                        }
                    });
                } else {
                    // Without a callback there is no retry watcher, so the install has to be
                    // started again after access is granted.
                    final Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        } else {
            context.startActivity(FileUtils.getOpenFileIntent(file, context));
        }
    }

    /**
     * 恢复安装
     */
    private void resumeInstall(final Activity activity, final File file) {
        new LifecycleHelper(activity).setCallback(new LifecycleCallback() {
            private boolean pending = true;
            private boolean skipFirst = true;
            @Override
            public void onCreate() {
            }
            @Override
            public void onResume() {
                // The first resume reported after attaching is skipped; the retry runs on the next
                // one, which is expected to be the return from settings.
                if (skipFirst) {
                    skipFirst = false;
                    return;
                }
                // pending limits this watcher to a single retry.
                if(pending) {
                    pending = false;

                    if (!file.exists()) return;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        PackageManager packageManager = activity.getPackageManager();
                        if (packageManager.canRequestPackageInstalls()) {
                            Intent intent = FileUtils.getOpenFileIntent(file, activity);
                            activity.startActivity(intent);
                        } else {
                            // Permission is still missing after the return, so the host is told
                            // instead of settings being opened again.
                            UpdateManager.getInstance().getBuild().noPermissionCallback.onNoPermission();
                        }
                    }
                }
            }
            @Override
            public void onStart() {
            }
            @Override
            public void onPause() {
            }
            @Override
            public void onStop() {
            }
            @Override
            public void onDestroy() {
            }
        });
    }
}
