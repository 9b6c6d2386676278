package com.nv.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * The time range of one caption, sticker or effect on the timeline editor: a band over the
 * thumbnails, as wide as the range plus a handle at each end. Its left margin is the in point in
 * pixels. A tap reports the selection change; a selected span's handles move its in or out point;
 * a long press picks the span up and dragging then moves the whole range.
 */
public class NvsTimelineTimeSpan extends RelativeLayout {
    // 最短一帧（25fps）
    private static final long MIN_DURATION = 40000;

    private static final int DRAG_NONE = 0;
    private static final int DRAG_LEFT = 1;
    private static final int DRAG_RIGHT = 2;
    private static final int DRAG_WHOLE = 3;

    private long inPoint;
    private long outPoint;
    private long totalDuration;
    private double pixelPerMicrosecond;
    private int leftPadding;
    private final int handleWidth;
    private boolean spanSelected;

    private int dragMode = DRAG_NONE;
    private float downRawX;
    private float lastRawX;
    private boolean moved;
    private boolean longPressed;
    private final int touchSlop;
    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            boolean wasSelected = spanSelected;
            longPressed = true;
            dragMode = DRAG_WHOLE;
            getParent().requestDisallowInterceptTouchEvent(true);
            if (longSelectListener != null) {
                longSelectListener.onLongSelect(NvsTimelineTimeSpan.this, wasSelected, false);
            }
        }
    };

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OnTrimInChangeListener trimInChangeListener;
    private OnTrimOutChangeListener trimOutChangeListener;
    private OnTrimInOutChangeListener trimInOutChangeListener;
    private OnSelectChangeListener selectChangeListener;
    private OnLongSelectListener longSelectListener;

    public NvsTimelineTimeSpan(Context context) {
        this(context, null);
    }

    public NvsTimelineTimeSpan(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        handleWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        fillPaint.setColor(Color.argb(0x66, 0xfc, 0xdc, 0x2a));
        framePaint.setColor(Color.rgb(0xfc, 0xdc, 0x2a));
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        handlePaint.setColor(Color.rgb(0xfc, 0xdc, 0x2a));
    }

    public long getInPoint() {
        return inPoint;
    }

    public long getOutPoint() {
        return outPoint;
    }

    /**
     * Marks the span selected, which shows its frame and handles.
     */
    public void select() {
        setSpanSelected(true);
    }

    void setSpanSelected(boolean selected) {
        spanSelected = selected;
        invalidate();
    }

    void setRange(long inPoint, long outPoint, long totalDuration, double pixelPerMicrosecond, int leftPadding) {
        this.inPoint = inPoint;
        this.outPoint = outPoint;
        this.totalDuration = totalDuration;
        this.pixelPerMicrosecond = pixelPerMicrosecond;
        this.leftPadding = leftPadding;
        applyLayout();
    }

    int getHandleWidth() {
        return handleWidth;
    }

    private void applyLayout() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (!(params instanceof MarginLayoutParams)) {
            return;
        }
        MarginLayoutParams marginParams = (MarginLayoutParams) params;
        marginParams.leftMargin = leftPadding + (int) Math.floor(inPoint * pixelPerMicrosecond + 0.5);
        marginParams.width = (int) Math.floor((outPoint - inPoint) * pixelPerMicrosecond + 0.5) + handleWidth * 2;
        setLayoutParams(marginParams);
    }

    public void setOnChangeListener(OnTrimInChangeListener listener) {
        trimInChangeListener = listener;
    }

    public void setOnChangeListener(OnTrimOutChangeListener listener) {
        trimOutChangeListener = listener;
    }

    public void setOnTrimInOutChangeListener(OnTrimInOutChangeListener listener) {
        trimInOutChangeListener = listener;
    }

    public void setOnSelectChangeListener(OnSelectChangeListener listener) {
        selectChangeListener = listener;
    }

    public void setOnLongSelectListener(OnLongSelectListener listener) {
        longSelectListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(handleWidth, 0, width - handleWidth, height, fillPaint);
        if (spanSelected) {
            canvas.drawRect(handleWidth, 2, width - handleWidth, height - 2, framePaint);
            canvas.drawRect(0, 0, handleWidth, height, handlePaint);
            canvas.drawRect(width - handleWidth, 0, width, height, handlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                lastRawX = downRawX;
                moved = false;
                longPressed = false;
                float x = event.getX();
                if (spanSelected && x <= handleWidth * 2) {
                    dragMode = DRAG_LEFT;
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else if (spanSelected && x >= getWidth() - handleWidth * 2) {
                    dragMode = DRAG_RIGHT;
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    dragMode = DRAG_NONE;
                    postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!moved && Math.abs(event.getRawX() - downRawX) > touchSlop) {
                    moved = true;
                    removeCallbacks(longPressRunnable);
                }
                if (dragMode != DRAG_NONE && pixelPerMicrosecond > 0) {
                    long delta = (long) Math.floor((event.getRawX() - lastRawX) / pixelPerMicrosecond + 0.5);
                    if (delta != 0) {
                        lastRawX = event.getRawX();
                        moveBy(delta, true);
                    }
                    return true;
                }
                // An unselected span does not hold the touch once it moves, so the strip scrolls.
                if (moved && !longPressed) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
                return true;
            case MotionEvent.ACTION_UP:
                removeCallbacks(longPressRunnable);
                getParent().requestDisallowInterceptTouchEvent(false);
                if (longPressed) {
                    if (moved) {
                        notifyRange(false);
                    }
                    if (longSelectListener != null) {
                        longSelectListener.onLongSelect(this, true, moved);
                    }
                } else if (dragMode == DRAG_LEFT || dragMode == DRAG_RIGHT) {
                    if (moved || lastRawX != downRawX) {
                        notifyRange(false);
                    }
                } else if (!moved && selectChangeListener != null) {
                    selectChangeListener.onSelectChange(spanSelected, this);
                }
                dragMode = DRAG_NONE;
                longPressed = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPressRunnable);
                dragMode = DRAG_NONE;
                longPressed = false;
                return true;
            default:
                return true;
        }
    }

    /**
     * Moves the dragged end, or the whole range, by delta microseconds within 0 and the timeline
     * duration, keeping at least one frame.
     */
    private void moveBy(long delta, boolean isDragging) {
        long newIn = inPoint;
        long newOut = outPoint;
        if (dragMode == DRAG_LEFT) {
            newIn = Math.max(0, Math.min(inPoint + delta, outPoint - MIN_DURATION));
        } else if (dragMode == DRAG_RIGHT) {
            newOut = Math.min(totalDuration, Math.max(outPoint + delta, inPoint + MIN_DURATION));
        } else if (dragMode == DRAG_WHOLE) {
            long length = outPoint - inPoint;
            newIn = Math.max(0, Math.min(inPoint + delta, totalDuration - length));
            newOut = newIn + length;
        }
        if (newIn == inPoint && newOut == outPoint) {
            return;
        }
        inPoint = newIn;
        outPoint = newOut;
        applyLayout();
        notifyRange(isDragging);
    }

    private void notifyRange(boolean isDragging) {
        if (dragMode == DRAG_LEFT) {
            if (trimInChangeListener != null) {
                trimInChangeListener.onTrimInChange(inPoint, isDragging);
                trimInChangeListener.onChange(inPoint, isDragging);
            }
        } else if (dragMode == DRAG_RIGHT) {
            if (trimOutChangeListener != null) {
                trimOutChangeListener.onTrimOutChange(outPoint, isDragging);
                trimOutChangeListener.onChange(outPoint, isDragging);
            }
        } else if (dragMode == DRAG_WHOLE) {
            if (trimInOutChangeListener != null) {
                trimInOutChangeListener.onTrimInOutChange(inPoint, outPoint, isDragging);
                trimInOutChangeListener.onChange(inPoint, outPoint, isDragging);
            }
        }
    }

    /**
     * The in point moved. Callers implement either form.
     */
    public interface OnTrimInChangeListener {
        default void onTrimInChange(long trimIn, boolean isDragging) {
        }

        default void onChange(long trimIn, boolean isDragging) {
        }
    }

    /**
     * The out point moved. Callers implement either form.
     */
    public interface OnTrimOutChangeListener {
        default void onTrimOutChange(long trimOut, boolean isDragging) {
        }

        default void onChange(long trimOut, boolean isDragging) {
        }
    }

    /**
     * The whole range moved. Callers implement either form.
     */
    public interface OnTrimInOutChangeListener {
        default void onTrimInOutChange(long trimIn, long trimOut, boolean isDragging) {
        }

        default void onChange(long trimIn, long trimOut, boolean isDragging) {
        }
    }

    public interface OnSelectChangeListener {
        /**
         * The span was tapped; wasSelected tells whether it was selected before the tap.
         */
        void onSelectChange(boolean wasSelected, NvsTimelineTimeSpan timeSpan);
    }

    public interface OnLongSelectListener {
        /**
         * Called when a long press picks the span up (wasSelected as before, hasDrag false) and
         * when it is released (wasSelected true, hasDrag telling whether it was moved).
         */
        void onLongSelect(NvsTimelineTimeSpan timeSpan, boolean wasSelected, boolean hasDrag);
    }
}
