/*
 * A horizontal scroll view with both scroll bars hidden that reports each change of its scroll
 * offset to one optional listener, which AudioCutFineView uses to keep its other rows in step.
 */
package com.jalsator.VideoEdit.ui.widget.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class AudioCutScrollView extends HorizontalScrollView{

    public interface OnScrollChangeListener {

        void onScrolled(AudioCutScrollView view, int scrollX, int scrollY);
    }

    private OnScrollChangeListener scrollListener;
    /**
     * Only one listener is kept; setting a new one replaces it, and null stops the reports.
     */
    public void setOnScrollChangeListener(OnScrollChangeListener listener) {

        this.scrollListener = listener;
    }

    public AudioCutScrollView(Context context) {
        super(context);
        this.initScrollBars();
    }

    public AudioCutScrollView(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.initScrollBars();
    }

    public AudioCutScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initScrollBars();
    }

    private void initScrollBars() {
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        super.onScrollChanged(l, t, oldl, oldt);
        if (null != this.scrollListener) {
            // The third argument is the previous horizontal offset, oldl, passed as is; vertical
            // offsets are not reported.
            this.scrollListener.onScrolled(this, l, oldl);
        }
    }
}
