/*
 * Caption editing variant. Touches hit-test or reselect captions on the preview, text from the
 * input dialog is written into the selected NvsTimelineCaption and its CaptionInfo, and
 * getInOutPoints duplicates the selected caption directly after itself. The selected caption lives
 * in currentObject, which every method here reads, and most of them return early when it is null.
 * After each edit the range is dispatched again so listeners pick up the change.
 */
package com.jalsator.VideoEdit.ui.fragment.video_new.txt;

import android.graphics.PointF;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.helper.VipTypeShowHelper;
import com.jalsator.VideoEdit.ui.fragment.funs.built.BuidTxtIml;
import com.jalsator.VideoEdit.ui.fragment.funs.built.info.CaptionTimeSpanInfo;
import com.syrifen.liblibrary.utils.LogUtils;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.meicam.sdk.NvsTimelineCaption;
import com.nv.sdk.dataInfo.CaptionInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;
import com.nv.sdk.widget.NvsTimelineTimeSpan;

import java.util.Map;

public class BuidNewTxtIml extends BuidTxtIml {

    /**
     * False by default, so onTouchDown drops every touch until setInputEnabled(true) is called.
     */
    private boolean inputEnabled;

    public void setInputEnabled(boolean inputEnabled) {
        this.inputEnabled = inputEnabled;
    }

    @Override
    public void onModeChanged(int mode) {
        this.mode = mode;
        bindTouchListener();

        // Both reset to -1 on every mode change, before any edit snapshot is taken.
        alignment = -1;
        layoutMode = -1;

        if (mode == MODE_EDIT && currentObject != null) {
            // Cloning means later changes to the live caption do not alter savedInfo; the snapshot
            // is taken only when the new mode is MODE_EDIT and a caption is selected.
            savedInfo = TimelineUtil2.getCaptionInfo((NvsTimelineCaption) currentObject).clone();
        }
    }

    @Override
    public void applyParams(Map params) {
        // Drops the previous newCaption reference before the parent applies the params.
        newCaption = null;
        super.applyParams(params);
    }

    @Override
    public void onTouchDown(PointF p) {
        if (!inputEnabled) return;
        // In edit mode touches are ignored entirely.
        if (mode == MODE_EDIT) return;
        boolean hasInRect = drawRect.isInRect((int) p.x, (int) p.y);
        // A touch outside the current box goes to onPointDown; if a caption is selected
        // afterwards, playback stops and that caption's text alignment is copied into the box.
        if (!hasInRect) {
            onPointDown(p);
            if (currentObject != null) {
                stopPlayback();
            }
            updateVisibility();
            focusCurrentSpan();
            if (currentObject != null) {
                NvsTimelineCaption caption = (NvsTimelineCaption) currentObject;
                drawRect.setAlignIndex(caption.getTextAlignment());
            }
        }

        // Runs in both cases, with hasInRect telling whether the touch landed inside the existing
        // box.
        onTouchResult(p, hasInRect);

        if (currentObject != null && callback != null) {
            callback.onTextChanged(true);
        }
    }

    @Override
    public void onInputCallback(String text, boolean isExit) {
        LogUtils.logDebug("inputCallback ==> " + text + "    " + isExit + "    " + (currentObject == null) + "    " + (currentObject == newCaption) + "    " + inputDialog.isAdd());

        if (currentObject == null) {
            return;
        }

        if (isExit) {
            ((NvsTimelineCaption) currentObject).setText(text);
        } else {
            // When isExit is false and the dialog is in add mode, a caption that is still the one
            // just created is deleted through onDeleteClick instead of receiving the text; every
            // other case writes the text.
            if (inputDialog.isAdd()) {
                if (currentObject == newCaption) {
                    onDeleteClick();
                } else {
                    ((NvsTimelineCaption) currentObject).setText(text);
                }
            } else {
                ((NvsTimelineCaption) currentObject).setText(text);
            }
        }

        //设置
        CaptionInfo captionInfo = TimelineUtil2.getCaptionInfo((NvsTimelineCaption) currentObject);
        if (captionInfo != null) {
            captionInfo.setText(((NvsTimelineCaption) currentObject).getText());
        }
        TimelineUtil2.refreshCaption((NvsTimelineCaption) currentObject);
        showCaptionBounds((NvsTimelineCaption) currentObject);

        if (currentObject != null && callback != null) {
            callback.onTextChanged(true);
        }

        // Dispatches with a length of 0 and track type 2, whereas getInOutPoints passes
        // getDuration() and getTrackType().
        dispatchRange(getTimelinePosition(), 0, true, 2);

        //动作完成，退出
        onExit();
        VipTypeShowHelper.getInstance().refresh();
    }

    public void getInOutPoints() {
        if (currentObject == null) return;
        //判断是否有选中的字幕
        CaptionInfo infoOld = TimelineUtil2.getCaptionInfo((NvsTimelineCaption) currentObject);
        if (infoOld == null) return;

        //判断轴上是否有空位
        long diff = getDuration() - ((NvsTimelineCaption) currentObject).getOutPoint();
        // At least 1000000 timeline units must remain after the caption's out point; otherwise a
        // toast is shown and nothing is added.
        if (diff < 1000000L) {
            ToastUtils.showShort(R.string.clip_time_little);
            return;
        }

        // 克隆并移动
        CaptionInfo newInfo = infoOld.clone();
        // The copy starts where the original ends. Example: timeline duration 10000000, out point
        // 7000000 and original duration 5000000 give a copy starting at 7000000 whose end of
        // 12000000 is clamped to a duration of 3000000.
        newInfo.setInPoint(((NvsTimelineCaption) currentObject).getOutPoint());
        long maxDuration = timeline.getDuration();
        if (newInfo.getInPoint() + newInfo.getDuration() > maxDuration) {
            newInfo.setDuration(maxDuration - newInfo.getInPoint());
        }

        //创建字幕
        NvsTimelineCaption nvsCaption = TimelineUtil2.addCaption(timeline, newInfo);
        //保存列表信息
        TimelineData.instance().getCaptionData().add(newInfo);

        //添加span
        NvsTimelineTimeSpan itemSpan = addTimeSpan(newInfo.getInPoint(), newInfo.getInPoint() + newInfo.getDuration());
        // If no span can be created, the caption and its CaptionInfo have already been added but
        // get no span and no span info.
        if (itemSpan == null) return;
        //设置选中
        itemSpan.select();
        //添加span数据
        CaptionTimeSpanInfo spanInfo = new CaptionTimeSpanInfo(nvsCaption, itemSpan);
        spanInfos.add(spanInfo);
        dispatchRange(getTimelinePosition(), getDuration(), true, getTrackType());
    }

    public void deleteCaption() {
        // Removes whatever currentObject holds, then clears the selection and hides the box before
        // notifying listeners.
        removeCaption((NvsTimelineCaption) currentObject);
        clearCurrentObject();
        setVisible(false);
        dispatchRange(getTimelinePosition(), getDuration(), true, 2);
    }
}
