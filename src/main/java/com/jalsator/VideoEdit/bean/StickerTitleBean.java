/*
 * Holds a sticker category title, its English name and its VIP flag.
 */
package com.jalsator.VideoEdit.bean;

import java.io.Serializable;

public class StickerTitleBean implements Serializable {

    public String name;
    public String nameUs;
    public int isVip;

}
