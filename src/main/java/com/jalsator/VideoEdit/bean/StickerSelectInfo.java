/*
 * Groups a category's sticker assets with its names and VIP flag.
 */
package com.jalsator.VideoEdit.bean;

import com.nv.sdk.utils.assets.NvAsset;

import java.io.Serializable;
import java.util.ArrayList;

public class StickerSelectInfo implements Serializable {

    public ArrayList<NvAsset> assets;
    public String categoryName;
    public String categoryNameUs;
    public int isVip;
}
