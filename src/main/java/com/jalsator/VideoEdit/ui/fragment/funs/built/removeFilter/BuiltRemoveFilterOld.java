/*
 * Mosaic controller built on the base class, with two modes. In editing mode each region has a
 * timeline span and an intensity seek bar. Outside it, every region covers the whole video at
 * pixel 50. It fills the base trim, coordinate and selection hooks, writing span trims back to the
 * current region's start and end times. Positions are stored bottom-up in view pixels and turned
 * into top-down overlay rectangles through viewHeight, and addMosaicFilter scales startSec and
 * totalSec by 1000 as getCurrentTimeUs does.
 */
package com.jalsator.VideoEdit.ui.fragment.funs.built.removeFilter;

import android.graphics.RectF;
import android.view.View;

import com.clip.removefilter.filter.FilterInfo;
import com.clip.removefilter.filter.gpu.GPUMosaicSquareFilter;
import com.syrifen.liblibrary.utils.LogUtils;
import com.nv.sdk.widget.NvsTimelineTimeSpan;

//马赛克
public class BuiltRemoveFilterOld extends BaseBuiltRemoveFilter {
    /**
     * Decides whether new regions get spans and trimmed times, and whether the seek bar may show.
     */
    private boolean editing;

    public FilterInfo addMosaicFilter(int targetWidth, int targetHeight, int startSec, int totalSec) {
        // 默认时长 2000，超出总时长时向前平移
        int endSec = startSec + 2000;
        if (endSec > totalSec) {
            endSec = totalSec;
            startSec = totalSec - 2000;
            if (startSec <= 0) {
                startSec = 0;
                endSec = totalSec;
            }
        }

        FilterInfo filterInfo = new FilterInfo();
        // A 200 by 200 square centred in the target size, with positionY counted from the bottom.
        filterInfo.positionY = targetHeight / 2 - 100;
        filterInfo.positionX = targetWidth / 2 - 100;
        filterInfo.positionWidth = 200;
        filterInfo.positionHeight = 200;

        filterInfo.filter = new GPUMosaicSquareFilter(50);
        filterInfo.pixel = filterInfo.filter.getPixel();

        // Outside editing, a region covers the whole video and gets no span, matching the reset in
        // toggleEditing.
        if (editing) {
            filterInfo.startTime = startSec * 1000L;
            filterInfo.endTime = endSec * 1000L;
            NvsTimelineTimeSpan timeSpan = addTimeSpan(filterInfo.startTime, filterInfo.endTime);
            if (timeSpan != null) {
                spanInfos.add(new RemoveFilterSpanInfo(filterInfo, timeSpan));
            }
        } else {
            filterInfo.startTime = 0;
            filterInfo.endTime = totalSec * 1000L;
        }
        filterInfos.add(filterInfo);

        currentFilter = filterInfo;
        refreshDrawRect();
        updateCoordinate(currentFilter);
        // Sets positionRectF with the same conversion updateCoordinate applies.
        RectF rectF = new RectF(filterInfo.positionX,
                viewHeight - filterInfo.positionY - filterInfo.positionHeight,
                filterInfo.positionX + filterInfo.positionWidth,
                viewHeight - filterInfo.positionY);

        filterInfo.positionRectF.set(rectF);
        // Clears the editor selection, then selects the new region's span if one was added.
        timelineEditor.unselectAllSpans();
        selectCurrentSpan();
        return filterInfo;
    }

    public void toggleEditing(boolean isEdit) {
        editing = isEdit;
        if (isEdit) {
            // Entering editing rebuilds spans from the stored ranges and shows the seek bar at the
            // current region's intensity.
            refreshSpans();
            if (currentFilter != null) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress((int) getIntensityPercent());
            }
        } else {
            progressBar.setVisibility(View.GONE);
            // Leaving editing resets every region to the full duration and pixel 50 and removes
            // all spans, discarding trims and intensity set while editing.
            int totalDuration = previewView.getVideoDuration();
            for (FilterInfo filterInfo : filterInfos) {
                filterInfo.startTime = 0;
                filterInfo.endTime = totalDuration * 1000L;
                filterInfo.pixel = 50;
                filterInfo.filter.setPixel(filterInfo.pixel);
            }
            clearSpans();


            if (!previewView.isPlaying()) {
                previewView.seekTo(previewView.getCurPosition());
            }
        }
    }

    public boolean isEditing() {
        return editing;
    }

    /**
     * True when any region does not start at 0 or end at the full duration times 1000; false for
     * an empty list.
     */
    public boolean hasTrimmedFilters() {
        for (FilterInfo filterInfo : filterInfos) {
            if (filterInfo.startTime != 0 || filterInfo.endTime != previewView.getVideoDuration() * 1000L) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onTrimInChange(long timeMs, boolean leadingCtrl) {
        LogUtils.logDebug("BaseBuiltRemoveFilter ***  trimInChange ==> " + (currentFilter == null) + "   " + timeMs + "   " + leadingCtrl);
        if (currentFilter == null) {
            return;
        }
        long curTimeUs = getCurrentTimeUs();
        // Tests the new start against the old end to decide whether the playhead is inside, and
        // updates the overlay before storing the start.
        if (curTimeUs >= timeMs && curTimeUs <= currentFilter.endTime) {
            updateCoordinate(currentFilter);
        } else {
            showDrawRect(false);
        }
        currentFilter.startTime = (int) timeMs;

        if (!previewView.isPlaying()) {
            previewView.seekTo(previewView.getCurPosition());
        }
    }

    @Override
    protected void onTrimOutChange(long timeMs, boolean leadingCtrl) {
        LogUtils.logDebug("BaseBuiltRemoveFilter ***  trimOutChange ==> " + (currentFilter == null) + "   " + timeMs + "   " + leadingCtrl);
        if (currentFilter == null) {
            return;
        }
        long curTimeUs = getCurrentTimeUs();
        if (curTimeUs >= currentFilter.startTime && curTimeUs <= timeMs) {
            updateCoordinate(currentFilter);
        } else {
            showDrawRect(false);
        }
        currentFilter.endTime = (int) timeMs;
        if (!previewView.isPlaying()) {
            previewView.seekTo(previewView.getCurPosition());
        }
    }

    @Override
    protected void onTrimInOutChange(long timeTrimInMs, long timeTrimOutMs, boolean leadingCtrl) {
        LogUtils.logDebug("BaseBuiltRemoveFilter ***  trimInOutChange ==> " + (currentFilter == null) + "   " + timeTrimInMs + "   " + timeTrimOutMs + "    " + leadingCtrl);
        long curTimeUs = getCurrentTimeUs();
        // Uses strict bounds unlike the other trim hooks; while leadingCtrl is true only
        // visibility changes, not the rectangle.
        if (curTimeUs > timeTrimInMs && curTimeUs < timeTrimOutMs) {
            if (!leadingCtrl) {
                updateCoordinate(currentFilter);
            }
            showDrawRect(true);
        } else {
            showDrawRect(false);
        }
        if (!previewView.isPlaying()) {
            previewView.seekTo(previewView.getCurPosition());
        }

        // The overlay and frame update even with no current region; the times are written only
        // when one exists.
        if (currentFilter == null) {
            return;
        }
        currentFilter.endTime = (int) timeTrimOutMs;
        currentFilter.startTime = (int) timeTrimInMs;
    }

    @Override
    protected void updateCoordinate(FilterInfo filterInfo) {
        LogUtils.logDebug("BaseBuiltRemoveFilter ***  updateCoordinate ==> " + (filterInfo == null));
        if (filterInfo == null) {
            applyDrawRect(null);
            return;
        }
        // With viewHeight 1000, positionY 400 and height 200, the overlay top is 400 and the
        // bottom 600.
        RectF rectF = new RectF(filterInfo.positionX,
                viewHeight - filterInfo.positionY - filterInfo.positionHeight,
                filterInfo.positionX + filterInfo.positionWidth,
                viewHeight - filterInfo.positionY);

        filterInfo.positionRectF.set(rectF);
        applyDrawRect(rectF);
    }

    @Override
    protected void applyDrawRect(RectF rectF) {
        super.applyDrawRect(rectF);

        // In editing mode the seek bar follows the rectangle: shown with the current intensity
        // when drawn, hidden when cleared.
        if (rectF != null) {
            if (editing) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress((int) getIntensityPercent());
            }
        } else {
            if (editing) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void updateSpecialVisibility() {
        LogUtils.logDebug("BaseBuiltRemoveFilter ***  setCurSpecialIsShow ==> " + (currentFilter == null));
        if (currentFilter == null) {
            refreshDrawRect();
            return;
        }
        long curTimeUs = getCurrentTimeUs();
        // The overlay is made visible either way; only the rectangle differs inside and outside
        // the region's range.
        if (curTimeUs >= currentFilter.startTime && curTimeUs <= currentFilter.endTime) {
            drawRectView.setVisibility(View.VISIBLE);
            updateCoordinate(currentFilter);
        } else {
            drawRectView.setVisibility(View.VISIBLE);
            applyDrawRect(null);
        }
    }

    @Override
    protected void onSelectChanged(boolean isSelected) {
        if (currentFilter == null) {
            return;
        }
        // The seek bar shows only for an unselected-flag change made in editing mode.
        if (isSelected) {
            progressBar.setVisibility(View.GONE);//SeekBar
        } else {
            if (editing) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress((int) getIntensityPercent());
            } else {
                progressBar.setVisibility(View.GONE);//SeekBar
            }
        }
    }

    //region 播放用
    //=============================== 显示方框 ===============================
    public void showRectAtPosition(long curPosition) {
        if (currentFilter == null) {
            return;
        }

        // Compares the given position directly with the stored times and shows the stored
        // rectangle inside the range.
        if (curPosition >= currentFilter.startTime && curPosition <= currentFilter.endTime) {
            applyDrawRect(currentFilter.positionRectF);
        } else {
            applyDrawRect(null);
        }
    }
    //endregion


}
