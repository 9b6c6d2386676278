/*
 * Holds one area's id, its start and end time (SqLayout multiplies these by pixels per
 * microsecond), its left pixel offset and the views drawn for it. SqLayout keeps one per area in
 * its id map and also sets it as the tag of that area's BgView.
 */
package com.jalsator.VideoEdit.ui.view.sqview;

import android.view.View;

public class SqAreaInfo {

    private int areaId;

    private long startTime;
    private long endTime;
    private int leftPosition;
    private View bgView;
    private View startHandle;
    private View endHandle;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy, so Object.clone is never reached and the declared exception is not
        // thrown here.
        return copy();
    }

    /**
     * Shallow copy: the new object refers to the same view instances, so a change made to a view
     * through the copy is seen through the original too.
     */
    public SqAreaInfo copy() {
        SqAreaInfo info = new SqAreaInfo();
        info.setAreaId(getAreaId());
        info.setStartTime(getStartTime());
        info.setEndTime(getEndTime());
        info.setLeftPosition(getLeftPosition());
        info.setBgView(getBgView());
        info.setStartHandle(getStartHandle());
        info.setEndHandle(getEndHandle());
        return info;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getLeftPosition() {
        return leftPosition;
    }

    public void setLeftPosition(int leftPosition) {
        this.leftPosition = leftPosition;
    }

    public View getBgView() {
        return bgView;
    }

    public void setBgView(View bgView) {
        this.bgView = bgView;
    }

    public View getStartHandle() {
        return startHandle;
    }

    public void setStartHandle(View startHandle) {
        this.startHandle = startHandle;
    }

    public View getEndHandle() {
        return endHandle;
    }

    public void setEndHandle(View endHandle) {
        this.endHandle = endHandle;
    }
}
