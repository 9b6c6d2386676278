package com.jalsator.VideoEdit.ui.fragment.funs.built.info;

import com.nv.sdk.widget.NvsTimelineTimeSpan;

/**
 * 查看时间区间的 时间和 item
 */
public class BaseSpanInfo<T> {

    //显示对象
    public T target;
    /**
     * This is the span drawn in the timeline editor for target. Both fields are public and are set
     * directly by subclasses.
     */
    public NvsTimelineTimeSpan timeSpan;//时间线

}
