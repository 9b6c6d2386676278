package com.jalsator.VideoEdit.ui.widget.thum;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.meicam.sdk.NvsTimeline;

/**
 * Coarse cut track: frames of a span of the timeline with the two cut handles of BaseThumbView.
 * Times given to it and read from it (getCutInterval) are timeline milliseconds.
 */
public class VideoThumbnailView extends BaseThumbView {

    private ThumbnailStrip strip;

    public VideoThumbnailView(@NonNull Context context) {
        super(context);
    }

    public VideoThumbnailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoThumbnailView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View getBackView() {
        if (strip == null) {
            strip = new ThumbnailStrip(getContext());
        }
        return strip;
    }

    /**
     * The handles report the new range through the seek listener; the frames stay as shown.
     */
    @Override
    protected void onCutRangeChanged(long startTime, long endTime) {
    }

    /**
     * Shows startMs..endMs of the timeline with the handles at its ends. trimIn and trimOut are the
     * source range (microseconds) that span plays; clipIndex -1 means the whole timeline.
     */
    public void showTrimThumbnails(NvsTimeline timeline, long startMs, long endMs, long trimIn, long trimOut, int clipIndex) {
        setVideoInfo(startMs, endMs);
        ((ThumbnailStrip) getBackView()).show(timeline, startMs * 1000, endMs * 1000);
    }

    public void showThumbnails(NvsTimeline timeline, long startMs, long endMs, int clipIndex) {
        showTrimThumbnails(timeline, startMs, endMs, 0, 0, clipIndex);
    }

    public void setCutInterval(long startMs, long endMs) {
        setInterval(startMs, endMs);
    }

    /**
     * Rebuilds the frames and handles after the view was laid out again (e.g. when it was hidden
     * while being filled).
     */
    public void refreshCutView() {
        ((ThumbnailStrip) getBackView()).rebuild();
        setInterval(startTime, endTime);
    }
}
