/*
 * Draws one picture-in-picture video track as a thumbnail strip with two overlays: a highlight
 * that marks a selected clip, and a trim handle whose left edge stands for a time. setVideoTrack
 * must run after setM_pixelPerMicrosecond, because it converts every clip time to pixels using the
 * scale stored at that moment. A tap reaches selectClipAt, which sizes and places the highlight. A
 * long press, posted by the parent as loneTouchRunnable, turns on lone-touch mode; in that mode
 * dragTrimHandle moves the handle and reports the new time through the move callback.
 */
package com.jalsator.VideoEdit.ui.widget.main;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.jalsator.VideoEdit.R;
import com.syrifen.liblibrary.adapter.effect.RvItemHelperCallback;
import com.syrifen.liblibrary.utils.LogUtils;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.PhotoCutClipInfo;
import com.nv.sdk.dataInfo.PictureToPictureClipInfo;
import com.nv.sdk.timeline.TimelineUtil2;

import java.util.ArrayList;

public class MainPictureToPictureMultiThumbnailSequenceView extends RelativeLayout implements MainPictureToPictureBase {
    private NvsMultiThumbnailSequenceView thumbnailView;
    private FrameLayout clipBackgroundView;
    private FrameLayout trimHandleView;
    /**
     * Scale used by timeToPixel, selectClipAt and dragTrimHandle; the setter only stores it, so
     * the row keeps its old layout until setVideoTrack is called again.
     */
    private double pixelPerMicrosecond;
    private boolean loneTouch;
    /**
     * Index of the clip last picked by selectClipAt, read by getVideoClip; it stays 0 until a clip
     * is picked.
     */
    private int clipIndex;
    private NvsVideoTrack videoTrack;
    private MainPictureToPictureMoveCallback moveCallback;

    public void setMainPictureToPictureMoveCallback(MainPictureToPictureMoveCallback cb) {
        moveCallback = cb;
    }

    public MainPictureToPictureMultiThumbnailSequenceView(Context context) {
        this(context, null);
    }

    public MainPictureToPictureMultiThumbnailSequenceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainPictureToPictureMultiThumbnailSequenceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thumbnailView = new NvsMultiThumbnailSequenceView(context);
        clipBackgroundView = new FrameLayout(context);
        trimHandleView = new FrameLayout(context);

        clipBackgroundView.setBackgroundResource(R.drawable.clip_bg_picture_picture_sc);
    }

    @Override
    public int getType() {
        return TYPE_PICTURE;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        clipBackgroundView.setSelected(selected);
    }

    @Override
    public void setM_pixelPerMicrosecond(double pixelPerMicrosecond) {
        this.pixelPerMicrosecond = pixelPerMicrosecond;
    }

    @Override
    public void setTimeline(NvsTimeline timeline) {

    }

    public NvsVideoTrack getVideoTrack() {
        return videoTrack;
    }

    @Override
    public PictureToPictureClipInfo getPictreClipInfo() {
        return TimelineUtil2.getPipInfo(videoTrack);
    }

    @Override
    public NvsVideoClip getVideoClip() {
        return videoTrack.getClipByIndex(clipIndex);
    }

    /**
     * A null track is ignored and the previous one is kept. Otherwise every child is removed and
     * added again, so each call rebuilds the whole row, and the highlight returns to zero width.
     */
    public void setVideoTrack(NvsVideoTrack videoTrack) {
        if (videoTrack == null) return;
        this.videoTrack = videoTrack;

        removeAllViews();

        ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> sequenceDescs = new ArrayList<>();

        int count = videoTrack.getClipCount();
        long totalClipDuration = 0;
        for (int i = 0; i < count; i++) {
            NvsVideoClip clip = videoTrack.getClipByIndex(i);
            if (clip == null) continue;
            ClipInfo clipInfo = TimelineUtil2.getClipInfo(clip);
            // totalClipDuration is overwritten, not summed, so it ends as the duration of the last
            // clip whose info is a PhotoCutClipInfo, or 0 if the track has none.
            if (clipInfo != null && clipInfo instanceof PhotoCutClipInfo) {
                totalClipDuration = clip.getOutPoint() - clip.getInPoint();
            }
            NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc desc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
            desc.mediaFilePath = clip.getFilePath();
            desc.trimIn = clip.getTrimIn();
            desc.trimOut = clip.getTrimOut();
            desc.inPoint = clip.getInPoint();
            desc.outPoint = clip.getOutPoint();
            desc.stillImageHint = false;
            sequenceDescs.add(desc);
        }
        thumbnailView.setThumbnailImageFillMode(1);
        thumbnailView.setPixelPerMicrosecond(pixelPerMicrosecond);
        thumbnailView.setThumbnailSequenceDescArray(sequenceDescs);

        addView(thumbnailView);
        // Zero width keeps the highlight hidden until selectClipAt sizes it.
        LayoutParams backgroundParams = new LayoutParams(0, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(clipBackgroundView, backgroundParams);
        // The handle spans from that photo clip's duration to the track end; at 0.0001 px/µs, a
        // 2000000 µs photo clip in a 5000000 µs track gives a 300 px handle at left margin 200.
        LayoutParams trimHandleViewLayoutParams = new LayoutParams(timeToPixel(videoTrack.getDuration() - totalClipDuration), RelativeLayout.LayoutParams.MATCH_PARENT);
        trimHandleViewLayoutParams.leftMargin = timeToPixel(totalClipDuration);
        addView(trimHandleView, trimHandleViewLayoutParams);
    }

    @Override
    public void selectClipAt(float scrollX) {
        if (videoTrack == null) return;
        // Rounds scrollX back to microseconds, then walks the clips while summing (trimOut -
        // trimIn) / speed; with clips of 2 s and 3 s at 0.0001 px/µs, scrollX 300 gives 3000000
        // µs, which first falls below the running sum at clip 1 (5000000).
        long timestamp = (long) Math.floor(scrollX / pixelPerMicrosecond + 0.5);
        int count = videoTrack.getClipCount();
        long timeline = 0;
        for (int i = 0; i < count; i++) {
            NvsVideoClip clip = videoTrack.getClipByIndex(i);
            if (clip == null) continue;
            long trimIn = clip.getTrimIn();
            long trimOut = clip.getTrimOut();
            double duration = (trimOut - trimIn) / clip.getSpeed();
            timeline += duration;
            if (timestamp < timeline) {
                // A hit on the first clip returns without changing the selection or clipIndex; a
                // timestamp past the sum of all clips changes nothing either.
                if (i == 0) return;
                if (isSelected()) {
                    if (clipIndex == i) {
                        setSelected(false);
                    } else {
                        setSelected(true);
                    }
                } else {
                    setSelected(true);
                }
                clipIndex = i;
                // The highlight is placed at the clip's inPoint, with a width taken from its
                // trimmed duration divided by speed.
                long offset = clip.getInPoint();
                LayoutParams layoutParams = (LayoutParams) clipBackgroundView.getLayoutParams();
                layoutParams.width = timeToPixel((long) duration);
                layoutParams.leftMargin = timeToPixel(offset);
                clipBackgroundView.setLayoutParams(layoutParams);
                return;
            }
        }
    }

    @Override
    public int timeToPixel(long time) {
        // Rounds to the nearest pixel: 2500000 µs at 0.0001 px/µs gives floor(250.0 + 0.5) = 250.
        return (int) Math.floor(time * pixelPerMicrosecond + 0.5);
    }

    /**
     * Posted by the parent on a long press; setLoneTouch(false) removes it, so a press that is
     * cancelled in time never fires it.
     */
    public Runnable loneTouchRunnable = new Runnable() {
        @Override
        public void run() {
            setLoneTouch(true);
        }
    };

    /**
     * Turning the mode on notifies the callback first, then vibrates only when the context is an
     * Activity; turning it off also drops any pending loneTouchRunnable.
     */
    public void setLoneTouch(boolean b) {
        if (b) {
            if (moveCallback != null) {
                moveCallback.onThumbnailSelected(this);
            }
            if (getContext() instanceof Activity) {
                RvItemHelperCallback.vibrate((Activity) getContext());
            }
        } else {
            removeCallbacks(loneTouchRunnable);
        }
        loneTouch = b;
    }

    /**
     * Shifts the handle by x - lastX after truncating both values to int; for example, margin 10,
     * x 3 and lastX 20 would give -7, so intX becomes 10 and the margin becomes 0.
     */
    public void dragTrimHandle(float x, float lastX) {
        LayoutParams layoutParams = (LayoutParams) trimHandleView.getLayoutParams();
        int leftMargin = layoutParams.leftMargin;
        int intX = (int) x;
        int intLastX = (int) lastX;
        // Clamp so the left margin never becomes negative
        if (leftMargin + intX - intLastX < 0) {
            intX = intLastX - leftMargin;
        }
        LogUtils.logDebug("setBGLeftRight ==> " + x + "--" + intX + "   " + lastX + "--" + intLastX);

        layoutParams.leftMargin = leftMargin + intX - intLastX;
        trimHandleView.setLayoutParams(layoutParams);
        if (moveCallback == null) return;
        // Converts the new margin back to microseconds, e.g. 250 px at 0.0001 px/µs gives 2500000;
        // nothing is reported when no callback is set.
        long timestamp = (long) Math.floor(layoutParams.leftMargin / pixelPerMicrosecond + 0.5);
        moveCallback.onThumbnailTimeChanged(this, timestamp);
    }

    public boolean isLoneTouch() {
        return loneTouch;
    }

    public void onTouchRelease() {


    }
}
