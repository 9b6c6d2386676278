package com.jalsator.VideoEdit.bean.ui;

/**
 * One entry of a function grid or bottom bar: a title string, an icon and the function type
 * the click handler switches on.
 */
public class VideoMainEditBean {

    public int titleRes;
    public int iconRes;
    public int type;

    public VideoMainEditBean(int titleRes, int iconRes, int type) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.type = type;
    }
}
