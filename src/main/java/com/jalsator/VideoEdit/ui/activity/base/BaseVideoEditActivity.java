/*
 * Base class for video editing screens that binds the editor layout's views and runs shared
 * playback and bar behaviour for its subclasses. It sets up three fragment hosts (video, main,
 * function panel) and reads the starting heights of the action bar, the flFun panel and the
 * control row. Those heights drive both getOtherHeight and the bar animations, so initView must
 * run before either. The play button toggles the engine. The right action button leads to a save
 * flow that may stop at a reward dialog, then checks the main timeline and asks for confirmation
 * when nothing has been edited. Playback is stopped on pause and whenever the function panel is
 * shown or hidden.
 */
package com.jalsator.VideoEdit.ui.activity.base;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.dialog.EnsureDialog;
import com.jalsator.VideoEdit.dialog.NeadRewardDialog;
import com.jalsator.VideoEdit.helper.ActivityInitHelper;
import com.jalsator.VideoEdit.helper.AdHelper;
import com.jalsator.VideoEdit.helper.AnimationHelper;
import com.jalsator.VideoEdit.helper.DialogSaveProcessHelper;
import com.jalsator.VideoEdit.helper.DraftsHelper;
import com.jalsator.VideoEdit.helper.FragmentHelper;
import com.jalsator.VideoEdit.helper.MainVideoTimelineHelper;
import com.jalsator.VideoEdit.manager.UserManager;
import com.jalsator.VideoEdit.ui.fragment.base.BaseVideoFragment2;
import com.jalsator.VideoEdit.ui.fragment.video_new.VideoEmptyFragment;
import com.jalsator.VideoEdit.utils.TimeUtils;
import com.syrifen.liblibrary.anotate.BindActivityInit;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.anotate.BindLoading;
import com.syrifen.liblibrary.helper.ViewHelper;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.syrifen.liblibrary.utils.media.MusicInfo;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;
import com.nv.sdk.dataInfo.CaptionInfo;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.RecordAudioInfo;
import com.nv.sdk.dataInfo.StickerInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑视频基类
 */
@BindActivityInit(ActivityInitHelper.class)
@BindLayout(R.layout.activity_editor)
@BindLoading(DialogSaveProcessHelper.class)
public abstract class BaseVideoEditActivity extends BaseVideoActivity {

    protected View batch_rl_action;
    protected FrameLayout flAction;

    protected View rlControl;
    protected View ivControll;
    protected TextView tvTime;

    protected FrameLayout flFunction;
    protected FrameLayout flFun;
    /**
     * Pixel heights copied from layout params in initView, so a match or wrap setting would show
     * up here as its negative constant; funsHeight is the base that the animations add the bar's
     * height to.
     */
    protected int funsHeight;
    protected int actionHeight;
    protected int controlHeight;
    /**
     * Shared by setBarAnim and setBarAnim2, so a request for the state the bar already has is
     * ignored by both.
     */
    private boolean isVisibleBar = true;

    /**
     * Each helper swaps fragments inside one fixed container id.
     */
    protected FragmentHelper playFragmentHelper;
    protected FragmentHelper mainFragmentHelper;
    protected FragmentHelper functionFragmentHelper;

    private TextView batch_action_title;

    @Override
    protected void initView() {
        batch_rl_action = findViewById(R.id.batch_rl_action);
        flAction = findViewById(R.id.flAction);

        rlControl = findViewById(R.id.rlControl);
        ivControll = findViewById(R.id.ivControll);
        tvTime = findViewById(R.id.tvTime);

        flFunction = findViewById(R.id.flFunction);

        flFun = findViewById(R.id.flFun);
        batch_action_title = findViewById(R.id.batch_action_title);
        // These casts require batch_rl_action to sit in a RelativeLayout and flFun and rlControl
        // in a LinearLayout; any other parent throws ClassCastException.
        actionHeight = ((RelativeLayout.LayoutParams) batch_rl_action.getLayoutParams()).height;
        funsHeight = ((LinearLayout.LayoutParams) flFun.getLayoutParams()).height;
        controlHeight = ((LinearLayout.LayoutParams) rlControl.getLayoutParams()).height;

        playFragmentHelper = new FragmentHelper(getSupportFragmentManager(), R.id.flVideo);
        mainFragmentHelper = new FragmentHelper(getSupportFragmentManager(), R.id.flMain);
        functionFragmentHelper = new FragmentHelper(getSupportFragmentManager(), R.id.flFunction);
    }

    /**
     * Updates funsHeight together with the view, so getOtherHeight and later bar animations start
     * from the new size.
     */
    protected void changeFlFunHeight(int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) flFun.getLayoutParams();
        params.height = height;
        flFun.setLayoutParams(params);
        funsHeight = params.height;
    }

    /**
     * 获取除视频显示外的高度
     */
    protected int getOtherHeight() {
        // For example, action 100 + funs 300 + control 50 + status bar 60 gives 510 pixels that
        // the video area cannot use.
        return actionHeight + funsHeight + controlHeight + ResourceUtils.getStatusBarHeight();
    }

    protected void setActionTitle(int id) {
        if (batch_action_title != null) {
            batch_action_title.setText(id);
        }
    }

    /**
     * Subclass veto, checked in rightClick only after the main timeline has a video track.
     */
    protected abstract boolean canSave();

    @Override
    protected void initClick() {
        setOnClickListener(ivControll);
        setOnClickListener(R.id.batch_action_back);
        setOnClickListener(R.id.batch_action_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivControll://播放暂停
                // The button is selected while playing (see onPlayStart), so the value posted here
                // is true when the click asks to pause; if toPlay returns true, the click ends
                // here without toggling the engine.
                videoShareViewModel.playClick.setValue(ivControll.isSelected());
                if (toPlay()) {
                    return;
                }
                if (ivControll.isSelected()) {
                    stopEngine();
                } else {
                    // Resumes from the timeline's current position through to the full duration.
                    startPlay(getTimelineCurrentPosition(), getDuration());
                }
                break;
            case R.id.batch_action_back:
                leftClick();
                break;
            case R.id.batch_action_right:
                // Playback stops before the reward check, so it stays stopped even when the dialog
                // blocks the save.
                stopEngine();
                // The save is blocked only when all three hold: shouldShowAd is false, reward ads
                // are enabled and no reward has been watched yet.
                if (!UserManager.shouldShowAd() && AdHelper.isRewardAdEnabled() && !AdHelper.isRewardWatched()) {
                    new NeadRewardDialog(this).show();
                    return;
                }
                rightClick();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isPlay()) {
            stopEngine();
        }
    }

    @Override
    protected void onTimeChange(long time) {
        // Shows elapsed and total time as one string, such as the two formatHms results joined by
        // a slash.
        tvTime.setText(TextUtils.concat(TimeUtils.formatHms(time), "/", TimeUtils.formatHms(getDuration())));
    }

    @Override
    public void onPlayStart() {
        ivControll.setSelected(true);
    }

    @Override
    public void onPlayStop() {
        ivControll.setSelected(false);
    }

    @Override
    protected void rightClick() {
        NvsTimeline timeline = MainVideoTimelineHelper.getTimeline();
        NvsVideoTrack videoTrack = TimelineUtil2.getVideoTrack(timeline);
        if (videoTrack == null)
            return;
        if (!canSave()) {
            return;
        }
        // An unedited timeline still saves, but only after the user confirms the hint dialog; an
        // edited one goes straight to the rename dialog.
        if (!isChange(videoTrack)) {
            EnsureDialog ensureDialog = new EnsureDialog(this);
            ensureDialog.setContent(getString(R.string.video_save_hint));
            ensureDialog.setCancelText(getResources().getString(R.string.cancel));
            ensureDialog.setEnsureText(getResources().getString(R.string.save));
            ensureDialog.setSelectedListener(success -> {
                // Cancelling the dialog does nothing, so no save is started.
                if (success)
                    showSaveRenameDialog(timeline);
            });
            ensureDialog.show();
        } else {
            showSaveRenameDialog(timeline);
        }
    }

    /**
     * Returns false only when the track has exactly one clip that is untouched and the shared
     * timeline data holds no extra content; a track with zero or several clips counts as changed,
     * while a null first clip counts as unchanged.
     */
    private boolean isChange(NvsVideoTrack videoTrack) {
        if (videoTrack.getClipCount() == 1) {
            NvsVideoClip clip = videoTrack.getClipByIndex(0);
            if (clip == null) {
                return false;
            }
            ClipInfo clipInfo = TimelineUtil2.getClipInfo(clip);
            List<MusicInfo> musicInfos = TimelineData.instance().getMusicData();
            ArrayList<RecordAudioInfo> recordAudioInfos = TimelineData.instance().getRecordAudioData();
            ArrayList<CaptionInfo> captionInfos = TimelineData.instance().getCaptionData();
            ArrayList<StickerInfo> stickerInfos = TimelineData.instance().getStickerData();
            // Untouched means speed 1, trim from 0 to the full file duration, clipInfo not marked
            // as changed, empty or null music, recording, sticker and caption lists, and no back
            // or cover info; a clip trimmed to start at 2 seconds therefore returns true.
            if (clip.getSpeed() == 1 && clip.getTrimIn() == 0 && clip.getTrimOut() == clipInfo.getFile_duration() && !clipInfo.isChange()
                    && (musicInfos == null || musicInfos.size() == 0)
                    && (recordAudioInfos == null || recordAudioInfos.size() == 0)
                    && (stickerInfos == null || stickerInfos.size() == 0)
                    && (captionInfos == null || captionInfos.size() == 0)
                    && TimelineData.instance().getBackInfo() == null
                    && TimelineData.instance().getCoverInfo() == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * 底部栏动画
     */
    @Override
    public void setBarAnim(boolean isVisibleBar) {
        //重复点击不进行执行动画
        if (this.isVisibleBar == isVisibleBar)
            return;
        this.isVisibleBar = isVisibleBar;
        // The animated value rises to actionHeight over 500 ms, and each frame splits that amount
        // between the bar and flFun.
        ValueAnimator animator = ValueAnimator.ofInt(actionHeight);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                LinearLayout.LayoutParams funsParams = (LinearLayout.LayoutParams) flFun.getLayoutParams();
                RelativeLayout.LayoutParams actionParams = (RelativeLayout.LayoutParams) batch_rl_action.getLayoutParams();
                LinearLayout.LayoutParams actionParams2 = (LinearLayout.LayoutParams) flAction.getLayoutParams();
                int height = (int) animation.getAnimatedValue();
                // The sum of bar and flFun heights stays at funsHeight + actionHeight: with
                // actionHeight 120 and funsHeight 300, showing at value 40 gives bar 40 and flFun
                // 380, while hiding gives bar 80 and flFun 340.
                if (BaseVideoEditActivity.this.isVisibleBar) {
                    actionParams.height = height;
                    actionParams2.height = height;
                    funsParams.height = funsHeight + (actionHeight - height);
                } else {
                    actionParams.height = actionHeight - height;
                    actionParams2.height = actionHeight - height;
                    funsParams.height = funsHeight + height;
                }
                flFun.setLayoutParams(funsParams);
                batch_rl_action.setLayoutParams(actionParams);
                flAction.setLayoutParams(actionParams2);
            }
        });
        animator.start();
    }

    /**
     * 底部栏动画
     */
    @Override
    public void setBarAnim2(boolean isVisibleBar) {
        //重复点击不进行执行动画
        if (this.isVisibleBar == isVisibleBar)
            return;
        this.isVisibleBar = isVisibleBar;
        // Same height exchange as setBarAnim, but only flAction is resized and batch_rl_action
        // keeps its height.
        ValueAnimator animator = ValueAnimator.ofInt(actionHeight);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                LinearLayout.LayoutParams funsParams = (LinearLayout.LayoutParams) flFun.getLayoutParams();
                LinearLayout.LayoutParams actionParams2 = (LinearLayout.LayoutParams) flAction.getLayoutParams();
                int height = (int) animation.getAnimatedValue();
                if (BaseVideoEditActivity.this.isVisibleBar) {
                    actionParams2.height = height;
                    funsParams.height = funsHeight + (actionHeight - height);
                } else {
                    actionParams2.height = actionHeight - height;
                    funsParams.height = funsHeight + height;
                }
                flFun.setLayoutParams(funsParams);
                flAction.setLayoutParams(actionParams2);
            }
        });
        animator.start();

    }

    /**
     * 底部功能fragment
     */
    @Override
    public void showFunsFragment(Class<? extends BaseVideoFragment2> clazz, Bundle args) {
        // Playback is stopped before the panel opens, so it never keeps running behind a function
        // fragment.
        stopEngine();
        AnimationHelper.showWithAnim(flFunction);
        functionFragmentHelper.showFragment(clazz, args);
    }

    /**
     * 隐藏底部功能fragment
     */
    @Override
    public void hidFunsFragment() {
        stopEngine();
        ViewHelper.hideView(flFunction);
        // Rather than removing the current fragment, the hidden container is given the empty
        // fragment in its place.
        functionFragmentHelper.showFragment(VideoEmptyFragment.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared draft name so a later editor session does not reuse it.
        DraftsHelper.getInstance().setDraftName("");
    }

    @Override
    protected void release() {
        // Any exception from resetting the helpers is swallowed, so super.release always runs.
        try {
            functionFragmentHelper.reset();
            playFragmentHelper.reset();
            mainFragmentHelper.reset();
        } catch (Exception e) {

        }
        super.release();
    }
}
