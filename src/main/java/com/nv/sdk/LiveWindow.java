/*
 * Extends the SDK preview window so that touches become pinch-scale, slide, scroll and tap
 * callbacks on an OnScaleGesture listener, but only when scaling is enabled and a listener is set.
 * Each handled event goes to a ScaleGestureDetector first. Its callbacks set the shared scaling
 * flag, which stops single-finger moves from reporting slides. Move distances are measured per
 * step, from the previous move event rather than from the press, while the tap test uses the
 * original press point. Every event is then passed on to the superclass.
 */
package com.nv.sdk;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.syrifen.liblibrary.utils.LogUtils;
import com.meicam.sdk.NvsLiveWindow;
import com.nv.sdk.dataInfo.TimelineData;

/**
 * 自定义NvsLiveWindow 实现缩放等功能
 */
public class LiveWindow extends NvsLiveWindow {

    /**
     * Set by the detector callbacks; while true, ACTION_MOVE reports neither slides nor scrolls.
     */
    private boolean scaling;
    private long downTime = 0;
    /**
     * Start of the current move step; it is reset to lastPoint after every move, so each step
     * measures only the travel since the previous event.
     */
    private PointF downPoint= new PointF();
    private PointF lastPoint = new PointF();
    /**
     * Position at ACTION_DOWN, left untouched by moves so the tap test can measure total travel.
     */
    private PointF pressPoint = new PointF();
    private double moveDistance = 0;
    private OnScaleGesture scaleGestureListener;
    private boolean canScale;
    /**
     * Refreshed from TimelineData on every handled event.
     */
    private int makeRatio = 1;

    public LiveWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Field initializers run before this constructor body, so scaleListener is already
        // non-null when it is passed to the detector.
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
    }

    public LiveWindow(Context context) {
        this(context, null);
    }

    public void setOnScaleGesture(OnScaleGesture onScaleGesture) {
        scaleGestureListener = onScaleGesture;
    }

    public void setCanScale(boolean canScale) {
        this.canScale = canScale;
    }

    private ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            scaling = true;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            scaling = true;
            // The factor is relative to the previous scale callback (1.05 means the finger span
            // grew 5% since then), and it is forwarded without accumulation.
            float scale = detector.getScaleFactor();
            if (scaleGestureListener != null) {
                scaleGestureListener.onScale2(scale);
            }
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    };

    private ScaleGestureDetector scaleDetector;


    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // With scaling disabled or no listener, none of the gesture logic runs and the event goes
        // straight to the superclass.
        if (canScale && scaleGestureListener != null) {
            // The detector sees the event before the switch, so a pinch that begins on this event
            // has already set scaling when ACTION_MOVE is checked.
            scaleDetector.onTouchEvent(event);
            makeRatio = TimelineData.instance().getMakeRatio();
            // getAction is compared unmasked, so secondary-pointer down and up events fall to
            // default and only the detector handles them.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downTime = System.currentTimeMillis();
                    downPoint.set(event.getX(), event.getY());
                    lastPoint.set(event.getX(), event.getY());
                    pressPoint.set(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    lastPoint.set(event.getX(), event.getY());
                    if (!scaling){
                        //移动的距离
                        moveDistance = Math.sqrt(Math.pow((lastPoint.x - downPoint.x), 2) + Math.pow((lastPoint.y - downPoint.y),2));
                        float scrennWidth = 400;
                        if (makeRatio == 1||makeRatio == 16) {
                            scrennWidth = scaleGestureListener.getWidth() / 2;
                        }else if (makeRatio == 2||makeRatio == 4||makeRatio == 32||makeRatio == 8){
                            scrennWidth = scaleGestureListener.getHeight() / 2;
                        }
                        LogUtils.logDebug("ACTION_MOVE == >" + moveDistance + "  " + scrennWidth+"   "  + lastPoint.y + "   " + downPoint.y);
                        float scrollY = lastPoint.y - downPoint.y;
                        float scrollX = lastPoint.x - downPoint.x;
                        // Sign rule: when the vertical step exceeds 4px, moving up makes the
                        // distance negative; otherwise moving right does. For example, dx=10 and
                        // dy=2 gives about -10.2.
                        if (Math.abs(scrollY) > 4){
                            if (scrollY<0)moveDistance = -moveDistance;
                        }else {
                            if (scrollX>0)moveDistance = -moveDistance;
                        }
                        long currentTimeMillis = System.currentTimeMillis();
                        // Slides and scrolls are reported only once 200 ms have passed since the
                        // press; earlier steps still advance downPoint, so their travel is
                        // dropped.
                        if (currentTimeMillis - downTime > 200){
                            scaleGestureListener.onSlide((float) moveDistance);
                            // The step is scaled by two thirds and y is negated, so a step of (9,
                            // -6) gives onScroll(6, 4).
                            scaleGestureListener.onScroll(scrollX / 3 * 2, -(scrollY / 3 * 2));
                        }

                    }
                    downPoint.set(lastPoint.x, lastPoint.y);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    scaling = false;
                    moveDistance = 0;
                    break;
                case MotionEvent.ACTION_UP:
                    // Cleared on ACTION_UP or ACTION_CANCEL, so a pinch blocks sliding until
                    // every finger lifts.
                    scaling = false;
                    long upTime = System.currentTimeMillis();
                    long duration = upTime - downTime;
                    // moveDistance holds only the last move step, so total travel from the press is used.
                    double travel = Math.hypot(event.getX() - pressPoint.x, event.getY() - pressPoint.y);
                    // Tap: at most 10px from the press point and at most 200 ms from press to
                    // release.
                    if (travel <= 10 && duration <= 200) {
                        scaleGestureListener.onTap();
                    }
                    moveDistance = 0;
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    public interface OnScaleGesture {
        void onScale2(float factor);

        void onSlide(float distance);

        void onScroll(float x, float y);

        void onTap();

        int getWidth();

        int getHeight();
    }
}
