/*
 * Lays out a stack of synced timeline tracks for one NvsTimeline: a time ruler on top, the main
 * thumbnail track below it, a second track under that, and a white centre line over the tracks.
 * Scrolling the main track scrolls the ruler to the same x, records and may report its time stamp,
 * and can pull the lower track along. Scrolling the lower track instead drives the main track with
 * a smooth scroll, and the boolean flags below decide which track leads so the two do not push
 * each other. setTimeline must run before any seek or thumbnail-time event, since those read the
 * timeline and the ruler layout params it creates.
 */
package com.jalsator.VideoEdit.ui.widget.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalsator.VideoEdit.bean.ui.VideoTimeInfo;
import com.jalsator.VideoEdit.ui.widget.cut.CutRulerView;
import com.jalsator.VideoEdit.ui.widget.thum.main.MainThumWhiteView;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsTimeline;

public class MainPictureToPictureView extends RelativeLayout{

    private CutRulerView rulerView;
    /**
     * Pixels per microsecond, set once in initViews and handed to both tracks, so every time-to-x
     * conversion here and in the tracks uses one scale.
     */
    private double pixelPerMicrosecond = 0;
    private static final float MICROS_SCALE = 1000000f;
    private long currentTime;
    private int screenWidth = ResourceUtils.getScreenWidth();
    /**
     * Track heights in pixels; setTimeline stacks the children from these, so changing them moves
     * the main track, the lower track and the centre line together.
     */
    private int rulerHeight = ResourceUtils.dp2px(40);
    private int mainHeight = ResourceUtils.dp2px(60);

    private MainPictureToPictureShowView showView;
    private MainPictureToPictureMainVideoShowView mainVideoShowView;

    private MainThumWhiteView thumbIndicatorView;

    private MainPictureToPictureMoveCallback moveCallback;

    /**
     * True while the main track leads (touched, or set through setIsSeekTimeline); main-track
     * scrolls then report their stamp through callback.onTimeSelected.
     */
    private boolean isSeekTimeline = false;

    private NvsTimeline timeline;
    private MainPictureToPictureCallback callback;

    private LinearLayout rulerContainer;
    /**
     * needsScroll means the lower track follows main-track scrolls; showViewScrolling means the
     * lower track is mid-scroll, so main-track touches are consumed and the lower track is not
     * pushed back.
     */
    private boolean needsScroll = false;
    private boolean showViewScrolling = false;

    /**
     * True once the lower track starts a scroll, so the main track follows it and its scrolls
     * still report time; cleared by a main-track touch or by switching seeking off.
     */
    private boolean followMainScroll = false;
    private boolean touchStarted = false;

    public MainPictureToPictureView(Context context) {
        this(context, null);
    }

    public MainPictureToPictureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainPictureToPictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void setMainPictureToPictureCallback(MainPictureToPictureCallback callback) {
        this.callback = callback;
    }


    public long getCurrentTime() {
        return currentTime;
    }

    /**
     * Switching seeking off hands the lead back to the main track: it stops following the lower
     * track, and the lower track follows main-track scrolls again.
     */
    public void setIsSeekTimeline(boolean seek) {
        isSeekTimeline = seek;
        if (!isSeekTimeline) {
            followMainScroll = false;
            needsScroll = true;
        }
    }

    public void setPictureToPictureMoveCallback(MainPictureToPictureMoveCallback callback) {
        this.moveCallback = callback;
    }

    public void resetSelection() {
        mainVideoShowView.setSelected(false);
        showView.selectClipAt(0f);
    }

    private void initViews(Context context) {
        // screenWidth / 20 is integer division before the float divide, so a 1080 px screen gives
        // 54 px per second (0.000054 px per µs), about 20 seconds across the screen.
        pixelPerMicrosecond = screenWidth / 20 / MICROS_SCALE;

        thumbIndicatorView = new MainThumWhiteView(getContext());

        /*标尺*/
        rulerView = new CutRulerView(context);
        rulerContainer = new LinearLayout(context);
        rulerContainer.setOrientation(LinearLayout.HORIZONTAL);

        /*主导轨*/
        mainVideoShowView = new MainPictureToPictureMainVideoShowView(context);
        mainVideoShowView.setM_pixelPerMicrosecond(pixelPerMicrosecond);
        mainVideoShowView.setOnScrollChangeListener(new MainPictureToPictureMainVideoShowView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged2(NvsMultiThumbnailSequenceView view, int scrollX, int scrollY, long stamp) {
                // Runs on every main-track scroll, whether from a touch, seekTo or a follow of the
                // lower track, so currentTime always tracks the main track's position.
                currentTime = stamp;

                /*联动标尺*/
                rulerContainer.scrollTo(scrollX, 0);

                if (callback != null && (isSeekTimeline || followMainScroll)) {
                    callback.onTimeSelected(stamp);
                }

                // Skipped while the lower track leads its own scroll, since pushing it here would
                // fight the smoothScrollTo it drives on the main track.
                if (needsScroll && !showViewScrolling) {
                    showView.scrollTo(scrollX, showView.getScrollY());
                }


            }

        });
        mainVideoShowView.setOnVideoClickCallback(new MainPictureToPictureMainVideoShowView.OnVideoClickCallback() {
            @Override
            public void onVideoClick(MainPictureToPictureMainVideoShowView view, float clipStamp) {
                // A clip already selected on the lower track blocks selection from the main track.
                if (showView.hasSelectedClip()) return;
                view.selectClipAt(clipStamp);

                showView.selectClipAt(clipStamp);
                if (moveCallback != null) {
                    moveCallback.onClipMoved(view, clipStamp);
                }
            }

            @Override
            public void onTouchUp() {
                showView.setMainTouch(false);
            }
        });
        mainVideoShowView.getMultiThumbnailSequenceView().setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN makes the main track the leader: it reports time, pulls the lower
                // track along and stops following the lower track.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isSeekTimeline = true;
                        needsScroll = true;
                        followMainScroll = false;
                        touchStarted = true;
                        showView.setMainTouch(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        showView.setMainTouch(false);
                        break;
                }
                // Returning true while the lower track scrolls consumes the event, so main-track
                // touches are ignored until onScrollEnd.
                if (showViewScrolling) {

                    return true;
                }
                return false;
            }
        });

        showView = new MainPictureToPictureShowView(context);
        showView.setScrollChangeListener(new MainPictureToPictureShowView.OnScrollChangeListener() {
            @Override
            public void onScrolled(int scrollX, int scrollY) {
                // Only when the lower track leads; otherwise this would echo the main track's own
                // scroll back to it.
                if (!followMainScroll) return;
                mainVideoShowView.smoothScrollTo(scrollX, 0);
            }

            @Override
            public void onScrollStart() {
                showViewScrolling = true;
                followMainScroll = true;
                needsScroll = false;
            }

            @Override
            public void onScrollEnd() {
                showViewScrolling = false;
            }
        });
        showView.setPictureToPictureMoveCallback(new MainPictureToPictureMoveCallback() {
            @Override
            public void onThumbnailTimeChanged(MainPictureToPictureMultiThumbnailSequenceView view, long stamp) {
                // After a thumbnail's time changes, all widths are recomputed: the main track gets
                // one screen width more than the timeline's pixels, the lower track exactly the
                // timeline's pixels, and the ruler the same rounded-up width as in setTimeline.
                mainVideoShowView.setWidthToParent(screenWidth + timeToPixels(timeline.getDuration()));
                showView.setWidthToParent(timeToPixels(timeline.getDuration()));
                int timelineW = (int) Math.floor(timeline.getDuration() * pixelPerMicrosecond + 0.5);
                int len = 5 * (int) Math.floor(1000000 * pixelPerMicrosecond + 0.5);
                int w = (timelineW % len == 0) ? timelineW : (timelineW / len + 1) * len + len / 3;
                // The cast holds because setTimeline placed rulerView inside the LinearLayout
                // rulerContainer, so this callback requires setTimeline to have run.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rulerView.getLayoutParams();
                layoutParams.width = w;

                rulerView.setLayoutParams(layoutParams);
                // Same scale and width arguments as setTimeline passes, so the ruler's marks match
                // the rebuilt width.
                rulerView.setRangeWithScale(
                        (int) Math.floor(1000000 * pixelPerMicrosecond + 0.5),
                        (int) Math.floor(timeline.getDuration() * pixelPerMicrosecond + 0.5),
                        5
                );
                if (null != moveCallback) {
                    moveCallback.onThumbnailTimeChanged(view, stamp);
                }
            }

            @Override
            public void onClipMoved(MainPictureToPictureBase view, float clipRelativeStamp) {
                mainVideoShowView.setSelected(false);
                if (moveCallback != null) {
                    moveCallback.onClipMoved(view, clipRelativeStamp);
                }
            }

            @Override
            public void onThumbnailSelected(MainPictureToPictureMultiThumbnailSequenceView view) {
                if (moveCallback != null) {
                    moveCallback.onThumbnailSelected(view);
                }
            }
        });

    }

    public void seekToTimeInfo(VideoTimeInfo videoTimeInfo) {
        currentTime = videoTimeInfo.currentTime;
        // Maps the time to x as its fraction of the duration times the timeline's pixel width;
        // e.g. 6 s of a 12 s timeline at 54 px/s gives 0.5 × 648 = 324. The main track's scroll
        // listener then moves the ruler and, if needsScroll, the lower track.
        int scrollX = Math.round((float) currentTime / timeline.getDuration() * timeToPixels(timeline.getDuration()));
        mainVideoShowView.scrollTo(scrollX, 0);
    }

    /**
     * seek时间轴
     */
    public void seekTo(long time) {
        // Same mapping as seekToTimeInfo, and likewise needs setTimeline to have run.
        currentTime = time;
        int scrollX = Math.round((float) time / timeline.getDuration() * timeToPixels(timeline.getDuration()));
        mainVideoShowView.scrollTo(scrollX, 0);
    }

    public int timeToPixels(long stamp) {
        // floor(x + 0.5) rounds half up, e.g. 323.5 px becomes 324.
        return (int) Math.floor(stamp * pixelPerMicrosecond + 0.5);
    }

    public void setTimeline(NvsTimeline timeline) {
        this.timeline = timeline;

        // Every child is removed before re-adding, and rulerView is removed from rulerContainer,
        // so calling setTimeline again does not add a view that still has a parent.
        removeAllViews();
        rulerContainer.removeAllViews();

        /*标尺*/
        int timelineW = (int) Math.floor(timeline.getDuration() * pixelPerMicrosecond + 0.5);
        int step = 5 * (int) Math.floor(1000000 * pixelPerMicrosecond + 0.5);
        // The step is five seconds of pixels; a width that is not a whole number of steps is
        // rounded up to the next step plus a third of one. E.g. at 54 px/s a 12 s timeline is 648
        // px and the step 270, so the ruler becomes 3 × 270 + 90 = 900 px.
        int rulerW = (timelineW % step == 0) ? timelineW : (timelineW / step + 1) * step + step / 3;
        LinearLayout.LayoutParams rulerParams = new LinearLayout.LayoutParams(rulerW, LayoutParams.MATCH_PARENT);
        // A leading spacer of half the screen width minus 8 dp shifts the ruler's start toward the
        // centred indicator line.
        addSpacer(rulerContainer, screenWidth / 2 - ResourceUtils.dp2px(8));
        rulerContainer.addView(rulerView, rulerParams);
        rulerView.setRangeWithScale((int) Math.floor(1000000 * pixelPerMicrosecond + 0.5),
                (int) Math.floor(timeline.getDuration() * pixelPerMicrosecond + 0.5), 5);
        LayoutParams rulerContainerParams = new LayoutParams(LayoutParams.MATCH_PARENT, rulerHeight);
        addView(rulerContainer, rulerContainerParams);

        /*主导轨*/
        mainVideoShowView.setTimeline(timeline);
        LayoutParams mainVideoParams = new LayoutParams(LayoutParams.MATCH_PARENT, mainHeight);
        mainVideoParams.topMargin = rulerHeight;
        addView(mainVideoShowView, mainVideoParams);

        /*主导轨下面的小导轨*/
        LayoutParams showViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Stacked under the ruler and the main track with a 2 dp gap.
        showViewParams.topMargin = rulerHeight + mainHeight + ResourceUtils.dp2px(2);
        showView.setM_pixelPerMicrosecond(pixelPerMicrosecond);
        showView.setTimeline(timeline);
        addView(showView, showViewParams);

        //第一条导轨中间的白线
        LayoutParams thumbIndicatorParams = new LayoutParams(ResourceUtils.dp2px(2), 2 * mainHeight);
        thumbIndicatorParams.topMargin = rulerHeight;
        thumbIndicatorParams.addRule(CENTER_HORIZONTAL);
        addView(thumbIndicatorView, thumbIndicatorParams);

    }

    private void addSpacer(LinearLayout container, int width) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);
        View spacer = new View(getContext());
        container.addView(spacer, params);
    }

}
