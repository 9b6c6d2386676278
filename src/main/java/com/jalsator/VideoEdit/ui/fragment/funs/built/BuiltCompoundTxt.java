/*
 * Adds compound captions over a default range around the playhead and pairs each with a range bar
 * and an info record. It then reports the new range with track type 2, and its editing frame uses
 * view mode 6.
 */
package com.jalsator.VideoEdit.ui.fragment.funs.built;

import com.jalsator.VideoEdit.ui.fragment.funs.built.info.CompoundTimeSpanInfo;
import com.meicam.sdk.NvsTimelineCompoundCaption;
import com.nv.sdk.dataInfo.CompoundCaptionInfo;
import com.nv.sdk.utils.Util;
import com.nv.sdk.widget.NvsTimelineTimeSpan;

import java.util.ArrayList;

/**
 * 描述:组合字幕
 */
public class BuiltCompoundTxt extends BaseBuilt<NvsTimelineCompoundCaption, CompoundTimeSpanInfo, CompoundCaptionInfo> {
    public BuiltCompoundTxt() {
        super();
        // Creates the info list that the base leaves null, so added captions can be recorded.
        infos = new ArrayList<>();
    }
    public void addCaption(String text) {
        // The range is {start, end, length}: the caption takes start and length, and the bar runs
        // from start to start + length, which equals end.
        long[] range = computeRange(true);
        NvsTimelineCompoundCaption caption = timeline.addCompoundCaption(range[0], range[2], text);
        // A failed add returns before any state changes.
        if (caption == null) {
            return;
        }
        // The new caption becomes current, and the pair is recorded even if addTimeSpan returned
        // null because no editor is set.
        currentObject = caption;
        NvsTimelineTimeSpan timeSpan = addTimeSpan(range[0], range[0] + range[2]);
        spanInfos.add(new CompoundTimeSpanInfo(caption, timeSpan));
        //字幕详细数据类
        CompoundCaptionInfo info = Util.createCompoundCaptionInfo(caption);
        if (info != null) {
            info.setText(text);
            infos.add(info);
        }
        // Reports start and end with the dragging flag set to true and this class's track type.
        dispatchRange(range[0], range[1], true, getTrackType());
    }

    @Override
    long[] computeRange(boolean begin) {
        long[] result = new long[3];
        long start;
        if (begin) {
            start = streamingContext.getTimelineCurrentPosition(timeline) - 80 * 1000;
        } else {
            start = streamingContext.getTimelineCurrentPosition(timeline);
        }
        start = start < 0 ? 0 : start;
        long length = 4 * 1000 * 1000;
        long end = start + length;
        long duration = timeline.getDuration();
        if (end > duration) {
            end = duration;
            length = end - start;
            if (length <= 2 * 1000 * 1000) {
                length = 2 * 1000 * 1000;
                start = duration - length;
                if (duration <= 2 * 1000 * 1000) {
                    length = duration;
                    start = 0;
                }
            }
        }
        result[0] = start;
        //end
        result[1] = end;
        //length
        result[2] = length;
        return result;
    }

    @Override
    public int getTrackType() {
        return 2;
    }

    @Override
    protected int getViewMode() {
        return 6;
    }
}
