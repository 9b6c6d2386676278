package com.syrifen.liblibrary.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.syrifen.liblibrary.utils.LogUtils;

/**
 * App-level actions.
 */
public class AppHelper {

    /**
     * Opens the app's page in the installed app market (for rating). Nothing happens when no
     * market app is installed.
     */
    public static void openAppMarket(Context context, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.logError("AppHelper : openAppMarket => no market app");
        }
    }
}
