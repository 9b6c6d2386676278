package com.nv.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * One region of a photo's motion (start or end), placed over the photo by its layout margins.
 * Mode 2001 lets the user move it and resize it from the bottom-right corner, keeping the aspect
 * of the make ratio, within the parent size; mode 2002 only shows it. The new region is reported
 * in parent coordinates when the finger lifts.
 */
public class PhotoDrawRect extends View {
    private static final int ACTION_NONE = 0;
    private static final int ACTION_MOVE = 1;
    private static final int ACTION_RESIZE = 2;

    private int parentWidth;
    private int parentHeight;
    private int curMakeRatio;
    private String title = "";
    private int mode = 2001;
    private final float cornerSize;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int action = ACTION_NONE;
    private float lastRawX;
    private float lastRawY;
    private OnDrawRectListener drawRectListener;

    public PhotoDrawRect(Context context) {
        this(context, null);
    }

    public PhotoDrawRect(Context context, AttributeSet attrs) {
        super(context, attrs);
        cornerSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getResources().getDisplayMetrics()));
        cornerPaint.setColor(Color.rgb(0xfc, 0xdc, 0x2a));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setOnDrawRectListener(OnDrawRectListener listener) {
        drawRectListener = listener;
    }

    public void setParentSize(int width, int height) {
        parentWidth = width;
        parentHeight = height;
    }

    /**
     * The make ratio whose aspect the region keeps (1 = 16:9, 2 = 1:1, 4 = 9:16, 8 = 3:4,
     * 16 = 4:3, 32 = 2:3; others keep the region's own aspect).
     */
    public void setCurMakeRatio(int curMakeRatio) {
        this.curMakeRatio = curMakeRatio;
    }

    public void setTitleAndMode(String title, int mode) {
        this.title = title == null ? "" : title;
        this.mode = mode;
        invalidate();
    }

    private float aspect() {
        switch (curMakeRatio) {
            case 1:
                return 16f / 9f;
            case 2:
                return 1f;
            case 4:
                return 9f / 16f;
            case 8:
                return 3f / 4f;
            case 16:
                return 4f / 3f;
            case 32:
                return 2f / 3f;
            default:
                return getHeight() > 0 ? getWidth() / (float) getHeight() : 1f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = framePaint.getStrokeWidth() / 2;
        canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, framePaint);
        if (!TextUtils.isEmpty(title)) {
            canvas.drawText(title, cornerSize / 2, cornerSize, textPaint);
        }
        if (mode == 2001) {
            canvas.drawRect(getWidth() - cornerSize, getHeight() - cornerSize, getWidth(), getHeight(), cornerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode != 2001 || !(getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return false;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                if (event.getX() >= getWidth() - cornerSize * 2 && event.getY() >= getHeight() - cornerSize * 2) {
                    action = ACTION_RESIZE;
                } else {
                    action = ACTION_MOVE;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = (int) (event.getRawX() - lastRawX);
                float dy = (int) (event.getRawY() - lastRawY);
                lastRawX += dx;
                lastRawY += dy;
                if (action == ACTION_MOVE) {
                    params.leftMargin = (int) Math.max(0, Math.min(params.leftMargin + dx, parentWidth - params.width));
                    params.topMargin = (int) Math.max(0, Math.min(params.topMargin + dy, parentHeight - params.height));
                } else if (action == ACTION_RESIZE) {
                    float aspect = aspect();
                    float width = Math.max(cornerSize * 3, params.width + dx);
                    width = Math.min(width, parentWidth - params.leftMargin);
                    float height = width / aspect;
                    if (params.topMargin + height > parentHeight) {
                        height = parentHeight - params.topMargin;
                        width = height * aspect;
                    }
                    params.width = (int) width;
                    params.height = (int) height;
                }
                setLayoutParams(params);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                action = ACTION_NONE;
                getParent().requestDisallowInterceptTouchEvent(false);
                if (drawRectListener != null) {
                    drawRectListener.onDrawRect(new RectF(params.leftMargin, params.topMargin,
                            params.leftMargin + params.width, params.topMargin + params.height));
                }
                return true;
            default:
                return true;
        }
    }

    public interface OnDrawRectListener {
        /**
         * The region after a move or resize, in parent coordinates.
         */
        void onDrawRect(RectF areaRect);
    }
}
