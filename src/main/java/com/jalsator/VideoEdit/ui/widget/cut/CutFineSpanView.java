package com.jalsator.VideoEdit.ui.widget.cut;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jalsator.VideoEdit.R;
import com.syrifen.liblibrary.utils.ResourceUtils;

/**
 * The selected range on a fine cut track: a frame with a handle at each end. The view's width is
 * the range in pixels plus the two 8dp handles, and its left margin is the in point in pixels.
 * Dragging a handle moves that end; the new in or out point is reported to the listeners.
 */
public class CutFineSpanView extends RelativeLayout {

    private static final int HANDLE_NONE = 0;
    private static final int HANDLE_LEFT = 1;
    private static final int HANDLE_RIGHT = 2;

    private long inPoint;
    private long outPoint;
    private double pixelPerMicrosecond;
    /**
     * Width of the whole track plus the handles; the span may not reach past it.
     */
    private int totalWidth;
    private int minTimeSpanPixel;
    private int mMinTimeCenterSpanPixel;
    private int maxTimeSpanPixel;
    private final int handleWidth = ResourceUtils.dp2px(8);

    private View leftHandle;
    private View rightHandle;

    private int dragHandle = HANDLE_NONE;
    private float lastRawX;

    private OnTrimInChangeListener trimInListener;
    private OnTrimOutChangeListener trimOutListener;

    public CutFineSpanView(Context context) {
        this(context, null);
    }

    public CutFineSpanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.bg_cut_fine_span);
        leftHandle = new View(context);
        leftHandle.setBackgroundColor(Color.WHITE);
        LayoutParams leftParams = new LayoutParams(handleWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(leftHandle, leftParams);

        rightHandle = new View(context);
        rightHandle.setBackgroundColor(Color.WHITE);
        LayoutParams rightParams = new LayoutParams(handleWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightHandle, rightParams);
    }

    public long getInPoint() {
        return inPoint;
    }

    public void setInPoint(long inPoint) {
        this.inPoint = inPoint;
    }

    public long getOutPoint() {
        return outPoint;
    }

    public void setOutPoint(long outPoint) {
        this.outPoint = outPoint;
    }

    public void setPixelPerMicrosecond(double pixelPerMicrosecond) {
        this.pixelPerMicrosecond = pixelPerMicrosecond;
    }

    public void setTotalWidth(int totalWidth) {
        this.totalWidth = totalWidth;
    }

    public void setMinTimeSpanPixel(int minTimeSpanPixel) {
        this.minTimeSpanPixel = minTimeSpanPixel;
    }

    /**
     * The width the span had when it was placed, i.e. the selection it started from.
     */
    public void setmMinTimeCenterSpanPixel(int minTimeCenterSpanPixel) {
        this.mMinTimeCenterSpanPixel = minTimeCenterSpanPixel;
    }

    public void setMaxTimeSpanPixel(int maxTimeSpanPixel) {
        this.maxTimeSpanPixel = maxTimeSpanPixel;
    }

    public void setOnChangeListener(OnTrimInChangeListener listener) {
        this.trimInListener = listener;
    }

    public void setOnChangeListener(OnTrimOutChangeListener listener) {
        this.trimOutListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                // A touch on or near a handle grabs it; the middle of the span is left to the
                // track below.
                int slop = handleWidth * 2;
                if (x <= slop) {
                    dragHandle = HANDLE_LEFT;
                } else if (x >= getWidth() - slop) {
                    dragHandle = HANDLE_RIGHT;
                } else {
                    dragHandle = HANDLE_NONE;
                    return false;
                }
                lastRawX = event.getRawX();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragHandle == HANDLE_NONE) {
                    return false;
                }
                int dx = Math.round(event.getRawX() - lastRawX);
                if (dx != 0 && moveHandle(dx)) {
                    lastRawX = event.getRawX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragHandle = HANDLE_NONE;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Moves the dragged end by dx pixels within the limits. Returns false when nothing moved.
     */
    private boolean moveHandle(int dx) {
        if (!(getLayoutParams() instanceof MarginLayoutParams) || pixelPerMicrosecond <= 0) {
            return false;
        }
        MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
        int left = lp.leftMargin;
        int width = lp.width;
        int maxWidth = maxTimeSpanPixel > 0 ? maxTimeSpanPixel : totalWidth;
        if (dragHandle == HANDLE_LEFT) {
            int newLeft = Math.max(0, left + dx);
            int newWidth = width - (newLeft - left);
            if (newWidth < minTimeSpanPixel) {
                newLeft = left + width - minTimeSpanPixel;
                newWidth = minTimeSpanPixel;
            }
            if (newWidth > maxWidth) {
                newLeft = left + width - maxWidth;
                newWidth = maxWidth;
            }
            if (newLeft == left) {
                return false;
            }
            lp.leftMargin = newLeft;
            lp.width = newWidth;
            setLayoutParams(lp);
            inPoint = (long) Math.floor(newLeft / pixelPerMicrosecond + 0.5);
            if (trimInListener != null) {
                trimInListener.onTrimInChange(inPoint, true);
            }
        } else {
            int newWidth = Math.max(minTimeSpanPixel, Math.min(width + dx, maxWidth));
            if (totalWidth > 0 && left + newWidth > totalWidth) {
                newWidth = totalWidth - left;
            }
            if (newWidth == width) {
                return false;
            }
            lp.width = newWidth;
            setLayoutParams(lp);
            outPoint = inPoint + (long) Math.floor((newWidth - handleWidth * 2) / pixelPerMicrosecond + 0.5);
            if (trimOutListener != null) {
                trimOutListener.onTrimOutChange(outPoint, true);
            }
        }
        return true;
    }

    public interface OnTrimInChangeListener {
        void onTrimInChange(long trimIn, boolean fromUser);
    }

    public interface OnTrimOutChangeListener {
        void onTrimOutChange(long trimOut, boolean fromUser);
    }
}
