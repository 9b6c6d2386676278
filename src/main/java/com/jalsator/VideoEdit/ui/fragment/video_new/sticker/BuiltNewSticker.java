/*
 * Sticker editing variant that can ignore touches and, on exit, rebuilds its time spans from the
 * animated stickers on the timeline.
 */
package com.jalsator.VideoEdit.ui.fragment.video_new.sticker;

import android.graphics.PointF;

import com.jalsator.VideoEdit.ui.fragment.funs.built.BuiltSticker;
import com.jalsator.VideoEdit.ui.fragment.funs.built.info.AnimateStickerTimeSpanInfo;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.nv.sdk.widget.NvsTimelineTimeSpan;

public class BuiltNewSticker extends BuiltSticker {

    /**
     * Defaults to false, so onTouchDown drops every touch until setTouchEnabled(true) is called.
     */
    private boolean touchEnabled;

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    @Override
    public void onExit() {
        // Spans are cleared and recreated from the timeline each time, walking the stickers in
        // timeline order; a sticker whose span cannot be added gets no span info.
        clearSpans();
        NvsTimelineAnimatedSticker nvsTimelineCaption = timeline.getFirstAnimatedSticker();
        while (nvsTimelineCaption != null) {
            NvsTimelineTimeSpan span = addTimeSpan(nvsTimelineCaption.getInPoint(), nvsTimelineCaption.getOutPoint());
            if (span != null) {
                AnimateStickerTimeSpanInfo spanInfo = new AnimateStickerTimeSpanInfo(nvsTimelineCaption, span);
                spanInfos.add(spanInfo);
            }
            nvsTimelineCaption = timeline.getNextAnimatedSticker(nvsTimelineCaption);
        }
        // With nothing selected the editor is only refreshed; otherwise the selected sticker's
        // span is focused again.
        if (currentObject == null) {
            editor.refresh();
        } else {
            focusCurrentSpan();
        }
    }

    @Override
    public void onTouchDown(PointF pointF) {
        if (!touchEnabled) return;
        super.onTouchDown(pointF);
    }
}
