/*
 * Native ad front end that obtains an AdNativeIml through initSplash for a fixed class name and
 * relays its view request and events to the caller's callback. load asks that implementation to
 * load and does nothing if none was obtained.
 */
package com.jalridex.show;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.jalridex.base.AdBaseShow;
import com.jalridex.base.AdNativeCallback;
import com.jalridex.base.AdNativeIml;

public class AdNativeShow extends AdBaseShow<AdNativeCallback, AdNativeIml> {
    private AdNativeIml mainIml;

    public AdNativeShow(Activity context, AdNativeCallback callback) {
        super(context, callback);
    }

    @Override
    protected void init(Activity adBaseShow) {
        mainIml = initSplash(adBaseShow, new AdNativeCallback() {
            @Override
            public ViewGroup showView(View view) {
                // Without a caller callback the ad gets no container, and null is returned.
                if (callback != null) return callback.showView(view);
                return null;
            }

            @Override
            public void onAdLoadFail() {
                if (callback != null) callback.onAdLoadFail();
            }

            @Override
            public void onAdClosed() {
                if (callback != null) callback.onAdClosed();
            }

            @Override
            public void onAdClicked() {
                if (callback != null) callback.onAdClicked();
            }
        }, "com.jalridex.google.GoogleNativeAd");
    }

    public void load(){
        if (mainIml != null) mainIml.load();
    }
}
