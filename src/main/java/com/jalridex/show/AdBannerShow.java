/*
 * Banner ad front end: init obtains an AdBannerInitIml by class name through initSplash and gives
 * it a callback that relays every event to the caller's callback. setSize and load are passed on
 * to that implementation and do nothing when none was obtained.
 */
package com.jalridex.show;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.jalridex.base.AdBannerCallback;
import com.jalridex.base.AdBannerInitIml;
import com.jalridex.base.AdBaseShow;

public class AdBannerShow extends AdBaseShow<AdBannerCallback, AdBannerInitIml>{
    private AdBannerInitIml mainBannerIml;
    public AdBannerShow(Activity context, AdBannerCallback callback) {
        super(context, callback);
    }
    @Override
    protected void init(Activity adBaseShow) {
        // Each relay checks callback for null. With no caller callback, events are dropped and
        // showView returns null.
        mainBannerIml = initSplash(adBaseShow, new AdBannerCallback() {
            @Override
            public void onADReceiv() {
                if (callback != null) callback.onADReceiv();
            }

            @Override
            public void onNoAD() {
                if (callback != null) callback.onNoAD();
            }

            @Override
            public void onADClosed() {
                if (callback != null) callback.onADClosed();
            }

            @Override
            public void onADClick() {
                if (callback != null) callback.onADClick();
            }

            @Override
            public void onADShow() {
                if (callback != null) callback.onADShow();
            }

            @Override
            public ViewGroup showView(View view) {
                if (callback != null) return callback.showView(view);
                return null;
            }
        }, "com.jy.ad.AdBannerInit");
    }

    /**
     * Width and height pass unchanged to the implementation.
     */
    public void setSize(int width, int height){
        if (mainBannerIml != null) mainBannerIml.setSize(width, height);
    }

    public void load(){
        if (mainBannerIml != null) mainBannerIml.load();
    }
}
