package com.nv.sdk.dataInfo;

import java.io.Serializable;

/**
 * One compound caption of the timeline: its time range and text.
 */
public class CompoundCaptionInfo implements Serializable {
    private long inPoint;
    private long duration;
    private String text;

    public void setInPoint(long inPoint) {
        this.inPoint = inPoint;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setText(String text) {
        this.text = text;
    }
}
