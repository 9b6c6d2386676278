/*
 * Shows a video track's clips as a horizontally scrolling thumbnail strip with a label strip on
 * top, and turns scroll positions and taps into timeline times and clip indices. setTimeline
 * builds both strips from the track and hooks the thumbnail view's scroll events. Each scroll
 * reports a time to OnScrollChangeListener and scrolls the label strip to the same X, so the two
 * stay aligned. Both strips share one scale, pixelsPerMicro, and half a view width of padding at
 * the start, so time zero sits at the horizontal centre when the scroll is zero. findClipIndex and
 * scrollToClip walk the clips, summing speed-adjusted durations, to move between times and clips.
 */
package com.jalsator.VideoEdit.ui.widget.thum.music;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalsator.VideoEdit.ui.widget.thum.main.MainClickMultiThumbnailSequenceView;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.syrifen.liblibrary.utils.media.MusicInfo;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;
import com.nv.sdk.timeline.music.TimelineMusicUtil;

import java.util.ArrayList;

public class MusicThumScrollView extends RelativeLayout {

    private static final float MICROS_PER_SECOND = 1000000.0f;

    private MainClickMultiThumbnailSequenceView sequenceView;
    private LinearLayout labelContainer;
    private NvsTimeline timeline;
    private int currentIndex;
    /**
     * Gap between neighbouring labels; setTimeline takes it out of label widths so the label
     * strip's total width still matches the thumbnails.
     */
    private int clipGap = ResourceUtils.dp2px(2.0F);

    private OnScrollChangeListener scrollListener;
    /**
     * Shared scale for thumbnails, labels and every time/position conversion; only initViews
     * assigns it.
     */
    private double pixelsPerMicro = 0;
    private int viewWidth = ResourceUtils.getScreenWidth();

    public void setScrollChangeListener(OnScrollChangeListener scrollListener){
        this.scrollListener = scrollListener;
    }

    public MusicThumScrollView(@NonNull Context context) {
        this(context,null);
    }

    public MusicThumScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MusicThumScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context){
        // viewWidth / 80 is integer division before the float divide: a width of 1080 gives 13, so
        // the scale is 13 / 1,000,000 pixels per microsecond and one screen width spans about 83
        // seconds.
        pixelsPerMicro = viewWidth / 80 / MICROS_PER_SECOND;
        labelContainer = new LinearLayout(context);
        labelContainer.setOrientation(LinearLayout.HORIZONTAL);

        sequenceView = new MainClickMultiThumbnailSequenceView(context);
        sequenceView.setOverScrollMode(OVER_SCROLL_NEVER);
        sequenceView.setOnSeqyenceViewClickListener(new MainClickMultiThumbnailSequenceView.OnSeqyenceViewClickListener() {
            @Override
            public void onSequenceTapped(float x) {
                // The strip starts with half a view width of padding, so that much is removed
                // before converting; taps left of the first clip are ignored.
                float offsetX = x - (viewWidth / 2);
                if (offsetX < 0) {
                    return;
                }
                // Rounds to the nearest unit at the shared scale: an offset of 26 pixels at 13
                // pixels per second gives 2,000,000.
                long timeMs = (long) Math.floor((offsetX / pixelsPerMicro) + 0.5);
                int index = findClipIndex(timeMs);
                // A tap past the end of the last clip gives -1 and selects nothing.
                if (index < 0) {
                    return;
                }

                if(scrollListener != null){
                    scrollListener.onClipSelected(index);
                }
            }

            @Override
            public void onSequenceClicked() {
                if(scrollListener !=null){
                    scrollListener.onBlankClick();
                }
            }
        });
    }

    public NvsMultiThumbnailSequenceView getM_multiThumbnailSequenceView(){
        return sequenceView;
    }

    /**
     * Inverse of the scroll conversion, rounded to the nearest pixel: 1,000,000 at 13 pixels per
     * second gives 13.
     */
    public int timeToPosition(long timeMs){
        return (int) Math.floor(timeMs * pixelsPerMicro + 0.5);
    }

    /**
     * Returns the first clip whose speed-adjusted end lies after timeMs. Each clip counts its
     * trimmed length divided by its speed, so clips of 2 s and 3 s at speed 1 end at 2,000,000 and
     * 5,000,000, and 2,500,000 gives 1. Null clips are skipped and add no time, and -1 means past
     * the end.
     */
    private int findClipIndex(long timeMs) {
        NvsVideoTrack videoTrack = TimelineMusicUtil.getVideoTrack(timeline);
        if (videoTrack == null) return 0;
        int clipCount = videoTrack.getClipCount();
        long durTime = 0;
        for (int i = 0; i < clipCount; i++) {
            NvsVideoClip videoClip = videoTrack.getClipByIndex(i);
            if (videoClip==null){
                continue;
            }
            durTime = (long) (durTime + (videoClip.getTrimOut() - videoClip.getTrimIn()) / videoClip.getSpeed());
            if (timeMs < durTime) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Stores the timeline used by findClipIndex and scrollToClip without rebuilding either strip;
     * setTimeline stores it and also rebuilds.
     */
    public void bindTimeline(NvsTimeline timeline){
        this.timeline = timeline;
    }

    public void setTimeline(NvsTimeline timeline) {
        currentIndex = 0;
        // Both strips are detached and rebuilt on every call, then re-added at the end in a fixed
        // order.
        removeAllViews();
        labelContainer.removeAllViews();
        this.timeline = timeline;

        labelContainer.scrollTo(0,0);

        NvsVideoTrack videoTrack = TimelineMusicUtil.getVideoTrack(timeline);
        // With no video track the view is left empty, because both strips were already removed
        // above.
        if(videoTrack == null) return;
        int clipCount = videoTrack.getClipCount();
        ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> thumbnailSequenceDescArray = new ArrayList<>();
        for (int i = 0; i < clipCount; i++) {
            NvsVideoClip videoClip = videoTrack.getClipByIndex(i);
            if (videoClip==null){
                continue;
            }
            NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc desc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
            desc.mediaFilePath =  videoClip.getFilePath();
            desc.trimIn = videoClip.getTrimIn();
            desc.trimOut = videoClip.getTrimOut();
            desc.inPoint = videoClip.getInPoint();
            desc.outPoint = videoClip.getOutPoint();
            desc.stillImageHint = false;
            thumbnailSequenceDescArray.add(desc);

            // 缩放显示音频片段,添加文字
            double speed = videoClip.getSpeed();
            MusicInfo musicInfo = TimelineMusicUtil.getMusicInfo(videoClip);
            LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Margins and widths make the labels add up exactly to the thumbnail content width,
            // with clipGap between labels. The first label starts after the half-width padding and
            // gives up half a gap. Middle labels give up a whole gap to their left margin. The
            // last label gives up half a gap but has a full-gap margin. For two clips of widths w0
            // and w1 the total is w0 - g/2 + g + w1 - g/2 = w0 + w1, and a single clip takes the
            // first branch.
            if (i == 0) {
                labelParams.leftMargin = viewWidth / 2;
                labelParams.width = (int) ((videoClip.getTrimOut() - videoClip.getTrimIn()) / speed * pixelsPerMicro) - clipGap/2;
            } else if (i == clipCount - 1) {
                labelParams.leftMargin = clipGap;
                labelParams.width = (int) ((videoClip.getTrimOut() - videoClip.getTrimIn()) / speed * pixelsPerMicro) - clipGap/2;
            } else {
                labelParams.leftMargin = clipGap;
                labelParams.width = (int) ((videoClip.getTrimOut() - videoClip.getTrimIn()) / speed * pixelsPerMicro) - clipGap;
            }
            // Clips without music info still get thumbnails, and an empty spacer in place of a label.
            if (musicInfo == null) {
                labelContainer.addView(new View(getContext()), labelParams);
                continue;
            }
            MusicThumTxtView thumTxtView = new MusicThumTxtView(getContext());
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // the music info's colour string must be a valid colour.
            thumTxtView.setVBackgroundColor(Color.parseColor(musicInfo.getBackColor()));
            thumTxtView.setMusicTxt(musicInfo.getTitle());
            labelContainer.addView(thumTxtView,labelParams);
        }

        sequenceView.setThumbnailImageFillMode(1);
        // Half-width padding at both ends lets the first and last instants scroll to the centre.
        sequenceView.setStartPadding((viewWidth / 2));
        sequenceView.setEndPadding((viewWidth / 2));
        sequenceView.setPixelPerMicrosecond(pixelsPerMicro);
        sequenceView.setThumbnailSequenceDescArray(thumbnailSequenceDescArray);
        sequenceView.setOnScrollChangeListenser(new NvsMultiThumbnailSequenceView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(NvsMultiThumbnailSequenceView view, int newScrollX, int newScrollY) {
                // A scrollX of 0 is time 0, because the start padding puts the first clip's start
                // at the centre.
                int scrollX = newScrollX;
                long timeStamp = (long) Math.floor(scrollX / pixelsPerMicro + 0.5);
                if (scrollListener != null) {
                    scrollListener.onTimeChanged(timeStamp);
                }
                onScrollPosition(timeStamp,scrollX);
                // Moves the label strip by the same X so the labels stay over their thumbnails.
                labelContainer.scrollTo(scrollX,0);
            }
        });

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Added after the thumbnails, the label strip draws above them.
        this.addView(sequenceView,layoutParams);

        LayoutParams labelLP = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        this.addView(labelContainer,labelLP);
    }

    /**
     * Scrolls so the start of clip index sits at the centre and returns its {start, end} in
     * speed-adjusted time. Negative indices become 0 and a missing track gives null. An index past
     * the last clip scrolls nothing and returns {total duration, 0}. With clips of 2 s and 3 s at
     * speed 1, index 1 gives an offset of 26 + 4 = 30 pixels and the range {2,000,000, 5,000,000}.
     */
    public long[] scrollToClip(int index) {
        if (index < 0) {
            index = 0;
        }
        currentIndex = index;
        NvsVideoTrack videoTrack = TimelineMusicUtil.getVideoTrack(timeline);
        if(videoTrack == null) return null;
        int clipCount = videoTrack.getClipCount();
        long[] range = new long[2];
        long durTime = 0;
        long duration = 0;
        for (int i = 0; i < clipCount; i++) {
            NvsVideoClip videoClip = videoTrack.getClipByIndex(i);
            if (videoClip==null){
                continue;
            }
            double speed = videoClip.getSpeed();
            long trimIn = videoClip.getTrimIn();
            long trimOut = videoClip.getTrimOut();
            if (i == index) {
                int offset = (int) (durTime * pixelsPerMicro);
                if (index != 0) {
                    offset += 4;
                }
                sequenceView.setScrollEnabled(false);
                sequenceView.smoothScrollTo(offset,0);
                // The reported time is derived from the target offset, not from the animated
                // scroll, so it includes the 4-pixel shift.
                long timeStamp = (long) Math.floor(offset / pixelsPerMicro + 0.5);
                if (scrollListener!=null){
                    scrollListener.onTimeChanged(timeStamp);
                }
                onScrollPosition(timeStamp,offset);
                labelContainer.scrollTo(offset,0);
                sequenceView.setScrollEnabled(true);
                // The chosen clip's own length is added to its start for the range end; breaking
                // here keeps durTime at the clip's start for range[0].
                duration = (long) ((trimOut - trimIn) / speed);
                range[1] = durTime + duration;
                break;
            }
            durTime = (long) (durTime + (trimOut - trimIn) / speed);
        }
        range[0] = durTime;
        return range;
    }

    private void onScrollPosition(long timeStamp,int offset){
    }

    public interface OnScrollChangeListener{
        void onTimeChanged(long timeStamp);
        void onClipSelected(int index);
        void onBlankClick();
    }
}
