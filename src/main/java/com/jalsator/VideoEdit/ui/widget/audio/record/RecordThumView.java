/*
 * A horizontal strip that shows thumbnails of a timeline's video clips in a scrollable SqView,
 * with an overlay layer kept at the same scroll so a background block can mark a time range over
 * the thumbnails. loadTimeline builds the thumbnail sequence and rebuilds the overlay: blank space
 * matching the strip's padding on each side, a container as wide as the sequence, and a center
 * line added last. Each scroll of the thumbnails moves the overlay to the same x and, when touch
 * is off and seekTimeline is set, reports the timestamp to the listener. showBgAt, updateBgRange
 * and clearBg use bgContainer, so they need loadTimeline to have run first.
 */
package com.jalsator.VideoEdit.ui.widget.audio.record;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalsator.VideoEdit.ui.view.sqview.BgView;
import com.jalsator.VideoEdit.ui.view.sqview.SqView;
import com.jalsator.VideoEdit.ui.widget.thum.main.MainThumWhiteView;
import com.syrifen.liblibrary.helper.ViewHelper;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;
import com.nv.sdk.timeline.TimelineUtil2;

import java.util.ArrayList;

public class RecordThumView extends RelativeLayout {

    private int thumbHeight = ResourceUtils.dp2px(50.0F);
    private SqView thumbView;
    private LinearLayout contentLayout;
    private RelativeLayout bgContainer;
    private BgView bgView;
    private MainThumWhiteView lineView;
    /**
     * Returned from the thumbnail touch listener, so true consumes touches before SqView sees
     * them; it also stops onSeek reports.
     */
    private boolean touchEnabled;
    /**
     * Starts false, so scrolls before the first touch are not reported unless
     * setIsSeekTimeline(true) is called.
     */
    private boolean seekTimeline = false;

    private HorizontalScrollListener scrollListener;

    public void setHorizontalScrollListener(HorizontalScrollListener l) {
        scrollListener = l;
    }

    public RecordThumView(Context context) {
        this(context, null);
    }

    public RecordThumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordThumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        thumbView = new SqView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, thumbHeight);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(thumbView, params);

        thumbView.setHorizontalScrollListener(new SqView.HorizontalScrollListener() {

            @Override
            public void onScrollStarted() {

            }

            @Override
            public void onScrolled(int scrollX, long timestamp, boolean isTouchMove) {
                // Runs before the early returns so the overlay stays aligned with the thumbnails
                // even when no seek is reported.
                contentLayout.scrollTo(scrollX, 0);
                if (touchEnabled) {
                    return;
                }
                if (!seekTimeline) {
                    return;
                }
                if (scrollListener != null) {
                    scrollListener.onSeek(timestamp);
                }
            }

            @Override
            public void onScrollStopped() {

            }
        });


        thumbView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // A press marks later scrolls as user driven; only setIsSeekTimeline sets it
                    // back to false.
                    seekTimeline = true;
                }
                // Returning true consumes the event, so the strip cannot be dragged while
                // touchEnabled is set.
                return touchEnabled;
            }
        });
    }

    public void loadTimeline(NvsTimeline timeline) {
        if (timeline == null) {
            return;
        }
        ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> descList = new ArrayList<>();

        NvsVideoTrack videoTrack = TimelineUtil2.getVideoTrack(timeline);

        if (videoTrack == null) {
            return;
        }

        // Each non-null clip becomes one descriptor holding its file, trim range and position on
        // the timeline; null clips are skipped.
        for (int i = 0; i < videoTrack.getClipCount(); i++) {
            NvsVideoClip videoClip = videoTrack.getClipByIndex(i);
            if (videoClip == null) {
                continue;
            }
            NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc desc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
            desc.mediaFilePath = videoClip.getFilePath();
            desc.trimIn = videoClip.getTrimIn();
            desc.trimOut = videoClip.getTrimOut();
            desc.inPoint = videoClip.getInPoint();
            desc.outPoint = videoClip.getOutPoint();
            desc.stillImageHint = false;
            descList.add(desc);
        }

        long duration = timeline.getDuration();
        //设置前后边距
        thumbView.setStartPadding(ResourceUtils.getScreenWidth() / 2);
        thumbView.setEndPadding(ResourceUtils.getScreenWidth() / 2);
        thumbView.setThumbnailSequence(duration, descList);


        // On reload the same layout is reused: its old children are cleared and it is detached,
        // because addView rejects a view that already has a parent.
        if (contentLayout != null) {
            contentLayout.removeAllViews();
            ViewHelper.removeFromParent(contentLayout);
        } else {
            contentLayout = new LinearLayout(getContext());
        }
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, thumbHeight);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(contentLayout, params);
        // Copies the thumbnails' current scroll so the new overlay is aligned before the next
        // onScrolled call.
        contentLayout.scrollTo(thumbView.getScrollX(), thumbView.getScrollY());


        bgContainer = new RelativeLayout(this.getContext());

        // The container is exactly as wide as the sequence, so a left margin of time times pixels
        // per microsecond puts a block at that time.
        LinearLayout.LayoutParams bgParams = new LinearLayout.LayoutParams(thumbView.getSequenceWidth(), LinearLayout.LayoutParams.MATCH_PARENT);

        View preSpace = new View(getContext());
        LinearLayout.LayoutParams preParams = new LinearLayout.LayoutParams(thumbView.getStartPadding(), LinearLayout.LayoutParams.MATCH_PARENT);

        View suffSpace = new View(getContext());
        LinearLayout.LayoutParams suffParams = new LinearLayout.LayoutParams(thumbView.getEndPadding(), LinearLayout.LayoutParams.MATCH_PARENT);

        // 添加左右空白，与缩略图的前后边距一致
        contentLayout.addView(preSpace, preParams);
        contentLayout.addView(bgContainer, bgParams);
        contentLayout.addView(suffSpace, suffParams);

        // 中间白线
        if (lineView != null) {
            // Re-added after the strip so the line stays on top in drawing order.
            ViewHelper.removeFromParent(lineView);
        } else {
            lineView = new MainThumWhiteView(getContext());
        }
        // 2 dp wide and 10 dp taller than the strip, so the line sticks out above and below it.
        LayoutParams lineParams = new LayoutParams(ResourceUtils.dp2px(2.0F), thumbHeight + ResourceUtils.dp2px(10.0F));
        lineParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(lineView, lineParams);
    }

    public boolean isScrollable() {
        return thumbView.isScrollable();
    }

    /**
     * 在指定时间位置添加背景
     *
     * @param startTime 开始时间
     */
    public void showBgAt(long startTime) {
        // E.g. startTime 2,000,000 µs at 0.0001 px/µs gives a 200 px margin; the width starts at
        // 0, so nothing shows until updateBgRange sets it.
        int leftMargin = (int) (startTime * thumbView.getPixelPerMicrosecond());
        LayoutParams params = new LayoutParams(0, thumbHeight);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.setMargins(leftMargin, 0, 0, 0);
        bgView = new BgView(this.getContext());
        // Only one background exists at a time; any earlier one is dropped.
        bgContainer.removeAllViews();
        bgContainer.addView(bgView, params);
    }

    /**
     * 更新bgView的时间范围
     */
    public void updateBgRange(long startTime, long endTime) {
        if (bgView == null) {
            return;
        }
        // Changes the params of the block made by showBgAt in place; e.g. a 1,000,000 µs range at
        // 0.0001 px/µs is 100 px wide. requestLayout on the container applies them.
        LayoutParams params = (LayoutParams) bgView.getLayoutParams();
        if (params != null) {
            // 左边距
            int leftMargin = (int) (startTime * thumbView.getPixelPerMicrosecond());
            // 宽度
            int width = (int) ((endTime - startTime) * thumbView.getPixelPerMicrosecond());

            params.setMargins(leftMargin, 0, 0, 0);
            params.width = width;
            bgContainer.requestLayout();
        }
    }

    /**
     * 清空所有背景
     */
    public void clearBg() {
        // Removes the block from the container; call showBgAt to show a new one.
        bgContainer.removeAllViews();
    }

    public void seekTo(long timestamp) {
        thumbView.seekTo(timestamp);
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /**
     * Lets callers turn seek reports on or off; any later touch-down turns them on again.
     */
    public void setIsSeekTimeline(boolean is){
        this.seekTimeline = is;
    }


    /**
     * Gets the timeline position reached by scrolls that started with a touch or after
     * setIsSeekTimeline(true).
     */
    public interface HorizontalScrollListener {
        void onSeek(long timestamp);
    }
}
