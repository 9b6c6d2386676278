/*
 * Groups a list of clips with a starting position as one serializable value.
 */
package com.nv.sdk.dataInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class PictureToPictureClipInfo implements Serializable{

    private long startPoint;
    private ArrayList<ClipInfo> pictureToPictures = new ArrayList<ClipInfo>();

    public void setStartPoint(long startPoint) {
        this.startPoint = startPoint;
    }

    public long getStartPoint() {
        return startPoint;
    }

    /**
     * Stores the given list reference itself, null included, without copying it.
     */
    public void setPictureToPictures(ArrayList<ClipInfo> pictureToPictures) {
        this.pictureToPictures = pictureToPictures;
    }

    /**
     * Replaces a null list with a new empty one and keeps it, so callers always get a list they
     * can add to.
     */
    public ArrayList<ClipInfo> getPictureToPictures() {
        if (pictureToPictures == null) {
            pictureToPictures = new ArrayList<ClipInfo>();
        }
        return pictureToPictures;
    }


}
