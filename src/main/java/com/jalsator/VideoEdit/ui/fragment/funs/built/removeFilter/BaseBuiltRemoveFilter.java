/*
 * Manages filter regions over a video preview, and shows each region as a span on a timeline
 * editor. Each FilterInfo holds a time range in microseconds and a rectangle drawn on an overlay
 * view. The setters must supply the preview, timeline editor, overlay and seek bar first, because
 * most methods use them without null checks. currentFilter is the shared selection: rectangle
 * drags, deletes and intensity changes apply to it, while the span listeners, point clicks and
 * refreshSpans change it. The trim and coordinate hooks are empty here for subclasses to fill, and
 * edits made while paused seek to the current position to redraw the frame.
 */
package com.jalsator.VideoEdit.ui.fragment.funs.built.removeFilter;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;
import android.widget.SeekBar;

import com.clip.removefilter.VideoPreviewView;
import com.clip.removefilter.filter.FilterInfo;
import com.syrifen.liblibrary.utils.LogUtils;
import com.nv.sdk.widget.NvsTimelineEditor;
import com.nv.sdk.widget.NvsTimelineTimeSpan;
import com.nv.sdk.widget.RemoveFilterDrawRect;

import java.util.ArrayList;
import java.util.List;

public class BaseBuiltRemoveFilter implements RemoveFilterDrawRect.OnDrawRectListener {
    protected boolean removeMode;
    /**
     * viewHeight flips between the overlay's top-down rectangles and the bottom-up positionY
     * stored on each filter.
     */
    protected int viewWidth;
    protected int viewHeight;

    protected VideoPreviewView previewView;
    protected NvsTimelineEditor timelineEditor;
    protected RemoveFilterDrawRect drawRectView;
    protected SeekBar progressBar;
    /**
     * All regions in insertion order; spanInfos links each shown one to its span by reference.
     */
    protected List<FilterInfo> filterInfos = new ArrayList<>();
    /**
     * The selected region, or null; every edit callback returns early when this is null.
     */
    protected FilterInfo currentFilter;

    public void setRemoveMode(boolean removeRect) {
        this.removeMode = removeRect;
    }

    public void setProgressBar(SeekBar seekBar) {
        this.progressBar = seekBar;
    }

    public void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    public void setPreviewView(VideoPreviewView previewView) {
        this.previewView = previewView;
    }

    public void setTimelineEditor(NvsTimelineEditor timelineEditor) {
        this.timelineEditor = timelineEditor;
    }

    public void setDrawRectView(RemoveFilterDrawRect drawRectView) {
        this.drawRectView = drawRectView;
        // Registers this object for the overlay's draw, delete and point-click callbacks.
        drawRectView.setOnDrawRectListener(this);
    }

    public void clearPreview() {
        previewView.clear();
    }

    public void updateSpecialVisibility() {
    }

    /**
     * Rebuilt by refreshSpans and emptied by clearSpans; lookups compare filters and spans by
     * reference, so only the same instances match.
     */
    protected List<RemoveFilterSpanInfo> spanInfos = new ArrayList<>();

    /**
     * Empty hook; a subclass turns a filter's stored position into the overlay rectangle, and null
     * means clear it.
     */
    protected void updateCoordinate(FilterInfo info) {
    }

    protected void onSelectChanged(boolean isSelected) {

    }

    /**
     * 画框
     *
     * @param rectF
     */
    protected void applyDrawRect(RectF rectF) {
        drawRectView.setDrawRect(rectF);
    }

    /**
     * Trim hooks reached from the span listeners that addTimeSpan installs; they do nothing here.
     */
    protected void onTrimInChange(long timeMs, boolean leadingCtrl) {
    }

    protected void onTrimOutChange(long timeMs, boolean leadingCtrl) {
    }

    protected void onTrimInOutChange(long timeTrimInMs, long timeTrimOutMs, boolean leadingCtrl) {
    }

    protected long getCurrentTimeUs() {
        // The preview position is multiplied by 1000 to match the microsecond FilterInfo times, so
        // 1500 becomes 1500000.
        return previewView.getCurPosition() * 1000L;
    }

    protected void refreshDrawRect() {
        showDrawRect(currentFilter != null);
    }

    public void showDrawRect(boolean isShow) {
        // The overlay is always made visible; hiding only clears its rectangle, and the seek bar
        // hides when nothing is selected.
        drawRectView.setVisibility(View.VISIBLE);
        if (!isShow) {
            applyDrawRect(null);
        }
        if (currentFilter == null) {
            progressBar.setVisibility(View.GONE);//SeekBar
        }
    }

    protected void removeTimeSpan(FilterInfo filterInfo) {
        LogUtils.logDebug("BaseBuiltRemoveFilter ***  removeTimeSpan ==> " + (currentFilter == null));
        if (timelineEditor == null || filterInfo == null) {
            return;
        }
        // Drops the filter from the list, then deletes only the first span linked to it and
        // returns at once, so the in-loop removal never skips entries.
        filterInfos.remove(filterInfo);
        for (int i = 0; i < spanInfos.size(); i++) {
            if (spanInfos.get(i).filterInfo == filterInfo) {
                timelineEditor.deleteSpan(spanInfos.get(i).timeSpan);
                spanInfos.remove(i);
                return;
            }
        }
    }

    protected void selectCurrentSpan() {
        if (timelineEditor == null) {
            return;
        }

        // Selects the first span whose filter is the current one; with no match the editor
        // selection is left as it is.
        for (int i = 0; i < spanInfos.size(); i++) {
            if (spanInfos.get(i).filterInfo == currentFilter) {
                timelineEditor.selectSpan(spanInfos.get(i).timeSpan);
                break;
            }
        }

    }

    public void clearSpans() {
        // Empties the local map and the editor's spans but keeps the filter list.
        spanInfos.clear();
        timelineEditor.deleteAllSpans();
    }

    /**
     * 刷新 span
     */

    public void refreshSpans() {
        // Adds one span per filter and picks the span to select: the current filter's or, with no
        // selection, that of the first filter whose range holds the playhead, which then becomes
        // current.
        spanInfos.clear();
        long curTimeUs = getCurrentTimeUs();
        NvsTimelineTimeSpan targetTimeSpan = null;
        for (FilterInfo info : filterInfos) {
            NvsTimelineTimeSpan timeSpan = addTimeSpan(info.startTime, info.endTime);//添加时间线
            if (timeSpan != null) {
                spanInfos.add(new RemoveFilterSpanInfo(info, timeSpan));
            }
            // For example, with no selection and the playhead at 3000000, a filter from 2000000 to
            // 5000000 becomes current and later filters only get spans.
            if (currentFilter == null) {
                if (info.startTime <= curTimeUs && info.endTime >= curTimeUs) {
                    currentFilter = info;
                } else {
                    continue;
                }
            } else if (info != currentFilter) {
                continue;
            }

            // May be null when addTimeSpan failed for the chosen filter, which leads to the
            // unselect branch below.
            targetTimeSpan = timeSpan;
        }

        if (targetTimeSpan != null) {
            timelineEditor.selectSpan(targetTimeSpan);
            updateCoordinate(currentFilter);
        } else {
            // currentFilter is not reset here; only the editor selection and overlay are cleared.
            timelineEditor.unselectAllSpans();
            updateCoordinate(null);
        }
    }

    //region 强度
    //=============================== 强度 ===============================

    public void setIntensity(float floatProcess) {
        if (currentFilter == null) {
            return;
        }
        // Values under 1 are raised to 1 and then truncated, so 0.4 and 1.9 both map to 1 percent
        // of the way from the minimum to the maximum pixel size.
        float progress = floatProcess < 1 ? 1 : floatProcess;
        currentFilter.filter.setPixel(interpolate((int) progress, currentFilter.filter.getMinPixel(), currentFilter.filter.getMaxPixel()));
        currentFilter.pixel = currentFilter.filter.getPixel();
        //如果不在播放，刷新一下帧
        //是否包含当前进度
        long curTimeUs = getCurrentTimeUs();
        // Redraws only when the playhead is inside the range and playback is paused, seeking to
        // the same position to render the frame again.
        if (curTimeUs >= currentFilter.startTime && curTimeUs <= currentFilter.endTime) {
            if (!previewView.isPlaying()) {
                previewView.seekTo(previewView.getCurPosition());
            }
        }
    }

    protected float getIntensityPercent() {
        if (currentFilter == null) {
            return 0;
        }
        // Inverse of interpolate: with min 10, max 60 and pixel 35 the result is (35-10)*100/50 =
        // 50.
        return (currentFilter.filter.getPixel() - currentFilter.filter.getMinPixel()) * 100
                / (currentFilter.filter.getMaxPixel() - currentFilter.filter.getMinPixel());
    }
    //endregion

    //region 相框回调
    //=============================== 相框回调 ===============================
    @Override
    public void onDrawRect(RectF rectF) {
        LogUtils.logDebug("BaseBuiltRemoveFilter ***  onDrawRect ==> " + (currentFilter == null));
        if (currentFilter == null) {
            return;
        }
        // Stores left, bottom-up y, width and height: with viewHeight 1000 and a rectangle from
        // top 300 to bottom 500, positionY is 500 and positionHeight 200.
        currentFilter.positionX = (int) rectF.left;
        currentFilter.positionY = (int) (viewHeight - rectF.bottom);
        currentFilter.positionWidth = (int) (rectF.right - rectF.left);
        currentFilter.positionHeight = (int) (rectF.bottom - rectF.top);

        // The raw overlay rectangle is kept for the hit test in onPointClick.
        currentFilter.positionRectF.set(rectF);
        if (!previewView.isPlaying()) {
            previewView.seekTo(previewView.getCurPosition());
        }
    }

    @Override
    public void onDelete() {
        LogUtils.logDebug("BaseBuiltRemoveFilter ***  onDelete ==> " + (currentFilter == null));
        if (currentFilter == null) {
            return;
        }
        removeTimeSpan(currentFilter);
        // Besides the span and list entry, the filter is also removed from the preview's own
        // filter list before the selection is cleared.
        previewView.getFilters().remove(currentFilter);
        currentFilter = null;

        refreshDrawRect();
        if (!previewView.isPlaying()) {
            previewView.seekTo(previewView.getCurPosition());
        }
    }

    @Override
    public void onPointClick(PointF point) {
        // A tap inside the current rectangle leaves the selection unchanged.
        if (drawRectView.isInRect(point.x, point.y)) {
            return;
        }

        // Picks the first region in list order whose rectangle holds the tap and whose range holds
        // the playhead, so overlapping regions resolve to the earliest added.
        for (FilterInfo info : filterInfos) {
            if (info.positionRectF.contains(point.x, point.y)) {
                long curTimeUs = getCurrentTimeUs();
                if (curTimeUs >= info.startTime && curTimeUs <= info.endTime) {
                    currentFilter = info;
                    updateCoordinate(currentFilter);
                    selectCurrentSpan();
                    return;
                }
            }
        }

    }
    //endregion

    // 按百分比在最小值和最大值之间插值
    private float interpolate(int v, float min, float max) {
        // v is a percentage: v 50 with min 10 and max 60 gives 10 + 50*50/100 = 35.
        return min + (max - min) * v / 100.0f;
    }

    protected NvsTimelineTimeSpan addTimeSpan(long startUs, long endUs) {
        if (timelineEditor == null) {
            return null;
        }
        // Returns null when there is no editor or the editor rejects the span, and callers then
        // store no span info.
        NvsTimelineTimeSpan timeSpan = timelineEditor.addSpan(startUs, endUs);
        if (timeSpan == null) {
            LogUtils.logDebug("BaseBuiltRemoveFilter ***  addTimeSpan:  添加TimeSpan失败!");
            return null;
        }
        // Each trim listener forwards to an overridable hook, so trim handling lives in
        // subclasses.
        timeSpan.setOnChangeListener(new NvsTimelineTimeSpan.OnTrimInChangeListener() {
            @Override
            public void onChange(long time, boolean leadingCtrl) {
                onTrimInChange(time, leadingCtrl);
            }
        });
        timeSpan.setOnChangeListener(new NvsTimelineTimeSpan.OnTrimOutChangeListener() {
            @Override
            public void onChange(long time, boolean leadingCtrl) {
                onTrimOutChange(time, leadingCtrl);
            }
        });
        timeSpan.setOnTrimInOutChangeListener(new NvsTimelineTimeSpan.OnTrimInOutChangeListener() {
            @Override
            public void onChange(long startTrim, long endTrim, boolean leadingCtrl) {
                onTrimInOutChange(startTrim, endTrim, leadingCtrl);
            }
        });
        timeSpan.setOnSelectChangeListener(new NvsTimelineTimeSpan.OnSelectChangeListener() {
            @Override
            public void onSelectChange(boolean isSelect, NvsTimelineTimeSpan nvsTimelineTimeSpan) {
                LogUtils.logDebug("BaseBuiltRemoveFilter ***  onSelectChange ==> " + isSelect);
                // Every select change first clears the editor selection and currentFilter; only
                // the branch that finds the span in spanInfos selects it again.
                timelineEditor.unselectAllSpans();
                currentFilter = null;
                // When isSelect is false, the tapped span's filter becomes current and its span is
                // selected; when true, nothing stays selected and the overlay is refreshed.
                if (!isSelect) {
                    //取消选择
                    for (int i = 0; i < spanInfos.size(); i++) {
                        if (spanInfos.get(i).timeSpan == nvsTimelineTimeSpan) {
                            currentFilter = spanInfos.get(i).filterInfo;
                            timelineEditor.selectSpan(nvsTimelineTimeSpan);
                            updateSpecialVisibility();
                            break;
                        }
                    }
                } else {
                    refreshDrawRect();
                }

                // Subclasses get the raw flag after currentFilter has already been updated.
                onSelectChanged(isSelect);
            }
        });

        timeSpan.setOnLongSelectListener(new NvsTimelineTimeSpan.OnLongSelectListener() {
            @Override
            public void onLongSelect(NvsTimelineTimeSpan nvsTimelineTimeSpan, boolean isSelect, boolean hasDrag) {
                LogUtils.logDebug("BaseBuiltRemoveFilter ***  onLongSelect ==> " + isSelect + "   " + hasDrag);
                // A false isSelect makes the span's filter current, and the other spans are
                // unselected only when that filter changes.
                if (!isSelect) {
                    //取消选择
                    for (int i = 0; i < spanInfos.size(); i++) {
                        if (spanInfos.get(i).timeSpan == nvsTimelineTimeSpan) {
                            if (currentFilter != spanInfos.get(i).filterInfo) {
                                timelineEditor.unselectAllSpans();
                            }
                            currentFilter = spanInfos.get(i).filterInfo;
                            updateSpecialVisibility();
                            return;
                        }
                    }

                } else {
                    // With isSelect true and no drag the selection is cleared; after a drag the
                    // state is kept.
                    if (!hasDrag) {
                        timelineEditor.unselectAllSpans();
                        currentFilter = null;
                        refreshDrawRect();
                    }
                }


            }
        });
        return timeSpan;
    }

}
