package com.nv.sdk.utils.assets;

/**
 * One entry of an asset picker: an asset package (mode 1), or a built-in look shown by a local
 * image (mode 0).
 */
public class AssetItem {
    public static final int ASSET_MODE_BUILTIN = 0;
    public static final int ASSET_MODE_PACKAGE = 1;

    private NvAsset asset;
    private int assetMode = ASSET_MODE_PACKAGE;
    private int imageRes;

    public NvAsset getAsset() {
        return asset;
    }

    public void setAsset(NvAsset asset) {
        this.asset = asset;
    }

    public int getAssetMode() {
        return assetMode;
    }

    public void setAssetMode(int assetMode) {
        this.assetMode = assetMode;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }
}
