/*
 * Draws a crop box over its area and lets the user drag its edges, its corners or the whole box
 * within bounds set by setCutBounds. The box is kept in view pixels in the cut fields. Every
 * measure pass and every setCutBounds call resets it to fill the area between the margins. A press
 * picks the grabbed edges, each move shifts and clamps them and then redraws, and getCutArr
 * reports the box relative to the area's top-left corner.
 */
package com.jalsator.VideoEdit.ui.widget.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalsator.VideoEdit.R;

public class MainPictureCutView extends View {

    private int viewWidth = 0;//控件宽
    private int viewHeight = 0;//控件高
    private int handleStrokeWidth;//两角的粗细
    private int handleTouchRange;//触摸宽度

    float cutLeft, cutRight, cutTop, cutBottom;//裁剪的左右上下
    /**
     * The box stays within minLeft to viewWidth - rightMargin across and minTop to viewHeight -
     * bottomMargin down.
     */
    private float minLeft, minTop, rightMargin, bottomMargin;//左边差,顶部差,右边差,下边差

    /**
     * Each move resets touchDownX/Y to the current point, so each step applies only the distance
     * since the last event, plus moveOffsetX/Y.
     */
    float touchDownX, touchDownY, moveOffsetX, moveOffsetY;//移动的偏移
    /**
     * These are set on press and cleared only on release or cancel. Left and top may both be set,
     * which drags a corner.
     */
    boolean dragLeft, dragRight, dragTop, dragBottom;
    boolean dragWhole;

    private Paint maskPaint;
    private Paint strokePaint;
    private int lineStrokeWidth;//矩形框的线宽

    public MainPictureCutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public MainPictureCutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public MainPictureCutView(Context context) {
        super(context);
        initPaints();
    }

    private void initPaints() {
        handleStrokeWidth = (int) getResources().getDimension(R.dimen.base3dp);
        lineStrokeWidth = (int) getResources().getDimension(R.dimen.base1dp);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);

        maskPaint = new Paint();
        maskPaint.setColor(Color.BLACK);
        maskPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                // Left is tested before right and top before bottom, so on a narrow box the left
                // or top edge wins. An x match together with a y match grabs a corner.
                if (Math.abs(cutLeft - touchDownX) < handleTouchRange)
                    dragLeft = true;
                else if (Math.abs(cutRight - touchDownX) < handleTouchRange)
                    dragRight = true;
                if (Math.abs(cutTop - touchDownY) < handleTouchRange)
                    dragTop = true;
                else if (Math.abs(cutBottom - touchDownY) < handleTouchRange)
                    dragBottom = true;
                // A press away from every edge moves the whole box instead.
                if (!dragLeft && !dragTop && !dragRight && !dragBottom)
                    dragWhole = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragLeft = dragRight = dragTop = dragBottom = dragWhole = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float touchX = event.getX();
                float touchY = event.getY();
                float dx = touchX - touchDownX + moveOffsetX;
                float dy = touchY - touchDownY + moveOffsetY;
                if (dragWhole) {
                    cutLeft += dx;
                    cutRight += dx;
                    cutTop += dy;
                    cutBottom += dy;
                    // A whole-box step that would cross a bound is undone for that axis rather
                    // than clamped. With minLeft 0, cutLeft 10 and dx -15, cutLeft would become
                    // -5, so the box stays at 10 instead of stopping at 0. Each axis is checked
                    // separately, so a diagonal drag can still slide along an edge.
                    if (cutLeft < minLeft || cutRight > viewWidth - rightMargin) {
                        cutLeft -= dx;
                        cutRight -= dx;
                    }
                    if (cutTop < minTop || cutBottom > viewHeight - bottomMargin) {
                        cutTop -= dy;
                        cutBottom -= dy;
                    }
                } else {
                    if (dragLeft) {
                        cutLeft += dx;
                        if (cutLeft < minLeft)
                            cutLeft = minLeft;
                        // Keeps the box at least 2 × handleTouchRange wide: with viewWidth 1000
                        // the range is 100, so cutLeft stops 200 px left of cutRight.
                        if (cutLeft > cutRight - handleTouchRange * 2)
                            cutLeft = cutRight - handleTouchRange * 2;
                    } else if (dragRight) {
                        cutRight += dx;
                        if (cutRight > viewWidth - rightMargin)
                            cutRight = viewWidth - rightMargin;
                        if (cutRight < cutLeft + handleTouchRange * 2)
                            cutRight = cutLeft + handleTouchRange * 2;
                    }
                    if (dragTop) {
                        cutTop += dy;
                        if (cutTop < minTop)
                            cutTop = minTop;
                        if (cutTop > cutBottom - handleTouchRange * 2)
                            cutTop = cutBottom - handleTouchRange * 2;
                    } else if (dragBottom) {
                        cutBottom += dy;
                        if (cutBottom > viewHeight - bottomMargin)
                            cutBottom = viewHeight - bottomMargin;
                        if (cutBottom < cutTop + handleTouchRange * 2)
                            cutBottom = cutTop + handleTouchRange * 2;
                    }
                }
                invalidate();
                touchDownX = touchX;
                touchDownY = touchY;
                break;
            default:
                break;
        }
        // Returning true claims the whole gesture, so move and up events keep arriving after the
        // press.
        return true;
    }

    /**
     * The order is left, top, right, bottom, each shifted by the area origin. With minLeft 20 and
     * cutLeft 50, cuts[0] is 30.
     */
    public float[] getCutArr() {
        float[] cuts = new float[4];
        cuts[0] = cutLeft - minLeft;
        cuts[1] = cutTop - minTop;
        cuts[2] = cutRight - minLeft;
        cuts[3] = cutBottom - minTop;
        return cuts;
    }

    /**
     * 裁剪矩形的宽度
     */
    public int getRectWidth() {
        // This is the whole area between the margins, not the current box, so it does not change
        // while the user drags.
        return (int) (viewWidth - minLeft - rightMargin);
    }

    /**
     * 裁剪矩形的高度
     */
    public int getRectHeight() {
        return (int) (viewHeight - minTop - bottomMargin);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Re-running on every measure resets the box to the full area, so any layout pass discards
        // the user's crop.
        updateCutRects();
    }

    public void setCutBounds(float leftMargin, float topMargin, float rMargin, float BMargin) {
        minLeft = leftMargin;
        minTop = topMargin;
        rightMargin = rMargin;
        bottomMargin = BMargin;
        // If the horizontal margins differ, the right one is replaced by the left: (20, 10, 40,
        // 10) leaves rightMargin at 20.
        if (minLeft != rightMargin)
            rightMargin = leftMargin;
        updateCutRects();
        invalidate();
    }

    private void updateCutRects() {
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // A tenth of the width serves both as the hit-test reach and as the length of the corner
        // brackets.
        handleTouchRange = viewWidth / 10;

        cutLeft = minLeft;
        cutRight = viewWidth - rightMargin;
        cutTop = minTop;
        cutBottom = viewHeight - bottomMargin;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //矩形框
        strokePaint.setStrokeWidth(lineStrokeWidth);
        canvas.drawRect(cutLeft, cutTop, cutRight, cutBottom, strokePaint);

        // The four black rectangles cover the strips to the left of, above, below and to the right
        // of the box, leaving only its inside uncovered.
        canvas.drawRect(0, 0, cutLeft, viewHeight, maskPaint);
        canvas.drawRect(cutLeft, 0, viewWidth, cutTop, maskPaint);
        canvas.drawRect(cutLeft, cutBottom, viewWidth, viewHeight, maskPaint);
        canvas.drawRect(cutRight, cutTop, viewWidth, cutBottom, maskPaint);
        drawGrid(canvas, cutLeft, cutTop, cutRight, cutBottom);
    }

    private void drawGrid(Canvas canvas, float l, float t, float r, float b) {
        strokePaint.setStrokeWidth(1);
        // The grid splits the box into thirds: a box 300 px wide gets vertical lines at l + 100
        // and l + 200.
        float width = (r - l) / 3;
        canvas.drawLine(l + width, t, l + width, b, strokePaint);
        canvas.drawLine(l + width * 2, t, l + width * 2, b, strokePaint);
        float height = (b - t) / 3;
        canvas.drawLine(l, t + height, r, t + height, strokePaint);
        canvas.drawLine(l, t + height * 2, r, t + height * 2, strokePaint);

        strokePaint.setStrokeWidth(handleStrokeWidth);
        // The horizontal bracket arms start half a stroke outside the corner, so they cover the
        // end of the thick vertical arm and the corner looks square.
        canvas.drawLine(l - handleStrokeWidth / 2, t, l + handleTouchRange, t, strokePaint);
        canvas.drawLine(l, t, l, t + handleTouchRange, strokePaint);
        canvas.drawLine(r + handleStrokeWidth / 2, t, r - handleTouchRange, t, strokePaint);
        canvas.drawLine(r, t, r, t + handleTouchRange, strokePaint);
        canvas.drawLine(l, b, l, b - handleTouchRange, strokePaint);
        canvas.drawLine(l - handleStrokeWidth / 2, b, l + handleTouchRange, b, strokePaint);
        canvas.drawLine(r + handleStrokeWidth / 2, b, r - handleTouchRange, b, strokePaint);
        canvas.drawLine(r, b, r, b - handleTouchRange, strokePaint);
    }
}
