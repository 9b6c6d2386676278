/*
 * Pairs an animated timeline sticker with the timeline span that shows it, filling the inherited
 * target and timeSpan fields on construction.
 */
package com.jalsator.VideoEdit.ui.fragment.funs.built.info;

import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.nv.sdk.widget.NvsTimelineTimeSpan;

/**
 * 贴纸的查看时间区间的 时间和 item
 */
public class AnimateStickerTimeSpanInfo extends BaseSpanInfo<NvsTimelineAnimatedSticker> {

    public AnimateStickerTimeSpanInfo(NvsTimelineAnimatedSticker animateSticker, NvsTimelineTimeSpan span) {
        this.target = animateSticker;
        this.timeSpan = span;
    }
}
