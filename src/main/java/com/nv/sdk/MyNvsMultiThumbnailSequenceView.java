/*
 * Thumbnail strip view that adds pinch-zoom and tap-to-position on top of its parent. Pinch
 * detection runs only while a callback is set and its canScale() returns true. The detector
 * callbacks set scrollLocked, which skips the parent's scroll-change handling, and scaling, which
 * swallows touch events and suppresses clicks. When a pinch ends, scrolling unlocks at once, but
 * scaling stays true for 500 ms more.
 */
package com.nv.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.syrifen.liblibrary.utils.LogUtils;

/**
 * thumb view
 */
public class MyNvsMultiThumbnailSequenceView extends NvsMultiThumbnailSequenceView2 {

    private OnScaleCallback scaleCallback;
    /**
     * Screen-space X at the press, compared with the release to tell a click from a drag.
     */
    private float downRawX;
    /**
     * True from pinch start until 500 ms after pinch end; while it is set, onTouchEvent consumes
     * events without calling the superclass.
     */
    private boolean scaling;
    /**
     * True only while a pinch is active; it makes onScrollChanged skip the superclass.
     */
    private boolean scrollLocked;

    public void setOnScaleCallback(OnScaleCallback scaleCallback) {
        this.scaleCallback = scaleCallback;
    }
    private OnSeqyenceViewClickListener clickListener;

    public void setOnSeqyenceViewClickListener(OnSeqyenceViewClickListener clickListener){
        this.clickListener = clickListener;
    }
    private ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            scaling = true;
            scrollLocked = true;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            scaling = true;
            scrollLocked = true;
            float scale = detector.getScaleFactor();
            if (scaleCallback != null) {
                scaleCallback.onScale3(scale);
            }
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            LogUtils.logDebug("onScaleEnd ==> ");
            scrollLocked = false;
            // Any event within the 500 ms delay, such as the last finger lifting, is still
            // consumed here and cannot count as a click.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    scaling = false;
                }
            },500);
        }
    };

    private ScaleGestureDetector scaleDetector;

    public MyNvsMultiThumbnailSequenceView(Context context) {
        this(context, null);
    }

    public MyNvsMultiThumbnailSequenceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyNvsMultiThumbnailSequenceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(OVER_SCROLL_NEVER);
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        LogUtils.logDebug("MainClickMultiThumbnailSequenceView ==> " + ev.getAction());
        // If scaling is not allowed, the detector never sees the events, so scaling and
        // scrollLocked keep their current values.
        if ((scaleCallback != null) && scaleCallback.canScale()) {
            scaleDetector.onTouchEvent(ev);
        }

        // The action is masked so that pointer-down and pointer-up match whatever the pointer
        // index.
        switch (ev.getActionMasked()) {

            case MotionEvent.ACTION_DOWN:
                downRawX = ev.getRawX();
                break;
            case MotionEvent.ACTION_UP:
                float upRawX = ev.getRawX();
                float delX = upRawX - downRawX;
                LogUtils.logDebug("MainClickMultiThumbnailSequenceView ==> " + delX + "   " + upRawX +"    " +downRawX + "    " + getScrollX());

                // Counts as a click when the finger moved under 10px horizontally and no pinch
                // is in progress or just ended.
                if (Math.abs(delX) < 10 && !scaling){
                    if (clickListener != null) {
                        // Position along the content: raw screen X plus horizontal scroll, for
                        // example a release at 300 with scrollX 1200 reports 1500.
                        clickListener.onClick(upRawX+getScrollX());
                    }
                }
                break;
                // Cancel and a secondary finger lifting both report onTouchEnd; the final
                // ACTION_UP does not.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_POINTER_UP:
                if (scaleCallback != null) {
                    scaleCallback.onTouchEnd();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (scaleCallback != null) {
                    scaleCallback.onPointerDown();
                }
                break;
        }
        // During a pinch and shortly after it, the event is consumed here and the parent's
        // scrolling never sees it.
        if (scaling){
            return true;
        }

        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (scrollLocked) {
            return;
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public interface OnScaleCallback {

        void onScale3(float factor);

        boolean canScale();

        void onTouchEnd();

        void onPointerDown();
    }

    public interface OnSeqyenceViewClickListener{
        /**
         * 点击回到接口
         * @param x 离timeview起点的距离
         */
        void onClick(float x);
    }

}
