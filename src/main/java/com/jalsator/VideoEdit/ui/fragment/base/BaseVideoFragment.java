package com.jalsator.VideoEdit.ui.fragment.base;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.support.annotation.Nullable;

import com.jalsator.VideoEdit.bean.ui.VideoReSetTimeInfo;
import com.jalsator.VideoEdit.bean.ui.VideoTimeInfo;
import com.jalsator.VideoEdit.helper.DraftsHelper;
import com.jalsator.VideoEdit.helper.MainVideoTimelineHelper;
import com.jalsator.VideoEdit.ui.activity.base.BaseVideoActivity2;
import com.jalsator.VideoEdit.ui.mvvp.video.VideoShareViewModel;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.syrifen.liblibrary.ui.fmt.BaseFragment;

/**
 * Base of the older editor's function fragments (hosted by BaseVideoActivity2). Playback requests
 * go to the player fragment through the shared view model's videoReSetTime; the play position and
 * the play state come back through videoTimeInfoChange and playTypeChange.
 */
public abstract class BaseVideoFragment extends BaseFragment {
    protected BaseVideoActivity2 mActivity;
    protected NvsTimeline mTimeline;
    protected NvsStreamingContext mStreamingContext;
    protected VideoShareViewModel videoShareViewModel;

    @Override
    protected void initBeforView() {
        mActivity = (BaseVideoActivity2) mContext;
        mTimeline = MainVideoTimelineHelper.getTimeline();
        mStreamingContext = NvsStreamingContext.getInstance();
        videoShareViewModel = ViewModelProviders.of(mContext).get(VideoShareViewModel.class);
        videoShareViewModel.playPositionMutable.observe(this, new Observer<VideoTimeInfo>() {
            @Override
            public void onChanged(@Nullable VideoTimeInfo videoTimeInfo) {
                if (videoTimeInfo != null && isAdded() && !isHidden()) {
                    videoTimeInfoChange(videoTimeInfo);
                }
            }
        });
        videoShareViewModel.playTypeMutable.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer type) {
                if (type != null && isAdded() && !isHidden()) {
                    playTypeChange(type);
                }
            }
        });
        initMvvpViewModel();
    }

    /**
     * Registers further observers on the shared view model.
     */
    protected void initMvvpViewModel() {
    }

    /**
     * A fragment shown again keeps its views; its data is read again from the new arguments.
     */
    @Override
    protected void showAfterCreateAgain() {
        initData();
    }

    /**
     * Leaves this function screen.
     */
    protected void back() {
    }

    protected void videoTimeInfoChange(VideoTimeInfo videoTimeInfo) {
    }

    /**
     * Play state codes posted by the activity: 1 engine state change, 2 first frame, 3 preload
     * done, 4 stopped, 5 end of playback, 6 a seek by the user.
     */
    protected void playTypeChange(int playType) {
    }

    /**
     * Asked by the activity's play button first; true means this fragment handled it.
     */
    public boolean toPlay() {
        return false;
    }

    public void onGuideDissmiss(int page) {
    }

    /**
     * Plays the shared timeline from start to end (-1 for its end); with stop set the player only
     * seeks to start.
     */
    protected void startPlay(long start, long end, boolean stop, int seekShowMode) {
        startPlay(mTimeline, start, end, stop, seekShowMode);
    }

    protected void startPlay(NvsTimeline timeline, long start, long end, boolean stop, int seekShowMode) {
        VideoReSetTimeInfo timeInfo = new VideoReSetTimeInfo();
        timeInfo.timeline = timeline;
        timeInfo.startTime = start;
        timeInfo.duration = end;
        timeInfo.isStop = stop;
        timeInfo.seekShowMode = seekShowMode;
        videoShareViewModel.videoReSetTime.setValue(timeInfo);
    }

    protected boolean isPlay() {
        return mStreamingContext != null
                && mStreamingContext.getStreamingEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK;
    }

    protected void stopEngine() {
        if (isPlay()) {
            mStreamingContext.stop();
        }
    }

    protected void saveDraft() {
        DraftsHelper.getInstance().updateDuration(mTimeline != null ? mTimeline.getDuration() : 0);
    }
}
