/*
 * Extends the thumbnail sequence view to tell a tap apart from a drag. On touch down it stores the
 * screen x; on release, a finger that moved less than 10 px counts as a tap and is reported with
 * its position in the scrolled content. A click callback follows on every release, and every event
 * is still passed to the parent view so scrolling keeps working.
 */
package com.jalsator.VideoEdit.ui.widget.thum.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.syrifen.liblibrary.utils.LogUtils;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;

public class MainClickMultiThumbnailSequenceView extends NvsMultiThumbnailSequenceView {
    private OnSeqyenceViewClickListener clickListener;
    /**
     * Screen x (raw) at ACTION_DOWN; raw coordinates keep the distance independent of any scroll
     * that happens during the gesture.
     */
    private float downX;

    public interface OnSeqyenceViewClickListener {
        void onSequenceClicked();

        void onSequenceTapped(float xValue);
    }

    public void setOnSeqyenceViewClickListener(OnSeqyenceViewClickListener onSeqyenceViewClickListener) {
        this.clickListener = onSeqyenceViewClickListener;
    }

    public MainClickMultiThumbnailSequenceView(Context context) {
        this(context, null);
    }

    public MainClickMultiThumbnailSequenceView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MainClickMultiThumbnailSequenceView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = motionEvent.getRawX();
                break;
            case MotionEvent.ACTION_UP:
                float upX = motionEvent.getRawX();
                float offsetValue = upX - downX;
                LogUtils.logDebug("MainClickMultiThumbnailSequenceView" + " ==> " + offsetValue + "   " + upX + "    " + downX + "    " + getScrollX());
                // Under 10 px of movement counts as a tap, e.g. down at 300 and up at 306 gives
                // offset 6.
                if (Math.abs(offsetValue) < 10.0f && clickListener != null) {
                    // Scroll offset plus view x gives the position within the scrolled content,
                    // padding included.
                    clickListener.onSequenceTapped(getScrollX() + motionEvent.getX());
                }
                // Fires on every release, whether the gesture was a tap or a drag.
                if (clickListener != null) {
                    clickListener.onSequenceClicked();
                    break;
                }
                break;
        }
        // Always defers to the parent class so flinging and scrolling still happen after a tap is
        // reported.
        return super.onTouchEvent(motionEvent);
    }
}
