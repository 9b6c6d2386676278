/*
 * Shows one thumbnail row for each picture-in-picture track of a timeline inside a scrolling view,
 * and turns raw touch gestures into row actions. setTimeline builds the rows and gives each one
 * innerMoveCallback, which updates rows and the timeline before it forwards the event to the outer
 * callback. dispatchTouchEvent sorts each gesture: a scroll of more than 5 px cancels long
 * presses, a long press followed by finger motion drags a row's trim handle, and a tap without
 * scrolling picks a clip through onClipMoved. The rows sit between half-screen spacers, so touch x
 * is shifted by screenWidth / 2 before rows are hit-tested. setMainTouch can block all touch
 * handling.
 */
package com.jalsator.VideoEdit.ui.widget.main;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.syrifen.liblibrary.utils.ResourceUtils;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.PictureToPictureClipInfo;
import com.nv.sdk.timeline.TimelineUtil2;

public class MainPictureToPictureShowView extends MainHVScrollView implements MainPictureToPictureBase {

    /**
     * Must be set before setTimeline, because each row copies it when created and the container
     * width is computed from it.
     */
    private double pixelPerMicrosecond;

    /**
     * Scroll offsets at ACTION_DOWN; a change of more than 5 px on either axis since then marks
     * the gesture as a scroll.
     */
    private int downScrollX, downScrollY;
    /**
     * Finger x at the previous trim-drag step; it is updated after every dragTrimHandle call, so
     * each move passes only the delta since the last event.
     */
    private float downX;

    private OnScrollChangeListener scrollListener;
    private LinearLayout clipContainer;
    /**
     * Read once when the view is constructed and used for the spacer widths and every
     * touch-coordinate shift.
     */
    private int screenWidth = ResourceUtils.getScreenWidth();
    private MainPictureToPictureMoveCallback moveCallback;
    private NvsTimeline timeline;
    /**
     * Given to each row; the outer moveCallback is always called last, after rows and the timeline
     * have been updated.
     */
    private MainPictureToPictureMoveCallback innerMoveCallback = new MainPictureToPictureMoveCallback() {
        @Override
        public void onThumbnailTimeChanged(MainPictureToPictureMultiThumbnailSequenceView view, long timestamp) {
            PictureToPictureClipInfo pipInfo = view.getPictreClipInfo();
            if (pipInfo != null && !pipInfo.getPictureToPictures().isEmpty()) {
                ClipInfo clipInfo = pipInfo.getPictureToPictures().get(0);
                // A trim-out of 0 is raised to 1 µs, and the raised value is also the one
                // forwarded to the outer callback.
                if (timestamp == 0) {
                    timestamp = 1;
                }
                clipInfo.changeTrimOut(timestamp);
                // Only the first picture entry is trimmed; the track returned for the changed info
                // goes back to the row through setVideoTrack, which rebuilds the row and clears
                // its highlight.
                NvsVideoTrack videoTrack = TimelineUtil2.addPipTrack(timeline, pipInfo);
                view.setVideoTrack(videoTrack);
            }
            if (moveCallback != null) {
                moveCallback.onThumbnailTimeChanged(view, timestamp);
            }
        }

        @Override
        public void onClipMoved(MainPictureToPictureBase view, float scrollX) {
            // Only rows that carry PiP info pick a clip; every other row is deselected, which
            // leaves the chosen row as the only possible selected one.
            if (view.getPictreClipInfo() != null) {
                view.selectClipAt(scrollX);
            }
            for (int i = 0; i < clipContainer.getChildCount(); i++) {
                View child = clipContainer.getChildAt(i);
                if (view != child) {
                    child.setSelected(false);
                }
            }
            if (moveCallback != null) {
                moveCallback.onClipMoved(view, scrollX);
            }
        }

        @Override
        public void onThumbnailSelected(MainPictureToPictureMultiThumbnailSequenceView view) {
            // All rows, including the one pressed, are deselected when a long press begins.
            for (int i = 0; i < clipContainer.getChildCount(); i++) {
                View child = clipContainer.getChildAt(i);
                child.setSelected(false);
            }
            if (moveCallback != null) {
                moveCallback.onThumbnailSelected(view);
            }
        }
    };
    /**
     * Judged by the scroll offset, not by finger travel; a trim drag consumes its move events and
     * does not scroll, so it leaves this false.
     */
    private boolean moved = false;
    private boolean draggingClip = false; // 是否拖动了裁剪框

    public MainPictureToPictureShowView(@NonNull Context context) {
        this(context, null);
    }

    public MainPictureToPictureShowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Rows sit between two spacers, each half a screen wide and 1 px tall, so a row's x equals
     * touch x plus scrollX minus screenWidth / 2.
     */
    public MainPictureToPictureShowView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clipContainer = new LinearLayout(context);
        clipContainer.setOrientation(LinearLayout.VERTICAL);

        LinearLayout linearLayout = new LinearLayout(context);
        View leftView = new View(context);
        LinearLayout.LayoutParams leftViewParams = new LinearLayout.LayoutParams(screenWidth / 2, 1);
        linearLayout.addView(leftView, leftViewParams);
        linearLayout.addView(clipContainer);
        linearLayout.addView(new View(context), new LinearLayout.LayoutParams(screenWidth / 2, 1));

        addView(linearLayout);
    }

    @Override
    public int getType() {
        return 0;
    }

    public void setPictureToPictureMoveCallback(MainPictureToPictureMoveCallback cb) {
        moveCallback = cb;
    }

    public void setScrollChangeListener(OnScrollChangeListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void setM_pixelPerMicrosecond(double pixelPerMicrosecond) {
        this.pixelPerMicrosecond = pixelPerMicrosecond;
    }

    @Override
    public void selectClipAt(float scrollX) {
        // Clears the selection on every row; the scrollX argument is not used here.
        for (int i = 0; i < clipContainer.getChildCount(); i++) {
            View child = clipContainer.getChildAt(i);
            child.setSelected(false);
        }
    }

    /**
     * Tests lone-touch mode on each row, not its selected state.
     */
    public boolean hasSelectedClip() {
        boolean hasSelected = false;
        for (int i = 0; i < clipContainer.getChildCount(); i++) {
            View child = clipContainer.getChildAt(i);
            if (child instanceof MainPictureToPictureMultiThumbnailSequenceView) {
                if (((MainPictureToPictureMultiThumbnailSequenceView) child).isLoneTouch()) {
                    hasSelected = true;
                    break;
                }
            }
        }
        return hasSelected;
    }


    /**
     * Sets the container width in pixels; the cast holds because the container was added to a
     * LinearLayout, which gives it LinearLayout.LayoutParams.
     */
    public void setWidthToParent(int width) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) clipContainer.getLayoutParams();
        layoutParams.width = width;
        clipContainer.setLayoutParams(layoutParams);
    }

    /**
     * Only tracks that isPictureTrack accepts and that have non-null PiP info get a row, 40 dp
     * tall with a 2 dp top margin. Every child is therefore a
     * MainPictureToPictureMultiThumbnailSequenceView, which the casts in dispatchTouchEvent depend
     * on. The container width is the timeline duration in pixels, e.g. 10000000 µs at 0.0001 px/µs
     * gives 1000 px.
     */
    @Override
    public void setTimeline(NvsTimeline timeline) {
        this.timeline = timeline;
        clipContainer.removeAllViews();
        int trackCount = timeline.videoTrackCount();
        for (int i = 0; i < trackCount; i++) {
            NvsVideoTrack pipTrack = timeline.getVideoTrackByIndex(i);
            if (TimelineUtil2.isPictureTrack(pipTrack)) {
                PictureToPictureClipInfo pipInfo = TimelineUtil2.getPipInfo(pipTrack);
                if (pipInfo == null) continue;
                MainPictureToPictureMultiThumbnailSequenceView sequenceView = new MainPictureToPictureMultiThumbnailSequenceView(getContext());
                sequenceView.setM_pixelPerMicrosecond(pixelPerMicrosecond);
                sequenceView.setVideoTrack(pipTrack);
                sequenceView.setTimeline(timeline);
                sequenceView.setTag(pipInfo.hashCode());
                sequenceView.setMainPictureToPictureMoveCallback(innerMoveCallback);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResourceUtils.dp2px(40));
                params.topMargin = ResourceUtils.dp2px(2);
                clipContainer.addView(sequenceView, params);
            }
        }
        long duration = timeline.getDuration();
        setWidthToParent(timeToPixel(duration));
    }

    @Override
    public int timeToPixel(long time) {
        return (int) Math.floor(time * pixelPerMicrosecond + 0.5);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(l, oldl);
        }
    }

    private boolean touchLocked; // 是否上面的view正在操作

    /**
     * dispatchTouchEvent signals scroll start and end as well, so a listener can receive
     * onScrollStart or onScrollEnd more than once for one gesture.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchLocked) {
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (scrollListener != null) {
                    scrollListener.onScrollStart();
                }
                break;

            case MotionEvent.ACTION_UP:
                if (scrollListener != null) {
                    scrollListener.onScrollEnd();
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (touchLocked) {
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (scrollListener != null) {
                    scrollListener.onScrollStart();
                }
                break;

            case MotionEvent.ACTION_UP:
                if (scrollListener != null) {
                    scrollListener.onScrollEnd();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While locked, the event is reported as consumed without calling super, so neither this
        // view nor its rows react.
        if (touchLocked) {
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (scrollListener != null) {
                    scrollListener.onScrollStart();
                }
                moved = false;
                downX = ev.getX();

                downScrollX = getScrollX();
                downScrollY = getScrollY();

                // Moves the touch into container coordinates: with touch x 100, scrollX 600 and a
                // 1080 px screen, x is 100 + 600 - 540 = 160.
                int x = (int) (ev.getX() + getScrollX() - screenWidth / 2);
                int y = (int) (ev.getY() + getScrollY());

                // Long press on a track starts lone-touch mode after one second
                for (int i = 0; i < clipContainer.getChildCount(); i++) {
                    MainPictureToPictureMultiThumbnailSequenceView view = (MainPictureToPictureMultiThumbnailSequenceView) clipContainer.getChildAt(i);
                    boolean inX = x >= view.getLeft() && x <= view.getRight();
                    boolean inY = y >= view.getTop() && y <= view.getBottom();
                    if (inX && inY) {
                        // Only the first row hit gets the delayed runnable.
                        view.postDelayed(view.loneTouchRunnable, 1000);
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!moved) {
                    if (Math.abs(getScrollX() - downScrollX) > 5 ||
                            Math.abs(getScrollY() - downScrollY) > 5) {
                        moved = true;
                    }
                }
                if (moved) {
                    // Once scrolled, every row leaves lone-touch mode and loses its pending
                    // runnable, so a long press that turns into a scroll never fires.
                    for (int i = 0; i < clipContainer.getChildCount(); i++) {
                        MainPictureToPictureMultiThumbnailSequenceView view = (MainPictureToPictureMultiThumbnailSequenceView) clipContainer.getChildAt(i);
                        view.setLoneTouch(false);
                    }
                } else {
                    float moveX = ev.getX();
                    for (int i = 0; i < clipContainer.getChildCount(); i++) {
                        MainPictureToPictureMultiThumbnailSequenceView view = (MainPictureToPictureMultiThumbnailSequenceView) clipContainer.getChildAt(i);
                        // The first row in lone-touch mode gets the drag, and the method returns
                        // before super, so the view does not scroll during a trim drag.
                        if (view.isLoneTouch()) {
                            draggingClip = true;
                            view.dragTrimHandle(moveX, downX);
                            downX = ev.getX();
                            return true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (scrollListener != null) {
                    scrollListener.onScrollEnd();
                }
                if (!moved) {
                    // A release after a trim drag ends the drag; otherwise the release counts as a
                    // tap and picks a clip in the row under the finger.
                    if (draggingClip) {
                        for (int i = 0; i < clipContainer.getChildCount(); i++) {
                            MainPictureToPictureMultiThumbnailSequenceView view = (MainPictureToPictureMultiThumbnailSequenceView) clipContainer.getChildAt(i);
                            if (view.isLoneTouch()) {
                                view.onTouchRelease();
                                view.setLoneTouch(false);
                            }
                        }
                    } else {
                        int tX = (int) (ev.getX() + getScrollX() - screenWidth / 2);
                        int tY = (int) (ev.getY() + getScrollY());
                        for (int i = 0; i < clipContainer.getChildCount(); i++) {
                            MainPictureToPictureMultiThumbnailSequenceView view = (MainPictureToPictureMultiThumbnailSequenceView) clipContainer.getChildAt(i);
                            boolean tInX = tX >= view.getLeft() && tX <= view.getRight();
                            boolean tInY = tY >= view.getTop() && tY <= view.getBottom();
                            if (tInX && tInY) {
                                // Uses rawX, which is measured from the screen, rather than getX,
                                // so this matches the tap's container x only when this view's left
                                // edge sits at screen x 0.
                                innerMoveCallback.onClipMoved(view, getScrollX() + ev.getRawX() - screenWidth / 2);
                                break;
                            }

                        }
                    }
                }
                // Every row leaves lone-touch mode at release, which also removes any pending
                // runnable, so a press shorter than one second never selects a row.
                for (int i = 0; i < clipContainer.getChildCount(); i++) {
                    MainPictureToPictureMultiThumbnailSequenceView view = (MainPictureToPictureMultiThumbnailSequenceView) clipContainer.getChildAt(i);
                    view.setLoneTouch(false);
                }
                moved = false;
                draggingClip = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * While true, all three touch methods consume events without handling them.
     */
    public void setMainTouch(boolean lock) {
        touchLocked = lock;
    }

    @Override
    public PictureToPictureClipInfo getPictreClipInfo() {
        return null;
    }

    @Override
    public NvsVideoClip getVideoClip() {
        return null;
    }

    /**
     * scrollX and oldScrollX are the new and previous horizontal offsets passed on from
     * onScrollChanged.
     */
    public interface OnScrollChangeListener {
        void onScrollStart();

        void onScrolled(int scrollX, int oldScrollX);

        void onScrollEnd();
    }
}
