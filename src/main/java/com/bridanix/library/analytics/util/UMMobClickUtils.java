/*
 * Forwards custom events and pause/resume calls to Umeng's MobclickAgent. Each call becomes a
 * no-op while MobClickInit.hasUmSdk is false.
 */
package com.bridanix.library.analytics.util;

import android.content.Context;

import com.bridanix.library.analytics.MobClickInit;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 友盟统计工具类
 */
public class UMMobClickUtils {

    public static void onEvent(Context context, String eventId) {
        // The flag is read on every call, so later calls follow any change to it.
        if (!MobClickInit.hasUmSdk) {
            return;
        }
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onPause(Context context) {
        if (!MobClickInit.hasUmSdk) {
            return;
        }
        MobclickAgent.onPause(context);
    }

    public static void onResume(Context context) {
        if (!MobClickInit.hasUmSdk) {
            return;
        }
        MobclickAgent.onResume(context);
    }

    public static void onEvent(Context context, String eventId, String label) {
        if (!MobClickInit.hasUmSdk) {
            return;
        }
        MobclickAgent.onEvent(context, eventId, label);
    }

    /**
     * The map goes to MobclickAgent exactly as given; nothing is copied or filtered here.
     */
    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        if (!MobClickInit.hasUmSdk) {
            return;
        }
        MobclickAgent.onEvent(context, eventId, map);
    }
}
