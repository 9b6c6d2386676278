/*
 * Builds a horizontally scrolling cut editor with three rows: a time ruler on top, a strip of
 * video thumbnails below it, and one span view laid over the strip that holds the selected in and
 * out points. loadTimeline turns the timeline's video clips into thumbnail descriptions and sets
 * half-screen paddings. It then rebuilds the thumbnail strip and span through setThumbnails, and
 * re-adds the ruler row last. Only the thumbnail view is scrolled directly: its scroll listener
 * turns the pixel offset into microseconds for the outside listener and copies the same offset
 * onto the span row and the ruler row, which keeps all three aligned. Every pixel figure comes
 * from the shared pixelPerMicrosecond scale.
 */
package com.jalsator.VideoEdit.ui.widget.cut;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syrifen.liblibrary.helper.ViewHelper;
import com.syrifen.liblibrary.utils.LogUtils;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;
import com.nv.sdk.MyNvsMultiThumbnailSequenceView;
import com.nv.sdk.NvsMultiThumbnailSequenceView2;
import com.nv.sdk.timeline.TimelineUtil2;

import java.util.ArrayList;

public class CutFineView extends RelativeLayout {
    private String logTag = "NvsTimelineEditor";
    private Context context;
    private MyNvsMultiThumbnailSequenceView thumbnailView;
    // 裁剪片段视图
    private CutFineSpanView spanView;
    // 视频时间轴容器
    private RelativeLayout spanContainer;
    // 滚动容器
    private LinearLayout scrollContainer;
    // 刻度容器
    private LinearLayout rulerContainer;
    // 刻度尺
    private CutRulerView ruler;
    /**
     * Timeline pixels per microsecond. The constructor sets it so that five seconds fill one
     * screen width, e.g. 1080 px gives 216 / 1,000,000 = 0.000216.
     */
    private double pixelPerMicrosecond = 0;
    private long durationUs = 0;
    /**
     * One second in microseconds; multiplied by the scale it gives pixels per second, e.g. 216.
     */
    private static final float microsPerUnit = 1000000;
    private int sequenceLeftPadding = 0;
    private int sequenceRightPadding = 0;
    /**
     * Spacer width before the span row and the ruler row. loadTimeline makes it 8dp shorter than
     * the half-screen padding, and the ruler draws its first tick 8dp in, so time zero on the
     * ruler lines up with the thumbnail start padding.
     */
    private int timeSpanLeftPadding = 0;
    /**
     * Shared height of the thumbnail strip, the scroll container and the span view.
     */
    private int thumbnailHeight = ResourceUtils.dp2px(50);
    /**
     * Receives the time in microseconds that matches the thumbnail strip's current scroll offset.
     */
    public interface OnScrollChangeListener {
        void onScrolled(long position);
    }

    // 滚动监听
    private OnScrollChangeListener scrollListener;
    public void setOnScrollListener(OnScrollChangeListener listener) {
        scrollListener = listener;
    }
    // 时间轴是否滚动的
    private boolean isSeekTimeline = true;
    /**
     * Only the first seekTo waits before scrolling.
     */
    private boolean isFirstSeek = true;

    /**
     * Creates the child views but attaches none of them; setThumbnails and loadTimeline attach
     * them. The scale is set here, so a value from setPixelPerMicrosecond only counts if it is
     * given before loadTimeline.
     */
    public CutFineView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        ruler = new CutRulerView(context);
        spanContainer = new RelativeLayout(context);
        scrollContainer = new LinearLayout(context);
        scrollContainer.setOrientation(LinearLayout.HORIZONTAL);
        rulerContainer = new LinearLayout(context);
        rulerContainer.setOrientation(LinearLayout.HORIZONTAL);
        thumbnailView = new MyNvsMultiThumbnailSequenceView(context);
        initPixelScale();
    }

    /**
     * The setters below only store values; they take effect on the next setThumbnails or
     * addTimeSpan call.
     */
    public void setPixelPerMicrosecond(double value) {
        pixelPerMicrosecond = value;
    }

    /**
     * loadTimeline overwrites all three paddings with values derived from the screen width.
     */
    public void setSequencLeftPadding(int value) {
        sequenceLeftPadding = value;
    }

    public void setSequencRightPadding(int value) {
        sequenceRightPadding = value;
    }

    public void setTimeSpanLeftPadding(int value) {
        timeSpanLeftPadding = value;
    }

    // 加载视频原数据
    public void loadTimeline(NvsTimeline timeline) {
        // With no video track the method returns before anything is cleared, so the old views
        // stay.
        NvsVideoTrack videoTrack = TimelineUtil2.getVideoTrack(timeline);
        if (videoTrack == null) {
            return;
        }
        int clipCount = videoTrack.getClipCount();
        ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> sequenceDescArray = new ArrayList<>();
        for (int i = 0; i < clipCount; i++) {
            NvsVideoClip videoClip = videoTrack.getClipByIndex(i);
            // Null clips are skipped, so the list can be shorter than clipCount, or empty;
            // setThumbnails then returns early.
            if (videoClip == null) {
                continue;
            }
            NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc sequenceDesc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
            sequenceDesc.mediaFilePath = videoClip.getFilePath();
            sequenceDesc.trimIn = videoClip.getTrimIn();
            sequenceDesc.trimOut = videoClip.getTrimOut();
            sequenceDesc.inPoint = videoClip.getInPoint();
            sequenceDesc.outPoint = videoClip.getOutPoint();
            sequenceDesc.stillImageHint = false;
            sequenceDescArray.add(sequenceDesc);
        }
        long duration = timeline.getDuration();
        // Half a screen of padding at each end means scroll offset 0 puts time zero half a screen
        // from the left edge, and the largest offset puts the end at the same place.
        int paddingSize = ResourceUtils.getScreenWidth() / 2;
        setSequencLeftPadding(paddingSize);
        setSequencRightPadding(paddingSize);
        setTimeSpanLeftPadding(paddingSize - ResourceUtils.dp2px(8));

        // This call must come before the ruler is added, because setThumbnails removes every child
        // of this view.
        setThumbnails(sequenceDescArray, duration);

        // Detaching the container and the ruler first lets loadTimeline run again without adding a
        // view that still has a parent.
        rulerContainer.removeAllViews();
        ViewHelper.removeFromParent(rulerContainer);
        ViewHelper.removeFromParent(ruler);
        addSpacer(rulerContainer, timeSpanLeftPadding);

        // Ruler width is the sequence width plus the ruler's 8dp start inset plus 10dp more, e.g.
        // 10 s at 216 px/s gives 2160 px plus 18dp.
        int rulerLength = (int)(duration * pixelPerMicrosecond + ResourceUtils.dp2px(8) + ResourceUtils.dp2px(10));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(rulerLength, ResourceUtils.dp2px(40));
        rulerContainer.addView(ruler, params);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceUtils.dp2px(40));
        addView(rulerContainer, params2);

        // Pixels per second, rounded (216 for the example scale), so the ruler labels each second.
        int minTickPixel = (int)Math.floor(microsPerUnit * pixelPerMicrosecond + 0.5);
        int rulerTotalLength = (int)Math.floor(duration * pixelPerMicrosecond + 0.5);
        ruler.setRange(minTickPixel, rulerTotalLength);

    }

    /**
     * An empty list returns early and keeps the previous views and duration. Otherwise it stores
     * the duration and clears all children. It then places the thumbnail strip 40dp down, below
     * the ruler row, and creates a fresh span that covers 0 to the duration.
     */
    public void setThumbnails(ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> sequenceDescArray, long duration) {
        if (sequenceDescArray.size() == 0) {
            return;
        }

        LogUtils.logDebug("initTimelineEditor ==> " + this.getLayoutParams().height);
        durationUs = duration;
        clearViews();
        // Resets the span row's scroll so it matches the thumbnail strip's start.
        scrollContainer.scrollTo(0, 0);
        thumbnailView.setThumbnailSequenceDescArray(sequenceDescArray);

        thumbnailView.setPixelPerMicrosecond(pixelPerMicrosecond);
        thumbnailView.setStartPadding(sequenceLeftPadding);
        thumbnailView.setEndPadding(sequenceRightPadding);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, thumbnailHeight);
        params.topMargin=ResourceUtils.dp2px(40);
        addView(thumbnailView, params);
        // With isAdd true, createTimeSpan also re-attaches the scroll container that clearViews
        // detached.
        spanView = addTimeSpan(0, durationUs, true);
        bindListeners();
    }

    /**
     * Moves the existing span instead of creating one, so it needs a prior setThumbnails. An
     * invalid range (negative, or in not before out) returns without change. When animate is set,
     * the strip scrolls to the new in point.
     */
    public void seekTo(long start, long end, boolean animate) {
        // 更新裁剪片段位置
        CutFineSpanView movedSpan = addTimeSpan(start, end, false);
        if (movedSpan == null) {
            return;
        }
        spanView = movedSpan;
        // 第一次调用时延迟100毫秒再滚动
        if (isFirstSeek) {
            isFirstSeek = false;
            spanView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (animate) {
                        smoothScrollTo(start, durationUs);
                    }
                }
            }, 100);
        }
        else if(animate){
            smoothScrollTo(start, durationUs);
        }
    }

    // 滚动timeLine到指定位置
    public void smoothScrollTo(long position, long duration) {
        if (thumbnailView != null) {
            if (duration - position <= 40000L) {
                position = duration;
            } else if (spanView.getOutPoint() - position <= 40000L) {
                position = spanView.getOutPoint();
            }
            // E.g. position 9,970,000 with duration 10,000,000 snaps to 10,000,000, which gives
            // 2160 px at 216 px/s.
            int scrolledX = (int)Math.round(position * pixelPerMicrosecond);

            LogUtils.logDebug("smoothScrollTo ==> " + scrolledX +"    " + getSequenceWidth() + "   " + position
                    + "    " +  String.valueOf(pixelPerMicrosecond) + "   " +position * pixelPerMicrosecond + "    "
                    + duration + "     " + duration * pixelPerMicrosecond);
            thumbnailView.smoothScrollTo(scrolledX, 0);
        }
    }

    // 裁剪点
    public long[] getInpointOutpoint() {
        long[] array = new long[2];
        if (spanView == null) {
            array[0] = 0;
            array[1] = durationUs;
        } else {
            array[0] = spanView.getInPoint();
            array[1] = spanView.getOutPoint();
        }
        return array;
    }

    // 片段入点
    public long getInPoint() {
        if (spanView == null) {
            return 0;
        }
        return spanView.getInPoint();
    }

    // 片段出点
    public long getOutPoint() {
        if (spanView == null) {
            return 0;
        }
        return spanView.getOutPoint();
    }

    // 设置时间轴是否在滚动
    public void setIsSeekTimeline(boolean flag) {
        isSeekTimeline = flag;
    }

    // 设置监听器
    public void bindListeners() {
        // 绑定滑动事件
        thumbnailView.setOnScrollChangeListenser(new NvsMultiThumbnailSequenceView2.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(NvsMultiThumbnailSequenceView2 v, int scrollX, int scrollY) {
                // Converts pixels back to microseconds, rounded to the nearest value: 432 px at
                // 216 px/s gives 2,000,000.
                long position = (long)Math.floor((scrollX / pixelPerMicrosecond) + 0.5);
                if (scrollListener != null && isSeekTimeline) {
                    scrollListener.onScrolled(position);
                }
                // Applies the same offset to the span row and the ruler row so they move with the
                // thumbnails.
                scrollContainer.scrollTo(scrollX, 0);
                rulerContainer.scrollTo(scrollX, 0);
            }
        });
        thumbnailView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event to the thumbnail view's own handling.
                isSeekTimeline  = true;
                return false;
            }
        });
    }

    /**
     * Wraps createTimeSpan, which may return null, and sets the span's pixel limits. The minimum
     * width is 40 ms of pixels plus the 16dp added to every span width. The centre minimum is the
     * current range's width plus 16dp. The maximum is the full sequence plus 16dp. E.g. at 216
     * px/s, 40 ms is round(8.64) = 9 px plus 16dp.
     */
    public CutFineSpanView addTimeSpan(long inPoint, long outPoint, boolean isAdd) {
        CutFineSpanView timeSpan = createTimeSpan(inPoint, outPoint, isAdd);
        if (timeSpan != null) {
            long duration = durationUs;
            int minTimeSpanPixel = (int)Math.floor(40000 * pixelPerMicrosecond + 0.5) + ResourceUtils.dp2px(16);
            int maxTimeSpanWidth = (int)Math.floor(duration * pixelPerMicrosecond + 0.5);
            int minTimeCenterSpan = (int) Math.floor((outPoint - inPoint) * pixelPerMicrosecond + 0.5) + ResourceUtils.dp2px(16);
            // 最小裁剪数
            timeSpan.setMinTimeSpanPixel(minTimeSpanPixel);
            // 中间一部分的最小时间戳片
            timeSpan.setmMinTimeCenterSpanPixel(minTimeCenterSpan);
            // 最大裁剪数
            timeSpan.setMaxTimeSpanPixel(maxTimeSpanWidth + ResourceUtils.dp2px(16));
        }
        return timeSpan;
    }

    private CutFineSpanView createTimeSpan(long inPoint, long outPoint, boolean isAdd) {
        // Rejects negative points and empty or reversed ranges.
        if (inPoint < 0 || outPoint < 0 || inPoint >= outPoint) {
            return null;
        }
        // An out point past the end is clamped to the duration.
        if (outPoint > durationUs) {
            outPoint = durationUs;
        }
        CutFineSpanView timeSpan = null;
        if (isAdd) {
            // 创建Span
            timeSpan = new CutFineSpanView(context);
        }
        else {
            // Reuses the current span, which is null before the first setThumbnails; that case
            // returns null.
            timeSpan = spanView;
        }
        if (timeSpan == null) {
            return null;
        }
        timeSpan.setInPoint(inPoint);
        timeSpan.setOutPoint(outPoint);
        timeSpan.setPixelPerMicrosecond(pixelPerMicrosecond);
        int sequenceWidth = getSequenceWidth();
        timeSpan.setTotalWidth(sequenceWidth + ResourceUtils.dp2px(16));

        int spanViewLeftMargin = 0;
        int spanViewRightMargin = 0;
        // Passing 0 makes the spacer exactly timeSpanLeftPadding. The call builds nothing while
        // the scroll container is already attached.
        updateScrollContainer(spanViewLeftMargin);
        double startPixel = inPoint * pixelPerMicrosecond;
        LogUtils.logDebug("createTimeSpan ==> " + startPixel);
        // E.g. 2 s to 5 s at 216 px/s gives a left margin of 432 and a width of 648 + 16dp.
        int spanViewWidth = (int) Math.floor((outPoint - inPoint) * pixelPerMicrosecond + 0.5) +  ResourceUtils.dp2px(16);
        int spanViewLeft = (int) Math.floor(startPixel + 0.5);
        RelativeLayout.LayoutParams lp;
        if (isAdd) {
            lp = new RelativeLayout.LayoutParams(spanViewWidth, thumbnailHeight);
        }
        else {
            // The existing span's params were created here as RelativeLayout params, so the cast
            // holds and only the size is changed.
            lp = (RelativeLayout.LayoutParams)timeSpan.getLayoutParams();
            lp.width = spanViewWidth;
            lp.height = thumbnailHeight;
        }
        // The right margin fills the rest of the sequence. It is clamped to 0 when the span, with
        // its extra 16dp, reaches past the end.
        spanViewRightMargin = sequenceWidth - (spanViewLeft + spanViewWidth);
        if (spanViewRightMargin < 0) {
            spanViewRightMargin = 0;
        }
        lp.setMargins(spanViewLeft, -1, spanViewRightMargin, 0);
        timeSpan.setLayoutParams(lp);
        // Only a newly created span is attached; a reused one is already in the span container.
        if (isAdd) {
            spanContainer.addView(timeSpan);
        }
        return timeSpan;
    }

    /**
     * Rounded pixel width of the whole duration; it is 0 until setThumbnails sets durationUs.
     */
    public int getSequenceWidth() {
        return (int)Math.floor(durationUs * pixelPerMicrosecond + 0.5);
    }

    /**
     * Builds the span row once after each clearViews: a spacer, then the span container (sequence
     * width plus 16dp), placed below the ruler row at thumbnail height. Having a parent means the
     * row is already built.
     */
    private void updateScrollContainer(int spanViewLeftMargin) {
        if (scrollContainer.getParent() != null) {
            return;
        }
        addSpacer(scrollContainer, timeSpanLeftPadding - spanViewLeftMargin);

        int containerLength = 2 * spanViewLeftMargin + getSequenceWidth() + ResourceUtils.dp2px(16);
        LinearLayout.LayoutParams spanLP = new LinearLayout.LayoutParams(containerLength, thumbnailHeight);
        scrollContainer.addView(spanContainer, spanLP);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, thumbnailHeight);
        params.topMargin=ResourceUtils.dp2px(40);
        addView(scrollContainer, params);
    }

    /**
     * Empties both containers and detaches every child of this view, including the ruler row and
     * the thumbnail strip; loadTimeline re-adds the ruler afterwards.
     */
    private void clearViews() {
        spanContainer.removeAllViews();
        scrollContainer.removeAllViews();
        removeAllViews();
    }

    private void initPixelScale() {
        // widthPixels / 5 is integer division before the float divide, e.g. 1082 / 5 = 216.
        pixelPerMicrosecond = getResources().getDisplayMetrics().widthPixels / 5 / microsPerUnit;
    }

    /**
     * Adds a blank view of the given pixel width, stretched to the container height.
     */
    private void addSpacer(LinearLayout layout, int length) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(length, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.addView(new View(context), params);
    }
}
