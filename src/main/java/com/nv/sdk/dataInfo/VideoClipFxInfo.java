package com.nv.sdk.dataInfo;

import java.io.Serializable;

/**
 * The filter of one clip: a built-in fx name or a package uuid. An empty id means no filter.
 * The modes have the same values as FilterItem's, so either can be compared with the other.
 */
public class VideoClipFxInfo implements Serializable, Cloneable {
    public static final int FXMODE_BUILTIN = FilterItem.FILTERMODE_BUILTIN;
    public static final int FXMODE_PACKAGE = FilterItem.FILTERMODE_PACKAGE;

    private int fxMode = FXMODE_BUILTIN;
    private String fxId;
    private float fxIntensity = 1.0f;
    private boolean isCartoon;
    private boolean grayScale;
    private boolean strokenOnly;
    private boolean isVipFx;

    public int getFxMode() {
        return fxMode;
    }

    public void setFxMode(int fxMode) {
        this.fxMode = fxMode;
    }

    public String getFxId() {
        return fxId;
    }

    public void setFxId(String fxId) {
        this.fxId = fxId;
    }

    public float getFxIntensity() {
        return fxIntensity;
    }

    public void setFxIntensity(float fxIntensity) {
        this.fxIntensity = fxIntensity;
    }

    public boolean getIsCartoon() {
        return isCartoon;
    }

    public void setIsCartoon(boolean isCartoon) {
        this.isCartoon = isCartoon;
    }

    public boolean getGrayScale() {
        return grayScale;
    }

    public void setGrayScale(boolean grayScale) {
        this.grayScale = grayScale;
    }

    public boolean getStrokenOnly() {
        return strokenOnly;
    }

    public void setStrokenOnly(boolean strokenOnly) {
        this.strokenOnly = strokenOnly;
    }

    public boolean isVipFx() {
        return isVipFx;
    }

    public void setVipFx(boolean vipFx) {
        isVipFx = vipFx;
    }

    /**
     * Takes over every value of the given info; a null info changes nothing.
     */
    public void cloneToOther(VideoClipFxInfo other) {
        if (other == null) {
            return;
        }
        fxMode = other.fxMode;
        fxId = other.fxId;
        fxIntensity = other.fxIntensity;
        isCartoon = other.isCartoon;
        grayScale = other.grayScale;
        strokenOnly = other.strokenOnly;
        isVipFx = other.isVipFx;
    }

    @Override
    public VideoClipFxInfo clone() {
        VideoClipFxInfo info = new VideoClipFxInfo();
        info.cloneToOther(this);
        return info;
    }
}
