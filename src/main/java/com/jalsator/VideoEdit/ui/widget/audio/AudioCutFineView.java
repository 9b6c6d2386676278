/*
 * Shows an audio clip as a horizontal timeline drawn at a fixed number of pixels per microsecond,
 * with a ruler row on top and a span view below it that marks the selected in and out points.
 * loadMusic builds every child: a scroll view holding padding and a timeline-wide strip, a row
 * holding the span container, and a row holding the ruler. Only the scroll view scrolls by itself;
 * its offset is copied onto the span and ruler rows so all three stay aligned. Scroll offsets are
 * turned back into times with the same scale and passed to an optional listener while seeking is
 * on. showTimeSpan moves the span that loadMusic created, so loadMusic must run first, and padding
 * and scale are fixed into the layout when loadMusic builds it.
 */
package com.jalsator.VideoEdit.ui.widget.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.ui.widget.cut.CutFineSpanView;
import com.jalsator.VideoEdit.ui.widget.cut.CutRulerView;
import com.syrifen.liblibrary.helper.ViewHelper;
import com.syrifen.liblibrary.utils.LogUtils;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.syrifen.liblibrary.utils.media.MusicInfo;

public class AudioCutFineView extends RelativeLayout {

    private String tag = "NvsTimelineEditor";
    private double pixelPerMicrosecond = 0;
    private long duration = 0;
    private int sequenceLeftPadding = 0;
    private int sequenceRightPadding = 0;
    private int timeSpanLeftPadding = 0;
    /**
     * Height of the span row and of the scroll view under it; both sit 40 dp below the top,
     * beneath the 40 dp ruler row.
     */
    private int spanHeight = ResourceUtils.dp2px(50);
    //是否定位到时间线
    private boolean seekTimeline = true;
    /**
     * Stays set until the first successful showTimeSpan, whose scroll is posted with a delay;
     * later calls scroll at once, and loadMusic does not reset it.
     */
    private boolean initialScrollPending = true;

    private LinearLayout spanRow;
    private LinearLayout rulerRow;
    private LinearLayout scrollContent;
    private AudioCutScrollView scrollView;
    private RelativeLayout spanContainer;
    private CutRulerView rulerView;
    private CutFineSpanView currentSpan;

    private CutFineSpanView.OnTrimInChangeListener trimInListener;
    private CutFineSpanView.OnTrimOutChangeListener trimOutListener;
    private Context context;

    private static final float MICROS_PER_SECOND = 1000000.0f;

    public interface OnScrollChangeListener {

        void onScroll(long time);
    }

    private OnScrollChangeListener scrollListener;

    /**
     * Only creates the child views and the scale; nothing is added to this layout until loadMusic.
     */
    public AudioCutFineView(Context context, AttributeSet attrs) {

        super(context, attrs);
        this.context = context;
        this.rulerView = new CutRulerView(context);
        this.spanContainer = new RelativeLayout(context);
        this.spanRow = new LinearLayout(context);
        this.spanRow.setOrientation(LinearLayout.HORIZONTAL);
        this.rulerRow = new LinearLayout(context);
        this.rulerRow.setOrientation(LinearLayout.HORIZONTAL);

        this.scrollView = new AudioCutScrollView(context);
        this.scrollContent = new LinearLayout(context);
        this.scrollContent.setOrientation(LinearLayout.HORIZONTAL);

        this.scrollView.addView(this.scrollContent);

        updatePixelScale();
    }

    public void setOnScrollListener(OnScrollChangeListener l) {

        this.scrollListener = l;
    }

    /**
     * Both overloads only store the callback; spans forward their changes to whichever callback is
     * stored when the change happens.
     */
    public void setOnChangeListener(CutFineSpanView.OnTrimInChangeListener l) {

        this.trimInListener = l;
    }

    public void setOnChangeListener(CutFineSpanView.OnTrimOutChangeListener l) {

        this.trimOutListener = l;
    }

    /**
     * Replaces the screen-based scale from the constructor; set it before loadMusic, because
     * loadMusic fixes the layout widths from it.
     */
    public void setPixelPerMicrosecond(double ppm) {

        this.pixelPerMicrosecond = ppm;
    }

    public void setSequencLeftPadding(int pixels) {

        this.sequenceLeftPadding = pixels;
    }

    public void setSequencRightPadding(int pixels) {

        this.sequenceRightPadding = pixels;
    }

    public void setTimeSpanLeftPadding(int pixels) {

        this.timeSpanLeftPadding = pixels;
    }

    /**
     * Rebuilds every child from scratch, so it can be called again for another clip; a null clip
     * leaves the current views as they are.
     */
    public void loadMusic(MusicInfo mediaStorageBean) {

        if (mediaStorageBean == null) {
            return;
        }

        clearViews();
        addSpacer(scrollContent, sequenceLeftPadding);

        //时间长度
        duration = mediaStorageBean.getDuration();

        int timelineWidth = getSequenceWidth();
        View timelineSpacer = addSpacer(scrollContent, timelineWidth);
        // Only the timeline-wide spacer gets the background, so the padding on both sides stays
        // blank.
        timelineSpacer.setBackgroundResource(R.drawable.bg_show_record);
        addSpacer(scrollContent, sequenceRightPadding);

        int scrollViewHeight = spanHeight;

        LayoutParams scrollParams = new LayoutParams(LayoutParams.MATCH_PARENT, scrollViewHeight);
        scrollParams.topMargin = ResourceUtils.dp2px(40);
        // The scroll view is added before the span row, which attachSpanRow adds during
        // addTimeSpan at the same top margin, so the span row is drawn over it.
        this.addView(this.scrollView, scrollParams);
        this.spanRow.scrollTo(0, 0);

        // The first span always covers the whole clip, from 0 to duration.
        currentSpan = addTimeSpan(0, duration, true);

        this.rulerRow.removeAllViews();
        // A view that still has a parent cannot be added again, so the row and the ruler are
        // detached before being re-added below.
        ViewHelper.removeFromParent(this.rulerRow);
        ViewHelper.removeFromParent(this.rulerView);

        addSpacer(this.rulerRow, this.timeSpanLeftPadding);

        int durationPixels = (int) Math.floor(duration * pixelPerMicrosecond + 0.5);
        int secondPixels = (int) Math.floor(MICROS_PER_SECOND * pixelPerMicrosecond + 0.5);
        // Rounds the ruler width up to the next whole second plus a third of a second, unless it
        // already ends on a second. With a 1080 px screen one second is 216 px; a 10.5 s clip
        // gives 2268 px, 2268 / 216 + 1 = 11, so 11 * 216 + 72 = 2448 px, then 8 dp more.
        if (durationPixels % secondPixels != 0) {
            durationPixels = durationPixels / secondPixels + 1;
            durationPixels = durationPixels * secondPixels + secondPixels / 3;
        }

        durationPixels = durationPixels + ResourceUtils.dp2px(8);
        int rulerWidth = durationPixels;

        LinearLayout.LayoutParams rulerParams = new LinearLayout.LayoutParams(rulerWidth, ResourceUtils.dp2px(40));
        this.rulerRow.addView(this.rulerView, rulerParams);
        LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, ResourceUtils.dp2px(40));
        this.addView(this.rulerRow, rowParams);
        // The ruler gets the one-second width and the clip width in pixels, not the padded layout
        // width computed above.
        this.rulerView.setRange((int)Math.floor(MICROS_PER_SECOND * pixelPerMicrosecond + 0.5), (int) Math.floor(duration * pixelPerMicrosecond + 0.5));
        // Listeners are attached only once the scroll view holds its content; each call replaces
        // the previous ones.
        bindScrollListeners();
    }

    //是否滚动时间线
    public void showTimeSpan(final long startTime, final long endTime, final boolean scroll) {

        // Moves the span made by loadMusic rather than creating one; an invalid range or no span
        // yet returns before any scroll.
        currentSpan = addTimeSpan(startTime, endTime, false);
        if (currentSpan == null) {
            return;
        }

        // The first successful call posts its scroll to run 100 ms later on the span instead of
        // scrolling at once; the flag is cleared even when scroll is false.
        if (initialScrollPending) {
            initialScrollPending = false;
            currentSpan.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (scroll) {
                        scrollToTime(startTime, duration);
                    }
                }
            }, 100);
        } else if (scroll) {
            scrollToTime(startTime, duration);
        }
    }

    /**
     * Scrolls so startTime sits where the timeline start sits at zero scroll; endTime is only
     * logged. At 0.000216 px/µs a start of 2,000,000 µs gives scrollX 432.
     */
    public void scrollToTime(long startTime, long endTime) {
        //长度
        int timelinePixel = getSequenceWidth();
        //起始位置的像素
        double timePixel = startTime * pixelPerMicrosecond;
        int scrollX = (int) Math.round(timePixel);
        if (scrollView != null) {
            LogUtils.logDebug("smoothScrollTo ==> " + scrollX + "    " + timelinePixel + "   " + startTime + "    " +  pixelPerMicrosecond + "   " + timePixel + "    " + endTime + "     " + endTime * pixelPerMicrosecond);
            // smoothScrollTo animates, so the scroll listener may fire for several intermediate
            // offsets.
            scrollView.smoothScrollTo(scrollX, 0);
        }
    }

    /**
     * Without a span this falls back to the whole clip, 0 to duration, unlike getInPoint and
     * getOutPoint, which return 0.
     */
    public long[] getInpointOutpoint() {
        long[] time = new long[2];
        if (currentSpan == null) {
            time[0] = 0;
            time[1] = duration;
        } else {
            time[0] = currentSpan.getInPoint();
            time[1] = currentSpan.getOutPoint();
        }

        return time;
    }

    public long getInPoint() {
        if (currentSpan == null) {
            return 0;
        }
        return currentSpan.getInPoint();
    }

    public long getOutPoint() {
        if (currentSpan == null) {
            return 0;
        }
        return currentSpan.getOutPoint();
    }

    public void setIsSeekTimeline(boolean seek) {

        this.seekTimeline = seek;
    }

    public void bindScrollListeners() {

        this.scrollView.setOnScrollChangeListener(new AudioCutScrollView.OnScrollChangeListener() {
            @Override
            public void onScrolled(AudioCutScrollView sender, int scrollX, int deltaX) {

                // Inverts the scale with rounding: 432 px at 0.000216 px/µs gives 2,000,000 µs.
                final long time = (long) Math.floor(scrollX / pixelPerMicrosecond + 0.5);
                if (scrollListener != null && seekTimeline) {
                    scrollListener.onScroll(time);
                }

                // The span and ruler rows are moved to the scroll view's offset here so their
                // content stays aligned with it.
                spanRow.scrollTo(scrollX, 0);
                rulerRow.scrollTo(scrollX, 0);
            }
        });

        this.scrollView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A touch re-enables reporting, and returning false leaves the touch to the scroll
                // view's own handling.
                seekTimeline = true;
                return false;
            }
        });
    }

    /**
     * Creates or moves the span, then sets its pixel limits, each with the same 16 dp that
     * createTimeSpan adds to the span width. The minimum is 40,000 µs, 9 px at 0.000216 px/µs,
     * plus 16 dp; the center minimum is the requested range's width plus 16 dp; the maximum is the
     * whole clip plus 16 dp.
     */
    public CutFineSpanView addTimeSpan(long startTime, long endTime, boolean isNew) {

        CutFineSpanView span = createTimeSpan(startTime, endTime, isNew);
        if (span != null) {
            long currentDuration = duration;
            int minTimeSpan = (int) Math.floor(40000 * pixelPerMicrosecond + 0.5) + ResourceUtils.dp2px(16);
            int maxTimeSpan = (int) Math.floor(currentDuration * pixelPerMicrosecond + 0.5);

            int minCenterTimeSpan = (int) Math.floor((endTime - startTime) * pixelPerMicrosecond + 0.5) + ResourceUtils.dp2px(16);
            span.setMinTimeSpanPixel(minTimeSpan);
            span.setmMinTimeCenterSpanPixel(minCenterTimeSpan);
            span.setMaxTimeSpanPixel(ResourceUtils.dp2px(16) + maxTimeSpan);
            return span;
        }

        return span;
    }

    private CutFineSpanView createTimeSpan(long startTime, long endTime, boolean isNew) {

        // Rejects negative times and empty or reversed ranges; an end past the clip is clamped to
        // duration instead.
        if (startTime < 0 || endTime < 0 || startTime >= endTime) {
            return null;
        }

        long currentDuration = duration;
        if (endTime > currentDuration) {
            endTime = currentDuration;
        }

        CutFineSpanView span = null;

        // A new span gets forwarding listeners that read trimInListener and trimOutListener when a
        // change arrives, so setOnChangeListener works before or after loadMusic.
        if (isNew) {
            span = new CutFineSpanView(this.context);

            span.setOnChangeListener(new CutFineSpanView.OnTrimInChangeListener() {
                @Override
                public void onTrimInChange(long time, boolean fromUser) {

                    if (trimInListener != null) {
                        trimInListener.onTrimInChange(time, fromUser);
                    }
                }
            });
            span.setOnChangeListener(new CutFineSpanView.OnTrimOutChangeListener() {
                @Override
                public void onTrimOutChange(long time, boolean fromUser) {

                    if (trimOutListener != null) {
                        trimOutListener.onTrimOutChange(time, fromUser);
                    }
                }
            });
        } else {
            // Reusing currentSpan keeps its listeners and its place in the container; it is null
            // if loadMusic has not run.
            span = currentSpan;
        }

        if (span == null) {
            return null;
        }

        span.setInPoint(startTime);
        span.setOutPoint(endTime);
        span.setPixelPerMicrosecond(pixelPerMicrosecond);

        int timelineWidth = getSequenceWidth();
        span.setTotalWidth(timelineWidth + ResourceUtils.dp2px(16));
        // Adds the span row on its first use after clearViews; later calls return early.
        attachSpanRow(0);
        LayoutParams params = null;
        double timePixel = startTime * pixelPerMicrosecond;
        LogUtils.logDebug("createTimeSpan ==> " + timePixel);
        // Width is the range in pixels plus 16 dp and the left margin is the start in pixels. For
        // a 10 s clip at 0.000216 px/µs with 16 dp = 48 px, a span from 2 s to 5 s gets left 432,
        // width 648 + 48 = 696 and right margin 2160 − 1128 = 1032.
        int widthPixel = (int) Math.floor((endTime - startTime) * pixelPerMicrosecond + 0.5) + ResourceUtils.dp2px(16);

        int leftMargin = (int) Math.floor(timePixel + 0.5);
        if (isNew) {
            params = new LayoutParams(widthPixel, spanHeight);
        } else {
            // An existing span's own layout params are edited in place and set again, so its other
            // layout settings are kept.
            params = (LayoutParams) span.getLayoutParams();
            params.width = widthPixel;
            params.height = spanHeight;
        }

        int rightMargin = timelineWidth - (leftMargin + widthPixel);

        // When the padded width runs past the timeline, as for a span ending at the clip end, the
        // right margin is clamped to 0.
        params.setMargins(leftMargin, -1, rightMargin < 0 ? 0 : rightMargin, 0);
        span.setLayoutParams(params);

        if (isNew) {
            this.spanContainer.addView(span);
        }

        return span;
    }

    /**
     * Clip length in pixels, rounded to nearest; 0 until loadMusic sets duration.
     */
    public int getSequenceWidth() {
        return (int) Math.floor(duration * pixelPerMicrosecond + 0.5);
    }

    /**
     * Builds the span row as a left spacer followed by the span container, whose width is the
     * timeline plus 16 dp so a full-length span fits. pixelOffset would narrow the spacer and
     * widen the container on both sides; it is 0 here.
     */
    private void attachSpanRow(int pixelOffset) {
        if (this.spanRow.getParent() != null) {
            return;
        }

        addSpacer(this.spanRow, timeSpanLeftPadding - pixelOffset);

        int containerWidth = getSequenceWidth() + 2 * pixelOffset + ResourceUtils.dp2px(16);
        int height = spanHeight;

        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(containerWidth, height);
        this.spanRow.addView(this.spanContainer, containerParams);

        int rowHeight = spanHeight;
        RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight);
        rowParams.topMargin = ResourceUtils.dp2px(40);
        this.addView(this.spanRow, rowParams);
    }

    /**
     * Removes every direct child, including the scroll view, span row and ruler row, so loadMusic
     * can add them again; the ruler row's own children are cleared later in loadMusic.
     */
    private void clearViews() {
        this.spanContainer.removeAllViews();
        this.spanRow.removeAllViews();
        this.scrollContent.removeAllViews();
        this.removeAllViews();
    }

    public long getCurrentTime() {
        // Reads the offset directly rather than relying on the last callback, so it works even
        // while reporting is off.
        return (long) Math.floor(this.scrollView.getScrollX() / pixelPerMicrosecond + 0.5);
    }

    // one fifth of the screen width per second
    private void updatePixelScale() {
        int displayWidth = getResources().getDisplayMetrics().widthPixels;
        // displayWidth / 5 is integer division before the float divide: 1080 px gives 216 px per
        // second, or 0.000216 px/µs.
        pixelPerMicrosecond = displayWidth / 5 / MICROS_PER_SECOND;
    }

    /**
     * Spacers take their width from the caller and fill the container's height; the spacer is
     * returned so the caller can style it.
     */
    private View addSpacer(LinearLayout container, int widthPixels) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
        View spacer = new View(this.context);
        container.addView(spacer, params);
        return spacer;
    }
}
