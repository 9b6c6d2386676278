/*
 * Inflates the view_thumb_white layout and is used as the thin divider placed at each clip
 * boundary. setBackgroundResource sets the same background on both the outer view and the inner
 * rlThumb view. Touch events are never consumed.
 */
package com.jalsator.VideoEdit.ui.widget.thum.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalsator.VideoEdit.R;

public class MainThumWhiteView extends RelativeLayout {
    private View thumbView;


    public MainThumWhiteView(Context context) {
        this(context, null);
    }

    public MainThumWhiteView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MainThumWhiteView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_thumb_white, this, true);
        // The inflated layout must contain rlThumb; setBackgroundResource below relies on this
        // reference.
        thumbView = findViewById(R.id.rlThumb);
    }

    @Override
    public void setBackgroundResource(int bgResId) {
        super.setBackgroundResource(bgResId);
        // Gives the inner view the same background as the outer view, so the whole divider shows
        // it.
        thumbView.setBackgroundResource(bgResId);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Returning false leaves the event unconsumed, so the divider never handles gestures
        // itself.
        return false;
    }
}
