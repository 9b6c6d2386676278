/*
 * Shows a horizontally scrolling strip of thumbnails for the clips of a timeline's video track,
 * with an optional overlay bar that marks a time range. setTimeline builds the strip from each
 * clip's file path, trim and in/out points. Each scroll of the strip is turned into a microsecond
 * timestamp, sent to the listener with the current seek flag, and copied onto the overlay
 * container so the bar moves with the thumbnails. updateTopRange resizes the bar and, depending on
 * the mode, scrolls the strip to the range start or end.
 */
package com.jalsator.VideoEdit.ui.widget.thum.funs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalsator.VideoEdit.ui.widget.thum.main.MainThumTopView;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;
import com.nv.sdk.timeline.TimelineUtil2;

import java.util.ArrayList;

public class FunsThumScrollView extends RelativeLayout {
    /**
     * Timestamps are in microseconds; the pixel scale below divides by this to get pixels per
     * microsecond.
     */
    private static final float MICROS_PER_SECOND = 1000000.0f;
    public static final int MODE_CURRENT = 1;
    public static final int MODE_END = 2;
    public static final int MODE_NONE = 3;
    public static final int MODE_START = 0;
    /**
     * Read only inside setTimeline, so setNeadTop must be called before it for the overlay bar to
     * be added.
     */
    private boolean isNeedTop;
    private OnScrollChangeListener scrollListener;
    private NvsMultiThumbnailSequenceView thumbSequenceView;
    private MainThumTopView topView;
    private LinearLayout topContainer;
    private NvsTimeline timeline;

    private double pixelPerMicrosecond;
    private int screenWidth;
    /**
     * Set to true again on every touch of the strip and passed to the listener as isCanScroll;
     * setmIsSeekTimeline can clear it, and it stays false until the next touch.
     */
    private boolean isSeekTimeline;


    public interface OnScrollChangeListener {
        void onScrollChanged3(long timestamp, boolean isCanScroll);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        this.scrollListener = onScrollChangeListener;
    }

    public FunsThumScrollView(Context context) {
        this(context, null);
    }

    public FunsThumScrollView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FunsThumScrollView(final Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.pixelPerMicrosecond = 0.0d;
        this.screenWidth = ResourceUtils.getScreenWidth();
        this.isNeedTop = false;
        this.isSeekTimeline = true;
        // screenWidth / 20 is integer division, so a 1080 px screen gives 54 px per second
        // (0.000054 px/µs), and 20 seconds of video span the screen width.
        this.pixelPerMicrosecond = ResourceUtils.getScreenWidth() / 20 / MICROS_PER_SECOND;
        this.thumbSequenceView = new NvsMultiThumbnailSequenceView(context);
        this.topView = new MainThumTopView(context);
        this.topContainer = new LinearLayout(context);
        this.topContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Returning false leaves the touch unconsumed, so the strip still scrolls; the listener
        // only raises the seek flag.
        this.thumbSequenceView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                isSeekTimeline = true;
                return false;
            }
        });
    }

    public void setNeadTop(boolean needTop) {
        this.isNeedTop = needTop;
    }

    public void setTimeline(NvsTimeline nvsTimeline) {
        // Drops the old strip and overlay before rebuilding; if the track lookup below fails, the
        // view stays empty.
        removeAllViews();
        this.timeline = nvsTimeline;
        topContainer.scrollTo(0, 0);
        NvsVideoTrack videoTrack = TimelineUtil2.getVideoTrack(nvsTimeline);
        if (videoTrack == null) {
            return;
        }
        int clipCount = videoTrack.getClipCount();
        ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> arrayList = new ArrayList<>();
        for (int i = 0; i < clipCount; i++) {
            NvsVideoClip clipByIndex = videoTrack.getClipByIndex(i);
            if (clipByIndex != null) {
                NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc thumbnailSequenceDesc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
                thumbnailSequenceDesc.mediaFilePath = clipByIndex.getFilePath();
                thumbnailSequenceDesc.trimIn = clipByIndex.getTrimIn();
                thumbnailSequenceDesc.trimOut = clipByIndex.getTrimOut();
                thumbnailSequenceDesc.inPoint = clipByIndex.getInPoint();
                thumbnailSequenceDesc.outPoint = clipByIndex.getOutPoint();
                thumbnailSequenceDesc.stillImageHint = false;
                arrayList.add(thumbnailSequenceDesc);
            }
        }
        // Half-screen padding at both ends puts time 0 under the screen centre at scroll 0 and
        // lets the last frame reach the centre.
        this.thumbSequenceView.setThumbnailImageFillMode(1);
        this.thumbSequenceView.setStartPadding(screenWidth / 2);
        this.thumbSequenceView.setEndPadding(screenWidth / 2);
        this.thumbSequenceView.setPixelPerMicrosecond(pixelPerMicrosecond);
        this.thumbSequenceView.setThumbnailSequenceDescArray(arrayList);
        this.thumbSequenceView.setOnScrollChangeListenser(new NvsMultiThumbnailSequenceView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(NvsMultiThumbnailSequenceView nvsMultiThumbnailSequenceView, int scrollX, int oldScrollX) {
                // Rounds scrollX back to microseconds, e.g. scrollX 540 at 0.000054 px/µs gives
                // 10,000,000 µs (10 s).
                long floor = (long) Math.floor((((double) scrollX) / pixelPerMicrosecond) + 0.5d);
                if (scrollListener != null) {
                    scrollListener.onScrollChanged3(floor, isSeekTimeline);
                }
                // Keeps the overlay container scrolled by the same amount as the thumbnails so the
                // bar stays over the same time span.
                topContainer.scrollTo(scrollX, 0);
            }
        });
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(this.thumbSequenceView, layoutParams);
        if (isNeedTop) {
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams2.leftMargin = screenWidth / 2;
            // Full timeline width in pixels, e.g. a 30 s timeline at 54 px/s gives 1620 px;
            // updateTopRange later narrows it.
            layoutParams2.width = (int) (nvsTimeline.getDuration() * pixelPerMicrosecond);
            topContainer.removeAllViews();
            topContainer.addView(topView, layoutParams2);
            LayoutParams layoutParams3 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(topContainer, layoutParams3);
        }
    }

    /**
     * startTime and endTime are multiplied by 1000 before the px/µs scale, so they are
     * milliseconds. Requires setTimeline to have run with isNeedTop true, because the bar's layout
     * params must already be LinearLayout params from topContainer.
     */
    public void updateTopRange(long startTime, long endTime, int mode) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.topView.getLayoutParams();
        layoutParams.leftMargin = (int) (((double) (screenWidth / 2)) + (((double) (startTime * 1000)) * pixelPerMicrosecond));
        layoutParams.width = (int) ((double) ((endTime - startTime) * 1000) * pixelPerMicrosecond);
        this.topView.setLayoutParams(layoutParams);
        switch (mode) {
            case MODE_START:
                // (start µs / duration) times the timeline width in pixels is about
                // timeToPixel(start µs); e.g. 5000 ms at 54 px/s scrolls to 270 px. MODE_CURRENT
                // does the same.
                scrollToPixel(Math.round((((float) (startTime * 1000)) / ((float) this.timeline.getDuration())) * ((float) timeToPixel(this.timeline.getDuration()))));
                return;
            case MODE_CURRENT:
                scrollToPixel(Math.round((((float) (startTime * 1000)) / ((float) this.timeline.getDuration())) * ((float) timeToPixel(this.timeline.getDuration()))));
                return;
            case MODE_END:
                scrollToPixel(Math.round((((float) (endTime * 1000)) / ((float) this.timeline.getDuration())) * ((float) timeToPixel(this.timeline.getDuration()))));
                return;
            // MODE_NONE or any other value only resizes the bar and does not scroll.
            default:
                return;
        }
    }

    public int timeToPixel(long time) {
        // Adding 0.5 before floor rounds to the nearest pixel, e.g. 2,500,000 µs times 0.000054 is
        // 135.0, which gives 135.
        return (int) Math.floor((((double) time) * pixelPerMicrosecond) + 0.5d);
    }

    public void scrollToPixel(int pixel) {
        this.thumbSequenceView.smoothScrollTo(pixel, 0);
    }

    public void setmIsSeekTimeline(boolean seekTimeline) {
        this.isSeekTimeline = seekTimeline;
    }
}
