package com.jalridex.base;

/**
 * Base of banner implementations. setSize only records the wanted size for the implementation.
 */
public abstract class AdBannerInitIml extends AdBaseIml<AdBannerCallback> {
    protected int width;
    protected int height;

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public abstract void load();

    public abstract void load(String appId, String spId);
}
