/*
 * Draws one area block on the track and lets it be dragged sideways inside its parent. SqLayout
 * posts selectRunnable on a press, and selecting makes the block taller, reports its bounds
 * through onMoving and vibrates. While it is selected, each drag step calls moveHorizontally and
 * the release calls notifyMoveFinished, both reporting left and right in parent pixels.
 */
package com.jalsator.VideoEdit.ui.view.sqview;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalsator.VideoEdit.R;
import com.syrifen.liblibrary.adapter.effect.RvItemHelperCallback;
import com.syrifen.liblibrary.utils.LogUtils;
import com.syrifen.liblibrary.utils.ResourceUtils;

public class BgView extends View {
    private OnMoveListener moveListener;
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Selected height is 10 dp more than unselected, and the unselected 50 dp equals SqLayout's
     * track height, so a selected block is taller than the track.
     */
    private int selectedHeight = ResourceUtils.dp2px(60.0F);
    private int unselectedHeight = ResourceUtils.dp2px(50.0F);
    /**
     * SqLayout posts this with a delay on touch down, and setSelected(false) removes it again, so
     * only a press held past the delay selects the block.
     */
    public Runnable selectRunnable = new Runnable() {
        @Override
        public void run() {
            setSelected(true);
        }
    };
    private boolean selectScheduled = false;

    public BgView(Context context) {
        this(context,null);
    }

    public BgView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setBackgroundResource(R.drawable.selector_dub_item_bg);
        // At construction there are no layout params yet, so this only clears the selected state
        // and any pending selectRunnable.
        setSelected(false);
    }

    public void setOnMoveListener(BgView.OnMoveListener listener) {
        moveListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**
     * Only the difference x - lastTouchX matters, after both are truncated to whole pixels.
     * Example: left 10, lastTouchX 100, x 80 is a shift of -20, which would put left at -10, so
     * curX becomes 90 and the block stops at left 0.
     */
    public void moveHorizontally(float x, float lastTouchX) {

        int curX = (int) x;
        int lastT = (int) lastTouchX;


        int width = ((View) getParent()).getWidth();
        if (getLeft() + curX - lastT < 0) {
            curX = lastT - getLeft();
        }

        if (getRight() + curX - lastT > width) {
            curX = width + lastT - getRight();
        }

        LogUtils.logDebug("setBGLeftRight ==> " + curX + "   " + lastT);

        // setLeft and setRight move the view's bounds directly, without changing its layout
        // params; the listener gets the new bounds.
        setLeft(getLeft() + curX - lastT);
        setRight(getRight() + curX - lastT);
        if (null != moveListener) {
            moveListener.onMoving(this, getLeft(), getRight());
        }

    }

    public void notifyMoveFinished() {
        if (null != moveListener) {
            moveListener.onMoveFinished(this, getLeft(), getRight());
        }
    }

    /**
     * Without layout params (before the view is added) the height is left as it is. Deselecting
     * cancels a pending selectRunnable; selecting reports the current bounds through onMoving and
     * vibrates when the context is an Activity.
     */
    @Override
    public void setSelected(boolean selected) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        if (null != params) {
            if (selected) {
                params.height = selectedHeight;
            } else {
                params.height = unselectedHeight;
            }
            setLayoutParams(params);
        }

        if(!selected){
            removeCallbacks(selectRunnable);
        }else{
            if (null != moveListener) {
                moveListener.onMoving(this, getLeft(), getRight());
            }
            if (getContext() instanceof Activity) {
                RvItemHelperCallback.vibrate(((Activity) getContext()));
            }
        }

        super.setSelected(selected);
    }

    /**
     * onMoving and onMoveFinished are called from this view; SqLayout calls onSelectionChanged
     * when a block is tapped.
     */
    public interface OnMoveListener {
        /**
         * moving
         *
         * @param view
         * @param left
         * @param right
         */
        void onMoving(BgView view, int left, int right);

        /**
         * move finished
         *
         * @param view
         * @param left
         * @param right
         */
        void onMoveFinished(BgView view, int left, int right);

        /**
         * selection changed
         * @param view
         * @param selected
         */
        void onSelectionChanged(View view, boolean selected);
    }
}
