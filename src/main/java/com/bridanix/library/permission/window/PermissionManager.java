package com.bridanix.library.permission.window;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The float-window (draw over other apps) permission.
 */
public class PermissionManager {

    /**
     * Whether the app may draw over other apps; before Android 6 the manifest grant is enough.
     */
    public static boolean checkFWP(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /**
     * Opens the system screen where the user grants it for this app.
     */
    public static void applyFWP(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Some systems have no per-app screen: open the general list instead.
            Intent list = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            if (!(context instanceof Activity)) {
                list.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(list);
        }
    }
}
