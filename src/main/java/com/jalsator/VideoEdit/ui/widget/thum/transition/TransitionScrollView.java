/*
 * Shows a horizontal strip of thumbnails, one for each clip on a timeline's video track, and
 * reports its horizontal scroll offset to a single listener. The constructor adds one horizontal
 * LinearLayout as the only child. setTimeLine empties and refills that row on every call, and
 * onScrollChanged passes the new and old x offsets to the listener.
 */
package com.jalsator.VideoEdit.ui.widget.thum.transition;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalsator.VideoEdit.R;
import com.syrifen.imageloader.ImageLoader;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;
import com.nv.sdk.timeline.TimelineUtil2;

public class TransitionScrollView extends HorizontalScrollView {

    /**
     * The single row that holds every thumbnail; it is created once in the constructor and reused
     * across timelines.
     */
    private LinearLayout container;
    private OnScrollListener listener;


    public interface OnScrollListener {
        void onScrolled(int scrolled, int oldScrolledX);
    }


    public TransitionScrollView(Context context) {
        this(context, null, 0);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    public TransitionScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransitionScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // HorizontalScrollView accepts only one direct child, so all thumbnails go into this row.
        // Its WRAP_CONTENT width lets it grow wider than the view, which is what gives the strip
        // something to scroll.
        addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }


    public void setTimeLine(NvsTimeline timeline) {
        // The row is cleared first so that repeated calls replace the thumbnails instead of
        // appending to them; if there is no video track, the strip stays empty.
        container.removeAllViews();
        NvsVideoTrack videoTrack = TimelineUtil2.getVideoTrack(timeline);
        if (videoTrack == null) {
            return;
        }
        int count = videoTrack.getClipCount();
        for (int i = 0; i < count; i++) {
            NvsVideoClip clip = videoTrack.getClipByIndex(i);
            ImageView imageView = new ImageView(getContext());
            // Each thumbnail is 120 by 60 dp with 5 dp margins on both sides, so each clip takes a
            // 130 dp slot. TransitionView positions its icons using these same numbers.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ResourceUtils.dp2px(120.0F), ResourceUtils.dp2px(60.0F));
            params.leftMargin = ResourceUtils.dp2px(5.0F);
            params.rightMargin = ResourceUtils.dp2px(5.0F);
            container.addView(imageView, params);

            // Loads from the clip's file path with the clip's trim-in value as the signature;
            // CENTER_CROP fills the 120 by 60 dp box.
            ImageLoader.with(imageView).setError(R.mipmap.ic_clip_err).setSignature(clip.getTrimIn()).setCornerRadius(ResourceUtils.dp2px(5.0F)).setScaleType(ImageView.ScaleType.CENTER_CROP).load(clip.getFilePath());
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            // Only horizontal offsets are forwarded; vertical scroll values are dropped.
            listener.onScrolled(l, oldl);
        }
    }
}
