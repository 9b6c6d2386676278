/*
 * Shows a timeline's clips as a scrolling thumbnail strip with three stacked layers: the
 * thumbnails, a highlight bar over the clip at the screen centre, and thin divider views at clip
 * boundaries. The two overlay layers are scrolled by the same scrollX as the strip. Each scroll is
 * turned into a microsecond timestamp, which drives onTimeChanged, the highlight position,
 * selectedIndex and the clip callbacks. A tap is mapped from pixels to time to a clip index and
 * seeks to that clip's start. Clip lengths are always computed as (trimOut − trimIn) / speed and
 * summed in track order.
 */
package com.jalsator.VideoEdit.ui.widget.thum.main;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syrifen.liblibrary.utils.ResourceUtils;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;
import com.nv.sdk.timeline.TimelineUtil2;

import java.util.ArrayList;

public class MainThumScrollView extends RelativeLayout {
    private static final float MICROS_PER_SECOND = 1000000.0f;


    private OnScrollChangeListener scrollListener;
    public interface OnScrollChangeListener {
        void onTouchReleased();


        void onClipSelected(int clipIndex);

        void onTimeChanged(long timestamp);

        void onClipFocused(int clipIndex);

        void onClipTapped(int clipIndex);
    }

    public void setScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        this.scrollListener = onScrollChangeListener;
    }

    private NvsTimeline timeline;

    private double pixelPerMicrosecond;
    /**
     * Pixel width of a divider; setTimeline sets it to 0 for one clip or none, so the highlight is
     * then not shortened.
     */
    private int dividerWidth;
    private int screenWidth;
    /**
     * Index of the clip last reached by updateIndicator or seekToClip; a tap on this clip does not
     * seek again.
     */
    private int selectedIndex;
    private MainThumTopView topView;
    private boolean isSeekTimeline;
    private LinearLayout topContainer;
    private MainClickMultiThumbnailSequenceView sequenceView;
    /**
     * Holds the divider views; it is added last, so it draws above the highlight bar and the
     * thumbnails.
     */
    private RelativeLayout whiteContainer;


    public MainThumScrollView(@NonNull Context context) {
        this(context, null);
    }

    public MainThumScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainThumScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pixelPerMicrosecond = 0.0d;
        dividerWidth = ResourceUtils.dp2px(4.0F);
        screenWidth = ResourceUtils.getScreenWidth();
        isSeekTimeline = true;
        initViews(context);
    }


    private void initViews(Context context) {
        this.topView = new MainThumTopView(context);
        this.pixelPerMicrosecond = screenWidth / 20 / MICROS_PER_SECOND;
        this.topContainer = new LinearLayout(context);
        this.topContainer.setOrientation(LinearLayout.HORIZONTAL);
        this.whiteContainer = new RelativeLayout(context);
        this.sequenceView = new MainClickMultiThumbnailSequenceView(context);
        this.sequenceView.setOnSeqyenceViewClickListener(new MainClickMultiThumbnailSequenceView.OnSeqyenceViewClickListener() {
            @Override
            public void onSequenceTapped(float xPos) {
                // The tapped position includes the half-screen start padding; removing it gives
                // pixels from time 0, and a negative value means the tap was in the padding.
                float xPosOfTimeline = xPos - (screenWidth / 2);
                if (xPosOfTimeline < 0.0d) {
                    return;
                }
                // e.g. a 1080 px screen, xPos 648: 108 px / 0.000054 px/µs = 2,000,000 µs.
                long timestamp = (long) Math.floor((xPosOfTimeline / pixelPerMicrosecond) + 0.5d);
                int tappedIndex = clipIndexAt(timestamp);
                if (tappedIndex < 0) {
                    return;
                }
                // onClipTapped is reported even when the clip is already selected; only the seek
                // is skipped.
                if (scrollListener != null) {
                    scrollListener.onClipTapped(tappedIndex);
                }
                if (selectedIndex == tappedIndex) {
                    return;
                }
                seekToClip(tappedIndex);
            }

            @Override
            public void onSequenceClicked() {

            }
        });
    }


    /**
     * Exposes the inner strip; its scroll drives every layer through the listener set in
     * setTimeline.
     */
    public NvsMultiThumbnailSequenceView getM_multiThumbnailSequenceView() {
        return this.sequenceView;
    }

    public int timeToPixel(long timestamp) {
        return (int) Math.floor((((double) timestamp) * pixelPerMicrosecond) + 0.5d);
    }

    /**
     * Returns the first clip whose cumulative end time is after timestamp. With clips lasting 2 s
     * and 3 s, the ends are 2,000,000 and 5,000,000 µs, so 2,500,000 gives 1. Returns −1 past the
     * end, and 0 when there is no video track. Null clips are skipped and can never match.
     */
    private int clipIndexAt(long timestamp) {
        NvsVideoTrack videoTrack = TimelineUtil2.getVideoTrack(timeline);
        if (videoTrack == null) {
            return 0;
        }
        int clipCount = videoTrack.getClipCount();
        long totalTime = 0;
        for (int clipIndex = 0; clipIndex < clipCount; clipIndex++) {
            NvsVideoClip clip = videoTrack.getClipByIndex(clipIndex);
            if (clip != null) {
                totalTime = (long) ((((double) (clip.getTrimOut() - clip.getTrimIn())) / clip.getSpeed()) + ((double) totalTime));
                if (timestamp < totalTime) {
                    return clipIndex;
                }
            }
        }
        return -1;
    }

    /**
     * Runs in two passes. The first pass moves the highlight over the clip that contains timestamp
     * and records it as selected; if timestamp is past the end, the highlight and selectedIndex
     * stay unchanged. The second pass compares scrollX with each clip's cumulative end width to
     * report snapping to a clip start.
     */
    private void updateIndicator(long timestamp, int scrollX) {
        NvsVideoTrack videoTrack = TimelineUtil2.getVideoTrack(timeline);
        if (videoTrack == null) {
            return;
        }
        int clipCount = videoTrack.getClipCount();
        long totalTime = 0;
        for (int clipIndex = 0; clipIndex < clipCount; clipIndex++) {
            NvsVideoClip clip = videoTrack.getClipByIndex(clipIndex);
            if (clip != null) {
                long trimStart = clip.getTrimIn();
                double trimDuration = ((double) (clip.getTrimOut() - trimStart)) / clip.getSpeed();
                totalTime = (long) ((double) totalTime + trimDuration);
                if (timestamp < totalTime) {
                    long clipStartTime = (long) (((double) totalTime) - trimDuration);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.topView.getLayoutParams();
                    // The bar is shortened by half a divider on each inner boundary so it does not
                    // cover a divider; the first clip keeps its left edge. E.g. with a 12 px
                    // divider, a middle 2 s clip (108 px) gets width 96 and a left shift of 6.
                    if (clipIndex == 0) {
                        layoutParams.leftMargin = (int) (((double) (screenWidth / 2)) + (((double) clipStartTime) * pixelPerMicrosecond));
                        layoutParams.width = ((int) (trimDuration * pixelPerMicrosecond)) - (dividerWidth / 2);
                    } else {
                        layoutParams.leftMargin = ((int) (((double) (screenWidth / 2)) + (((double) clipStartTime) * pixelPerMicrosecond))) + (dividerWidth / 2);
                        layoutParams.width = ((int) (trimDuration * pixelPerMicrosecond)) - (clipIndex == clipCount - 1 ? dividerWidth / 2 : dividerWidth);
                    }
                    this.topView.setLayoutParams(layoutParams);
                    if (this.scrollListener != null) {
                        scrollListener.onClipFocused(clipIndex);
                    }
                    // Set even when no listener is attached.
                    selectedIndex = clipIndex;
                    break;
                }
            }
        }
        if (this.scrollListener == null) {
            return;
        }
        long currentTime = 0;
        int accumulateWidth;
        for (int clipIndex = 0; clipIndex < clipCount; clipIndex++) {
            NvsVideoClip clip = videoTrack.getClipByIndex(clipIndex);
            if (clip != null) {
                long currentTrimStart = clip.getTrimIn();
                currentTime = (long) (((double) currentTime) + (((double) (clip.getTrimOut() - currentTrimStart)) / clip.getSpeed()));
                accumulateWidth = (int) (((double) currentTime) * pixelPerMicrosecond);
                // Within 5 px of scroll 0, the first non-null clip is reported as selected.
                if (Math.abs(scrollX) < 5) {
                    if (isSeekTimeline) {
                        this.scrollListener.onClipSelected(clipIndex);
                    }
                    return;
                } else if (Math.abs(scrollX - accumulateWidth) < 5) {
                    if (isSeekTimeline) {
                        scrollListener.onClipSelected(clipIndex + 1);
                    }
                    return;
                } else {
                    // Fires once for each clip end that is not matched before a match or the end
                    // of the loop, so one scroll can produce several calls.
                    scrollListener.onTouchReleased();
                }
            }
        }

    }

    public void setIsSeekTimeline(boolean isCanSeek) {
        this.isSeekTimeline = isCanSeek;
    }

    /**
     * Swaps only the timeline used by the index and time lookups; the thumbnails, dividers and
     * highlight built by setTimeline are not rebuilt.
     */
    public void setCurrentTimeline(NvsTimeline nvsTimeline) {
        this.timeline = nvsTimeline;
    }

    public void setTimeline(NvsTimeline nvsTimeline) {
        // A null timeline leaves the current views in place.
        if (nvsTimeline == null) {
            return;
        }
        this.selectedIndex = 0;
        // Clears all three layers and resets their scroll so the rebuilt content starts at time 0.
        removeAllViews();
        whiteContainer.removeAllViews();
        topContainer.removeAllViews();
        this.timeline = nvsTimeline;
        topContainer.scrollTo(0, 0);
        whiteContainer.scrollTo(0, 0);
        NvsVideoTrack videoTrack = TimelineUtil2.getVideoTrack(this.timeline);
        if (videoTrack == null) {
            return;
        }
        int clipCount = videoTrack.getClipCount();
        if (clipCount <= 1) {
            dividerWidth = 0;
        } else {
            dividerWidth = ResourceUtils.dp2px(4.0F);
        }
        ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> arrayList = new ArrayList<>();
        long currentTime = 0;
        for (int clipIndex = 0; clipIndex < clipCount; clipIndex++) {
            NvsVideoClip clip = videoTrack.getClipByIndex(clipIndex);
            if (clip != null) {
                NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc thumbnailSequenceDesc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
                thumbnailSequenceDesc.mediaFilePath = clip.getFilePath();
                thumbnailSequenceDesc.trimIn = clip.getTrimIn();
                thumbnailSequenceDesc.trimOut = clip.getTrimOut();
                thumbnailSequenceDesc.inPoint = clip.getInPoint();
                thumbnailSequenceDesc.outPoint = clip.getOutPoint();
                thumbnailSequenceDesc.stillImageHint = false;
                arrayList.add(thumbnailSequenceDesc);
                // Adds one divider after each clip except the last, centred on the boundary: e.g.
                // a first clip of 2 s at 54 px/s on a 1080 px screen puts whiteX at 108 + 540 =
                // 648, and the divider starts at 648 − dividerWidth/2.
                if (clipCount != 1) {
                    if (clipIndex != clipCount - 1) {
                        double timeValue = clip.getSpeed();
                        currentTime = (long) (((double) currentTime) + (((double) (clip.getTrimOut() - clip.getTrimIn())) / timeValue));
                        MainThumWhiteView whiteView = new MainThumWhiteView(getContext());
                        int marginLeft = screenWidth / 2;
                        int whiteX = ((int) (((double) currentTime) * pixelPerMicrosecond)) + marginLeft;
                        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                        layoutParams.leftMargin = whiteX - (dividerWidth / 2);
                        layoutParams.width = dividerWidth;
                        whiteContainer.addView(whiteView, layoutParams);
                    }
                }
            }
        }
        this.sequenceView.setThumbnailImageFillMode(1);
        // Half-screen padding places time 0 under the screen centre at scroll 0, which is the
        // offset every margin here adds.
        this.sequenceView.setStartPadding(screenWidth / 2);
        this.sequenceView.setEndPadding(screenWidth / 2);
        this.sequenceView.setPixelPerMicrosecond(pixelPerMicrosecond);
        this.sequenceView.setThumbnailSequenceDescArray(arrayList);
        this.sequenceView.setOnScrollChangeListenser(new NvsMultiThumbnailSequenceView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(NvsMultiThumbnailSequenceView nvsMultiThumbnailSequenceView, int scrollX, int oldScrollX) {
                // Rounds scrollX to the nearest microsecond before the time is reported and before
                // the highlight is updated.
                long currentTime = (long) Math.floor((((double) scrollX) / pixelPerMicrosecond) + 0.5d);
                if (scrollListener != null) {
                    scrollListener.onTimeChanged(currentTime);
                }
                updateIndicator(currentTime, scrollX);
                // The overlay layers follow the strip after the indicator has already been resized
                // for this position.
                topContainer.scrollTo(scrollX, 0);
                whiteContainer.scrollTo(scrollX, 0);
            }
        });
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(this.sequenceView, layoutParams);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.leftMargin = (screenWidth / 2) - (dividerWidth / 2);
        // Zero width keeps the highlight hidden until the first updateIndicator call gives it a
        // clip.
        params.width = 0;
        topContainer.addView(topView, params);
        LayoutParams topLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The highlight layer is added before the dividers, so the dividers draw above it.
        addView(topContainer, topLayoutParams);
        LayoutParams whiteParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(whiteContainer, whiteParams);
    }

    /**
     * Returns the start time in µs of clipIndex. A negative index is clamped to 0; an index past
     * the last clip returns the total duration and scrolls nothing, although selectedIndex has
     * already been set to it.
     */
    public long seekToClip(int clipIndex) {
        if (this.timeline == null) {
            return 0;
        }
        if (clipIndex < 0) {
            clipIndex = 0;
        }
        this.selectedIndex = clipIndex;
        NvsVideoTrack videoTrack = TimelineUtil2.getVideoTrack(this.timeline);
        if (videoTrack == null) {
            return 0;
        }
        int clipCount = videoTrack.getClipCount();
        long currentTime = 0;
        for (int clipIndex2 = 0; clipIndex2 < clipCount; clipIndex2++) {
            NvsVideoClip clip = videoTrack.getClipByIndex(clipIndex2);
            if (clip != null) {
                if (clipIndex2 == clipIndex) {
                    // The start pixel is truncated by the int cast, so the rounded timestamp could
                    // fall in the previous clip. Adding 4 px moves it past the boundary and stays
                    // inside updateIndicator's 5 px tolerance, so onClipSelected(previous + 1)
                    // still names this clip.
                    int sequenceViewScrollX = (int) (((double) currentTime) * pixelPerMicrosecond);
                    if (clipIndex != 0) {
                        sequenceViewScrollX += 4;
                    }
                    // User scrolling is disabled while the strip, listener, highlight and overlays
                    // are set directly to the target position, then enabled again.
                    this.sequenceView.setScrollEnabled(false);
                    this.sequenceView.smoothScrollTo(sequenceViewScrollX, 0);
                    long timestamp = (long) Math.floor((((double) sequenceViewScrollX) / pixelPerMicrosecond) + 0.5d);
                    if (this.scrollListener != null) {
                        this.scrollListener.onTimeChanged(timestamp);
                    }
                    updateIndicator(timestamp, sequenceViewScrollX);
                    this.topContainer.scrollTo(sequenceViewScrollX, 0);
                    this.whiteContainer.scrollTo(sequenceViewScrollX, 0);
                    this.sequenceView.setScrollEnabled(true);
                    break;
                }
                // Summed only for clips before the target, so the loop ends with currentTime at
                // the target's start.
                double speed = clip.getSpeed();
                currentTime = (long) (((double) currentTime) + (((double) (clip.getTrimOut() - clip.getTrimIn())) / speed));
            }
        }
        return currentTime;
    }
}
