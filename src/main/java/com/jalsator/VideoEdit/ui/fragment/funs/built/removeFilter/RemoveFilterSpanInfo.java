/*
 * Pairs one filter entry with its timeline span, so the remove-filter code can find either one
 * from the other by reference.
 */
package com.jalsator.VideoEdit.ui.fragment.funs.built.removeFilter;

import com.clip.removefilter.filter.FilterInfo;
import com.nv.sdk.widget.NvsTimelineTimeSpan;

/**
 * 去除滤镜的查看时间区间的 时间和 item
 */
public class RemoveFilterSpanInfo {
    public RemoveFilterSpanInfo(FilterInfo filterInfo, NvsTimelineTimeSpan span) {
        this.timeSpan = span;
        this.filterInfo = filterInfo;
    }

    public NvsTimelineTimeSpan timeSpan;
    public FilterInfo filterInfo;
}
