package com.jalsator.VideoEdit.ui.fragment.base;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.jalsator.VideoEdit.bean.ui.VideoTimeInfo;
import com.jalsator.VideoEdit.helper.MainVideoTimelineHelper;
import com.jalsator.VideoEdit.ui.VideoBothToActivityFragment;
import com.jalsator.VideoEdit.ui.activity.base.BaseVideoActivity;
import com.jalsator.VideoEdit.ui.fragment.funs.photo.PhotoMotionChange;
import com.jalsator.VideoEdit.ui.fragment.video_new.savephoto.SavePhoto;
import com.jalsator.VideoEdit.ui.mvvp.video.VideoShareViewModel;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.syrifen.liblibrary.ui.fmt.BaseFragment;
import com.syrifen.liblibrary.utils.media.BaseInfo;

/**
 * Base of the new editor's fragments (player, main panel and the function panels). It holds the
 * hosting BaseVideoActivity, the shared timeline and view model, and passes the
 * VideoBothToActivityFragment calls on to the activity. Playback position and state reach the
 * fragment through videoTimeInfoChange and onPlayStart/onPlayStop/onPlayEnd.
 */
public abstract class BaseVideoFragment2 extends BaseFragment implements VideoBothToActivityFragment {
    protected BaseVideoActivity mActivity;
    protected NvsTimeline mTimeline;
    protected NvsStreamingContext mStreamingContext;
    protected VideoShareViewModel videoShareViewModel;

    @Override
    protected void initBeforView() {
        mActivity = (BaseVideoActivity) mContext;
        mTimeline = MainVideoTimelineHelper.getTimeline();
        mStreamingContext = NvsStreamingContext.getInstance();
        videoShareViewModel = ViewModelProviders.of(mContext).get(VideoShareViewModel.class);
        initMvvpViewModel();
    }

    /**
     * Registers the observers on the shared view model. Subclasses add their own after super.
     */
    protected void initMvvpViewModel() {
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
                if (type == null || !isAdded() || isHidden()) {
                    return;
                }
                // Same codes as BaseVideoActivity.post2: 1 and 2 report the engine state, 4 is a
                // stop and 5 the end of playback.
                switch (type) {
                    case 1:
                    case 2:
                        if (isPlay()) {
                            onPlayStart();
                        } else {
                            onPlayStop();
                        }
                        break;
                    case 4:
                        onPlayStop();
                        break;
                    case 5:
                        onPlayEnd();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * A fragment shown again keeps its views; its data is read again from the new arguments.
     */
    @Override
    protected void showAfterCreateAgain() {
        initData();
    }

    @Override
    public void refreshToMainFragment(int refresh) {
        mActivity.refreshToMainFragment(refresh);
    }

    @Override
    public void startPlay(long start, long end) {
        mActivity.startPlay(start, end);
    }

    /**
     * The activity asks the function fragment first; false lets the activity play or pause.
     */
    @Override
    public boolean toPlay() {
        return false;
    }

    @Override
    public void showPlayContrastView(boolean isShow) {
        mActivity.showPlayContrastView(isShow);
    }

    @Override
    public void startPlay(long start, long end, boolean moveLast) {
        mActivity.startPlay(start, end, moveLast);
    }

    @Override
    public void seekTimeline(long l, int type) {
        mActivity.seekTimeline(l, type);
    }

    @Override
    public long getTimelineCurrentPosition() {
        return mActivity.getTimelineCurrentPosition();
    }

    @Override
    public void hidFunsFragment() {
        mActivity.hidFunsFragment();
    }

    /**
     * Back (or a panel's own back button) in a function panel closes the panel; the editor stays.
     * The panels undo their unsaved changes first and then call this.
     */
    @Override
    public boolean canOnBackPressed() {
        hidFunsFragment();
        return false;
    }

    @Override
    public void showFunsFragment(Class<? extends BaseVideoFragment2> follow, Bundle data) {
        mActivity.showFunsFragment(follow, data);
    }

    @Override
    public void setSelectAudioInfo(BaseInfo info) {
        mActivity.setSelectAudioInfo(info);
    }

    @Override
    public void showPlayCOntroll(boolean b) {
        mActivity.showPlayCOntroll(b);
    }

    @Override
    public void setBarAnim(boolean isShow) {
        mActivity.setBarAnim(isShow);
    }

    @Override
    public void setBarAnim2(boolean isShow) {
        mActivity.setBarAnim2(isShow);
    }

    @Override
    public int getCurrentEngineState() {
        return mActivity.getCurrentEngineState();
    }

    @Override
    public void showPhotoCutView(boolean show) {
        mActivity.showPhotoCutView(show);
    }

    @Override
    public SavePhoto getSavePhoto() {
        return mActivity.getSavePhoto();
    }

    @Override
    public void setCoverPath(String filepath) {
        mActivity.setCoverPath(filepath);
    }

    @Override
    public PhotoMotionChange getPhotoMotionChange() {
        return mActivity.getPhotoMotionChange();
    }

    @Override
    public void stopEngine() {
        mActivity.stopEngine();
    }

    /**
     * Called with each playback position while this fragment is shown.
     */
    @Override
    public void videoTimeInfoChange(VideoTimeInfo xTimeInfo) {
    }

    @Override
    public void showVoiceChangeView(boolean show) {
        mActivity.showVoiceChangeView(show);
    }

    /**
     * The activity passes the contrast button's touch on to the function fragment.
     */
    @Override
    public void onPlayContrastTouch(boolean auto) {
    }

    @Override
    public void showSizeChangeView(boolean show) {
        mActivity.showSizeChangeView(show);
    }

    @Override
    public boolean isPlay() {
        return mActivity.isPlay();
    }

    @Override
    public long getDuration() {
        return mActivity.getDuration();
    }

    @Override
    public void onPlayStop() {
    }

    @Override
    public void onPlayStart() {
    }

    @Override
    public void onPlayEnd() {
    }

    @Override
    public void saveDraft() {
        mActivity.saveDraft();
    }
}
