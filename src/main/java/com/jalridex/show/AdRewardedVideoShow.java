/*
 * Rewarded-video front end: init obtains a main AdRewardedVideoIml by class name and gives it a
 * callback that relays each event, tagged with its AdType, to the caller. prepare starts preparing
 * on the main implementation, and show plays it only once it reports loaded. A load failure goes
 * to otherRewarded when one is set, instead of being reported.
 */
package com.jalridex.show;

import android.app.Activity;

import com.jalridex.base.AdBaseShow;
import com.jalridex.base.AdRewardedVideoCallback;
import com.jalridex.base.AdRewardedVideoIml;
import com.jalridex.base.AdType;

public class AdRewardedVideoShow extends AdBaseShow<AdRewardedVideoCallback, AdRewardedVideoIml>{

    private AdRewardedVideoIml mainRewarded;
    /**
     * When non-null, this takes over by preparing its own ad after the main ad fails to load.
     */
    private AdRewardedVideoIml otherRewarded;
    public AdRewardedVideoShow(Activity context, AdRewardedVideoCallback callback) {
        super(context, callback);
    }

    @Override
    protected void init(Activity adBaseShow) {
        mainRewarded = initSplash(adBaseShow, new AdRewardedVideoCallback(){
            @Override
            public void onRewardedVideoStartPrepare(AdType adType) {
                if (callback != null) callback.onRewardedVideoStartPrepare(adType);
            }

            @Override
            public void onRewardedVideoAdClosed(AdType adType) {
                if (callback != null) callback.onRewardedVideoAdClosed(adType);
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(AdType adType) {
                // 加载失败时改用备用广告，没有备用广告则通知回调
                if (otherRewarded != null) otherRewarded.prepareAd();
                else if (callback != null) callback.onRewardedVideoAdFailedToLoad(adType);
            }

            @Override
            public void onRewardedVideoCompleted(AdType adType) {
                if (callback != null) callback.onRewardedVideoCompleted(adType);
            }

            @Override
            public void onRewardedVideoOk(AdType adType) {
                if (callback != null) callback.onRewardedVideoOk(adType);
            }

            @Override
            public void onRewardedVideoADLoad(AdType adType) {
                if (callback != null) callback.onRewardedVideoADLoad(adType);
            }

            @Override
            public void onRewardedVideoInstall(AdType adType) {
                if (callback != null) callback.onRewardedVideoInstall(adType);
            }
        }, "com.jy.ad.AdRewardVideo");
    }

    public void prepare(){
        if (mainRewarded != null) mainRewarded.prepareAd();
    }

    /**
     * Returns true only after calling load on a main implementation that reports isLoaded, so
     * callers can tell whether anything started; otherwise it returns false and does nothing.
     */
    public boolean show(){
        if (mainRewarded == null) return false;
        if(mainRewarded.isLoaded()){
            mainRewarded.load();
            return true;
        }
        return false;
    }
}
