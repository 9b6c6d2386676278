/*
 * Holds one background image's URL, name, download flag and VIP flag as public fields.
 */
package com.jalsator.VideoEdit.bean;

import java.io.Serializable;

public class BackImgBean implements Serializable {
    public String imgUrl;
    public int isDown;
    public String imageTyle;
    public String name;
    public boolean isNo;
    public int isVip;


}
