/*
 * Replaces VideoView's measuring, which normally sizes the view to the video's dimensions. Each
 * side is instead sized from the measure spec via getDefaultSize, using the view's current size
 * only as the fallback. The view therefore takes the space its layout grants instead of the
 * video's shape.
 */
package com.jalsator.VideoEdit.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 自定义VideoView
 *
 */

public class CustomVideoView extends VideoView {

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    //重写View的onMeasure方法
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //调用getDefaultSize方法重新确定VideoView所占大小
        int videoWidth = getDefaultSize(getWidth(),widthMeasureSpec);
        // getDefaultSize returns the spec size for AT_MOST and EXACTLY, and the passed current
        // size for UNSPECIFIED. Before the first layout getWidth and getHeight are 0, so an
        // unspecified side measures to 0.
        int videoHeight = getDefaultSize(getHeight(),heightMeasureSpec);

        setMeasuredDimension(videoWidth, videoHeight);
    }
}
