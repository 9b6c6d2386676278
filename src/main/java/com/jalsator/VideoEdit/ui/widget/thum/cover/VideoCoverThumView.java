package com.jalsator.VideoEdit.ui.widget.thum.cover;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.ui.widget.thum.ThumbnailStrip;
import com.meicam.sdk.NvsTimeline;
import com.syrifen.liblibrary.utils.ResourceUtils;

/**
 * Cover picker track: frames of the timeline with a frame-wide indicator that the user drags to
 * the picture to use. Times are timeline microseconds.
 */
public class VideoCoverThumView extends FrameLayout {

    private ThumbnailStrip strip;
    private View indicator;
    private long startTime;
    private long endTime;
    private long currentTime;
    private final int indicatorWidth = ResourceUtils.dp2px(40);
    private OnIndicatorCallback indicatorCallback;

    public VideoCoverThumView(Context context) {
        this(context, null);
    }

    public VideoCoverThumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoCoverThumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strip = new ThumbnailStrip(context);
        int margin = indicatorWidth / 2;
        LayoutParams stripParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        stripParams.leftMargin = margin;
        stripParams.rightMargin = margin;
        addView(strip, stripParams);
        indicator = new View(context);
        indicator.setBackgroundResource(R.drawable.bg_cover_indicator);
        addView(indicator, new LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setIndicatorCallback(OnIndicatorCallback callback) {
        this.indicatorCallback = callback;
    }

    public void setTimeline(NvsTimeline timeline, long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        strip.show(timeline, startTime, endTime);
        setCurrentTime(currentTime);
    }

    /**
     * Places the indicator at the time without reporting it.
     */
    public void setCurrentTime(long time) {
        currentTime = Math.max(startTime, Math.min(time, endTime));
        if (getWidth() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    placeIndicator();
                }
            });
        } else {
            placeIndicator();
        }
    }

    private int trackWidth() {
        return Math.max(1, getWidth() - indicatorWidth);
    }

    private void placeIndicator() {
        long span = endTime - startTime;
        int x = span <= 0 ? 0 : (int) ((currentTime - startTime) * trackWidth() / span);
        indicator.setTranslationX(x);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (indicatorCallback != null) {
                    indicatorCallback.onTouchStart();
                }
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (indicatorCallback != null) {
                    indicatorCallback.onTouchEnd();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveTo(float x) {
        float pos = Math.max(0, Math.min(x - indicatorWidth / 2f, trackWidth()));
        long time = startTime + (long) (pos * (endTime - startTime) / trackWidth());
        if (time == currentTime) {
            return;
        }
        currentTime = time;
        indicator.setTranslationX(pos);
        if (indicatorCallback != null) {
            indicatorCallback.onIndicatorMove(time);
        }
    }

    public interface OnIndicatorCallback {
        void onIndicatorMove(long time);

        void onTouchStart();

        void onTouchEnd();
    }
}
