/*
 * Keeps one shared editing timeline for the app, created on demand under a class lock. Release
 * clears its clips and drops the reference, so the next request builds a new timeline.
 */
package com.jalsator.VideoEdit.helper;

import com.syrifen.liblibrary.utils.LibUtils;
import com.meicam.sdk.NvsTimeline;
import com.nv.sdk.timeline.TimelineUtil2;

public class MainVideoTimelineHelper {
    private static NvsTimeline timeline;

    public static NvsTimeline getTimeline() {
        getOrCreateTimeline(true);
        return timeline;
    }
    /**
     * hasAudioTrack takes effect only when this call creates the timeline; an existing timeline is
     * returned unchanged. getTimeline always passes true.
     */
    public static NvsTimeline getOrCreateTimeline(boolean hasAudioTrack) {
        if(timeline == null){
            synchronized (MainVideoTimelineHelper.class){
                if(timeline == null){
                    timeline = TimelineUtil2.createTimeline(LibUtils.getContext(), hasAudioTrack);
                }
            }
        }
        return timeline;
    }

    public static void releaseTimeline() {
        if(timeline != null){
            synchronized (MainVideoTimelineHelper.class){
                if(timeline != null){
                    TimelineUtil2.clearTimelineClips(timeline);
                    timeline = null;
                }
            }
        }
    }
}
