/*
 * Serializable entry for one app: its name, a drawable or resource icon, and package.
 */
package com.jalsator.VideoEdit.ui.activity.videowater;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class AppModel implements Serializable {

    public String appName;
    public Drawable appIcon;

    public int appIconRes;
    public String pkg;
}
