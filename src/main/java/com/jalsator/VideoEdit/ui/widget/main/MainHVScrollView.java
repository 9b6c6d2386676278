package com.jalsator.VideoEdit.ui.widget.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.OverScroller;

/**
 * A frame holding one child that is larger than itself and scrolls in both directions: dragged
 * with a finger, flung, or moved with scrollTo. The scroll stays within the child's size.
 */
public class MainHVScrollView extends FrameLayout {

    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private float lastX;
    private float lastY;
    private float downX;
    private float downY;
    private boolean dragging;

    public MainHVScrollView(Context context) {
        this(context, null);
    }

    public MainHVScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainHVScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * The child is measured at its own size in both directions, so it can be wider and taller than
     * this view.
     */
    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
    }

    private int maxScrollX() {
        if (getChildCount() == 0) {
            return 0;
        }
        return Math.max(0, getChildAt(0).getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    private int maxScrollY() {
        if (getChildCount() == 0) {
            return 0;
        }
        return Math.max(0, getChildAt(0).getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    @Override
    public void scrollTo(int x, int y) {
        x = Math.max(0, Math.min(x, maxScrollX()));
        y = Math.max(0, Math.min(y, maxScrollY()));
        if (x != getScrollX() || y != getScrollY()) {
            super.scrollTo(x, y);
        }
    }

    public void smoothScrollTo(int x, int y) {
        scroller.forceFinished(true);
        scroller.startScroll(getScrollX(), getScrollY(), x - getScrollX(), y - getScrollY());
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = lastY = ev.getY();
                dragging = !scroller.isFinished();
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop)) {
                    dragging = true;
                    lastX = ev.getX();
                    lastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastX = ev.getX();
                lastY = ev.getY();
                dragging = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (lastX - ev.getX());
                int dy = (int) (lastY - ev.getY());
                scrollTo(getScrollX() + dx, getScrollY() + dy);
                lastX -= dx;
                lastY -= dy;
                return true;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int vx = (int) velocityTracker.getXVelocity();
                int vy = (int) velocityTracker.getYVelocity();
                if (Math.abs(vx) > minFlingVelocity || Math.abs(vy) > minFlingVelocity) {
                    scroller.fling(getScrollX(), getScrollY(), -vx, -vy, 0, maxScrollX(), 0, maxScrollY());
                    postInvalidateOnAnimation();
                }
                releaseVelocityTracker();
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                releaseVelocityTracker();
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
