/*
 * Every method is a no-op and each getter returns "" or 0, so this is a do-nothing default that a
 * subclass overrides one method at a time.
 */
package com.pay.base;

import android.content.Context;

import java.util.Map;

public class BaseMobclick {
    public  void preInit(Context context) {
    }

    public  void init(Context context) {
    }

    public  void onEvent(Context context, String key) {
    }

    public  void onEventLabel(Context context, String key, String label) {
    }

    public  void onEventMap(Context context, String key, Map<String, String> map) {
    }

    public  void onResume(Context context) {
    }

    public  void onPause(Context context) {
    }

    /**
     * The text getters here return an empty string, not null, so callers of this base version need
     * no null check.
     */
    public  String getDeviceId() {
        return "";
    }

    public  String getChannel() {
        return "";
    }

    public  int getVersionCode() {
        return 0;
    }

    public  int getChannelCode() {
        return 0;
    }

    public  String getSignatureHash() {
        return "";
    }
}
