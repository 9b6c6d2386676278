/*
 * Draws a horizontally scrolling video-editing timeline: a time ruler, a strip of clip thumbnails,
 * transition icons between clips, a cover tile, a highlight over the clip under the centre
 * playhead, an add-clip button and an audio track row. setTimeline rebuilds every child view from
 * the NvsTimeline's video track. The thumbnail sequence view's scroll position is the master: its
 * scroll listener updates currentTime and scrolls the ruler, transition and audio layers to match.
 * Clip edits (split, copy, delete) change the shared ClipInfo list in TimelineData, then
 * loadTimeline resets the timeline and rebuilds the views. Pinch zoom changes fullTime and
 * pixelPerMicrosecond, then rebuilds the views after the gesture ends.
 */
package com.jalsator.VideoEdit.ui.widget.main;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.ui.VideoTimeInfo;
import com.jalsator.VideoEdit.helper.TransitionHelper;
import com.jalsator.VideoEdit.ui.widget.cut.CutRulerView2;
import com.jalsator.VideoEdit.ui.widget.scale.ScaleView2;
import com.jalsator.VideoEdit.ui.widget.thum.main.MainThumWhiteView;
import com.syrifen.liblibrary.click.LibDoubleClickListener;
import com.syrifen.liblibrary.helper.ViewHelper;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.syrifen.liblibrary.utils.media.BaseInfo;
import com.syrifen.liblibrary.utils.media.MusicInfo;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;
import com.nv.sdk.MyNvsMultiThumbnailSequenceView;
import com.nv.sdk.NvsMultiThumbnailSequenceView2;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.RecordAudioInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.dataInfo.TransitionInfo;
import com.nv.sdk.dataInfo.VideoClipFxInfo;
import com.nv.sdk.revoke.RevokeHelper;
import com.nv.sdk.revoke.RevokeInfo;
import com.nv.sdk.timeline.TimelineUtil2;
import com.nv.sdk.widget.NvsTimelineEditor;

import java.util.ArrayList;

public class MainVideoShowView extends RelativeLayout {
    /**
     * Pixels per microsecond of timeline time, derived from fullTime. Every time-to-pixel and
     * pixel-to-time conversion in this view uses it, so it must be set before setTimeline builds
     * the layers.
     */
    private double pixelPerMicrosecond = 0;

    private LinearLayout rulerContainer;

    private RelativeLayout timelineContainer;

    private NvsTimelineEditor timelineEditor;

    private FrameLayout transitionContainer;

    /**
     * Default sizes in pixels; the constructor can replace them with values from the
     * MainVideoShowView styleable attributes.
     */
    private int rulerHeight = ResourceUtils.dp2px(40);

    private int trackHeight = ResourceUtils.dp2px(50);

    private MainThumWhiteView playheadView;

    private ImageView addButton;

    private MainCoverView coverView;

    private MainVoiceShowView voiceView;

    private int transitionIconSize = ResourceUtils.dp2px(20);

    private CutRulerView2 rulerView;

    private ScaleView2 scaleView;

    private NvsTimeline timeline;

    /**
     * Read once when the view is built. Half of this width is the left padding of the sequence, so
     * timeline time 0 sits under the centred playhead.
     */
    private int screenWidth = ResourceUtils.getScreenWidth();

    /**
     * True once the user touches the thumbnail strip, or when set through setIsSeekTimeline.
     * Scroll callbacks reach the callback only when it or userScrolling is set, and the add button
     * appears only while it is true.
     */
    private boolean seeking = false;

    private boolean scaling;

    /**
     * Set when a pinch ends. The next setTimeline then schedules the delayed restore that clears
     * suppressScroll and seeks back to currentTime.
     */
    private boolean pendingRestore;

    /**
     * While true, the thumbnail scroll listener ignores events, so relayout during and after a
     * pinch cannot overwrite currentTime.
     */
    private boolean suppressScroll;

    /**
     * Left edge of the cover tile. Its width is trackHeight + 10dp, so its right edge sits 5dp
     * left of the screen centre.
     */
    private int coverLeftMargin;

    /**
     * True while a finger is down on the audio row. Thumbnail touches are then consumed, and
     * scrollLayers stops moving the audio row so the two do not fight.
     */
    private boolean userScrolling = false;

    /**
     * Lets the audio row's scroll drive the thumbnail strip. It is set on audio touch-down and
     * cleared on any thumbnail touch-down.
     */
    private boolean voiceScrolling = false;

    /**
     * Index of the clip under the playhead. updateAddButton, getClipStartTime and loadTimeline
     * update it, and breakClip, copyClip and deleteClip act on it.
     */
    private int clipIndex;

    private FrameLayout selectLayer;

    /**
     * Seconds of timeline that fit across the screen width. Pinch zoom keeps it between 0.16 and
     * 80.
     */
    private float fullTime = 20;;

    private final static float MICROS_PER_SECOND = 1e6f;

    private int viewMode;

    /**
     * Shared by every transition icon. The icon's tag is the ClipInfo of the clip left of the
     * boundary, and that ClipInfo is handed to callback.toTransition.
     */
    private LibDoubleClickListener doubleClickListener = new LibDoubleClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (callback != null) {
                callback.toTransition((ClipInfo) v.getTag());
            }
        }
    });

    /**
     * Forwards to the audio row. voiceView is created in the constructor, so this is usable right
     * after construction.
     */
    public void setOnMainVoiceShowClick(MainVoiceShowView.OnMainVoiceShowClick onMainVoiceShowClick) {
        this.voiceView.setOnMainVoiceShowClick(onMainVoiceShowClick);
    }

    private MyNvsMultiThumbnailSequenceView.OnSeqyenceViewClickListener onSeqyenceViewClickListener;

    public void setOnSeqyenceViewClickListener(MyNvsMultiThumbnailSequenceView.OnSeqyenceViewClickListener onSeqyenceViewClickListener) {
        this.onSeqyenceViewClickListener = onSeqyenceViewClickListener;
    }

    public MainVideoShowView(Context context) {
        this(context, null);
    }
    public MainVideoShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the styled attributes before initViews, because initViews derives coverLeftMargin from
     * trackHeight. showSelection defaults to true.
     */
    public MainVideoShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MainVideoShowView, 0, 0);
        try {
            rulerHeight = typedArray.getDimensionPixelSize(R.styleable.MainVideoShowView_mvs_rulerHeight, rulerHeight);
            trackHeight = typedArray.getDimensionPixelSize(R.styleable.MainVideoShowView_mvs_trackHeight, trackHeight);
            transitionIconSize = typedArray.getDimensionPixelSize(R.styleable.MainVideoShowView_mvs_transitionIconSize, transitionIconSize);
            showSelection = typedArray.getBoolean(R.styleable.MainVideoShowView_mvs_showSelection, true);
        } finally {
            typedArray.recycle();
        }

        initViews(context);
    }

    public boolean isScaling() {
        return scaling;
    }

    private void initViews(Context context) {
        // Example with screenWidth 1080, trackHeight 150 and 10dp = 30, 5dp = 15: 540 - 150 - 30 -
        // 15 = 345.
        coverLeftMargin = screenWidth / 2 - trackHeight - ResourceUtils.dp2px(10) - ResourceUtils.dp2px(5);

        // Example: 1080 / 20 / 1e6 = 5.4e-5 pixels per microsecond, which is 54 pixels per second.
        pixelPerMicrosecond = screenWidth / fullTime / MICROS_PER_SECOND;


        playheadView = new MainThumWhiteView(getContext());

        rulerView = new CutRulerView2(context);

        rulerContainer = new LinearLayout(context);
        rulerContainer.setOrientation(LinearLayout.HORIZONTAL);

        timelineContainer = new RelativeLayout(context);

        timelineEditor = new NvsTimelineEditor(context);
        timelineEditor .setOnSeqyenceViewClickListener(new MyNvsMultiThumbnailSequenceView.OnSeqyenceViewClickListener() {
            @Override
            public void onClick(float x) {
                // Converts the tap into an offset from the centre playhead. screenWidth / 2 is
                // integer division.
                float d = x - screenWidth / 2;
                if (d < 0) {
                    // Taps left of centre open the cover only if they land inside the cover tile's
                    // horizontal span. Any other left-side tap is ignored.
                    if (x >= coverLeftMargin && x <= coverLeftMargin + trackHeight + ResourceUtils.dp2px(10) && callback != null) {
                        callback.toCover();
                    }

                    return;
                }

                // Rounds pixels to microseconds. Example: x = 810 on a 1080 screen gives d = 270,
                // and 270 / 5.4e-5 = 5,000,000 µs (5 s).
                long timestamp = (long) Math.floor(d / pixelPerMicrosecond + 0.5);
                int clipIndex = getClipIndexAt(timestamp);
                // A tap beyond the last clip gives -1 and is dropped. With no video track,
                // getClipIndexAt returns 0, so clip 0 is reported.
                if (clipIndex < 0) return;
                if (onSeqyenceViewClickListener != null) {
                    onSeqyenceViewClickListener.onClick(clipIndex);
                }
            }
        });

        // ACTION_DOWN marks a user seek and hands scroll control back to the thumbnail strip.
        // Returning true while the audio row is being dragged consumes the strip's touches.
        timelineEditor.getMultiThumbnailSequenceView().setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    seeking = true;
                    voiceScrolling = false;
                }

                if (userScrolling) {
                    return true;
                }

                return false;
            }
        });

        timelineEditor.setOnScaleCallback(new MyNvsMultiThumbnailSequenceView.OnScaleCallback() {
            @Override
            public void onScale3(float scaleFactor) {
                // Pinch zoom works only in view mode 1. scaling and suppressScroll are set before
                // the limit checks, so a gesture already at its limit still counts as scaling.
                if (viewMode != 1) return;
                scaling = true;
                suppressScroll = true;
                // A spread gives scaleFactor > 1 and shrinks fullTime, which zooms in. Example:
                // 1.05 gives f = 0.05, and fullTime goes 20 → 19.5.
                float f = scaleFactor - 1;
                if (f > 0) {
                    // Stops early once fullTime sits exactly on the limit it would move toward.
                    // The clamps below keep it in range otherwise.
                    if (fullTime == 0.16f) return;
                } else {
                    if (fullTime == 80f) return;
                }
                fullTime -= f * 10;
                if (fullTime >= 80) fullTime = 80;
                if (fullTime <= 0.16f) fullTime = 0.16f;

                // Recomputes the scale from the new fullTime. Only the ruler and the ScaleView2
                // preview are resized here; the thumbnail strip keeps its old scale until the
                // rebuild in onTouchEnd.
                pixelPerMicrosecond = ResourceUtils.getScreenWidth() / fullTime / MICROS_PER_SECOND;
                scaleView.setTimeline(pixelPerMicrosecond, timeline.getDuration(), currentTime);
                scaleView.scale(scaleFactor);

                int rulerSpace = (int) (Math.floor(timeline.getDuration() * pixelPerMicrosecond + 0.5));
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rulerView.getLayoutParams();
                // The ruler spans the timeline's pixel length plus half a screen, matching the
                // strip's left padding.
                layoutParams.width = rulerSpace + screenWidth / 2;
                rulerView.setLayoutParams(layoutParams);
                rulerView.setPixelPerMicrosecond(pixelPerMicrosecond);
                rulerView.setScaleSpace3((int) (Math.floor(timeline.getDuration() * pixelPerMicrosecond + 0.5)));
                // Keeps the ruler aligned to currentTime at the new scale, because the thumbnail
                // strip does not scroll during the pinch.
                rulerContainer.scrollTo((int) (Math.floor(currentTime * pixelPerMicrosecond + 0.5)), 0);

                // Hidden during the pinch because their positions were computed at the old scale.
                selectLayer.setVisibility(GONE);
                transitionContainer.setVisibility(GONE);
            }

            @Override
            public void onTouchEnd() {
                // Runs only if a pinch actually started. The rebuild is posted and pendingRestore
                // set so the new setTimeline restores the position at the new scale.
                if (viewMode != 1) return;
                if (!scaling) return;
                scaling = false;
                scaleView.scaleEnd();
                selectLayer.setVisibility(VISIBLE);
                transitionContainer.setVisibility(VISIBLE);
                pendingRestore = true;
                post(new Runnable() {
                    @Override
                    public void run() {
                        setTimeline(timeline);
                    }
                });
            }

            @Override
            public void onPointerDown() {
                if (viewMode != 1) return;
                if (scaling) return;
                scaling = true;
                // Grabs the frame at currentTime for ScaleView2 to show while zooming, then seeds
                // it with the current scale and position.
                Bitmap bitmap = NvsStreamingContext.getInstance().grabImageFromTimeline(timeline, currentTime, timeline.getVideoRes().imagePAR);
                scaleView.setBitmap(bitmap);
                scaleView.setTimeline(pixelPerMicrosecond, timeline.getDuration(), currentTime);
                scaleView.scaleBegin();
                addButton.setVisibility(GONE);
            }

            @Override
            public boolean canScale() {
                return true;
            }
        });

        // Created after the editor listeners that use it; those listeners read the field only when
        // they fire.
        transitionContainer = new FrameLayout(context);

        selectLayer = new FrameLayout(context);
        // The highlight over the clip under the playhead. setSelectViewParams sets its width and
        // left margin.
        selectLayer.setBackgroundResource(R.drawable.clip_bg_picture_picture_sc);
        selectLayer.setSelected(true);
        coverView = new MainCoverView(context);
        addButton = new ImageView(getContext());
        addButton.setImageResource(R.mipmap.ic_clip_new_add_video);
        // Tag is the insertion index passed to callback.toAddVideo. updateAddButton rewrites it to
        // the index of the boundary under the playhead.
        addButton.setTag(0);
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback == null) return;
                int index = (Integer) v.getTag();
                callback.toAddVideo(index);
            }
        });

        voiceView = new MainVoiceShowView(context);
        voiceView.setScrollChangeListener(new MainVoiceShowView.OnScrollChangeListener() {
            @Override
            public void onScrolled(int x, int ignored) {
                // Only scrolls the audio row that started the touch. The thumbnail strip's own
                // scroll listener then moves the ruler and transition layers.
                if (!voiceScrolling) return;
                timelineEditor.getMultiThumbnailSequenceView().smoothScrollTo(x, 0);
            }

            @Override
            public void onTouchDown() {
                userScrolling = true;
                voiceScrolling = true;
            }

            @Override
            public void onTouchUp() {
                // voiceScrolling stays true after touch-up, so scrolling that continues after
                // release still drives the strip until the next thumbnail touch.
                userScrolling = false;
            }
        });

        voiceView.setOnMoveListener(new MainVoiceSelectView.OnMoveListener() {
            @Override
            public void onLoneTouch(MainVoiceSelectView view) {

            }

            @Override
            public void onMove(MainVoiceSelectView view, int dx, int dy) {

            }

            @Override
            public void onMoveEnd(MainVoiceSelectView view, int dx, int dy) {
                // The dragged view's tag holds its audio info. dx is taken as the new absolute
                // in-point in pixels, converted to microseconds. Example: 108 px / 5.4e-5 =
                // 2,000,000 µs.
                BaseInfo baseInfo = (BaseInfo) view.getTag();
                if(baseInfo == null) return;

                long inPoint = (long) Math.floor(dx / pixelPerMicrosecond + 0.5);
                if (baseInfo instanceof RecordAudioInfo) {
                    ((RecordAudioInfo) baseInfo).setInPoint(inPoint);
                    TimelineUtil2.refreshRecordAudio(timeline, (RecordAudioInfo) baseInfo);
                } else if (baseInfo instanceof MusicInfo) {
                    ((MusicInfo) baseInfo).setInPoint(inPoint);
                    TimelineUtil2.refreshMusicVolume(timeline, (MusicInfo) baseInfo);
                }
            }
        });

        scaleView = new ScaleView2(context);
    }

    /**
     * Does not rebuild anything, so call it before setTimeline for the new scale to show.
     */
    public void setFullTime(float fullTime) {
        this.fullTime = fullTime;
        pixelPerMicrosecond = ResourceUtils.getScreenWidth() / fullTime / MICROS_PER_SECOND;
    }

    public void setM_pixelPerMicrosecond(double pixel) {
        pixelPerMicrosecond = pixel;
    }

    public void setSelectInfo(Object o) {
        voiceView.setSelectInfo(o);
    }

    /**
     * Walks clips in order, adding each clip's on-timeline duration (trimmed length divided by
     * speed), and returns the first clip whose end is after timestamp. Example: clips of 4 s at
     * speed 1 and 6 s at speed 2 end at 4 s and 7 s, so 5 s maps to index 1. Null clips are
     * skipped and add no time.
     */
    private int getClipIndexAt(long timestamp) {
        NvsVideoTrack videoTrack = TimelineUtil2.getVideoTrack(timeline);
        if (videoTrack == null) return 0;

        long time = 0;
        int count = videoTrack.getClipCount();
        for (int i = 0; i < count; i++) {
            NvsVideoClip clip = videoTrack.getClipByIndex(i);
            if (clip == null) continue;
            long inPoint = clip.getTrimIn();
            long outPoint = clip.getTrimOut();
            double playbackSpeed = clip.getSpeed();
            time += (outPoint - inPoint) / playbackSpeed;
            if (timestamp < time) return i;
        }

        return -1;
    }

    public NvsTimelineEditor getTimelineEditor() {
        return this.timelineEditor;
    }

    public void setCoverImage(String path) {
        coverView.setCoverImage(path);
    }

    /**
     * Rebuilds the whole view tree from the timeline at the current scale. Call it after any
     * change to fullTime, the clips or their transitions.
     */
    public void setTimeline(NvsTimeline timeline) {

        TimelineData.instance().setFullTime(fullTime);


        this.timeline = timeline;
        // Clears all layers before re-adding. Views reused across rebuilds are also detached from
        // their parents further down, since a view can have only one parent.
        removeAllViews();
        transitionContainer.removeAllViews();
        rulerContainer.removeAllViews();
        timelineContainer.removeAllViews();
        timelineContainer.scrollTo(0, 0);

        //transition视频内置层 ------这个在加载视频前应该先占一个空
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(0, trackHeight + ResourceUtils.dp2px(10));
        // Added first, with width 0, so selectLayer always has FrameLayout params before
        // setSelectViewParams casts and resizes them.
        transitionContainer.addView(selectLayer, frameLayoutParams);


        //获取视频轨道
        NvsVideoTrack videoTrack = TimelineUtil2.getVideoTrack(timeline);
        // Without a video track the method stops here and leaves every layer empty.
        if(videoTrack == null){
           return;
        }
        //获取轨道中的片段数量
        int clipCount = videoTrack.getClipCount();

            //片段数量多余1个，那么就要多个transition
            ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> descArray = new ArrayList<>();
            long time = 0;
            // Builds one thumbnail descriptor per clip. time accumulates clip durations so a
            // transition icon can sit on each boundary between clip i and clip i+1.
            for (int i = 0; i < clipCount; i++) {
                //轨道下第I个视频片段
                NvsVideoClip clipByIndex = videoTrack.getClipByIndex(i);
                if(clipByIndex == null) continue;
                ClipInfo clipInfo = TimelineUtil2.getClipInfo(clipByIndex);
                if(clipInfo == null) continue;

                NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc desc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
                desc.mediaFilePath = clipByIndex.getFilePath();
                desc.trimIn = clipByIndex.getTrimIn();
                desc.trimOut = clipByIndex.getTrimOut();
                desc.inPoint = clipByIndex.getInPoint();
                desc.outPoint = clipByIndex.getOutPoint();
                desc.stillImageHint = false;
                desc.thumbnailAspectRatio = 1f;
                descArray.add(desc);

                //只要有一个片段那就只有缩略图~~~
                if (clipCount == 1 || i == clipCount - 1) {
                    //如果只有一个片段,或者是最后一个片段 那就不需要获取切换符了
                } else {
                    //切换符的按钮点击事件
                    double playbackSpeed = clipByIndex.getSpeed();
                    // Adds this clip's on-timeline duration. time is then the end of clip i, which
                    // is the boundary position.
                    time += (clipByIndex.getTrimOut() - clipByIndex.getTrimIn()) / playbackSpeed;
                    // Example: a boundary at 4,000,000 µs gives 4,000,000 × 5.4e-5 = 216, plus 540
                    // half-screen padding = 756 px. The icon is centred on it below the thumbnail
                    // track.
                    int left = (int) (time * pixelPerMicrosecond) + screenWidth / 2;
                    //第i个~第I+1个片段的切换符 总后i=n-1
                    ImageView transitionImageView = new ImageView(getContext());
                    TransitionHelper.setTransitionIcon(transitionImageView,clipInfo.getTransitionInfo());
                    transitionImageView.setOnClickListener(doubleClickListener);
                    transitionImageView.setTag(clipInfo);

                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(transitionIconSize, transitionIconSize);
                    layoutParams.leftMargin = left - transitionIconSize / 2;
                    layoutParams.topMargin = trackHeight + ResourceUtils.dp2px(10);
                    transitionContainer.addView(transitionImageView, layoutParams);
                }
            }

            // Half-screen padding on both sides lets time 0 and the end of the timeline each
            // scroll to the centred playhead.
            timelineEditor.setSequencLeftPadding(screenWidth / 2);
            timelineEditor.setSequencRightPadding(screenWidth / 2);
            timelineEditor.setTimeSpanLeftPadding(screenWidth / 2 - ResourceUtils.dp2px(8));
            timelineEditor.setPixelPerMicrosecond(pixelPerMicrosecond);
            timelineEditor.setSqHeight(trackHeight + ResourceUtils.dp2px(10));
            timelineEditor.initTimelineEditor(descArray, timeline.getDuration());

        // The strip's scroll drives everything else: currentTime, the callback for user-initiated
        // scrolls, the other layers' scroll, the add button and the clip highlight.
        timelineEditor.setOnScrollListener(new NvsTimelineEditor.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(int xPosition, long timeStamp) {
                // Scroll events are ignored while a pinch rebuild is in progress.
                if (suppressScroll) return;
                currentTime = timeStamp;
                // Programmatic scrolls, such as seekTo with seeking false, update the view but do
                // not notify the callback.
                if (callback != null && (seeking || userScrolling)) {
                    callback.onScrollTimeChange(timeStamp);
                }
                // The x-scroll of the strip is reused directly, because every layer shares the
                // same half-screen origin and pixel scale.
                scrollLayers(xPosition, 0);
                updateAddButton(timeStamp, xPosition);
                setSelectViewParams(currentTime);
            }
        });

        // These views survive across rebuilds and may still be attached to an old parent, so they
        // are detached before being re-added.
        ViewHelper.removeFromParent(rulerView);
        ViewHelper.removeFromParent(coverView);
        ViewHelper.removeFromParent(addButton);
        ViewHelper.removeFromParent(timelineContainer);
        ViewHelper.removeFromParent(timelineEditor);

        //封面
        FrameLayout.LayoutParams coverLayoutParams = new FrameLayout.LayoutParams(trackHeight + ResourceUtils.dp2px(10), trackHeight + ResourceUtils.dp2px(10));
        // The cover tile shares the transition layer, so it scrolls with the clips.
        coverLayoutParams.leftMargin = coverLeftMargin;
        transitionContainer.addView(coverView, coverLayoutParams);


        RelativeLayout.LayoutParams editorLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                trackHeight + ResourceUtils.dp2px(10));
        // Children of timelineContainer are drawn in the order added: thumbnails, then
        // transition/cover layer, then the zoom preview on top.
        timelineContainer.addView(timelineEditor, editorLayoutParams);


        RelativeLayout.LayoutParams transitionLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                trackHeight + transitionIconSize + ResourceUtils.dp2px(10));
        timelineContainer.addView(transitionContainer, transitionLayoutParams);

        RelativeLayout.LayoutParams scaleLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                trackHeight + ResourceUtils.dp2px(10));
        // The zoom preview is added on every rebuild. Unlike the reused views, scaleView is not
        // detached from a previous parent first.
        timelineContainer.addView(scaleView, scaleLayoutParams);

        if(!showSelection) {
            transitionContainer.setVisibility(GONE);
        }


        // Pixel length of the whole timeline, rounded half up.
        int rulerSpace = (int) (Math.floor(timeline.getDuration() * pixelPerMicrosecond + 0.5));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(rulerSpace + screenWidth / 2, ViewGroup.LayoutParams.MATCH_PARENT);
        rulerContainer.addView(rulerView, layoutParams);

        rulerView.setPixelPerMicrosecond(pixelPerMicrosecond);
        rulerView.setScaleSpace3((int) (Math.floor(timeline.getDuration() * pixelPerMicrosecond + 0.5)));

        //标尺
        LayoutParams rulerParams = new LayoutParams(LayoutParams.MATCH_PARENT, rulerHeight);
        addView(rulerContainer, rulerParams);

        //轨道
        LayoutParams clipParams = new LayoutParams(LayoutParams.MATCH_PARENT, trackHeight + ResourceUtils.dp2px(10) + transitionIconSize);
        clipParams.topMargin = rulerHeight;
        addView(timelineContainer, clipParams);


        //添加按钮
        LayoutParams addButtonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addButtonParams.addRule(CENTER_HORIZONTAL);
        addView(addButton, addButtonParams);


        LayoutParams clip2Params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        clip2Params.topMargin = trackHeight + rulerHeight + ResourceUtils.dp2px(15);

        voiceView.setM_pixelPerMicrosecond(pixelPerMicrosecond);
        // The audio row gets the same scale and the timeline's pixel length, so its scroll x
        // matches the strip's.
        voiceView.setWidthToParent((int) (Math.floor(timeline.getDuration() * pixelPerMicrosecond + 0.5)));
        voiceView.refreshClips();
        addView(voiceView, clip2Params);

        LayoutParams playheadParams;
        // In view mode 3 the playhead reaches down over the audio row as well, matching
        // setViewMode.
        if (viewMode == 3) {
            playheadParams = new LayoutParams(ResourceUtils.dp2px(2), trackHeight * 2);
        } else {
            playheadParams = new LayoutParams(ResourceUtils.dp2px(2), trackHeight + ResourceUtils.dp2px(10));
        }
        playheadParams.topMargin = rulerHeight;
        playheadParams.addRule(CENTER_HORIZONTAL);
        addView(playheadView, playheadParams);

        setSelectViewParams(currentTime);

        // Second half of the pinch flow from onTouchEnd. After 100 ms the scroll listener is
        // re-enabled and the view seeks back to currentTime at the new scale.
        if (pendingRestore) {
            pendingRestore = false;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    suppressScroll = false;
                    seekTo(currentTime);
                    if (callback != null) {
                        callback.onScrollTimeChange(currentTime);
                    }
                }
            }, 100L);
        }
    }

    /**
     * Finds the clip containing currentTime using summed on-timeline durations, then sizes
     * selectLayer to that clip's duration in pixels. Its left edge is the clip's timeline in-point
     * plus the half-screen padding. If currentTime is past every clip, the highlight keeps its
     * previous size.
     */
    private void setSelectViewParams(long currentTime) {
        if(!showSelection) return;

        //获取视频轨道
        NvsVideoTrack videoTrack = TimelineUtil2.getVideoTrack(timeline);
        if(videoTrack == null) return;
        //获取轨道中的片段数量
        int clipCount = videoTrack.getClipCount();
        long time = 0;
        for (int i = 0; i < clipCount; i++) {
            //轨道下第I个视频片段
            NvsVideoClip clipByIndex = videoTrack.getClipByIndex(i);
            if(clipByIndex == null) continue;

            long inPoint = clipByIndex.getTrimIn();
            long outPoint = clipByIndex.getTrimOut();
            double playbackSpeed = clipByIndex.getSpeed();
            double duration = (outPoint - inPoint) / playbackSpeed;
            time += duration;
            if (currentTime < time) {
                long selectedInPoint = clipByIndex.getInPoint();
                FrameLayout.LayoutParams selectLayerParams = (FrameLayout.LayoutParams) selectLayer.getLayoutParams();
                selectLayerParams.width = timeToPixel((long) duration);
                // Example: in-point 4,000,000 µs gives 216 + 540 = 756 px.
                selectLayerParams.leftMargin = timeToPixel(selectedInPoint) + screenWidth / 2;
                selectLayer.setLayoutParams(selectLayerParams);
                return;
            }
        }
    }

    /**
     * Applies the strip's scroll to the companion layers. The audio row keeps its own vertical
     * scroll and is skipped while the user is dragging it.
     */
    private void scrollLayers(int x, int y) {
        transitionContainer.scrollTo(x, y);
        rulerContainer.scrollTo(x, y);
        if (!userScrolling) {
            voiceView.scrollTo(x, voiceView.getScrollY());
        }
    }

    /**
     * Mode 1 shows transitions and the add button and is the only mode with pinch zoom. Mode 3
     * shows the audio row and makes the playhead trackHeight × 2 tall. Leaving mode 3 restores the
     * normal height.
     */
    public void setViewMode(int viewMode, int lastViewMode) {
        this.viewMode = viewMode;
        transitionContainer.setVisibility(viewMode == 1 ? VISIBLE: GONE);
        voiceView.setVisibility(viewMode == 3 ? VISIBLE: GONE);
        if (viewMode != 1) {
            ViewHelper.hide(addButton);
        }

        if (viewMode == 3) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playheadView.getLayoutParams();
            // Before the first setTimeline the playhead has no layout params yet, so the resize is
            // posted to run later.
            if (layoutParams == null) {
                playheadView.post(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playheadView.getLayoutParams();
                        layoutParams.height = trackHeight * 2;
                        playheadView.setLayoutParams(layoutParams);
                    }
                });
            } else {
                layoutParams.height = trackHeight * 2;
                playheadView.setLayoutParams(layoutParams);
            }
        } else if (lastViewMode == 3) {
            // Restores the default playhead height used by setTimeline.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playheadView.getLayoutParams();
            layoutParams.height = trackHeight + ResourceUtils.dp2px(10);
            playheadView.setLayoutParams(layoutParams);
        }

    }

    private void addSpacer(LinearLayout layout, int space) {
        LinearLayout.LayoutParams view = new LinearLayout.LayoutParams(space, LinearLayout.LayoutParams.MATCH_PARENT);
        View spacer = new View(getContext());
        layout.addView(spacer, view);
    }

    /**
     * First finds the clip under the playhead and stores it in clipIndex. If currentTime is past
     * every clip, clipIndex stays unchanged. Then, only while seeking, shows the add button when
     * the scroll is within 5 px of a clip boundary.
     */
    private void updateAddButton(long currentTime, int scrollX) {
        NvsVideoTrack videoTrack = TimelineUtil2.getVideoTrack(timeline);
        if(videoTrack == null) {
            return;
        }
        int clipCount = videoTrack.getClipCount();

        long time = 0;
        for (int i = 0; i < clipCount; i++) {
            NvsVideoClip clipByIndex = videoTrack.getClipByIndex(i);
            if(clipByIndex == null) continue;
            long inPoint = clipByIndex.getTrimIn();
            long outPoint = clipByIndex.getTrimOut();
            double playbackSpeed = clipByIndex.getSpeed();
            time += (outPoint - inPoint) / playbackSpeed;
            if (currentTime < time) {
                clipIndex = i;
                break;
            }
        }
        // The rest runs only for user-initiated seeks.
        if (!seeking) return;
        time = 0;
        for (int i = 0; i < clipCount; i++) {
            //轨道下第I个视频片段
            NvsVideoClip clipByIndex = videoTrack.getClipByIndex(i);
            if(clipByIndex == null) continue;
            long inPoint = clipByIndex.getTrimIn();
            long outPoint = clipByIndex.getTrimOut();
            double playbackSpeed = clipByIndex.getSpeed();
            time += (outPoint - inPoint) / playbackSpeed;
            int position = (int) (time * pixelPerMicrosecond);
            // Near scroll 0 the first loop pass returns with tag 0, which means insert before the
            // first clip.
            if (Math.abs(scrollX) < 5) {
                if (seeking) {
                    if (viewMode == 1) {
                        ViewHelper.show(addButton);
                        addButton.setTag(i);
                    }
                }
                return;
            }
            // Example: clip 0 ends at 216 px, so scrollX 213 gives |213 − 216| = 3 < 5, and the
            // tag becomes 1, which inserts after clip 0.
            if (Math.abs(scrollX - position) < 5) {
                if (seeking) {
                    if (viewMode == 1) {
                        ViewHelper.show(addButton);
                        addButton.setTag(i + 1);
                    }
                }
                return;
            }
            // Runs on each loop pass that is not near a boundary. When the track has no clips, the
            // button's visibility is left unchanged.
            ViewHelper.hide(addButton);
        }
    }

    /**
     * Rounds half up. Example: 5,000,000 µs × 5.4e-5 = 270 px.
     */
    public int timeToPixel(long currentTime) {
        return (int) Math.floor(currentTime * pixelPerMicrosecond + 0.5);
    }

    public NvsMultiThumbnailSequenceView2 getM_multiThumbnailSequenceView(){
        return timelineEditor.getMultiThumbnailSequenceView();
    }

    public void setIsSeekTimeline(boolean isSeekTimeline) {
        this.seeking = isSeekTimeline;
    }

    private MainVideoShowViewCallback callback;

    public void setVideoShowViewCallback(MainVideoShowViewCallback callback) {
        this.callback = callback;
    }

    private long currentTime;

    /**
     * Only replaces the timeline reference and scrolls. It does not rebuild the layers.
     */
    public void applyTimeInfo(VideoTimeInfo info) {
        this.timeline = info.timeline;

        seekTo(info.currentTime);
    }

    /**
     * Scrolls the strip so time sits under the playhead. The strip's scroll listener then updates
     * the other layers. The add button is hidden first, and a later user-driven scroll may show it
     * again.
     */
    public void seekTo(long time) {
        if (timeline == null) return;

        // Any time within 40,000 µs of the end snaps to the end.
        if (timeline.getDuration() - time <= 40000) {
            time = timeline.getDuration();
        }

        ViewHelper.hide(addButton);
        currentTime = time;

        // Scales the position through the rounded total width. Example: 5 s of a 10 s timeline at
        // 540 px total gives round(0.5 × 540) = 270.
        float ratio = (float) time / timeline.getDuration();

        int totalWidth = timeToPixel(timeline.getDuration());

        int scrollX = Math.round(ratio * totalWidth);


        // Scrolls one pixel short of the computed position.
        timelineEditor.getMultiThumbnailSequenceView().scrollTo(scrollX - 1, 0);
        setSelectViewParams(time);
    }

    private boolean showSelection;

    /**
     * 分割
     */
    public void breakClip() {
        // Splits the selected clip at the playhead. point starts as the timeline time and has the
        // durations of the earlier clips subtracted, which leaves the offset inside the selected
        // clip.
        int selectIndex = clipIndex;
        NvsVideoTrack videoTrack = TimelineUtil2.getVideoTrack(timeline);
        long point = currentTime;
        for (int i = 0; i < selectIndex; i++) {
            NvsVideoClip clipByIndex = videoTrack.getClipByIndex(i);
            point -= (clipByIndex.getTrimOut() - clipByIndex.getTrimIn()) / clipByIndex.getSpeed();
        }
        // A split needs at least 1,000,000 µs (1 s) on the left side.
        if(point < 1000000L) {
            //判断点是否在左边可被分割 1秒为下限
            ToastUtils.showShort(R.string.break_not_support);
            return;
        }

        ArrayList<ClipInfo> infoList = TimelineData.instance().getClipInfoData();
        ClipInfo clipInfo = infoList.get(selectIndex);

        // Speed from the ClipInfo maps the in-clip offset back to source-media time. Values ≤ 0
        // are treated as 1.
        float speed = clipInfo.getSpeed();
        if (speed <= 0) speed = 1;

        NvsVideoClip clipByIndex = videoTrack.getClipByIndex(selectIndex);
        // place becomes the time left after the split point; it also needs at least 1 s.
        long place = (long) ((clipByIndex.getTrimOut() - clipByIndex.getTrimIn()) / clipByIndex.getSpeed());
        place = place - point;
        //判断点是否在右边可被分割 1秒为下限
        if(place < 1000000L) {
            ToastUtils.showShort(R.string.break_not_support);
            return;
        }
        // Moves the selection to the second half, so refresh lands on it.
        clipIndex++;
        // Source-file split time. Example: point 3,000,000 µs, speed 2, trimIn 2,000,000 gives
        // 3,000,000 × 2 + 2,000,000 = 8,000,000.
        long time = (long) (point * speed + (clipInfo.getTrimIn() > 0? clipInfo.getTrimIn(): 0));

        // The first half ends at the split. It gets a new, empty effect info and transition info;
        // the second half keeps the original ones.
        ClipInfo one = clipInfo.clone();
        one.changeTrimOut(time);
        VideoClipFxInfo videoClipFxInfo = new VideoClipFxInfo();
        one.setVideoClipFxInfo(videoClipFxInfo);
        TransitionInfo transitionInfo = new TransitionInfo();
        one.setTransitionInfo(transitionInfo);

        ClipInfo two = clipInfo.clone();
        two.changeTrimIn(time);

        // Both halves are inserted at selectIndex, second then first, so the list ends up as first
        // half, second half.
        infoList.remove(selectIndex);
        infoList.add(selectIndex, two);
        infoList.add(selectIndex, one);

        // Records a clone of the unsplit clip for undo, then rebuilds from the edited list.
        RevokeHelper.getInstance().recordRevoke(RevokeInfo.getBreakInfo(clipInfo.clone()));
        refresh(timeline);
    }

    /**
     * 复制
     */
    public void copyClip() {
        // The clone is inserted at the selected index, so it comes before the original and
        // clipIndex now points to the copy.
        int selectIndex = clipIndex;
        ArrayList<ClipInfo> infoList = TimelineData.instance().getClipInfoData();
        infoList.add(selectIndex, infoList.get(selectIndex).clone());
        refresh(timeline);
    }

    /**
     * 删除
     */
    public void deleteClip() {
        // After removal, loadTimeline clamps clipIndex to the last clip if it now points past the
        // end of the list.
        int selectIndex = clipIndex;
        ArrayList<ClipInfo> infoList = TimelineData.instance().getClipInfoData();
        infoList.remove(selectIndex);
        refresh(timeline);
    }

    /**
     * 刷新
     */
    public void refresh(NvsTimeline timeline) {
        // Rebuilds and seeks to the start of the clip at clipIndex.
        loadTimeline(timeline, clipIndex);
    }

    /**
     * Clamps position to the last ClipInfo, resets the timeline from TimelineData, rebuilds the
     * views, then seeks to the start of that clip.
     */
    public void loadTimeline(NvsTimeline timeline, int position) {

        clipIndex = position;
        if (clipIndex >= TimelineData.instance().getClipInfoData().size()) {
            position = TimelineData.instance().getClipInfoData().size() - 1;
        } else{
            position = clipIndex;
        }

        // The reset comes first so the rebuild and the start-time lookup both see the edited clip
        // list.
        TimelineUtil2.resetTimeline(timeline);

        setTimeline(timeline);
        // getClipStartTime also sets clipIndex to the clamped position.
        currentTime = getClipStartTime(position);
        if(currentTime > timeline.getDuration()) {
            currentTime = timeline.getDuration() - 40000;
        }
        // Start times below 40,000 µs go to 0. Past the end, the time is pulled back 40,000 µs
        // inside.
        if (currentTime < 40000) {
            currentTime = 0;
        }
        seekTo(currentTime);
    }

    public long getCurrentTime() {
        return currentTime;
    }

    /**
     * Sums the on-timeline durations of the clips before index. Negative indexes count as 0, and
     * the result is stored in clipIndex. Null clips are skipped and add no time.
     */
    private long getClipStartTime(int index) {
        if (timeline == null) return 0;
        if (index < 0) index = 0;
        clipIndex = index;
        long startTime = 0;
        NvsVideoTrack videoTrack = TimelineUtil2.getVideoTrack(timeline);
        if(videoTrack == null){
            return 0;
        }

        int clipCount = videoTrack.getClipCount();

        for (int i = 0; i < clipCount; i++) {
            NvsVideoClip videoClip = videoTrack.getClipByIndex(i);
            if (videoClip == null) continue;
            if (i == index){
               break;
            }
            double speed = videoClip.getSpeed();
            long trimIn = videoClip.getTrimIn();
            long trimOut =videoClip.getTrimOut();
            startTime += (trimOut - trimIn) / speed;
        }
        // Adds 40,000 µs so the playhead lands just inside the clip rather than on its boundary.
        // Example: two earlier clips of 4 s and 3 s give 7,040,000.
        return startTime + 40000;
    }

    public int getSelectPosition() {
        return clipIndex;
    }
}
