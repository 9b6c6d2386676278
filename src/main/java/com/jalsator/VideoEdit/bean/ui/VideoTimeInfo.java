package com.jalsator.VideoEdit.bean.ui;

import com.meicam.sdk.NvsTimeline;

/**
 * Playback position of a timeline, in microseconds, as the player reports it.
 */
public class VideoTimeInfo {

    public NvsTimeline timeline;
    public long currentTime;
    public long duration;
}
