/*
 * Links a compound timeline caption to the timeline span that shows it, setting the inherited
 * target and timeSpan fields on construction.
 */
package com.jalsator.VideoEdit.ui.fragment.funs.built.info;

import com.meicam.sdk.NvsTimelineCompoundCaption;
import com.nv.sdk.widget.NvsTimelineTimeSpan;

/**
 * 组合字幕的查看时间区间的 时间和 item
 */
public class CompoundTimeSpanInfo extends BaseSpanInfo<NvsTimelineCompoundCaption> {

    public CompoundTimeSpanInfo(NvsTimelineCompoundCaption compont, NvsTimelineTimeSpan span) {
        this.target = compont;
        this.timeSpan = span;
    }
}
