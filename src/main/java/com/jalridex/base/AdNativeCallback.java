/*
 * Callbacks a native ad uses to get its container view and to report load failure, close and
 * click.
 */
package com.jalridex.base;

import android.view.View;
import android.view.ViewGroup;

public interface AdNativeCallback extends AdBaseCallback {
    ViewGroup showView(View view);
    void onAdLoadFail();
    void onAdClosed();//点击关闭广告
    void onAdClicked();
}
