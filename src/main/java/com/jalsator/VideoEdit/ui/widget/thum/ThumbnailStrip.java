package com.jalsator.VideoEdit.ui.widget.thum;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;
import com.nv.sdk.timeline.TimelineUtil2;
import com.syrifen.imageloader.ImageLoader;

/**
 * A row of square frames taken evenly from a span of a timeline, used as the background of the
 * cut and cover tracks. Each frame is read from the file of the clip that plays at that moment.
 */
public class ThumbnailStrip extends LinearLayout {

    private NvsTimeline timeline;
    private long startTime;
    private long endTime;

    public ThumbnailStrip(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /**
     * Shows the span startTime..endTime (microseconds) of the timeline; the frames are built once
     * the strip has its size.
     */
    public void show(NvsTimeline timeline, long startTime, long endTime) {
        this.timeline = timeline;
        this.startTime = startTime;
        this.endTime = endTime;
        if (getWidth() > 0 && getHeight() > 0) {
            build();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    build();
                }
            });
        }
    }

    public void rebuild() {
        if (timeline != null) {
            build();
        }
    }

    private void build() {
        removeAllViews();
        int width = getWidth();
        int height = getHeight();
        if (timeline == null || width <= 0 || height <= 0 || endTime <= startTime) {
            return;
        }
        NvsVideoTrack track = TimelineUtil2.getVideoTrack(timeline);
        if (track == null) {
            return;
        }
        int count = Math.max(1, (int) Math.ceil(width / (float) height));
        long step = (endTime - startTime) / count;
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            long time = startTime + step * i + step / 2;
            for (int c = 0; c < track.getClipCount(); c++) {
                NvsVideoClip clip = track.getClipByIndex(c);
                if (clip == null || time < clip.getInPoint() || time >= clip.getOutPoint()) {
                    continue;
                }
                long frameTime = clip.getTrimIn() + (long) ((time - clip.getInPoint()) * clip.getSpeed());
                ImageLoader.with(imageView).setSignature(frameTime).load(clip.getFilePath());
                break;
            }
        }
    }
}
