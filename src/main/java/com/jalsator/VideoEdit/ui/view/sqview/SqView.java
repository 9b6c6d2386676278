package com.jalsator.VideoEdit.ui.view.sqview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.syrifen.imageloader.ImageLoader;
import com.syrifen.liblibrary.utils.ResourceUtils;

import java.util.ArrayList;

/**
 * Horizontally scrolling thumbnail track of the audio screens. Each clip of the sequence shows
 * frames of its file, one square thumbnail per track height; half a screen of padding on both
 * sides lets time 0 and the end reach the centre line. Scrolls are reported in pixels and as a
 * timeline position, with whether the user's finger moved the track.
 */
public class SqView extends HorizontalScrollView {

    private static final float MICROS_PER_SECOND = 1000000f;

    private LinearLayout contentLayout;
    private int startPadding = ResourceUtils.getScreenWidth() / 2;
    private int endPadding = ResourceUtils.getScreenWidth() / 2;
    /**
     * One screen width covers 20 seconds, as on the main track.
     */
    private double pixelPerMicrosecond = ResourceUtils.getScreenWidth() / 20 / MICROS_PER_SECOND;
    private long duration;

    private boolean touching;
    private boolean scrolling;
    private int lastScrollX;
    private HorizontalScrollListener scrollListener;

    /**
     * Checks, while the user is not touching, whether the track has come to rest.
     */
    private final Runnable scrollStopChecker = new Runnable() {
        @Override
        public void run() {
            if (touching) {
                return;
            }
            if (getScrollX() == lastScrollX) {
                scrolling = false;
                if (scrollListener != null) {
                    scrollListener.onScrollStopped();
                }
            } else {
                lastScrollX = getScrollX();
                postDelayed(this, 50);
            }
        }
    };

    public SqView(Context context) {
        this(context, null);
    }

    public SqView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(contentLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setHorizontalScrollListener(HorizontalScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setStartPadding(int startPadding) {
        this.startPadding = startPadding;
    }

    public void setEndPadding(int endPadding) {
        this.endPadding = endPadding;
    }

    public int getStartPadding() {
        return startPadding;
    }

    public int getEndPadding() {
        return endPadding;
    }

    public double getPixelPerMicrosecond() {
        return pixelPerMicrosecond;
    }

    public int timeToPixel(long time) {
        return (int) Math.floor(time * pixelPerMicrosecond + 0.5);
    }

    /**
     * Width of the sequence itself, without the paddings.
     */
    public int getSequenceWidth() {
        return timeToPixel(duration);
    }

    /**
     * True while the user touches the track or it is still moving after a fling.
     */
    public boolean isBusy() {
        return touching || scrolling;
    }

    public boolean isScrollable() {
        return getSequenceWidth() > 0;
    }

    /**
     * Builds the track for a timeline of the given duration from its clip descriptions.
     */
    public void setThumbnailSequence(long duration, ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> descArray) {
        this.duration = duration;
        contentLayout.removeAllViews();
        contentLayout.addView(new LinearLayout(getContext()), new LinearLayout.LayoutParams(startPadding, ViewGroup.LayoutParams.MATCH_PARENT));
        int thumbSize = getLayoutParams() != null && getLayoutParams().height > 0 ? getLayoutParams().height : ResourceUtils.dp2px(50);
        if (descArray != null) {
            for (NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc desc : descArray) {
                int clipWidth = timeToPixel(desc.outPoint - desc.inPoint);
                if (clipWidth <= 0) {
                    continue;
                }
                LinearLayout clipLayout = new LinearLayout(getContext());
                clipLayout.setOrientation(LinearLayout.HORIZONTAL);
                int count = Math.max(1, (int) Math.ceil(clipWidth / (float) thumbSize));
                int used = 0;
                for (int i = 0; i < count; i++) {
                    int width = Math.min(thumbSize, clipWidth - used);
                    used += width;
                    ImageView imageView = new ImageView(getContext());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    clipLayout.addView(imageView, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
                    // The frame shown is the one in the middle of the thumbnail's time slot.
                    double slotStart = i * (double) thumbSize / pixelPerMicrosecond;
                    long frameTime = desc.trimIn + (long) ((slotStart + width / 2.0 / pixelPerMicrosecond)
                            * (desc.trimOut - desc.trimIn) / Math.max(1, desc.outPoint - desc.inPoint));
                    ImageLoader.with(imageView).setSignature(frameTime).load(desc.mediaFilePath);
                }
                contentLayout.addView(clipLayout, new LinearLayout.LayoutParams(clipWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        contentLayout.addView(new LinearLayout(getContext()), new LinearLayout.LayoutParams(endPadding, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Moves the track so the time sits at the centre line; reported as not triggered by the user.
     */
    public void seekTo(long time) {
        scrollTo(timeToPixel(time), 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                if (!scrolling) {
                    scrolling = true;
                    if (scrollListener != null) {
                        scrollListener.onScrollStarted();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                lastScrollX = getScrollX();
                removeCallbacks(scrollStopChecker);
                postDelayed(scrollStopChecker, 50);
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            long position = (long) Math.floor(l / pixelPerMicrosecond + 0.5);
            if (position > duration) {
                position = duration;
            }
            scrollListener.onScrolled(l, position, touching || scrolling);
        }
    }

    public interface HorizontalScrollListener {
        void onScrollStarted();

        void onScrollStopped();

        void onScrolled(int scrollX, long scrollTimelinePos, boolean triggeredByUser);
    }
}
