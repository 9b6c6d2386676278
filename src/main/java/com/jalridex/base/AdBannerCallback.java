package com.jalridex.base;

import android.view.View;
import android.view.ViewGroup;

/**
 * Callback of a banner ad. showView returns the container the banner view is added to.
 */
public interface AdBannerCallback extends AdBaseCallback {
    void onADReceiv();

    void onNoAD();

    void onADClosed();

    void onADClick();

    void onADShow();

    ViewGroup showView(View view);
}
