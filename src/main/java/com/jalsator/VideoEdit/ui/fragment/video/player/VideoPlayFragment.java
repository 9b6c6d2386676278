package com.jalsator.VideoEdit.ui.fragment.video.player;

import android.arch.lifecycle.ViewModelProviders;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.ui.VideoReSetTimeInfo;
import com.jalsator.VideoEdit.bean.ui.VideoTimeInfo;
import com.jalsator.VideoEdit.helper.MainVideoTimelineHelper;
import com.jalsator.VideoEdit.ui.activity.base.BaseVideoActivity2;
import com.jalsator.VideoEdit.ui.fragment.funs.built.BaseBuilt;
import com.jalsator.VideoEdit.ui.fragment.funs.photo.PhotoMotionChange;
import com.jalsator.VideoEdit.ui.fragment.video_new.player.VideoPlayerFragment;
import com.jalsator.VideoEdit.ui.mvvp.video.VideoShareViewModel;
import com.jalsator.VideoEdit.utils.TimeUtils;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.nv.sdk.LiveWindow;
import com.nv.sdk.timeline.TimelineUtil2;
import com.syrifen.liblibrary.anotate.BindLayout;

/**
 * Player of the older editor and of the single-purpose editors on BaseVideoActivity2: the new
 * editor's player (ratio sizing, size and volume popups, pinch and pan) on a host that is no
 * BaseVideoActivity, so the new editor's tools stay unwired (mActivity is null) and this class
 * wires the older host's stickers, captions, theme titles and photo motion. It adds a play button
 * with the time, and plays the ranges the function fragments post through the shared view model's
 * videoReSetTime (start -10086 means the current position; with isStop set it only seeks, using
 * seekShowMode as the seek flags). Its play button asks the host's VideoPlayCallback first.
 */
@BindLayout(R.layout.fragment_video_play)
public class VideoPlayFragment extends VideoPlayerFragment {

    /**
     * Start value meaning "from the current position".
     */
    private static final long CURRENT_POSITION = -10086L;

    private BaseVideoActivity2 mVideoActivity;
    private VideoPlayCallback videoPlayCallback;

    private LiveWindow lvWindow;
    private ImageView tvSize;
    private View rlPlayControl;
    private ImageView ivPlay;
    private TextView tvPlayTime;
    private boolean playControlVisible = true;

    /**
     * The timeline to show. Without one the shared editor timeline is used.
     */
    public void setTimeline(NvsTimeline timeline) {
        this.mTimeline = timeline;
    }

    public void setVideoPlayCallback(VideoPlayCallback videoPlayCallback) {
        this.videoPlayCallback = videoPlayCallback;
    }

    @Override
    protected void initBeforView() {
        mVideoActivity = (BaseVideoActivity2) mContext;
        if (mTimeline == null) {
            mTimeline = MainVideoTimelineHelper.getTimeline();
        }
        mStreamingContext = NvsStreamingContext.getInstance();
        videoShareViewModel = ViewModelProviders.of(mContext).get(VideoShareViewModel.class);
        initMvvpViewModel();
    }

    @Override
    protected void initView() {
        super.initView();
        lvWindow = findViewById(R.id.lvWindow);
        tvSize = findViewById(R.id.tvSize);
        rlPlayControl = findViewById(R.id.rlPlayControl);
        ivPlay = findViewById(R.id.ivPlay);
        tvPlayTime = findViewById(R.id.tvPlayTime);
        rlPlayControl.setVisibility(playControlVisible ? View.VISIBLE : View.GONE);

        if (getPhotoMotionChange() != null) {
            getPhotoMotionChange().setPhotoView(findViewById(R.id.pmcv_change));
        }
        initBuilt(mVideoActivity.getBuiltSticker());
        initBuilt(mVideoActivity.getBuiltTxt());
        initBuilt(mVideoActivity.getBuiltTheme());
    }

    @Override
    protected void initClick() {
        super.initClick();
        setOnClickListener(ivPlay);
        // The contrast button reports to the older host.
        findViewById(R.id.tvContrast).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    mVideoActivity.onPlayContrastTouch(true);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    mVideoActivity.onPlayContrastTouch(false);
                }
                return true;
            }
        });
    }

    /**
     * The player has the height between the title bar and the bottom panel ("titleHeight" and
     * "bottomHeight", read by the super class).
     */
    @Override
    protected void initData() {
        super.initData();
        refreshPlayTime(TimelineUtil2.getCurrentPosition(mTimeline));
    }

    @Override
    protected void initMvvpViewModel() {
        super.initMvvpViewModel();
        videoShareViewModel.videoReSetTime.observe(this, info -> {
            if (info != null) {
                resetTime(info);
            }
        });
        videoShareViewModel.playTypeMutable.observe(this, type -> {
            if (type != null && ivPlay != null) {
                ivPlay.setSelected(isPlay());
            }
        });
    }

    @Override
    public void videoTimeInfoChange(VideoTimeInfo info) {
        refreshPlayTime(info.currentTime);
    }

    @Override
    public PhotoMotionChange getPhotoMotionChange() {
        return mVideoActivity.getPhotoMotionChange();
    }

    /**
     * Plays or seeks as a function fragment asked.
     */
    private void resetTime(VideoReSetTimeInfo info) {
        if (info.timeline != null && info.timeline != mTimeline) {
            mTimeline = info.timeline;
            mStreamingContext.connectTimelineWithSurfaceTexture(mTimeline, null);
            mStreamingContext.connectTimelineWithLiveWindow(mTimeline, lvWindow);
        }
        if (mTimeline == null) {
            return;
        }
        long start = info.startTime == CURRENT_POSITION ? getTimelineCurrentPosition() : info.startTime;
        if (info.isStop) {
            if (isPlay()) {
                mStreamingContext.stop();
            }
            seekTimeline(start, info.seekShowMode);
        } else {
            playRange(start, info.duration);
        }
    }

    /**
     * An end of 0 or less, or past the timeline, plays to the end.
     */
    private void playRange(long start, long end) {
        long duration = mTimeline.getDuration();
        if (end <= 0 || end > duration) {
            end = duration;
        }
        if (start < 0 || start >= end) {
            start = 0;
        }
        mStreamingContext.playbackTimeline(mTimeline, start, end, 1, true, 0);
    }

    @Override
    public void seekTimeline(long position, int flags) {
        if (mTimeline == null) {
            return;
        }
        long duration = mTimeline.getDuration();
        if (position < 0) {
            position = 0;
        }
        if (position >= duration && duration > 0) {
            position = duration - 1;
        }
        mStreamingContext.seekTimeline(mTimeline, position, 1, flags);
        refreshPlayTime(position);
    }

    @Override
    public long getTimelineCurrentPosition() {
        return TimelineUtil2.getCurrentPosition(mTimeline);
    }

    @Override
    public boolean isPlay() {
        return mStreamingContext != null
                && mStreamingContext.getStreamingEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK;
    }

    private void refreshPlayTime(long position) {
        if (tvPlayTime == null || mTimeline == null) {
            return;
        }
        tvPlayTime.setText(TimeUtils.formatHms(position) + "/" + TimeUtils.formatHms(mTimeline.getDuration()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.ivPlay) {
            super.onClick(v);
            return;
        }
        // The host (and through it the current function fragment) may take the press.
        if (videoPlayCallback != null && videoPlayCallback.toPlay()) {
            return;
        }
        if (isPlay()) {
            mStreamingContext.stop();
        } else {
            long start = getTimelineCurrentPosition();
            // At the end the play restarts from the beginning.
            if (mTimeline.getDuration() - start < 100000L) {
                start = 0;
            }
            playRange(start, mTimeline.getDuration());
        }
    }

    public void showPlayControlUi(boolean visible) {
        playControlVisible = visible;
        // The host may ask before this fragment's view exists; initView applies it then.
        if (rlPlayControl != null) {
            rlPlayControl.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void showVoice(boolean show) {
        showVoiceChangeView(show);
    }

    public void showSizeChange(boolean show) {
        showSizeChangeView(show);
    }

    /**
     * The editor's first guide (the clip strip) is followed by the ratio button's guide.
     */
    public void onGuideDissmiss(int page) {
        if (page == 1 && tvSize.getVisibility() == View.VISIBLE) {
            mVideoActivity.showGuidePop(tvSize, 2);
        }
    }

    /**
     * Stickers, captions and theme titles share the DrawRect and LiveWindow. A seek request uses
     * the builder's type as the seek flags.
     */
    private void initBuilt(BaseBuilt built) {
        if (built == null) {
            return;
        }
        built.setDrawRect(findViewById(R.id.draw_rect));
        built.setLiveWindow(lvWindow);
        built.setPlayCallback((in, out, isSeek, mode) -> {
            if (isSeek) {
                seekTimeline(in, mode);
            } else {
                playRange(in, out);
            }
        });
    }

    /**
     * Asked first when the play button is pressed; true means the host handled the press.
     */
    public interface VideoPlayCallback {
        boolean toPlay();
    }
}
