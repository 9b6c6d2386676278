/*
 * Splash ad front end: init obtains a main AdSplashInitIml by class name and relays its queries
 * and events to the caller's callback, which must be non-null because these relays call it without
 * a check. When the main ad reports no ad, otherSpash, if set, loads its default ad and the caller
 * hears nothing; otherwise onNoAD is passed on. load starts the main splash.
 */
package com.jalridex.show;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.jalridex.base.AdBaseShow;
import com.jalridex.base.AdSplashCallback;
import com.jalridex.base.AdSplashInitIml;
import com.jalridex.base.AdType;

public class AdSplashShow extends AdBaseShow<AdSplashCallback, AdSplashInitIml>{
    private AdSplashInitIml mainSplash;
    private AdSplashInitIml otherSpash;
    public AdSplashShow(Activity context, AdSplashCallback callback) {
        super(context, callback);
    }

    @Override
    protected void init(Activity adBaseShow) {
        mainSplash = initSplash(adBaseShow, new AdSplashCallback() {

            @Override
            public boolean neadAd() {
                // neadAd, showView and showSkip return whatever the caller's callback returns.
                return callback.neadAd();
            }

            @Override
            public ViewGroup showView() {
                return callback.showView();
            }

            @Override
            public View showSkip() {
                return callback.showSkip();
            }

            @Override
            public void next() {
                callback.next();
            }

            @Override
            public void onNoAD() {
                // Fallback order is the main splash first, then otherSpash via loadDefult; the
                // caller gets onNoAD only when there is no fallback.
                if (otherSpash == null) callback.onNoAD();
                else otherSpash.loadDefult();
            }

            @Override
            public void onADPresent(AdType type) {
                callback.onADPresent(type);
            }

            @Override
            public void onADClicked(AdType type) {
                callback.onADClicked(type);
            }

            @Override
            public void onADTick(long l) {
                callback.onADTick(l);
            }

            @Override
            public void onADDismissed() {
                callback.onADDismissed();
            }
        }, "com.jy.ad.AdSplashInit");
    }

    public void load(){
        if (mainSplash != null) mainSplash.load();
    }


}
