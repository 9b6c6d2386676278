/*
 * A touchable vertical bar that reports horizontal drags as pixel deltas through
 * OnIndicatorCallback. The bar is the v_indicator view from the inflated view_music_indicator
 * layout. While a touch is held, the bar widens to 6dp, and it returns to 4dp on release or
 * cancel. Over one gesture the callbacks fire as onIndicatorDown, then onIndicatorMove for each
 * move, then onIndicatorUp. Touch handling is active only after setCanTouch(true).
 */
package com.jalsator.VideoEdit.ui.widget.thum.music;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalsator.VideoEdit.R;
import com.syrifen.liblibrary.utils.ResourceUtils;

public class MusicIndicatorView extends RelativeLayout{

    private View indicator;
    private float lastRawX;
    /**
     * False by default; while false every touch goes to RelativeLayout's own handling and no
     * callback fires.
     */
    private boolean canTouch;

    public MusicIndicatorView(Context context) {
        this(context,null);
    }

    public MusicIndicatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MusicIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_music_indicator,this, true);
        indicator = findViewById(R.id.v_indicator);
    }

    private OnIndicatorCallback callback;
    public void setOnIndicatorCallback(OnIndicatorCallback callback){
        this.callback = callback;
    }

    public void setIndicatorColor(int iColor){
        indicator.setBackgroundColor(iColor);
    }

    public void setCanTouch(boolean canTouch){
        this.canTouch = canTouch;
    }


    /**
     * While touch is enabled this returns true for every event, so the view keeps receiving the
     * rest of the gesture after ACTION_DOWN.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!canTouch)
            return super.onTouchEvent(event);
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Raw X is relative to the screen, so deltas stay correct even when the owner
                // moves this view during the drag.
                lastRawX = event.getRawX();
                LayoutParams params = (LayoutParams) indicator.getLayoutParams();
                // The cast requires the indicator's params to be RelativeLayout.LayoutParams; the
                // wider bar marks the pressed state.
                params.width = ResourceUtils.dp2px(6.0F);
                indicator.setLayoutParams(params);
                if(callback != null){
                    callback.onIndicatorDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float rawX = event.getRawX();
                if(callback != null){
                    // Passes the change since the previous event, not since the press: moving from
                    // raw X 100 to 112 and then to 120 sends 12 and then 8.
                    callback.onIndicatorMove(event.getRawX()-lastRawX);
                }
                lastRawX = rawX;
                break;
            case MotionEvent.ACTION_UP:
            // Cancel restores the 4dp width and fires onIndicatorUp exactly as a normal release
            // does.
            case MotionEvent.ACTION_CANCEL:
                LayoutParams params2 = (LayoutParams) indicator.getLayoutParams();
                params2.width = ResourceUtils.dp2px(4.0F);
                indicator.setLayoutParams(params2);
                if(callback != null){
                    callback.onIndicatorUp();
                }
                break;
        }
        return true;
    }


    public interface OnIndicatorCallback{
        void onIndicatorMove(float moveX);
        void onIndicatorDown();
        void onIndicatorUp();
    }
}
