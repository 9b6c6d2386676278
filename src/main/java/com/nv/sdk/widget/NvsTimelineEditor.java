package com.nv.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.nv.sdk.MyNvsMultiThumbnailSequenceView;
import com.nv.sdk.NvsMultiThumbnailSequenceView2;

import java.util.ArrayList;

/**
 * The timeline editor of the caption, sticker and effect screens: the thumbnail strip of the clips
 * with a layer of time spans above it that scrolls along with the strip. Scrolling reports the
 * time under the start of the sequence.
 */
public class NvsTimelineEditor extends RelativeLayout {
    private final MyNvsMultiThumbnailSequenceView sequenceView;
    private final FrameLayout spanLayer;
    private final ArrayList<NvsTimelineTimeSpan> timeSpans = new ArrayList<>();

    private double pixelPerMicrosecond;
    private int sequenceLeftPadding;
    private int sequenceRightPadding;
    private int timeSpanLeftPadding;
    private long duration;
    private String timeSpanType;
    private OnScrollChangeListener scrollChangeListener;

    public NvsTimelineEditor(Context context) {
        this(context, null);
    }

    public NvsTimelineEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        sequenceView = new MyNvsMultiThumbnailSequenceView(context);
        addView(sequenceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        spanLayer = new FrameLayout(context);
        addView(spanLayer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        sequenceView.setOnScrollChangeListenser(new NvsMultiThumbnailSequenceView2.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(NvsMultiThumbnailSequenceView2 view, int scrollX, int oldScrollX) {
                spanLayer.scrollTo(scrollX, 0);
                if (scrollChangeListener == null || pixelPerMicrosecond <= 0) {
                    return;
                }
                long timeStamp = (long) Math.floor(scrollX / pixelPerMicrosecond + 0.5);
                scrollChangeListener.onScrollChanged(scrollX, timeStamp);
                scrollChangeListener.onScrollChanged(timeStamp);
                scrollChangeListener.onScrollX(timeStamp);
            }
        });
    }

    public NvsMultiThumbnailSequenceView2 getMultiThumbnailSequenceView() {
        return sequenceView;
    }

    public void setOnScrollListener(OnScrollChangeListener listener) {
        scrollChangeListener = listener;
    }

    public void setOnSeqyenceViewClickListener(MyNvsMultiThumbnailSequenceView.OnSeqyenceViewClickListener listener) {
        sequenceView.setOnSeqyenceViewClickListener(listener);
    }

    public void setOnScaleCallback(MyNvsMultiThumbnailSequenceView.OnScaleCallback callback) {
        sequenceView.setOnScaleCallback(callback);
    }

    public void setSequencLeftPadding(int padding) {
        sequenceLeftPadding = padding;
    }

    public void setSequencRightPadding(int padding) {
        sequenceRightPadding = padding;
    }

    public void setTimeSpanLeftPadding(int padding) {
        timeSpanLeftPadding = padding;
    }

    public void setPixelPerMicrosecond(double pixelPerMicrosecond) {
        this.pixelPerMicrosecond = pixelPerMicrosecond;
    }

    /**
     * Height of the strip and of the span layer.
     */
    public void setSqHeight(int height) {
        sequenceView.getLayoutParams().height = height;
        spanLayer.getLayoutParams().height = height;
        requestLayout();
    }

    /**
     * Shows the clips of a timeline of the given duration and removes every span. Without a set
     * scale the whole timeline spans one screen width.
     */
    public void initTimelineEditor(ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> descArray, long duration) {
        this.duration = duration;
        if (pixelPerMicrosecond <= 0 && duration > 0) {
            pixelPerMicrosecond = getResources().getDisplayMetrics().widthPixels / (double) duration;
        }
        deleteAllTimeSpan();
        sequenceView.setThumbnailSequenceDescArray(descArray);
        sequenceView.setPixelPerMicrosecond(pixelPerMicrosecond);
        sequenceView.setStartPadding(sequenceLeftPadding);
        sequenceView.setEndPadding(sequenceRightPadding);
        spanLayer.scrollTo(sequenceView.getScrollX(), 0);
    }

    /**
     * Same as initTimelineEditor.
     */
    public void setSequenceDescs(ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> descArray, long duration) {
        initTimelineEditor(descArray, duration);
    }

    /**
     * Width of the clips on the strip, without the paddings.
     */
    public int getSequenceWidth() {
        return (int) Math.floor(duration * pixelPerMicrosecond + 0.5);
    }

    /**
     * The kind of span the next addTimeSpan creates; this editor has one kind.
     */
    public void setTimeSpanType(String timeSpanType) {
        this.timeSpanType = timeSpanType;
    }

    /**
     * Adds a span over inPoint..outPoint, cut to the timeline; returns null when nothing of it is
     * left or the editor has no timeline yet.
     */
    public NvsTimelineTimeSpan addTimeSpan(long inPoint, long outPoint) {
        if (duration <= 0 || pixelPerMicrosecond <= 0) {
            return null;
        }
        inPoint = Math.max(0, inPoint);
        outPoint = Math.min(duration, outPoint);
        if (outPoint <= inPoint) {
            return null;
        }
        NvsTimelineTimeSpan timeSpan = new NvsTimelineTimeSpan(getContext());
        spanLayer.addView(timeSpan, new FrameLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
        timeSpan.setRange(inPoint, outPoint, duration, pixelPerMicrosecond, timeSpanLeftPadding);
        timeSpans.add(timeSpan);
        return timeSpan;
    }

    /**
     * Same as addTimeSpan.
     */
    public NvsTimelineTimeSpan addSpan(long inPoint, long outPoint) {
        return addTimeSpan(inPoint, outPoint);
    }

    public void deleteTimeSpan(NvsTimelineTimeSpan timeSpan) {
        if (timeSpan == null) {
            return;
        }
        timeSpans.remove(timeSpan);
        spanLayer.removeView(timeSpan);
    }

    /**
     * Same as deleteTimeSpan.
     */
    public void deleteSpan(NvsTimelineTimeSpan timeSpan) {
        deleteTimeSpan(timeSpan);
    }

    public void deleteAllTimeSpan() {
        timeSpans.clear();
        spanLayer.removeAllViews();
    }

    /**
     * Same as deleteAllTimeSpan.
     */
    public void deleteAllSpans() {
        deleteAllTimeSpan();
    }

    /**
     * Same as deleteAllTimeSpan.
     */
    public void reset() {
        deleteAllTimeSpan();
    }

    /**
     * Same as deleteAllTimeSpan.
     */
    public void resetSpans() {
        deleteAllTimeSpan();
    }

    public void selectTimeSpan(NvsTimelineTimeSpan timeSpan) {
        if (timeSpan != null) {
            timeSpan.setSpanSelected(true);
        }
    }

    /**
     * Same as selectTimeSpan.
     */
    public void selectSpan(NvsTimelineTimeSpan timeSpan) {
        selectTimeSpan(timeSpan);
    }

    public void unselectAllTimeSpan() {
        for (NvsTimelineTimeSpan timeSpan : timeSpans) {
            timeSpan.setSpanSelected(false);
        }
    }

    /**
     * Same as unselectAllTimeSpan.
     */
    public void unselectAllSpans() {
        unselectAllTimeSpan();
    }

    /**
     * Same as unselectAllTimeSpan.
     */
    public void unselectAll() {
        unselectAllTimeSpan();
    }

    /**
     * Same as unselectAllTimeSpan.
     */
    public void clearSelection() {
        unselectAllTimeSpan();
    }

    /**
     * Same as unselectAllTimeSpan.
     */
    public void onNoneSelected() {
        unselectAllTimeSpan();
    }

    /**
     * Same as unselectAllTimeSpan.
     */
    public void onNothingSelected() {
        unselectAllTimeSpan();
    }

    /**
     * Same as unselectAllTimeSpan: shows the spans with none selected.
     */
    public void refresh() {
        unselectAllTimeSpan();
    }

    /**
     * Scrolling of the strip, reported with the scroll position and the time it stands for.
     * Callers implement the form they need.
     */
    public interface OnScrollChangeListener {
        default void onScrollChanged(int xPosition, long timeStamp) {
        }

        default void onScrollChanged(long timeStamp) {
        }

        default void onScrollX(long timeStamp) {
        }
    }
}
