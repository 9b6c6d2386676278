/*
 * Rewarded-video base with prepare and load steps; isLoaded stays false unless a subclass
 * overrides it.
 */
package com.jalridex.base;

public abstract class AdRewardedVideoIml extends AdBaseIml<AdRewardedVideoCallback>{
    protected String appId;
    protected String spId;
    public abstract void prepareAd();

    public abstract void prepareAd(String appId, String spId);

    public abstract void load();

    public boolean isLoaded() {
        return false;
    }
}
