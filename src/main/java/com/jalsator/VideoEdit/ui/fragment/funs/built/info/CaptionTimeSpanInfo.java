/*
 * Links a timeline caption to its timeline span by setting the inherited target and timeSpan
 * fields on construction.
 */
package com.jalsator.VideoEdit.ui.fragment.funs.built.info;

import com.meicam.sdk.NvsTimelineCaption;
import com.nv.sdk.widget.NvsTimelineTimeSpan;

/**
 * 字幕的查看时间区间的 时间和 item
 */
public class CaptionTimeSpanInfo extends BaseSpanInfo<NvsTimelineCaption> {

    public CaptionTimeSpanInfo(NvsTimelineCaption caption, NvsTimelineTimeSpan span) {
        this.target = caption;
        this.timeSpan = span;
    }
}
