package com.jalsator.VideoEdit.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.helper.AdHelper;
import com.jalsator.VideoEdit.manager.UserManager;
import com.lib.pay.um.MobclickHelper;
import com.syrifen.liblibrary.internet.NetWorkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Build, channel and language switches. The channel is read in one place, MobclickHelper
 * (manifest meta-data UMENG_CHANNEL); every channel except Google Play is the domestic (China)
 * version, with its agreement dialog, ads, VIP gates and settings rows. Language switches follow
 * the device locale.
 */
public class Utils {

    /**
     * The overseas channel: Google Play.
     */
    private static final String CHANNEL_OVERSEAS = "google";

    public static boolean isChinaChannel() {
        return !CHANNEL_OVERSEAS.equalsIgnoreCase(MobclickHelper.getChannel());
    }

    public static boolean isDomesticVersion() {
        return isChinaChannel();
    }

    public static boolean isChineseVersion() {
        return isChinaChannel();
    }

    public static boolean isChineseLocale() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    public static boolean isChinese() {
        return isChineseLocale();
    }

    public static boolean isChineseLanguage() {
        return isChineseLocale();
    }

    /**
     * VIP marks are shown, and VIP functions gated, only for users who are not privileged (see
     * UserManager.shouldShowAd); outside the domestic version everybody is.
     */
    public static boolean isVipEnabled() {
        return !UserManager.shouldShowAd();
    }

    public static boolean isVip() {
        return isVipEnabled();
    }

    public static boolean shouldShowVip() {
        return isVipEnabled();
    }

    public static boolean isShowVip() {
        return isVipEnabled();
    }

    public static boolean isVipFuncEnabled() {
        return isVipEnabled();
    }

    /**
     * Update check, agreement, privacy and account removal rows are for the domestic version.
     */
    public static boolean isShowAllSettings() {
        return isChinaChannel();
    }

    public static boolean isMusicSpecialEnabled() {
        return isChinaChannel();
    }

    public static boolean isAdFree() {
        return !AdHelper.isAdEnabled();
    }

    public static String getAppChannel(Context context) {
        return MobclickHelper.getChannel();
    }

    public static String getAppName(Context context) {
        return context.getString(R.string.app_name);
    }

    /**
     * The name the app goes by in its channel.
     */
    public static String getChannelName(Context context) {
        return getAppName(context);
    }

    /**
     * Start of a default theme title: the app's name.
     */
    public static String getTitlePrefix(Context context) {
        return getAppName(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetWorkUtils.isConnected();
    }

    /**
     * Tags a view with the analytics event its click reports (see App.initClickTracking).
     */
    public static void setStatTag(View view, String tag) {
        view.setTag(R.id.clip_umeng_id, tag);
    }

    public static void setEventTag(View view, String tag) {
        setStatTag(view, tag);
    }

    public static void setViewTag(View view, String tag) {
        setStatTag(view, tag);
    }

    /**
     * Saves the bitmap as a PNG under the photo folder and adds it to the gallery.
     */
    public static void saveBitmap(Context context, Bitmap bitmap) throws IOException {
        File dir = new File(FileNameUtils.photoDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, System.currentTimeMillis() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
        AlbumNotifyUtil.insertImage(context, file.getAbsolutePath(), System.currentTimeMillis());
    }
}
