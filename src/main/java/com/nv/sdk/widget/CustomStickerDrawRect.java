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

/**
 * The cut-out frame of the custom sticker screen, drawn over the picture. Shape modes: 2003 free
 * rectangle, 2004 circle, 2005 square; circle and square keep equal sides. Dragging inside moves
 * the frame and the button at its bottom-right corner resizes it, both within the picture. The
 * view is larger than the picture by the button's size so the button stays reachable at the
 * picture's edge. Every change is reported in picture coordinates.
 */
public class CustomStickerDrawRect extends View {
    private static final int ACTION_NONE = 0;
    private static final int ACTION_MOVE = 1;
    private static final int ACTION_SCALE = 2;

    private final RectF drawRect = new RectF();
    private int shapeMode = 2003;
    private int imageWidth;
    private int imageHeight;
    private final float buttonRadius;
    private final float minSize;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int action = ACTION_NONE;
    private final PointF prevPoint = new PointF();
    private OnDrawRectListener drawRectListener;

    public CustomStickerDrawRect(Context context) {
        this(context, null);
    }

    public CustomStickerDrawRect(Context context, AttributeSet attrs) {
        super(context, attrs);
        buttonRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        minSize = buttonRadius * 3;
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getResources().getDisplayMetrics()));
        shadePaint.setColor(Color.argb(0x33, 0xff, 0xff, 0xff));
        buttonPaint.setColor(Color.rgb(0xfc, 0xdc, 0x2a));
    }

    public void setOnDrawRectListener(OnDrawRectListener listener) {
        drawRectListener = listener;
    }

    /**
     * Size of the picture the frame must stay in.
     */
    public void setImageSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
    }

    public void setDrawRect(RectF rectF, int shapeMode) {
        this.shapeMode = shapeMode;
        if (rectF != null) {
            drawRect.set(rectF);
        }
        invalidate();
    }

    public int getScaleImgBtnWidth() {
        return (int) Math.ceil(buttonRadius * 2);
    }

    public int getScaleImgBtnHeight() {
        return (int) Math.ceil(buttonRadius * 2);
    }

    private boolean keepsSquare() {
        return shapeMode == 2004 || shapeMode == 2005;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawRect.isEmpty()) {
            return;
        }
        if (shapeMode == 2004) {
            canvas.drawOval(drawRect, shadePaint);
            canvas.drawOval(drawRect, framePaint);
        } else {
            canvas.drawRect(drawRect, shadePaint);
        }
        canvas.drawRect(drawRect, framePaint);
        canvas.drawCircle(drawRect.right, drawRect.bottom, buttonRadius, buttonPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                prevPoint.set(x, y);
                float dx = drawRect.right - x;
                float dy = drawRect.bottom - y;
                if (dx * dx + dy * dy <= buttonRadius * buttonRadius * 4) {
                    action = ACTION_SCALE;
                } else if (drawRect.contains(x, y)) {
                    action = ACTION_MOVE;
                } else {
                    action = ACTION_NONE;
                    return false;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (action == ACTION_MOVE) {
                    moveBy(x - prevPoint.x, y - prevPoint.y);
                } else if (action == ACTION_SCALE) {
                    resizeBy(x - prevPoint.x, y - prevPoint.y);
                }
                prevPoint.set(x, y);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                action = ACTION_NONE;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return true;
        }
    }

    private void moveBy(float dx, float dy) {
        dx = Math.max(-drawRect.left, Math.min(dx, imageWidth - drawRect.right));
        dy = Math.max(-drawRect.top, Math.min(dy, imageHeight - drawRect.bottom));
        if (dx == 0 && dy == 0) {
            return;
        }
        drawRect.offset(dx, dy);
        changed();
    }

    private void resizeBy(float dx, float dy) {
        float width = Math.max(minSize, Math.min(drawRect.width() + dx, imageWidth - drawRect.left));
        float height = Math.max(minSize, Math.min(drawRect.height() + dy, imageHeight - drawRect.top));
        if (keepsSquare()) {
            float side = Math.abs(dx) > Math.abs(dy) ? width : height;
            side = Math.min(side, Math.min(imageWidth - drawRect.left, imageHeight - drawRect.top));
            width = side;
            height = side;
        }
        drawRect.right = drawRect.left + width;
        drawRect.bottom = drawRect.top + height;
        changed();
    }

    private void changed() {
        invalidate();
        if (drawRectListener != null) {
            drawRectListener.onDrawRect(new RectF(drawRect));
        }
    }

    public interface OnDrawRectListener {
        void onDrawRect(RectF rectF);
    }
}
