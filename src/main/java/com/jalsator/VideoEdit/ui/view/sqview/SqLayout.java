/*
 * Stacks three layers: the scrolling thumbnail SqView, a layer of clip-boundary markers, and a
 * layer of area blocks (BgView) placed by time, with both upper layers scrolled to match SqView on
 * each scroll callback. setSequence creates the block layer, so it must run before blocks are
 * added, and it drops existing areas; areaInfos maps each area id to its SqAreaInfo.
 * dispatchTouchEvent watches every gesture before passing it on: a press held one second selects
 * the block under it, a move then drags that block instead of scrolling, a tap reports the block,
 * and scrolling over 5 px cancels selection.
 */
package com.jalsator.VideoEdit.ui.view.sqview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalsator.VideoEdit.ui.widget.thum.main.MainThumWhiteView;
import com.syrifen.liblibrary.helper.ViewHelper;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;
import com.nv.sdk.timeline.TimelineUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SqLayout extends RelativeLayout {
    private Context context;
    private int screenWidth = ResourceUtils.getScreenWidth();
    private SqView sqView;
    private RelativeLayout thumbLayout;
    private LinearLayout scrollLayout;
    private RelativeLayout sequenceLayout;
    private float lastTouchX;
    /**
     * Keyed by area id; iteration follows HashMap order, not time order.
     */
    private Map<Integer, SqAreaInfo> areaInfos;
    /**
     * When true, dispatchTouchEvent consumes every event before handling it, and SqView's touch
     * listener returns the same flag.
     */
    private boolean touchEnabled = false;
    /**
     * Height of the thumbnail track and of the clip markers.
     */
    private int trackHeight = ResourceUtils.dp2px(50.0F);
    /**
     * SqView's scrollX at ACTION_DOWN, compared on each move to tell a scroll from a drag.
     */
    private int lastScrollX;
    private boolean isScrolling = false;
    private boolean isDraggingBg = false;
    public SqLayout(Context context) {
        super(context);
        initLayout(context);
    }

    public SqLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }


    private HorizontalScrollListener scrollListener;
    private BgView.OnMoveListener bgMoveListener;

    public void setOnBgViewMoveListener(BgView.OnMoveListener listener) {
        this.bgMoveListener = listener;
    }

    public void setHorizontalScrollListener(HorizontalScrollListener listener) {
        scrollListener = listener;
    }

    private void initLayout(Context context) {

        this.context = context;

        areaInfos = new HashMap<>();
        thumbLayout = new RelativeLayout(context);

        sqView = new SqView(context);
        LayoutParams p = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, trackHeight);
        p.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(sqView, p);

        sqView.setHorizontalScrollListener(new SqView.HorizontalScrollListener() {

            @Override
            public void onScrollStarted() {
                if (scrollListener != null) {
                    scrollListener.onScrollStarted();
                }
            }

            @Override
            public void onScrollStopped() {
                if (scrollListener != null) {
                    scrollListener.onScrollStopped();
                }
            }

            @Override
            public void onScrolled(int scrollX, long scrollTimelinePos, boolean triggeredByUser) {
                // Keeps the marker layer and the block layer at the same horizontal offset as the
                // thumbnails.
                scrollLayout.scrollTo(scrollX, 0);
                thumbLayout.scrollTo(scrollX, 0);
                if (scrollListener != null) {
                    // Stays -1 when the position is in no area. The test includes both ends, and
                    // the first match in HashMap order wins, so with areas 0–1,000,000 and
                    // 1,000,000–2,000,000 a position of 1,000,000 may report either start.
                    long currentStartPos = -1;
                    for (Map.Entry<Integer, SqAreaInfo> entry : areaInfos.entrySet()) {
                        SqAreaInfo info = entry.getValue();
                        if (null != info) {
                            if (scrollTimelinePos >= info.getStartTime() && scrollTimelinePos <= info.getEndTime()) {
                                currentStartPos = info.getStartTime();
                                break;
                            }
                        }
                    }
                    scrollListener.onScrolled(scrollTimelinePos, triggeredByUser, currentStartPos);
                }
            }
        });

        // 禁止该窗口touch
        sqView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets SqView handle the touch and scroll itself.
                return touchEnabled;
            }
        });
    }

    public boolean isEmpty() {
        return areaInfos.isEmpty();
    }

    public boolean isSqViewBusy() {
        return sqView.isBusy();
    }

    /**
     * setSelected(false) on each block also cancels that block's pending selectRunnable.
     */
    public void deselectAll() {
        for (SqAreaInfo info : areaInfos.values()) {
            info.getBgView().setSelected(false);
        }
    }

    private View getSelectedBgView() {
        for (SqAreaInfo info : areaInfos.values()) {
            if (info.getBgView().isSelected()) {
                return info.getBgView();
            }
        }
        return null;
    }

    public SqView getSqView() {
        return sqView;
    }

    /**
     * Thumbnails are set first so that the sequence width, paddings and pixel scale read below are
     * current; then the clip markers are rebuilt and a new block layer replaces the old one along
     * with its areas.
     */
    public void setSequence(NvsTimeline timeline,long timeStart,ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> desArr) {
        sqView.setThumbnailSequence(timeStart, desArr);
        buildClipThumbs(timeline);

        if (null != scrollLayout) {
            scrollLayout.removeAllViews();
            removeView(scrollLayout);
            areaInfos.clear();
        }
        // Added after sqView and thumbLayout, so the block layer is drawn on top.
        scrollLayout = new LinearLayout(context);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(scrollLayout, p);
        // Starts at the thumbnails' current offset so the blocks line up straight away.
        scrollLayout.scrollTo(sqView.getScrollX(), sqView.getScrollY());

        sequenceLayout = new RelativeLayout(context);
        LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(sqView.getSequenceWidth(), ViewGroup.LayoutParams.MATCH_PARENT);

        View startPaddingView = new View(context);
        LinearLayout.LayoutParams startParams = new LinearLayout.LayoutParams(sqView.getStartPadding(), ViewGroup.LayoutParams.MATCH_PARENT);
        View endPaddingView = new View(context);
        LinearLayout.LayoutParams endParams = new LinearLayout.LayoutParams(sqView.getEndPadding(), ViewGroup.LayoutParams.MATCH_PARENT);

        // Start padding, sequence and end padding follow SqView's layout, so x = 0 in
        // sequenceLayout is time 0 and a block's left margin is its start time times pixels per
        // microsecond.
        scrollLayout.addView(startPaddingView, startParams);
        scrollLayout.addView(sequenceLayout, p1);
        scrollLayout.addView(endPaddingView, endParams);
    }

    /**
     * 构建clip间的分割丁
     *
     * @param timeline
     */
    public void buildClipThumbs(NvsTimeline timeline) {
        // Markers are rebuilt from nothing on each call.
        thumbLayout.removeAllViews();
        NvsVideoTrack track = TimelineUtil2.getVideoTrack(timeline);
        // Without a video track this returns before thumbLayout is attached again.
        if (null == track) {
            return;
        }

        int clipCount = track.getClipCount();
        int thumbWidth = ResourceUtils.dp2px(4.0F);
        // One clip or none has no boundary between clips.
        if (clipCount <= 1) {
            thumbWidth = 0;
        }
        // 遍历所有的clip
        long lastClipDurationInTimeline = 0;
        for (int i = 0; i < clipCount; i++) {
            NvsVideoClip eachClip = track.getClipByIndex(i);
            if (null == eachClip) {
                continue;
            }

            // Markers go only between clips, so the last clip adds none.
            if (clipCount == 1 || i == clipCount - 1) {
                // 最后一个无需添加
                continue;
            }

            double speed = eachClip.getSpeed();
            // Timeline duration is the trimmed length divided by speed: trim 0 to 2,000,000 at
            // speed 2.0 gives 1,000,000, so the first marker is at that time.
            long clipDurationInTimeline = (long) ((eachClip.getTrimOut() - eachClip.getTrimIn()) / speed);
            lastClipDurationInTimeline += clipDurationInTimeline;

            MainThumWhiteView mainThumWhiteView = new MainThumWhiteView(getContext());
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.trackHeight);
            // Marker x is the pixel of the cumulative end time plus half the screen width, then
            // moved left by half its 4 dp width to centre it on the boundary.
            int left = sqView.timeToPixel(lastClipDurationInTimeline) + this.screenWidth / 2;
            int leftPosition = left - thumbWidth / 2;
            p.leftMargin = leftPosition;
            p.width = thumbWidth;
            thumbLayout.addView(mainThumWhiteView, p);
        }
        // Detaches it first so addView is never given a view that still has a parent.
        ViewHelper.removeFromParent(thumbLayout);

        LayoutParams p1 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.trackHeight);
        p1.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(thumbLayout, p1);
    }

    /**
     * Recomputes every block's margin and width from its stored times, for when the pixel scale
     * changes; needs setSequence to have run. Example: start 2,000,000 and end 3,000,000 at 0.0001
     * px per microsecond give margin 200 and width 100.
     */
    public void refreshLayout() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sequenceLayout.getLayoutParams();
        params.width = sqView.getSequenceWidth();
        sequenceLayout.setLayoutParams(params);
        for (int i = 0; i < sequenceLayout.getChildCount(); i++) {
            View v = sequenceLayout.getChildAt(i);
            if (null == v) {
                continue;
            }
            // The tag set in addBgView or insertBgView holds the area's times; children without
            // one are skipped.
            SqAreaInfo info = (SqAreaInfo) v.getTag();
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
            if (null == lp || null == info) {
                continue;
            }

            int currentMargin = (int) (info.getStartTime() * sqView.getPixelPerMicrosecond());
            int currentWidth = (int) ((info.getEndTime() - info.getStartTime()) * sqView.getPixelPerMicrosecond());
            lp.setMargins(currentMargin, 0, 0, 0);
            lp.width = currentWidth;
            v.setLayoutParams(lp);
        }
        sequenceLayout.requestLayout();
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    /**
     * Places a block for startPos..endPos and registers it under areaId, replacing any map entry
     * with that id; an endPos of 0 or less gives a zero-width block.
     */
    public void addBgView(int areaId, long startPos, long endPos) {
        int marginLeft = (int) (startPos * sqView.getPixelPerMicrosecond());
        BgView bgView = new BgView(context);
        bgView.setOnMoveListener(bgMoveListener);

        int width = 0;
        if (endPos > 0) {
            width = (int) ((endPos - startPos) * sqView.getPixelPerMicrosecond());
        }
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(width, this.trackHeight);
        p.addRule(RelativeLayout.CENTER_VERTICAL);
        p.setMargins(marginLeft, 0, 0, 0);
        sequenceLayout.addView(bgView, p);

        SqAreaInfo info = new SqAreaInfo();
        info.setAreaId(areaId);
        info.setStartTime(startPos);
        info.setEndTime(endPos);
        info.setLeftPosition(marginLeft);
        info.setBgView(bgView);
        // The tag links the view back to its info for refreshLayout.
        bgView.setTag(info);

        areaInfos.put(areaId, info);
    }

    /**
     * Same steps as addBgView: the block is appended to sequenceLayout and put in the map.
     */
    public void insertBgView(int areaId, long startPos, long endPos) {
        int marginLeft = (int) (startPos * sqView.getPixelPerMicrosecond());
        BgView bgView = new BgView(context);
        bgView.setOnMoveListener(bgMoveListener);

        int width = 0;
        if (endPos > 0) {
            width = (int) ((endPos - startPos) * sqView.getPixelPerMicrosecond());
        }
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(width, this.trackHeight);
        p.addRule(RelativeLayout.CENTER_VERTICAL);
        p.setMargins(marginLeft, 0, 0, 0);
        sequenceLayout.addView(bgView, p);

        SqAreaInfo info = new SqAreaInfo();
        info.setAreaId(areaId);
        info.setStartTime(startPos);
        info.setEndTime(endPos);
        info.setLeftPosition(marginLeft);
        info.setBgView(bgView);
        bgView.setTag(info);

        areaInfos.put(areaId, info);
    }

    /**
     * Returns null when there are no areas or the id is unknown.
     */
    public SqAreaInfo getAreaInfo(int areaId) {
        if (null != areaInfos && !areaInfos.isEmpty()) {
            return areaInfos.get(areaId);
        }
        return null;
    }

    /**
     * Matches on the info's own areaId rather than the map key; reassignAreaId keeps the two
     * equal.
     */
    public void removeBgView(int areaId) {
        for (Map.Entry<Integer, SqAreaInfo> entry : areaInfos.entrySet()) {
            SqAreaInfo info = entry.getValue();
            if (null == info) {
                continue;
            }
            if (areaId != info.getAreaId()) {
                continue;
            }
            if (null == info.getBgView()) {
                continue;
            }

            sequenceLayout.removeView(info.getBgView());

            if (areaInfos.containsKey(areaId)) {
                areaInfos.remove(areaId);
            }
            // Stopping here also keeps the loop from going on over a HashMap that was just
            // changed, which its iterator does not allow.
            break;
        }

        sequenceLayout.requestLayout();
    }


    /**
     * Does nothing for an unknown id; otherwise moves and resizes the block with the same
     * time-to-pixel rule as addBgView and stores the new times and left offset.
     */
    public void updateBgView(int areaId, long newStartTime, long newEndTime) {
        SqAreaInfo sqAreaInfo = areaInfos.get(areaId);
        if (null == sqAreaInfo || null == sqAreaInfo.getBgView()) {
            return;
        }
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) sqAreaInfo.getBgView().getLayoutParams();
        if (null != p) {
            int marginLeft = (int) (newStartTime * sqView.getPixelPerMicrosecond());
            int width = (int) ((newEndTime - newStartTime) * sqView.getPixelPerMicrosecond());

            p.setMargins(marginLeft, 0, 0, 0);
            p.width = width;
            sqAreaInfo.getBgView().setLayoutParams(p);
            sqAreaInfo.setStartTime(newStartTime);
            sqAreaInfo.setLeftPosition(marginLeft);
            sqAreaInfo.setEndTime(newEndTime);

            sequenceLayout.requestLayout();
        }
    }

    /**
     * Moves the entry to the new key; an entry already under newAreaId is replaced, and an unknown
     * oldAreaId changes nothing.
     */
    public void reassignAreaId(int oldAreaId, int newAreaId) {
        if (null != areaInfos) {
            SqAreaInfo info = areaInfos.remove(oldAreaId);
            if (null != info) {
                info.setAreaId(newAreaId);
                areaInfos.put(newAreaId, info);
            }
        }
    }

    /**
     * Only forgets the map entries; blocks already in sequenceLayout stay on screen.
     */
    public void clearAreas() {
        areaInfos.clear();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With touchEnabled set, each event is consumed here and reaches no child.
        if (touchEnabled) {
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                // Baseline for scroll detection: a later move counts as scrolling once SqView's
                // offset differs from this by more than 5 px.
                lastScrollX = sqView.getScrollX();
                isScrolling = false;
                isDraggingBg = false;
                if (null != scrollListener) {
                    scrollListener.onTouchDown();
                }

                // Clears any selection left from the last gesture and cancels pending
                // selectRunnables.
                deselectAll();

                if (null != sequenceLayout) {
                    // Converts the touch into sequenceLayout coordinates: x 300, scroll 500, start
                    // padding 540 give 260 px into the sequence.
                    int touchX = (int) (event.getX() + sqView.getScrollX() - sqView.getStartPadding());
                    // Walks from the last-added child, which is drawn on top, so overlapping
                    // blocks resolve to the topmost; the edges themselves do not count. Only
                    // BgView instances are added to sequenceLayout, so the cast holds.
                    for (int i = sequenceLayout.getChildCount() - 1; i >= 0; i--) {
                        BgView child = (BgView) sequenceLayout.getChildAt(i);
                        if (child.getLeft() < touchX && child.getRight() > touchX) {
                            // 延迟，配合ACTION_UP
                            child.postDelayed(child.selectRunnable,1000);
                            break;
                        }
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                // A gesture that scrolled the thumbnails reports nothing on release.
                if(!isScrolling){
                    if(isDraggingBg){
                        // 当前是拖拽bg状态
                        if (null != sequenceLayout) {
                            for (int i = sequenceLayout.getChildCount() - 1; i >= 0; i--) {
                                BgView child = (BgView) sequenceLayout.getChildAt(i);
                                if(child.isSelected()){
                                    // Reports the final bounds, then drops the selection.
                                    child.notifyMoveFinished();
                                    child.setSelected(false);
                                }
                            }
                        }
                    }else{
                        // 非拖拽状态
                        int touchX = (int) (event.getX() + sqView.getScrollX() - sqView.getStartPadding());
                        // A tap reports the topmost block under the finger, and a tap on empty
                        // space reports nothing; a release counts as a tap when no move found a
                        // selected block.
                        if (null != sequenceLayout) {
                            for (int i = sequenceLayout.getChildCount() - 1; i >= 0; i--) {
                                android.view.View child = sequenceLayout.getChildAt(i);
                                if (child.getLeft() < touchX && child.getRight() > touchX) {
                                    if (null != bgMoveListener) {
                                        bgMoveListener.onSelectionChanged(child, true);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }

                // Runs on every release, which also cancels a press let go before 1000 ms.
                deselectAll();
                isScrolling = false;
                isDraggingBg = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if(!isScrolling){
                    // Once more than 5 px of scroll is seen, the gesture stays a scroll until the
                    // next ACTION_DOWN.
                    if (Math.abs(sqView.getScrollX() - lastScrollX) > 5) {
                        isScrolling = true;
                    }
                }

                // Scrolling cancels any pending or active selection, so a block cannot be dragged
                // in that gesture.
                if(isScrolling){
                    deselectAll();
                }else {
                    if (null != sequenceLayout) {
                        // 非滚动的时候才进行处理
                        float touchX = event.getX();
                        for (int i = sequenceLayout.getChildCount() - 1; i >= 0; i--) {
                            BgView child = (BgView) sequenceLayout.getChildAt(i);
                            if (child.isSelected()) {
                                // 拖拽bg
                                isDraggingBg = true;
                                child.moveHorizontally(touchX, lastTouchX);
                                lastTouchX = event.getX();
                                // Consuming the move keeps SqView from scrolling while a block is
                                // dragged; with no selected block the move falls through and
                                // scrolls.
                                return true;
                            }
                        }
                    }
                }
                break;
        }

        // Events not consumed above still reach the children, so SqView scrolls as usual.
        return super.dispatchTouchEvent(event);
    }


    /**
     * currentAreaPos is the start time of an area containing the scroll position, or -1 when there
     * is none.
     */
    public interface HorizontalScrollListener {

        void onScrolled(long scrollTimelinePos, boolean triggeredByUser, long currentAreaPos);

        void onTouchDown();
        void onScrollStarted();
        void onScrollStopped();
    }
}
