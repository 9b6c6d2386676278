package com.nv.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The edit frame drawn over the player around the selected caption, sticker or region. The four
 * corner points come in view coordinates, in the order top-left, bottom-left, bottom-right,
 * top-right. Depending on the view mode the corners carry buttons: delete (top-left), scale and
 * rotate (bottom-right), text alignment or sticker flip (top-right) and sticker sound
 * (bottom-left). Gestures are reported to the touch listener, and the sticker buttons to the
 * sticker listener.
 * <p>
 * View modes: 0 caption, 1 sticker, 3 theme caption, 4 blur region, 5 picture placement,
 * 6 compound caption.
 */
public class DrawRect extends View {
    private static final int BUTTON_NONE = 0;
    private static final int BUTTON_DELETE = 1;
    private static final int BUTTON_SCALE = 2;
    private static final int BUTTON_CORNER = 3;
    private static final int BUTTON_MUTE = 4;

    private final List<PointF> points = new ArrayList<>();
    private int viewMode;
    private int alignIndex;
    private boolean muteVisible;
    private int stickerMuteIndex;

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float buttonRadius;
    private final int touchSlop;

    private int pressedButton = BUTTON_NONE;
    private boolean dragging;
    private boolean moved;
    private final PointF downPoint = new PointF();
    private final PointF prevPoint = new PointF();
    private final PointF pivot = new PointF();

    private OnTouchListener touchListener;
    private onStickerMuteListenser stickerMuteListener;

    public DrawRect(Context context) {
        this(context, null);
    }

    public DrawRect(Context context, AttributeSet attrs) {
        super(context, attrs);
        buttonRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getResources().getDisplayMetrics()));
        buttonPaint.setColor(Color.rgb(0xfc, 0xdc, 0x2a));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(buttonRadius);
    }

    /**
     * Shows the frame through the given corners, or hides it for null.
     */
    public void setDrawRect(List<PointF> viewPoints, int viewMode) {
        points.clear();
        if (viewPoints != null && viewPoints.size() >= 4) {
            for (PointF point : viewPoints) {
                points.add(new PointF(point.x, point.y));
            }
        }
        this.viewMode = viewMode;
        invalidate();
    }

    /**
     * Same as setDrawRect.
     */
    public void draw(List<PointF> viewPoints, int viewMode) {
        setDrawRect(viewPoints, viewMode);
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
        invalidate();
    }

    /**
     * The caption's text alignment, shown on the alignment button.
     */
    public void setAlignIndex(int alignIndex) {
        this.alignIndex = alignIndex;
        invalidate();
    }

    public void setMuteVisible(boolean muteVisible) {
        this.muteVisible = muteVisible;
        invalidate();
    }

    /**
     * 0 shows the sticker's sound as on, 1 as off.
     */
    public void setStickerMuteIndex(int stickerMuteIndex) {
        this.stickerMuteIndex = stickerMuteIndex;
        invalidate();
    }

    public void setStickerMuteListenser(onStickerMuteListenser listener) {
        stickerMuteListener = listener;
    }

    public void setOnTouchListener(OnTouchListener listener) {
        touchListener = listener;
    }

    /**
     * True when the point lies inside the frame.
     */
    public boolean isInRect(int x, int y) {
        if (points.size() < 4) {
            return false;
        }
        Path path = framePath();
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        Region region = new Region();
        region.setPath(path, new Region((int) Math.floor(bounds.left), (int) Math.floor(bounds.top),
                (int) Math.ceil(bounds.right), (int) Math.ceil(bounds.bottom)));
        return region.contains(x, y);
    }

    /**
     * Same as isInRect.
     */
    public boolean contains(int x, int y) {
        return isInRect(x, y);
    }

    private Path framePath() {
        Path path = new Path();
        path.moveTo(points.get(0).x, points.get(0).y);
        for (int i = 1; i < points.size(); i++) {
            path.lineTo(points.get(i).x, points.get(i).y);
        }
        path.close();
        return path;
    }

    private boolean hasDelete() {
        return viewMode == 0 || viewMode == 1 || viewMode == 4 || viewMode == 6;
    }

    private boolean hasScale() {
        return viewMode != 3;
    }

    private boolean hasCorner() {
        return viewMode == 0 || viewMode == 1;
    }

    private boolean hasMute() {
        return viewMode == 1 && muteVisible;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (points.size() < 4) {
            return;
        }
        canvas.drawPath(framePath(), framePaint);
        if (hasDelete()) {
            drawButton(canvas, points.get(0), "×");
        }
        if (hasScale()) {
            drawButton(canvas, points.get(2), "↻");
        }
        if (hasCorner()) {
            drawButton(canvas, points.get(3), viewMode == 1 ? "⇋" : alignLabel());
        }
        if (hasMute()) {
            drawButton(canvas, points.get(1), stickerMuteIndex == 0 ? "♪" : "×♪");
        }
    }

    private String alignLabel() {
        switch (alignIndex) {
            case 0:
                return "L";
            case 2:
                return "R";
            default:
                return "C";
        }
    }

    private void drawButton(Canvas canvas, PointF center, String label) {
        canvas.drawCircle(center.x, center.y, buttonRadius, buttonPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        canvas.drawText(label, center.x, center.y - (metrics.ascent + metrics.descent) / 2, textPaint);
    }

    private int buttonAt(float x, float y) {
        if (points.size() < 4) {
            return BUTTON_NONE;
        }
        if (hasDelete() && near(points.get(0), x, y)) {
            return BUTTON_DELETE;
        }
        if (hasScale() && near(points.get(2), x, y)) {
            return BUTTON_SCALE;
        }
        if (hasCorner() && near(points.get(3), x, y)) {
            return BUTTON_CORNER;
        }
        if (hasMute() && near(points.get(1), x, y)) {
            return BUTTON_MUTE;
        }
        return BUTTON_NONE;
    }

    private boolean near(PointF center, float x, float y) {
        float dx = center.x - x;
        float dy = center.y - y;
        return dx * dx + dy * dy <= buttonRadius * buttonRadius * 4;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        PointF point = new PointF(x, y);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.set(x, y);
                prevPoint.set(x, y);
                moved = false;
                pressedButton = buttonAt(x, y);
                dragging = false;
                if (pressedButton == BUTTON_SCALE) {
                    // 以框的中心为缩放旋转中心
                    pivot.set((points.get(0).x + points.get(2).x) / 2, (points.get(0).y + points.get(2).y) / 2);
                } else if (pressedButton == BUTTON_NONE) {
                    dragging = isInRect((int) x, (int) y);
                    if (touchListener != null) {
                        touchListener.onTouchDown(point);
                    }
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!moved && (Math.abs(x - downPoint.x) > touchSlop || Math.abs(y - downPoint.y) > touchSlop)) {
                    moved = true;
                }
                if (pressedButton == BUTTON_SCALE) {
                    scaleAndRotate(point);
                } else if (pressedButton == BUTTON_NONE) {
                    if (dragging && touchListener != null) {
                        touchListener.onDrag(new PointF(prevPoint.x, prevPoint.y), point);
                    }
                    if (touchListener != null) {
                        touchListener.onTouchMove(point);
                    }
                }
                prevPoint.set(x, y);
                return true;
            case MotionEvent.ACTION_UP:
                int button = pressedButton;
                pressedButton = BUTTON_NONE;
                if (button == BUTTON_SCALE) {
                    if (touchListener != null) {
                        touchListener.onScaleEnd();
                    }
                } else if (button != BUTTON_NONE) {
                    if (buttonAt(x, y) == button) {
                        clickButton(button);
                    }
                } else {
                    if (!moved && touchListener != null) {
                        touchListener.onTap(point);
                    }
                    if (touchListener != null) {
                        touchListener.onTouchUp();
                    }
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                pressedButton = BUTTON_NONE;
                dragging = false;
                if (touchListener != null) {
                    touchListener.onTouchCancel();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Scale is the change of the distance to the frame centre, the angle the change of direction
     * seen from it, counter-clockwise positive.
     */
    private void scaleAndRotate(PointF point) {
        double prevDistance = Math.hypot(prevPoint.x - pivot.x, prevPoint.y - pivot.y);
        double distance = Math.hypot(point.x - pivot.x, point.y - pivot.y);
        if (prevDistance < 1 || distance < 1) {
            return;
        }
        float scale = (float) (distance / prevDistance);
        double prevAngle = Math.toDegrees(Math.atan2(prevPoint.y - pivot.y, prevPoint.x - pivot.x));
        double angle = Math.toDegrees(Math.atan2(point.y - pivot.y, point.x - pivot.x));
        float degree = (float) -(angle - prevAngle);
        PointF center = new PointF(pivot.x, pivot.y);
        if (stickerMuteListener != null) {
            stickerMuteListener.onScaleRotate(scale, center, degree);
        } else if (touchListener != null) {
            touchListener.onScaleAndRotate(scale, center, degree);
        }
    }

    private void clickButton(int button) {
        switch (button) {
            case BUTTON_DELETE:
                if (stickerMuteListener != null) {
                    stickerMuteListener.deleteCurrent();
                } else if (touchListener != null) {
                    touchListener.onDeleteClick();
                }
                break;
            case BUTTON_CORNER:
                if (viewMode == 1) {
                    if (stickerMuteListener != null) {
                        stickerMuteListener.toggleFlip();
                    }
                } else if (touchListener != null) {
                    touchListener.cycleTextAlignment();
                }
                break;
            case BUTTON_MUTE:
                if (stickerMuteListener != null) {
                    stickerMuteListener.toggleMute();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Gestures on the frame. Points are in view coordinates; onDrag gets the previous and the new
     * point.
     */
    public interface OnTouchListener {
        void onDeleteClick();

        void onDrag(PointF prePoint, PointF nowPoint);

        void onTouchDown(PointF point);

        void onTouchMove(PointF point);

        void onTouchUp();

        void onTouchCancel();

        void onScaleEnd();

        void onScaleAndRotate(float scale, PointF pivot, float degree);

        /**
         * A touch that did not move and hit no button.
         */
        default void onTap(PointF point) {
        }

        /**
         * The alignment button of a caption was clicked.
         */
        default void cycleTextAlignment() {
        }
    }

    /**
     * The buttons of a sticker frame, which replace onDeleteClick and onScaleAndRotate while this
     * listener is set.
     */
    public interface onStickerMuteListenser {
        void toggleMute();

        void toggleFlip();

        void deleteCurrent();

        default void onScaleRotate(float scale, PointF pivot, float degree) {
        }
    }
}
