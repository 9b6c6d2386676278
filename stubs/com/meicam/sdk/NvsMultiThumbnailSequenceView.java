/* Stand-in for the Meishe video SDK (not served): the thumbnail strip. A plain HorizontalScrollView
 * whose content is as wide as the described sequences at the set pixels per microsecond plus the
 * paddings; it keeps what is set on it and reports scrolling. It draws no thumbnails. */
package com.meicam.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;

public class NvsMultiThumbnailSequenceView extends HorizontalScrollView {
    public static class ThumbnailSequenceDesc {
        public String mediaFilePath;
        public long inPoint;
        public long outPoint;
        public long trimIn;
        public long trimOut;
        public boolean stillImageHint;
        public float thumbnailAspectRatio;
    }

    public interface OnScrollChangeListener {
        void onScrollChanged(NvsMultiThumbnailSequenceView view, int x, int oldX);
    }

    private final View content;
    private ArrayList<ThumbnailSequenceDesc> descArray = new ArrayList<>();
    private double pixelPerMicrosecond = 1080.0 / 20000000;
    private int startPadding;
    private int endPadding;
    private int thumbnailImageFillMode;
    private boolean scrollEnabled = true;
    private OnScrollChangeListener scrollChangeListener;

    public NvsMultiThumbnailSequenceView(Context context) {
        this(context, null);
    }

    public NvsMultiThumbnailSequenceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NvsMultiThumbnailSequenceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        content = new View(context);
        addView(content, new LayoutParams(0, LayoutParams.MATCH_PARENT));
    }

    private void resizeContent() {
        long end = 0;
        for (ThumbnailSequenceDesc desc : descArray) {
            end = Math.max(end, desc.outPoint);
        }
        LayoutParams params = (LayoutParams) content.getLayoutParams();
        params.width = startPadding + endPadding + (int) Math.round(end * pixelPerMicrosecond);
        // The scroll view measures its child without a width limit, so the width also goes in as the minimum.
        content.setMinimumWidth(params.width);
        content.setLayoutParams(params);
    }

    public void setThumbnailSequenceDescArray(ArrayList<ThumbnailSequenceDesc> array) {
        descArray = array == null ? new ArrayList<ThumbnailSequenceDesc>() : new ArrayList<>(array);
        resizeContent();
    }

    public void setPixelPerMicrosecond(double pixelPerMicrosecond) {
        if (pixelPerMicrosecond > 0) {
            this.pixelPerMicrosecond = pixelPerMicrosecond;
            resizeContent();
        }
    }

    public double getPixelPerMicrosecond() {
        return pixelPerMicrosecond;
    }

    public void setStartPadding(int padding) {
        startPadding = Math.max(0, padding);
        resizeContent();
    }

    public int getStartPadding() {
        return startPadding;
    }

    public void setEndPadding(int padding) {
        endPadding = Math.max(0, padding);
        resizeContent();
    }

    public int getEndPadding() {
        return endPadding;
    }

    public void setThumbnailImageFillMode(int mode) {
        thumbnailImageFillMode = mode;
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    public void setOnScrollChangeListenser(OnScrollChangeListener listener) {
        scrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChanged(this, l, oldl);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(ev);
    }
}
