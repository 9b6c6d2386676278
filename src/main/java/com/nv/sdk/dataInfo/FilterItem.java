package com.nv.sdk.dataInfo;

import java.io.Serializable;

/**
 * One entry of a filter or transition picker: "none", a built-in effect (its name is the package
 * id) or an asset package (its uuid is the package id).
 */
public class FilterItem implements Serializable {
    public static final int FILTERMODE_NO = -1;
    public static final int FILTERMODE_BUILTIN = 0;
    public static final int FILTERMODE_PACKAGE = 1;

    private int filterMode = FILTERMODE_BUILTIN;
    private String packageId;
    private String filterName;
    private String filterNameUs;
    private int imageId;
    private String imageUrl;
    private boolean isCartoon;
    private boolean strokenOnly;
    private boolean grayScale;

    public int getFilterMode() {
        return filterMode;
    }

    public void setFilterMode(int filterMode) {
        this.filterMode = filterMode;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    /**
     * The id the item is applied with, which is its package id.
     */
    public String getFilterId() {
        return packageId;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public String getFilterNameUs() {
        return filterNameUs;
    }

    public void setFilterNameUs(String filterNameUs) {
        this.filterNameUs = filterNameUs;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsCartoon(boolean isCartoon) {
        this.isCartoon = isCartoon;
    }

    public void setStrokenOnly(boolean strokenOnly) {
        this.strokenOnly = strokenOnly;
    }

    public void setGrayScale(boolean grayScale) {
        this.grayScale = grayScale;
    }
}
