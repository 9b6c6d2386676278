/*
 * Holds one effect list entry: its ID, names, position, icon drawable and selection state.
 */
package com.jalsator.VideoEdit.bean;

import android.graphics.drawable.Drawable;
import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class RecordFxListItem implements Serializable {

    public String fxID;
    public String fxName;
    public String usName;
    public int index;
    public Drawable image_drawable;

    /**
     * Items start unselected.
     */
    public boolean selected = false;
}
