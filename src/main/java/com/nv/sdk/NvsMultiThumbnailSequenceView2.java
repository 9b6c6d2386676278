package com.nv.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.meicam.sdk.NvsMultiThumbnailSequenceView;

import java.util.ArrayList;

/**
 * The editor's thumbnail strip: a horizontal scroller whose content is as wide as the described
 * clips at the set pixels per microsecond, plus the start and end paddings. Each clip is drawn as
 * one block, so the clip borders are visible. Scrolling is reported to the listener.
 */
public class NvsMultiThumbnailSequenceView2 extends HorizontalScrollView {
    private final SequenceContentView contentView;
    private ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> descArray = new ArrayList<>();
    private double pixelPerMicrosecond = 1080.0 / 20000000;
    private int startPadding;
    private int endPadding;
    private int thumbnailImageFillMode;
    private OnScrollChangeListener scrollChangeListener;

    public NvsMultiThumbnailSequenceView2(Context context) {
        this(context, null);
    }

    public NvsMultiThumbnailSequenceView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NvsMultiThumbnailSequenceView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        contentView = new SequenceContentView(context);
        addView(contentView, new LayoutParams(0, LayoutParams.MATCH_PARENT));
    }

    public void setThumbnailSequenceDescArray(ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> array) {
        descArray = array == null ? new ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc>() : new ArrayList<>(array);
        resizeContent();
    }

    public void setPixelPerMicrosecond(double pixelPerMicrosecond) {
        if (pixelPerMicrosecond > 0) {
            this.pixelPerMicrosecond = pixelPerMicrosecond;
            resizeContent();
        }
    }

    public void setStartPadding(int startPadding) {
        this.startPadding = Math.max(0, startPadding);
        resizeContent();
    }

    public void setEndPadding(int endPadding) {
        this.endPadding = Math.max(0, endPadding);
        resizeContent();
    }

    /**
     * 0 stretches the pictures to their blocks, 1 crops them to keep their aspect.
     */
    public void setThumbnailImageFillMode(int thumbnailImageFillMode) {
        this.thumbnailImageFillMode = thumbnailImageFillMode;
        contentView.invalidate();
    }

    public void setOnScrollChangeListenser(OnScrollChangeListener listener) {
        scrollChangeListener = listener;
    }

    /**
     * Width of the clips alone, without the paddings.
     */
    int getSequenceWidth() {
        return (int) Math.floor(sequenceDuration() * pixelPerMicrosecond + 0.5);
    }

    private long sequenceDuration() {
        long end = 0;
        for (NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc desc : descArray) {
            end = Math.max(end, desc.outPoint);
        }
        return end;
    }

    private void resizeContent() {
        LayoutParams params = (LayoutParams) contentView.getLayoutParams();
        params.width = startPadding + endPadding + getSequenceWidth();
        contentView.setLayoutParams(params);
        contentView.invalidate();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChanged(this, l, oldl);
        }
    }

    public interface OnScrollChangeListener {
        void onScrollChanged(NvsMultiThumbnailSequenceView2 view, int scrollX, int oldScrollX);
    }

    /**
     * Draws one block per clip between the paddings.
     */
    private class SequenceContentView extends View {
        private final Paint blockPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        SequenceContentView(Context context) {
            super(context);
            blockPaint.setColor(Color.rgb(0x55, 0x55, 0x5f));
            borderPaint.setColor(Color.rgb(0x22, 0x22, 0x28));
            borderPaint.setStrokeWidth(2);
        }

        /**
         * The scroller measures its child with no width limit: the content is as wide as the clips
         * and the paddings, so it can be scrolled.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(startPadding + endPadding + getSequenceWidth(), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            for (NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc desc : descArray) {
                float left = startPadding + (float) (desc.inPoint * pixelPerMicrosecond);
                float right = startPadding + (float) (desc.outPoint * pixelPerMicrosecond);
                canvas.drawRect(left, 0, right, getHeight(), blockPaint);
                canvas.drawLine(right, 0, right, getHeight(), borderPaint);
            }
        }
    }
}
