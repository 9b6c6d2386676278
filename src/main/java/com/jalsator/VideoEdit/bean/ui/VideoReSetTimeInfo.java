package com.jalsator.VideoEdit.bean.ui;

import com.meicam.sdk.NvsTimeline;

/**
 * A request to play a range of the timeline: from startTime to duration (the range's end), then
 * stop when isStop is set; seekShowMode is passed to the player's seek.
 */
public class VideoReSetTimeInfo {

    public NvsTimeline timeline;
    public long startTime;
    public long duration;
    public boolean isStop;
    public int seekShowMode;
}
