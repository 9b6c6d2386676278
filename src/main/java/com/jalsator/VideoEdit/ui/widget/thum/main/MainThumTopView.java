/*
 * Inflates the view_thum layout into itself and is used as the highlight bar that the scroll views
 * place over a time range or clip. It never consumes touch events.
 */
package com.jalsator.VideoEdit.ui.widget.thum.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.jalsator.VideoEdit.R;

public class MainThumTopView extends RelativeLayout {
    public MainThumTopView(Context context) {
        this(context, null);
    }

    public MainThumTopView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MainThumTopView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_thum, this, true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Returning false leaves the event unconsumed, so the bar never handles gestures itself.
        return false;
    }
}
