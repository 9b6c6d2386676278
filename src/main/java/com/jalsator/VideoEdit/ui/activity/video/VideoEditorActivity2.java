/*
 * Runs the video editor screen, with a player fragment in one container and a tool panel fragment
 * below it, each managed by its own FragmentHelper. initView builds the helpers and popup,
 * initClick wires clicks and the guide popup, and initData reads the laid-out bar and panel
 * heights, shows the player and registers every tool fragment. Switching tools goes through
 * showFragment, which also slides the title bar in or out with setBarAnim while the panel grows or
 * shrinks by the same amount. The player asks the current tool fragment whether it may play, and
 * guide dismissal is forwarded to both fragments. Back asks whether to keep the draft, save checks
 * isChange, and release tears down SDK, fragment and undo state once.
 */
package com.jalsator.VideoEdit.ui.activity.video;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.dialog.EnsureDialog;
import com.jalsator.VideoEdit.dialog.pop.GuidePagePopup;
import com.jalsator.VideoEdit.helper.ActivityInitHelper;
import com.jalsator.VideoEdit.helper.DialogSaveProcessHelper;
import com.jalsator.VideoEdit.helper.DraftsHelper;
import com.jalsator.VideoEdit.helper.FragmentHelper;
import com.jalsator.VideoEdit.helper.MainVideoTimelineHelper;
import com.jalsator.VideoEdit.ui.activity.base.BaseVideoActivity2;
import com.jalsator.VideoEdit.ui.fragment.base.BaseVideoFragment;
import com.jalsator.VideoEdit.ui.fragment.funs.built.BuidTxtIml;
import com.jalsator.VideoEdit.ui.fragment.funs.built.BuiltSticker;
import com.jalsator.VideoEdit.ui.fragment.funs.photo.PhotoMotionChange;
import com.jalsator.VideoEdit.ui.fragment.video.VideoFunsCoverFragment;
import com.jalsator.VideoEdit.ui.fragment.video.VideoFunsCutFragment;
import com.jalsator.VideoEdit.ui.fragment.video.VideoFunsFilterFragment;
import com.jalsator.VideoEdit.ui.fragment.video.VideoFunsMainFragment;
import com.jalsator.VideoEdit.ui.fragment.video.VideoFunsPhotoTimeChangeFragment;
import com.jalsator.VideoEdit.ui.fragment.video.VideoFunsProportionFragment;
import com.jalsator.VideoEdit.ui.fragment.video.VideoFunsRecorderEditFragment;
import com.jalsator.VideoEdit.ui.fragment.video.VideoFunsRecorderFragment;
import com.jalsator.VideoEdit.ui.fragment.video.VideoFunsSpeedFragment;
import com.jalsator.VideoEdit.ui.fragment.video.VideoFunsStickerAddFragment;
import com.jalsator.VideoEdit.ui.fragment.video.VideoFunsTransitionFragment;
import com.jalsator.VideoEdit.ui.fragment.video.VideoFunsTurnFragment;
import com.jalsator.VideoEdit.ui.fragment.video.VideoFunsTxtInputFragment;
import com.jalsator.VideoEdit.ui.fragment.video.VideoFunsTxtMainFragment;
import com.jalsator.VideoEdit.ui.fragment.video.VideoFunsUpendFragment;
import com.jalsator.VideoEdit.ui.fragment.video.player.VideoPlayFragment;
import com.syrifen.liblibrary.anotate.BindActivityInit;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.anotate.BindLoading;
import com.syrifen.liblibrary.ui.fmt.BaseFragment;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.syrifen.liblibrary.utils.media.MusicInfo;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;
import com.nv.sdk.NvSdk;
import com.nv.sdk.dataInfo.CaptionInfo;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.RecordAudioInfo;
import com.nv.sdk.dataInfo.StickerInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.revoke.RevokeHelper;
import com.nv.sdk.timeline.TimelineUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频编辑
 */
@BindActivityInit(ActivityInitHelper.class)
@BindLayout(R.layout.activity_editor2)
@BindLoading(DialogSaveProcessHelper.class)
public class VideoEditorActivity2 extends BaseVideoActivity2 {

    /**
     * playFragmentHelper only ever holds the player in R.id.flVideo, while functionFragmentHelper
     * swaps tool fragments in R.id.flFunction; both share the same support FragmentManager.
     */
    private FragmentHelper playFragmentHelper;
    private FragmentHelper functionFragmentHelper;

    // 标题栏，工具选项栏 高度
    private int actionHeight = ResourceUtils.dp2px(60.0F);
    /**
     * These dp defaults hold only until initData replaces both with the real layout heights, which
     * setBarAnim then treats as the resting sizes.
     */
    private int funsHeight = ResourceUtils.dp2px(160.0F);
    private View batch_rl_action;
    private View fl_funs;

    // 引导页
    private GuidePagePopup guidePagePopup;

    @Override
    protected void initView() {
        batch_rl_action = findViewById(R.id.batch_rl_action);
        fl_funs = findViewById(R.id.fl_funs);

        // 文字，自定义贴纸
        builtTxt = new BuidTxtIml();
        builtSticker = new BuiltSticker();
        // The text helper gets this activity as the context for its dialog.
        builtTxt.initDialog(this);
        photoMotionChange = new PhotoMotionChange();

        playFragmentHelper = new FragmentHelper(getSupportFragmentManager(), R.id.flVideo);
        functionFragmentHelper = new FragmentHelper(getSupportFragmentManager(), R.id.flFunction);

        //引导页
        guidePagePopup = new GuidePagePopup(this);

    }

    @Override
    public void showGuidePop(View view, int typeCover) {
        guidePagePopup.show(view, typeCover);
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.batch_action_back);
        setOnClickListener(R.id.batch_action_right);

        // On dismiss, getDage is passed to the current player fragment and the current tool
        // fragment; each is skipped when null or of another type.
        guidePagePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                BaseFragment playFragment = playFragmentHelper.getCurrentFragment();
                if (playFragment != null && playFragment instanceof VideoPlayFragment) {
                    ((VideoPlayFragment) playFragment).onGuideDissmiss(guidePagePopup.getDage());
                }
                BaseFragment functionFragment = functionFragmentHelper.getCurrentFragment();
                if (functionFragment != null && functionFragment instanceof BaseVideoFragment)
                    ((BaseVideoFragment) functionFragment).onGuideDissmiss(guidePagePopup.getDage());
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 返回
            case R.id.batch_action_back:
                leftClick();
                break;
            // 保存
            case R.id.batch_action_right:
                rightClick();
                break;
        }
    }

    @Override
    protected void initData() {

        // Both views must have LinearLayout.LayoutParams or these casts throw. The heights read
        // here are the ones the bar animation later restores.
        funsHeight = ((LinearLayout.LayoutParams) fl_funs.getLayoutParams()).height;
        actionHeight = ((LinearLayout.LayoutParams) batch_rl_action.getLayoutParams()).height;

        playFragmentHelper.setAddMode(true);
        playFragmentHelper.registerFragment(VideoPlayFragment.class);
        // The player fragment receives both heights under the keys titleHeight and bottomHeight.
        Bundle bundle = new Bundle();
        bundle.putInt("titleHeight", actionHeight);
        bundle.putInt("bottomHeight", funsHeight);
        playFragmentHelper.showFragment(VideoPlayFragment.class, bundle);

        // All tool fragments are registered here, before showFragment can switch among them.
        functionFragmentHelper.registerFragment(VideoFunsMainFragment.class);
        functionFragmentHelper.registerFragment(VideoFunsCutFragment.class);
        functionFragmentHelper.registerFragment(VideoFunsProportionFragment.class);
        functionFragmentHelper.registerFragment(VideoFunsUpendFragment.class);
        functionFragmentHelper.registerFragment(VideoFunsSpeedFragment.class);
        functionFragmentHelper.registerFragment(VideoFunsTransitionFragment.class);
        functionFragmentHelper.registerFragment(VideoFunsTurnFragment.class);
        functionFragmentHelper.registerFragment(VideoFunsFilterFragment.class);
        functionFragmentHelper.registerFragment(VideoFunsTxtInputFragment.class);
        functionFragmentHelper.registerFragment(VideoFunsTxtMainFragment.class);
        functionFragmentHelper.registerFragment(VideoFunsStickerAddFragment.class);
        functionFragmentHelper.registerFragment(VideoFunsRecorderFragment.class);
        functionFragmentHelper.registerFragment(VideoFunsRecorderEditFragment.class);
        functionFragmentHelper.registerFragment(VideoFunsPhotoTimeChangeFragment.class);
        functionFragmentHelper.registerFragment(VideoFunsCoverFragment.class);

        functionFragmentHelper.showFragment(VideoFunsMainFragment.class, 6);


        BaseFragment playFragment = playFragmentHelper.getCurrentFragment();
        if (playFragment != null && playFragment instanceof VideoPlayFragment) {
            ((VideoPlayFragment) playFragment).setVideoPlayCallback(new VideoPlayFragment.VideoPlayCallback() {
                @Override
                public boolean toPlay() {
                    BaseFragment functionFragment = functionFragmentHelper.getCurrentFragment();
                    if (functionFragment != null && functionFragment instanceof BaseVideoFragment) {
                        return ((BaseVideoFragment) functionFragment).toPlay();
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void showFragment(Class<? extends Fragment> cls, Bundle bundle, int duration) {
        // Classes are compared by name. Only the main tool fragment brings the title bar back;
        // every other tool hides it before the panel fragment changes.
        if (TextUtils.equals(cls.getName(), VideoFunsMainFragment.class.getName())) {
            batch_rl_action.setVisibility(View.VISIBLE);
            setBarAnim(true);
        } else {
            setBarAnim(false);
        }
        functionFragmentHelper.showFragment(cls, bundle, duration);
    }

    @Override
    public void tabCallback(int type) {
        // Play controls are hidden for types 3 and 6 and shown for any other type.
        showPlayControlUi(type != 3 && type != 6);

    }

    @Override
    public void showPlayControlUi(boolean visible) {
        // The player is looked up by class rather than by current fragment, so this works whatever
        // the player helper last showed.
        VideoPlayFragment videoPlayFragment = playFragmentHelper.getFragment(VideoPlayFragment.class);
        videoPlayFragment.showPlayControlUi(visible);
    }

    /**
     * Target state of the title bar; it starts true because the bar is visible on launch.
     */
    private boolean isVisibleBar = true;


    private void setBarAnim(final boolean isVisible) {
        // A call with the state already set does nothing, so repeated switches between non-main
        // tools start no animation.
        if (this.isVisibleBar == isVisible)
            return;

        this.isVisibleBar = isVisible;
        // With one value the animator runs from 0 to actionHeight. For example, with a 60px bar
        // and a 160px panel, showing moves the bar from 0 to 60 and the panel from 220 to 160, and
        // hiding does the reverse. The two heights always add up to 220.
        ValueAnimator animator = ValueAnimator.ofInt(actionHeight);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) fl_funs.getLayoutParams();
                LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) batch_rl_action.getLayoutParams();
                int height = (int) animation.getAnimatedValue();
                // isVisibleBar is read on every frame, not captured once, so the branch follows
                // the latest target state.
                if (isVisibleBar) {
                    lp2.height = height;
                    lp1.height = funsHeight + (actionHeight - height);
                } else {
                    lp2.height = actionHeight - height;
                    lp1.height = funsHeight + height;
                }
                fl_funs.setLayoutParams(lp1);
                batch_rl_action.setLayoutParams(lp2);

            }
        });
        animator.start();
    }

    /**
     * 返回，询问是否保存草稿
     */
    @Override
    protected void leftClick() {
        NvsVideoTrack videoTrack = TimelineUtil2.getVideoTrack(MainVideoTimelineHelper.getTimeline());
        if (videoTrack == null) {
            // With no video track there is nothing to keep, so the screen closes with no dialog
            // and no draft change.
            finish();
            return;
        }
        final EnsureDialog ensureDialog = new EnsureDialog(this);
        ensureDialog.setContent(ResourceUtils.getString2(R.string.clip_draft_nead_save));
        ensureDialog.setCancelText(ResourceUtils.getString2(R.string.clip_do_not_save));
        ensureDialog.setEnsureText(ResourceUtils.getString2(R.string.clip_do_save));
        ensureDialog.setSelectedListener(new EnsureDialog.OnEnsureListener() {
            @Override
            public void onEnsure(boolean leftBtn) {
                // When the listener reports leftBtn as true the draft is saved; otherwise the
                // draft is deleted.
                if (!leftBtn) {
                    // 取消保存
                    DraftsHelper.getInstance().deleteDraft();
                } else {
                    DraftsHelper.getInstance().saveDraftOnClick();
                }
                // Errors from release are ignored, and finish sits in finally so the screen closes
                // either way.
                try {
                    release();
                } catch (Exception e) {
                } finally {
                    finish();
                }
            }
        });
        ensureDialog.show();
    }

    @Override
    protected void rightClick() {
        final NvsTimeline timeline = MainVideoTimelineHelper.getTimeline();
        NvsVideoTrack mainTrack = TimelineUtil2.getVideoTrack(timeline);
        // With no main track, the save click does nothing.
        if (mainTrack == null) {
            return;
        }
        // An edited timeline goes straight to the rename dialog. An unedited one first shows a
        // confirm dialog, and only a true leftBtn continues to renaming.
        boolean isChange = isChange(mainTrack);
        if (isChange) {
            showSaveRenameDialog(timeline);
        } else {
            final EnsureDialog ensureDialog = new EnsureDialog(this);
            ensureDialog.setContent(getString(R.string.video_save_hint));
            ensureDialog.setCancelText(getResources().getString(R.string.cancel));
            ensureDialog.setEnsureText(getResources().getString(R.string.save));
            ensureDialog.setSelectedListener(new EnsureDialog.OnEnsureListener() {
                @Override
                public void onEnsure(boolean leftBtn) {
                    if (leftBtn) {
                        showSaveRenameDialog(timeline);
                    }
                }
            });
            ensureDialog.show();
        }
    }

    /**
     * 判断是否进行了修改
     */
    private boolean isChange(NvsVideoTrack mainTrack) {
        // Only a track with exactly one clip can count as unchanged; a track with zero clips or
        // with two or more always returns true.
        if (mainTrack.getClipCount() == 1) {
            NvsVideoClip clipByIndex = mainTrack.getClipByIndex(0);
            if (clipByIndex == null) {

                // A missing first clip is treated as unchanged.
                return false;
            }
            ClipInfo clipInfo = TimelineUtil2.getClipInfo(clipByIndex);
            List<MusicInfo> musicData = TimelineData.instance().getMusicData();
            ArrayList<RecordAudioInfo> recordAudioData = TimelineData.instance().getRecordAudioData();
            ArrayList<CaptionInfo> captionData = TimelineData.instance().getCaptionData();
            ArrayList<StickerInfo> stickerData = TimelineData.instance().getStickerData();

            // The clip counts as unchanged only if every check passes. For example, a clip of
            // 10,000,000 duration with trimIn 0 and trimOut 10,000,000, speed 1.0, no colour
            // change, and empty or null music, recording, sticker and caption lists, with no
            // background or cover, returns false.
            if (clipByIndex.getSpeed() == 1.0 &&//变速
                    clipByIndex.getTrimIn() == 0 && clipByIndex.getTrimOut() == clipInfo.getFile_duration() &&//裁剪
                    !clipInfo.isChange() &&//调色
                    (musicData == null || musicData.size() == 0) &&//配乐
                    (recordAudioData == null || recordAudioData.size() == 0) &&//录音
                    (stickerData == null || stickerData.size() == 0) &&//贴纸
                    (captionData == null || captionData.size() == 0) &&//字幕
                    TimelineData.instance().getBackInfo() == null &&//背景
                    TimelineData.instance().getCoverInfo() == null//封面
            ) {
                return false;
            }
        }

        return true;
    }


    @Override
    public void onBackPressed() {
        // With no tool fragment shown, the screen releases and closes directly; super is never
        // called, so the default back handling does not run.
        if (functionFragmentHelper.getCurrentFragment() == null) {
            try {
                release();
            } catch (Exception e) {
            } finally {
                finish();
            }
        } else {
            // The current tool fragment can veto back; when canOnBackPressed is false nothing
            // happens, and when it is true the leave-with-draft dialog opens.
            if (functionFragmentHelper.getCurrentFragment().canOnBackPressed())
                leftClick();
        }
    }

    @Override
    protected void release() {
        // Once isRelease is set, later calls from the back paths return immediately.
        if (isRelease) return;
        NvSdk.clearAll();
        // Fragment reset errors are swallowed so the undo history clear and super.release still
        // run.
        try {
            functionFragmentHelper.reset();
            playFragmentHelper.reset();
        } catch (Exception e) {
        }
        RevokeHelper.getInstance().clear();
        super.release();
    }

}
