/*
 * A horizontally scrollable strip that shows each recording and music clip from TimelineData as
 * its own row, placed and sized by m_pixelPerMicrosecond, and that tracks which clip is selected.
 * dispatchTouchEvent sorts each gesture into a scroll, a tap or a drag of a long-pressed clip. On
 * down it starts the hit clip's long-press timer. On move it either clears long-touch once
 * scrolling passes 5 px or forwards drag offsets to the clip. On up it sends a tap to the click
 * handler or ends the drag. Selection is kept both in selectInfo and in each child's selected
 * flag, and results go out through OnMainVoiceShowClick.
 */
package com.jalsator.VideoEdit.ui.widget.main;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.jalsator.VideoEdit.R;
import com.syrifen.liblibrary.click.LibDoubleClickListener;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.syrifen.liblibrary.utils.media.BaseInfo;
import com.syrifen.liblibrary.utils.media.MusicInfo;
import com.nv.sdk.dataInfo.RecordAudioInfo;
import com.nv.sdk.dataInfo.TimelineData;

import java.util.ArrayList;

public class MainVoiceShowView extends MainHVScrollView {

    /**
     * Used for the two half-width spacers and to turn touch x into container coordinates.
     */
    private int screenWidth = ResourceUtils.getScreenWidth();

    /**
     * dispatchTouchEvent, onInterceptTouchEvent and onTouchEvent each report down and up, so one
     * gesture can deliver onTouchDown and onTouchUp more than once.
     */
    public interface OnScrollChangeListener {
        void onTouchDown();

        void onTouchUp();

        /**
         * Gets the new and previous horizontal scroll offsets; vertical scrolling is not reported.
         */
        void onScrolled(int l, int oldl);
    }

    private OnScrollChangeListener scrollChangeListener;

    /**
     * Each method gets the newly selected clip, or null when the selection is cleared;
     * refreshClips may call both with null.
     */
    public interface OnMainVoiceShowClick {

        void onMusicClick(MusicInfo musicInfo);

        void onRecordClick(RecordAudioInfo record);
    }

    private OnMainVoiceShowClick voiceShowClickListener;

    /**
     * Gets every onMove and onMoveEnd that the children report through moveListener.
     */
    private MainVoiceSelectView.OnMoveListener externalMoveListener;

    private float lastTouchX;
    private int lastScrollX, lastScrollY;
    /**
     * Compared by identity in refreshClips to reselect the matching rebuilt child, so it must be
     * the same object that TimelineData returns.
     */
    private Object selectInfo;//分为点击事件引起的，和主动设置操作引起的

    public void setScrollChangeListener(OnScrollChangeListener scrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener;
    }

    public void setOnMainVoiceShowClick(OnMainVoiceShowClick voiceShowClickLinstener) {
        this.voiceShowClickListener = voiceShowClickLinstener;
    }

    public void setOnMoveListener(MainVoiceSelectView.OnMoveListener externalMoveListener) {
        this.externalMoveListener = externalMoveListener;
    }

    /**
     * Only stores the object; it takes effect on the next refreshClips, which reselects the
     * matching child and reports it.
     */
    public void setSelectInfo(Object selectInfo) {
        this.selectInfo = selectInfo;
    }

    public MainVoiceShowView(Context context) {
        this(context, null);
    }

    public MainVoiceShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private LinearLayout container;
    /**
     * Called from dispatchTouchEvent for a tapped child. The listener is told before the flag
     * flips, so isSelected still shows the state before the tap: a selected child reports null and
     * clears selectInfo, an unselected one reports its tag.
     */
    private LibDoubleClickListener doubleClickListener = new LibDoubleClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // An untagged child is neither reported nor toggled.
            if (tag == null)
                return;
            // With no listener set, selectInfo is left alone, but the child's flag is still
            // toggled below.
            if (voiceShowClickListener != null) {
                if (tag instanceof RecordAudioInfo) {
                    if (v.isSelected()) {
                        selectInfo = null;
                        voiceShowClickListener.onRecordClick(null);
                    } else {
                        selectInfo = tag;
                        voiceShowClickListener.onRecordClick((RecordAudioInfo) tag);
                    }
                } else if (tag instanceof MusicInfo) {
                    if (v.isSelected()) {
                        selectInfo = null;
                        voiceShowClickListener.onMusicClick(null);
                    } else {
                        selectInfo = tag;
                        voiceShowClickListener.onMusicClick((MusicInfo) tag);
                    }
                }
            }

            // Flips the tapped child and clears every other one, so at most one row stays
            // selected.
            for (int i = 0; i < container.getChildCount(); i++) {
                View childAt = container.getChildAt(i);
                if (childAt == v) {
                    v.setSelected(!v.isSelected());
                } else {
                    childAt.setSelected(false);
                }
            }
        }
    });

    //存在长按。
    private MainVoiceSelectView.OnMoveListener moveListener = new MainVoiceSelectView.OnMoveListener() {
        // Only forwards to the external listener, if one is set.
        @Override
        public void onMoveEnd(MainVoiceSelectView view, int l, int t) {
            if (externalMoveListener != null)
                externalMoveListener.onMoveEnd(view, l, t);
        }

        @Override
        public void onMove(MainVoiceSelectView view, int l, int t) {
            if (externalMoveListener != null)
                externalMoveListener.onMove(view, l, t);
        }

        // A long press on any clip drops the current selection. Each selected child reports null
        // for its own type and is then deselected.
        @Override
        public void onLoneTouch(MainVoiceSelectView view) {
            for (int i = 0; i < container.getChildCount(); i++) {
                View childAt = container.getChildAt(i);
                if (childAt.isSelected()) {
                    // Casts the tag to BaseInfo; refreshClips tags every child with a BaseInfo.
                    BaseInfo tag = (BaseInfo) childAt.getTag();
                    // With no listener, only the stored selection is cleared.
                    if (voiceShowClickListener == null) {
                        selectInfo = null;
                    } else if (tag != null) {
                        if (tag instanceof RecordAudioInfo) {
                            selectInfo = null;
                            voiceShowClickListener.onRecordClick(null);
                        } else if (tag instanceof MusicInfo) {
                            selectInfo = null;
                            voiceShowClickListener.onMusicClick(null);
                        }
                    } else {
                        // A selected child with no tag cannot tell its type, so null goes to both
                        // callbacks.
                        selectInfo = null;
                        voiceShowClickListener.onRecordClick(null);
                        voiceShowClickListener.onMusicClick(null);
                    }

                    childAt.setSelected(false);
                }
            }
        }
    };

    //滚动距离是否已超过阈值
    private boolean scrolling = false;
    //是否正在拖动长按选中的片段
    private boolean draggingSelect = false;

    /**
     * Builds a horizontal row of spacer, container and spacer. Each spacer is half the screen wide
     * and 1 px high, so at scrollX 0 the container's left edge sits at the screen centre. With a
     * 1080 px screen, a clip with leftMargin 0 appears at x 540. The container's width comes later
     * from setWidthToParent.
     */
    public MainVoiceShowView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        LinearLayout screenH = new LinearLayout(context);
        View left = new View(context);
        screenH.addView(left, new LinearLayout.LayoutParams(screenWidth / 2, 1));
        screenH.addView(container);
        View right = new View(context);
        screenH.addView(right, new LinearLayout.LayoutParams(screenWidth / 2, 1));
        addView(screenH);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrolled(l, oldl);
        }
    }

    /**
     * Only reports down and up; the decision to intercept is left to the superclass.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (scrollChangeListener != null) {
                    scrollChangeListener.onTouchDown();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (scrollChangeListener != null) {
                    scrollChangeListener.onTouchUp();
                }
                break;
            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (scrollChangeListener != null) {
                    scrollChangeListener.onTouchDown();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (scrollChangeListener != null) {
                    scrollChangeListener.onTouchUp();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //触摸事件分发，因为MainVoiceSelectView进行长按监听所以拦截触摸事件进行滑动+关闭滑动

        switch (ev.getAction()) {
            // Resets the gesture flags and records the start finger x and scroll offsets, which
            // the move branch compares against.
            case MotionEvent.ACTION_DOWN:
                if (scrollChangeListener != null) {
                    scrollChangeListener.onTouchDown();
                }
                scrolling = false;
                draggingSelect = false;
                lastTouchX = ev.getX();
                lastScrollX = getScrollX();
                lastScrollY = getScrollY();
                // Maps the touch into container coordinates by adding the scroll and removing the
                // left spacer. For example, screen 1080, touch x 600 and scrollX 200 give 600 +
                // 200 - 540 = 260.
                int xInView = (int) (ev.getX() + getScrollX() - screenWidth / 2);
                int yInView = (int) (ev.getY() + getScrollY());
                //找到按下位置的片段，开始长按计时
                for (int i = 0; i < container.getChildCount(); i++) {
                    // The cast holds because refreshClips adds only MainVoiceSelectView children.
                    MainVoiceSelectView voiceSelectView = (MainVoiceSelectView) container.getChildAt(i);
                    boolean isInX = xInView >= voiceSelectView.getLeft() && xInView <= voiceSelectView.getRight();
                    boolean isInY = yInView >= voiceSelectView.getTop() && yInView <= voiceSelectView.getBottom();
                    if (isInX && isInY) {
                        // Starts a 1000 ms long-press timer on the first child whose bounds, edges
                        // included, contain the point.
                        voiceSelectView.postDelayed(voiceSelectView.loneTouchRunnable, 1000L);
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                // The threshold is measured on scroll offset, not finger travel: a change of more
                // than 5 px on either axis turns the rest of the gesture into a scroll.
                if (!scrolling) {
                    int changeTmp1 = Math.abs(getScrollX() - lastScrollX);
                    int changeTmp2 = Math.abs(getScrollY() - lastScrollY);
                    if (changeTmp1 > 5 || changeTmp2 > 5) {
                        scrolling = true;
                    }
                }

                // While scrolling, long-touch is cleared on every child at each move, so a timer
                // that fires later cannot start a drag.
                if (scrolling) {
                    for (int i = 0; i < container.getChildCount(); i++) {
                        MainVoiceSelectView voiceSelectView = (MainVoiceSelectView) container.getChildAt(i);
                        voiceSelectView.setLoneTouch(false);
                    }
                } else {
                    // Drags only the first child in long-touch by the x change since the last
                    // event, then returns true without calling super, so the strip does not scroll
                    // during the drag.
                    float moveX = ev.getX();
                    for (int i = 0; i < container.getChildCount(); i++) {
                        MainVoiceSelectView voiceSelectView = (MainVoiceSelectView) container.getChildAt(i);
                        if (voiceSelectView.isLoneTouch()) {
                            draggingSelect = true;
                            voiceSelectView.onDrag(moveX, lastTouchX);
                            lastTouchX = ev.getX();
                            return true;
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (scrollChangeListener != null) {
                    scrollChangeListener.onTouchUp();
                }
                // A tap is only a gesture that neither passed the scroll threshold nor dragged a
                // clip.
                if (!scrolling) {
                    if (!draggingSelect) {
                        //点击事件，判断点击的是哪个子view
                        int xInView1 = (int) (ev.getX() + getScrollX() - screenWidth / 2);
                        int yInView1 = (int) (ev.getY() + getScrollY());
                        // Repeats the down-time hit test at the release point and passes the first
                        // hit child to the click handler.
                        for (int i = 0; i < container.getChildCount(); i++) {
                            MainVoiceSelectView voiceSelectView = (MainVoiceSelectView) container.getChildAt(i);
                            boolean isInX = xInView1 >= voiceSelectView.getLeft() && xInView1 <= voiceSelectView.getRight();
                            boolean isInY = yInView1 >= voiceSelectView.getTop() && yInView1 <= voiceSelectView.getBottom();
                            if (isInX && isInY) {
                                doubleClickListener.onClick(voiceSelectView);
                                break;
                            }
                        }
                    } else {
                        // Ends the drag by notifying move end for each child still in long-touch.
                        for (int i = 0; i < container.getChildCount(); i++) {
                            MainVoiceSelectView voiceSelectView = (MainVoiceSelectView) container.getChildAt(i);
                            if (voiceSelectView.isLoneTouch()) {
                                voiceSelectView.notifyMoveEnd();
                                voiceSelectView.setLoneTouch(false);
                            }
                        }
                    }
                }

                // 无论是不是滑动都清除LoneTouch
                for (int i = 0; i < container.getChildCount(); i++) {
                    // Clears long-touch on every child whatever the gesture was, then resets both
                    // flags for the next one.
                    MainVoiceSelectView voiceSelectView = (MainVoiceSelectView) container.getChildAt(i);
                    voiceSelectView.setLoneTouch(false);
                }
                scrolling = false;
                draggingSelect = false;
                break;
        }

        // Every event reaches the superclass except drag moves, which return early.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Only the container's width changes; the spacers are fixed, so the scroll content is width +
     * screenWidth wide.
     */
    public void setWidthToParent(int width) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
        layoutParams.width = width;
        container.setLayoutParams(layoutParams);
    }

    /**
     * Rebuilds every row from TimelineData, restores the selection by identity and reports the
     * result. Call setM_pixelPerMicrosecond first, because it scales every margin and width.
     */
    public void refreshClips() {
        // Used only as a found flag: -1 means no rebuilt child matched selectInfo.
        int selectTagIndex = -1;

        container.removeAllViews();
        ArrayList<BaseInfo> infoList = new ArrayList<>();
        infoList.addAll(TimelineData.instance().getRecordAudioData());
        infoList.addAll(TimelineData.instance().getMusicData());
        // Recordings and music share one list; the sort decides the top-to-bottom row order.
        BaseInfo.sortByTimeRepoListDescend(infoList);

        // Numbers the recordings 1, 2, … in sorted order for their labels; music rows show their
        // title.
        int recTagIndex = 0;
        for (BaseInfo info : infoList) {
            MainVoiceSelectView mainVoiceSelectView = new MainVoiceSelectView(getContext());
            mainVoiceSelectView.setMaxLines(1);
            mainVoiceSelectView.setTextSize(10);
            mainVoiceSelectView.setPadding(10, 0, 0, 0);
            mainVoiceSelectView.setTextColor(Color.WHITE);
            mainVoiceSelectView.setOnMoveListener(moveListener);
            mainVoiceSelectView.setTag(info);

            mainVoiceSelectView.setGravity(Gravity.CENTER_VERTICAL);
            mainVoiceSelectView.setCompoundDrawablePadding(3);
            //计算宽度和left：left就是startpoint；width=trimOut-trimIn。
            int startPoint = 0;
            int width = 0;
            if (info instanceof RecordAudioInfo) {
                recTagIndex++;
                RecordAudioInfo record = ((RecordAudioInfo) info);

                mainVoiceSelectView.setBackgroundResource(R.drawable.bg_show_record);
                // Position and width are rounded half up. With a scale of 0.0001, an in point of
                // 2000000 gives a 200 px margin, and a trim of 0 to 1500000 gives a 150 px width.
                startPoint = (int) Math.floor(record.getInPoint() * m_pixelPerMicrosecond + 0.5);
                width = (int) Math.floor((record.getTrimOut() - record.getTrimIn()) * m_pixelPerMicrosecond + 0.5);
                mainVoiceSelectView.setText(TextUtils.concat(getContext().getString(R.string.clip_voice_record), String.valueOf(recTagIndex)));
                mainVoiceSelectView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_clip_record_show, 0, 0, 0);
            } else if (info instanceof MusicInfo) {
                MusicInfo music = ((MusicInfo) info);
                mainVoiceSelectView.setBackgroundResource(R.drawable.bg_show_music);
                startPoint = (int) Math.floor(music.getInPoint() * m_pixelPerMicrosecond + 0.5);
                width = (int) Math.floor((music.getTrimOut() - music.getTrimIn()) * m_pixelPerMicrosecond + 0.5);
                mainVoiceSelectView.setText(music.getTitle());
                mainVoiceSelectView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_clip_music_show, 0, 0, 0);
            }

            if (selectInfo == info) {
                mainVoiceSelectView.setSelected(true);
                selectTagIndex = 0;
            }

            // Each row is 30 dp high with a 4 dp gap above it; its left margin places it on the
            // time axis.
            LinearLayout.LayoutParams itmeLayoutParams = new LinearLayout.LayoutParams(width, ResourceUtils.dp2px(30));
            itmeLayoutParams.leftMargin = startPoint;
            itmeLayoutParams.topMargin = ResourceUtils.dp2px(4);
            container.addView(mainVoiceSelectView, itmeLayoutParams);
        }

        // If nothing matched, both callbacks get null, but selectInfo keeps its value.
        if (voiceShowClickListener != null) {
            if (selectTagIndex != -1) {
                if (selectInfo instanceof RecordAudioInfo) {
                    voiceShowClickListener.onRecordClick(((RecordAudioInfo) selectInfo));
                } else if (selectInfo instanceof MusicInfo) {
                    voiceShowClickListener.onMusicClick(((MusicInfo) selectInfo));
                }
            } else {
                voiceShowClickListener.onRecordClick(null);
                voiceShowClickListener.onMusicClick(null);
            }
        }
    }

    /**
     * Set by setM_pixelPerMicrosecond; while it is still 0, every clip gets zero width at margin
     * 0.
     */
    private double m_pixelPerMicrosecond;

    public void setM_pixelPerMicrosecond(double m_pixelPerMicrosecond) {
        this.m_pixelPerMicrosecond = m_pixelPerMicrosecond;
    }
}
