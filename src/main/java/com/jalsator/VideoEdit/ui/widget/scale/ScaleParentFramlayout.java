/*
 * A FrameLayout that claims every touch event it receives and passes each one to a pinch-scale
 * gesture detector. The detector's callbacks accept the gesture but do not act on the scale
 * factor. The only visible effect is a debug log when a gesture ends. Every action code is also
 * logged as it arrives.
 */
package com.jalsator.VideoEdit.ui.widget.scale;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import com.syrifen.liblibrary.utils.LogUtils;

public class ScaleParentFramlayout extends FrameLayout {

    /**
     * Returning true from onScale tells ScaleGestureDetector the step was consumed, so the next
     * getScaleFactor() is measured from this event rather than from the gesture start.
     */
    private ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            detector.getScaleFactor();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true here is what lets the detector keep tracking the pinch; returning
            // false would make it ignore the rest of the gesture.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            LogUtils.logDebug("onScaleEnd ==> ");
        }
    };

    private ScaleGestureDetector scaleDetector;

    public ScaleParentFramlayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only this constructor creates the detector, and the other two constructors delegate to
        // it, so every construction path ends with scaleDetector set.
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
    }

    public ScaleParentFramlayout(@NonNull Context context) {
        this(context, null);
    }

    public ScaleParentFramlayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogUtils.logDebug("ScaleParentFramlayout ==> " + event.getAction() + "    " + event.getActionMasked());
        scaleDetector.onTouchEvent(event);
        // Returning true for every event, including ACTION_DOWN, keeps the following move and up
        // events of the gesture coming to this view; without it the detector would only ever see
        // the down event.
        return true;
    }
}
