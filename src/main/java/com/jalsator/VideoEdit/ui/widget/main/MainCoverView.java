/*
 * Shows one cover image inside an inflated layout with a fixed background. The image is loaded
 * from a path through ImageLoader and hidden when no path is given. A client can register a
 * callback that fires on a click anywhere on this view.
 */
package com.jalsator.VideoEdit.ui.widget.main;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalsator.VideoEdit.R;
import com.syrifen.imageloader.ImageLoader;

public class MainCoverView extends RelativeLayout {

    private ImageView coverImage;
    private float coverRatio;

    private OnCoverClick coverClickListener;

    /**
     * The lambda reads the field at click time, so a later call only changes which listener
     * receives taps.
     */
    public void setOnCoverClick(OnCoverClick coverClickListener) {
        this.coverClickListener = coverClickListener;
        // Only a registered listener makes the tile take taps; otherwise they stay with the strip.
        setOnClickListener(v -> this.coverClickListener.onCoverClick());
    }

    public interface OnCoverClick {
        void onCoverClick();
    }

    public MainCoverView(Context context) {
        this(context, null);
    }

    public MainCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Attaching to this view makes the inflated children its own, so the findViewById below
        // can reach ivCover.
        LayoutInflater.from(context).inflate(R.layout.view_main_cover, this, true);
        coverImage = (ImageView) findViewById(R.id.ivCover);
        setBackgroundResource(R.drawable.bg_main_cover);
    }

    public void setCoverImage(String path) {
        // TextUtils.isEmpty covers both null and "", so either one hides the image, and GONE frees
        // its layout space. The next non-empty path makes the image visible again before it loads.
        if (TextUtils.isEmpty(path)) {
            coverImage.setVisibility(GONE);
            return;
        }
        coverImage.setVisibility(VISIBLE);
        ImageLoader.with(coverImage).load(path);
    }
}
