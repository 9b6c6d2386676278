package com.jalridex.base;

/**
 * Callback of a rewarded video ad. Every event carries the type of the implementation that sent it.
 */
public interface AdRewardedVideoCallback extends AdBaseCallback {
    void onRewardedVideoStartPrepare(AdType adType);

    void onRewardedVideoAdClosed(AdType adType);

    void onRewardedVideoAdFailedToLoad(AdType adType);

    void onRewardedVideoCompleted(AdType adType);

    void onRewardedVideoOk(AdType adType);

    void onRewardedVideoADLoad(AdType adType);

    void onRewardedVideoInstall(AdType adType);
}
