package com.nv.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The overlay of the mosaic and blur tool: shows the region being edited as a frame with a delete
 * button (top-left) and a resize handle (bottom-right). Dragging inside moves the region, the
 * handle resizes it, both within the view; the new region is reported when the finger lifts. A tap
 * outside the region reports the point.
 */
public class RemoveFilterDrawRect extends View {
    private static final int ACTION_NONE = 0;
    private static final int ACTION_MOVE = 1;
    private static final int ACTION_RESIZE = 2;
    private static final int ACTION_DELETE = 3;

    private RectF drawRect;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float buttonRadius;
    private final float minSize;
    private final int touchSlop;

    private int action = ACTION_NONE;
    private boolean moved;
    private final PointF downPoint = new PointF();
    private final PointF prevPoint = new PointF();
    private OnDrawRectListener drawRectListener;

    public RemoveFilterDrawRect(Context context) {
        this(context, null);
    }

    public RemoveFilterDrawRect(Context context, AttributeSet attrs) {
        super(context, attrs);
        buttonRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        minSize = buttonRadius * 3;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getResources().getDisplayMetrics()));
        buttonPaint.setColor(Color.rgb(0xfc, 0xdc, 0x2a));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(buttonRadius);
    }

    public void setOnDrawRectListener(OnDrawRectListener listener) {
        drawRectListener = listener;
    }

    /**
     * Shows the region, in view coordinates, or hides it for null.
     */
    public void setDrawRect(RectF rectF) {
        drawRect = rectF == null ? null : new RectF(rectF);
        invalidate();
    }

    public boolean isInRect(float x, float y) {
        return drawRect != null && drawRect.contains(x, y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawRect == null) {
            return;
        }
        canvas.drawRect(drawRect, framePaint);
        drawButton(canvas, drawRect.left, drawRect.top, "×");
        drawButton(canvas, drawRect.right, drawRect.bottom, "⤡");
    }

    private void drawButton(Canvas canvas, float x, float y, String label) {
        canvas.drawCircle(x, y, buttonRadius, buttonPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        canvas.drawText(label, x, y - (metrics.ascent + metrics.descent) / 2, textPaint);
    }

    private boolean near(float cx, float cy, float x, float y) {
        float dx = cx - x;
        float dy = cy - y;
        return dx * dx + dy * dy <= buttonRadius * buttonRadius * 4;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.set(x, y);
                prevPoint.set(x, y);
                moved = false;
                action = ACTION_NONE;
                if (drawRect != null) {
                    if (near(drawRect.left, drawRect.top, x, y)) {
                        action = ACTION_DELETE;
                    } else if (near(drawRect.right, drawRect.bottom, x, y)) {
                        action = ACTION_RESIZE;
                    } else if (drawRect.contains(x, y)) {
                        action = ACTION_MOVE;
                    }
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!moved && (Math.abs(x - downPoint.x) > touchSlop || Math.abs(y - downPoint.y) > touchSlop)) {
                    moved = true;
                }
                float dx = x - prevPoint.x;
                float dy = y - prevPoint.y;
                if (action == ACTION_MOVE) {
                    dx = Math.max(-drawRect.left, Math.min(dx, getWidth() - drawRect.right));
                    dy = Math.max(-drawRect.top, Math.min(dy, getHeight() - drawRect.bottom));
                    drawRect.offset(dx, dy);
                    invalidate();
                } else if (action == ACTION_RESIZE) {
                    drawRect.right = Math.max(drawRect.left + minSize, Math.min(drawRect.right + dx, getWidth()));
                    drawRect.bottom = Math.max(drawRect.top + minSize, Math.min(drawRect.bottom + dy, getHeight()));
                    invalidate();
                }
                prevPoint.set(x, y);
                return true;
            case MotionEvent.ACTION_UP:
                if (drawRectListener != null) {
                    if (action == ACTION_MOVE || action == ACTION_RESIZE) {
                        if (moved) {
                            drawRectListener.onDrawRect(new RectF(drawRect));
                        }
                    } else if (action == ACTION_DELETE) {
                        if (!moved) {
                            drawRectListener.onDelete();
                        }
                    } else if (!moved) {
                        drawRectListener.onPointClick(new PointF(x, y));
                    }
                }
                action = ACTION_NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                action = ACTION_NONE;
                return true;
            default:
                return true;
        }
    }

    public interface OnDrawRectListener {
        /**
         * The region was moved or resized; it is in view coordinates.
         */
        void onDrawRect(RectF rectF);

        void onDelete();

        /**
         * A tap outside the region, in view coordinates.
         */
        void onPointClick(PointF point);
    }
}
