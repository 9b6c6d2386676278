package com.jalridex.base;

import android.view.View;
import android.view.ViewGroup;

/**
 * Callback of a splash ad: the host gives the container and the skip view, and hears when to go
 * on (next) or that there is no ad.
 */
public interface AdSplashCallback extends AdBaseCallback {
    /**
     * False makes the splash skip the request and go straight to next().
     */
    boolean neadAd();

    ViewGroup showView();

    View showSkip();

    void next();

    void onNoAD();

    void onADPresent(AdType type);

    void onADClicked(AdType type);

    void onADTick(long l);

    void onADDismissed();
}
