/*
 * Lets the user trim the shared main timeline to an interval and save it, using either a coarse
 * mode driven by a draggable thumbnail strip or a fine mode driven by a scrolling CutFineView.
 * tv_seek's selected state is the fine-mode flag that every handler reads. Coarse bounds live in
 * cutLR as timeline values divided by 1000 and are multiplied back by 1000 whenever playback or
 * saving needs timeline positions, while fine bounds are read straight from cut_fine's in and out
 * points. Tapping tvBigTime zooms the strip into the chosen range (bigLeft/bigRight), and ivRecall
 * restores the full length. Saving runs ad, reward and VIP checks and asks for confirmation when
 * the selection is still the whole timeline.
 */
package com.jalsator.VideoEdit.ui.activity.video;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.ui.VideoTimeInfo;
import com.jalsator.VideoEdit.dialog.EnsureDialog;
import com.jalsator.VideoEdit.dialog.NeadRewardDialog;
import com.jalsator.VideoEdit.dialog.VipDialog;
import com.jalsator.VideoEdit.helper.ActivityInitHelper;
import com.jalsator.VideoEdit.helper.AdHelper;
import com.jalsator.VideoEdit.helper.DialogSaveProcessHelper;
import com.jalsator.VideoEdit.helper.MainVideoTimelineHelper;
import com.jalsator.VideoEdit.helper.VipFunc;
import com.jalsator.VideoEdit.manager.UserManager;
import com.jalsator.VideoEdit.ui.activity.base.BaseVideoActivity2;
import com.jalsator.VideoEdit.ui.fragment.video.player.VideoPlayFragment;
import com.jalsator.VideoEdit.ui.widget.cut.CutFineView;
import com.jalsator.VideoEdit.ui.widget.thum.BaseThumbView;
import com.jalsator.VideoEdit.ui.widget.thum.VideoThumbnailView;
import com.jalsator.VideoEdit.utils.Utils;
import com.syrifen.liblibrary.anotate.BindActivityInit;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.anotate.BindLoading;
import com.syrifen.liblibrary.ui.fmt.FragmentIniCallback;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.lib.pay.um.MobclickHelper;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.nv.sdk.timeline.TimelineUtil2;

/**
 * 视频裁剪
 */
@BindActivityInit(ActivityInitHelper.class)
@BindLayout(R.layout.activity_video_cut_editor)
@BindLoading(DialogSaveProcessHelper.class)
public class VideoCutEditorActivity extends BaseVideoActivity2 {
    private RelativeLayout rl_cut_center;
    private RelativeLayout batch_rl_action;   //用于设置播放器的title和播放按钮的距离
    private VideoThumbnailView vtView;
    private TextView tvBigTime;
    private View ivRecall;
    private EnsureDialog ensureRecallDialog;

    private EnsureDialog ensureDialog;
    private VideoPlayFragment playFragment;

    /**
     * Current coarse selection as {left, right}, in timeline units divided by 1000. It is set by
     * changeTrim and starts at the full length in initData.
     */
    private long[] cutLR = new long[2];
    private NvsTimeline mTimeline;
    private TextView tv_seek;
    /**
     * Range the thumbnail strip currently spans, in the same units as cutLR. When the strip's
     * handles match it there is nothing new to apply.
     */
    private long bigLeft;
    private long bigRight;

    private CutFineView cut_fine;
    private View iv_speed_vip;
    private View v_line_center;

    private TextView tv_setleft;
    private TextView tv_setright;
    private View rl_gjd;

    @Override
    protected void initView() {
        rl_cut_center = findViewById(R.id.rl_cut_center);
        batch_rl_action = findViewById(R.id.batch_rl_action);
        vtView = findViewById(R.id.video_thumb);
        tvBigTime = findViewById(R.id.tvBigTime);
        ivRecall = findViewById(R.id.ivRecall);
        tv_seek = findViewById(R.id.tv_seek);
        iv_speed_vip = findViewById(R.id.iv_speed_vip);
        v_line_center = findViewById(R.id.v_line_center);
        tv_setleft = findViewById(R.id.tv_setleft);
        tv_setright = findViewById(R.id.tv_setright);
        rl_gjd = findViewById(R.id.rl_gjd);
        cut_fine = findViewById(R.id.cut_fine);


        vtView.setNeadMiddle(false);

    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.batch_action_back);
        setOnClickListener(R.id.batch_action_right);
        setOnClickListener(tvBigTime);
        setOnClickListener(ivRecall);
        setOnClickListener(rl_gjd);
        setOnClickListener(tv_setright);
        setOnClickListener(tv_setleft);
        //选择框开始选择时
        vtView.setOnVideoSeekListener(new BaseThumbView.OnVideoSeekListener() {
            @Override
            public void onSeekStart() {
                // Playback stops while a handle is dragged. onSeekEnd restarts it over the new
                // range through changeTrim.
                stopEngine();
            }

            @Override
            public void onSeekEnd() {
                final long[] cutInterval = vtView.getCutInterval();
                // tvBigTime doubles as the apply button. It is selected only when the handles
                // differ from the spanned range, and its click handler ignores taps while it is
                // unselected.
                if (bigLeft == cutInterval[0] && bigRight == cutInterval[1]) {
                    tvBigTime.setSelected(false);
                } else {
                    tvBigTime.setSelected(true);
                }
                changeTrim(cutInterval[0], cutInterval[1]);
            }

            @Override
            public void onSeeking(int progress, int type) {

            }
        });

        cut_fine.setOnScrollListener(new CutFineView.OnScrollChangeListener() {
            @Override
            public void onScrolled(long ms) {
                // Each scroll of the fine view hands the reported position to startPlay, so the
                // preview follows the scroll.
                startPlay(mTimeline, ms, -1, true, 0);
            }
        });

    }

    @Override
    public void onClick(View v) {
        long curMs = -1;
        switch (v.getId()) {
            case R.id.batch_action_back:
                leftClick();
                break;
            case R.id.batch_action_right:
                rightClick();
                break;
            case R.id.ivRecall: //撤回和撤销
                if (ensureRecallDialog == null) {
                    // Built once on first use and reused afterwards.
                    ensureRecallDialog = new EnsureDialog(this);
                    ensureRecallDialog.setContent(getString(R.string.trim_cancel_hint));
                    ensureRecallDialog.setCancelText(ResourceUtils.getString2(R.string.cancel));
                    ensureRecallDialog.setEnsureText(ResourceUtils.getString2(R.string.ensure));
                    ensureRecallDialog.setSelectedListener(new EnsureDialog.OnEnsureListener() {
                        @Override
                        public void onEnsure(boolean action) {
                            if (action) {
                                // Confirming undoes any zoom. The strip spans the whole timeline
                                // again, bigLeft/bigRight are reset to match, and setCurTime puts
                                // the handles at both ends and replays.
                                ivRecall.setVisibility(View.GONE);
                                long duration = mTimeline.getDuration();
                                bigLeft = 0;
                                bigRight = duration / 1000;
                                setCurTime(bigLeft, bigRight, 0, duration);
                            }
                        }
                    });
                }
                ensureRecallDialog.show();
                break;

            case R.id.rl_gjd: //高精度
                // Toggles the mode: when fine mode is on (tv_seek selected) this returns to coarse
                // mode, otherwise it enters fine mode.
                isFine(tv_seek.isSelected());
                break;

            case R.id.tvBigTime://应用当前选择的区间
                if (!v.isSelected()) return;
                v.setSelected(false);
                // Applying zooms the strip into the selected interval, which becomes the new
                // bigLeft/bigRight. ivRecall is shown so the full range can be restored.
                ivRecall.setVisibility(View.VISIBLE);
                videoShareViewModel.playTypeMutable.setValue(6);
                final long[] cutInterval = vtView.getCutInterval();
                bigLeft = cutInterval[0];
                bigRight = cutInterval[1];
                setCurTime(cutInterval[0], cutInterval[1], cutInterval[0] * 1000, cutInterval[1] * 1000);
                break;


            case R.id.tv_setleft:
                // Sets the fine in point to the playhead. The playhead must be before the out
                // point, and at least 40000 timeline units are kept between the two: with out
                // point 1,000,000 and playhead 980,000 the gap is 20000, so the in point becomes
                // 960,000.
                curMs = TimelineUtil2.getCurrentPosition(mTimeline);

                if (curMs >= cut_fine.getOutPoint()) {
                    ToastUtils.showShort(R.string.clip_cut_end_msg);
                    return;
                }
                stopEngine();
                if ((cut_fine.getOutPoint() - curMs) <= 40000) {
                    cut_fine.seekTo(cut_fine.getOutPoint() - 40000, cut_fine.getOutPoint(), false);
                } else {
                    cut_fine.seekTo(curMs, cut_fine.getOutPoint(), false);
                }

                break;
            case R.id.tv_setright:
                // Mirror of tv_setleft for the out point. The playhead must be after the in point,
                // and an out point closer than 40000 is pushed to in point + 40000: in 500,000
                // with playhead 520,000 gives out 540,000.
                curMs = TimelineUtil2.getCurrentPosition(mTimeline);

                if (curMs <= cut_fine.getInPoint()) {
                    ToastUtils.showShort(R.string.clip_cut_start_msg);
                    return;
                }
                stopEngine();
                if ((curMs - cut_fine.getInPoint()) <= 40000) {
                    cut_fine.seekTo(cut_fine.getInPoint(), cut_fine.getInPoint() + 40000, false);
                } else {
                    cut_fine.seekTo(cut_fine.getInPoint(), curMs, false);
                }
                break;
        }
    }

    /**
     * Switches between coarse mode (isRevert true, thumbnail strip visible) and fine mode
     * (CutFineView, centre line and set-left/right buttons visible), then stores the mode in
     * tv_seek's selected state. Entering fine mode copies the coarse interval, scaled back to
     * timeline units, into cut_fine and plays that range. The VIP badge shows only in coarse mode
     * and only when VIP functions are enabled.
     */
    private void isFine(boolean isRevert) {
        stopEngine();
        if (isRevert) {
            tv_seek.setText(R.string.clip_cut_gjd);
            vtView.setVisibility(View.VISIBLE);
            cut_fine.setVisibility(View.GONE);
            v_line_center.setVisibility(View.GONE);
            tv_setright.setVisibility(View.GONE);
            tv_setleft.setVisibility(View.GONE);
        } else {
            //这里是显示高精度
            MobclickHelper.onEvent(this, "video_cut_hight");
            tv_seek.setText(R.string.clip_cut_pt);
            vtView.setVisibility(View.GONE);
            cut_fine.setVisibility(View.VISIBLE);
            v_line_center.setVisibility(View.VISIBLE);
            tv_setright.setVisibility(View.VISIBLE);
            tv_setleft.setVisibility(View.VISIBLE);
            long[] interval = vtView.getCutInterval();
            cut_fine.seekTo(interval[0] * 1000, interval[1] * 1000, true);
            startPlay(mTimeline, cut_fine.getInPoint(), cut_fine.getOutPoint(), true, 0);
        }
        tv_seek.setSelected(!isRevert);
        if (Utils.isVipFuncEnabled()) {
            iv_speed_vip.setVisibility(isRevert ? View.VISIBLE : View.GONE);
        } else {
            iv_speed_vip.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // Both modes edit this shared timeline. Its duration defines the full range that leftClick
        // and rightClick compare against.
        mTimeline = MainVideoTimelineHelper.getOrCreateTimeline(false);

        playFragment = new VideoPlayFragment();
        playFragment.setFragmentIniCallback(new FragmentIniCallback() {
            @Override
            public void onInitialized() {
                playFragment.showVoice(true);
                playFragment.showSizeChange(true);
                playFragment.seekTimeline(0, 0);
            }
        });
        playFragment.setVideoPlayCallback(new VideoPlayFragment.VideoPlayCallback() {
            @Override
            public boolean toPlay() {
                // The play button toggles: it stops a running engine, otherwise it starts playback
                // bounded by the current mode's selection. It always returns true.
                if (getCurrentEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
                    stopEngine();
                } else {
                    long currentPosition = TimelineUtil2.getCurrentPosition(mTimeline);
                    if (tv_seek.isSelected()) {
                        long[] inpointOutpoint = cut_fine.getInpointOutpoint();
                        // In fine mode, playback resumes from the playhead only if the playhead
                        // lies inside the range with more than 40000 left before the out point.
                        // Otherwise it restarts from the in point.
                        if (currentPosition + 40000 < inpointOutpoint[1] && currentPosition >= inpointOutpoint[0]) {
                            startPlay(mTimeline, currentPosition, inpointOutpoint[1], false, 0);
                        } else {
                            startPlay(mTimeline, inpointOutpoint[0], inpointOutpoint[1], false, 0);
                        }
                    } else {
                        long start;
                        // Coarse mode uses the same check with a margin of 80000 below the right
                        // bound. With cutLR {0, 10000}, a playhead at 9,950,000 is past 9,920,000,
                        // so play restarts from 0.
                        if (currentPosition >= cutLR[1] * 1000 - 80000 || currentPosition <= cutLR[0] * 1000) {
                            start = cutLR[0] * 1000;
                        } else {
                            start = currentPosition;
                        }
                        startPlay(mTimeline, start, cutLR[1] * 1000, false, 0);
                    }
                }
                return true;
            }
        });

        //底部占用的高度，用于播放器判断显示位置。
        int bottomHeight = ((LinearLayout.LayoutParams) rl_cut_center.getLayoutParams()).height;
        //标题栏占用的高度，用于播放器判断显示位置。
        int titleHeight = ((LinearLayout.LayoutParams) batch_rl_action.getLayoutParams()).height;
        Bundle bundle = new Bundle();
        bundle.putInt("titleHeight", titleHeight);
        bundle.putInt("bottomHeight", bottomHeight);
        playFragment.setArguments(bundle);
        playFragment.setTimeline(mTimeline);

        // The fragment is tagged by its hash code and committed allowing state loss, so the commit
        // does not throw if the activity state was already saved.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_play, playFragment, String.valueOf(playFragment.hashCode())).commitAllowingStateLoss();
        long duration = mTimeline.getDuration();
        long endSec = duration / 1000;
        setCurTime(0, endSec, 0, duration);

        cutLR[0] = 0;
        cutLR[1] = endSec;
        // bigLeft keeps its default 0, so the strip initially spans the full length.
        bigRight = endSec;

        // Starts in coarse mode. The fine view is loaded with the timeline here but is only
        // positioned when fine mode is entered.
        isFine(true);
        cut_fine.loadTimeline(mTimeline);
    }

    /**
     * 修剪的时候默认的显示，默认从0到100%
     */
    private void setCurTime(long startSec, long endSec, long startMs, long endMs) {
        // Shows thumbnails for the given range, places both handles at its ends and replays the
        // range through changeTrim. Callers pass the range on both scales: the ms pair is the sec
        // pair times 1000, or the exact duration at the full end.
        vtView.showTrimThumbnails(mTimeline, startSec, endSec, startMs, endMs, -1);
        vtView.setCutInterval(startSec, endSec);
        changeTrim(startSec, endSec);
    }

    private void changeTrim(long leftSec, long rightSec) {
        // Stores the coarse selection and restarts playback over it, scaled back by 1000 to
        // timeline units.
        cutLR[0] = leftSec;
        cutLR[1] = rightSec;
        startPlay(mTimeline, leftSec * 1000, rightSec * 1000, false, 0);
    }

    /**
     * 播放的时候切割图也要滚动，便于显示。
     */
    @Override
    protected void videoTimeInfoChange(VideoTimeInfo info) {
        // currentSec is on the cutLR scale. In fine mode the fine view follows the playhead. In
        // coarse mode, a playhead outside cutLR restarts play at the left bound, running toward
        // the timeline's end, so any later progress update past the right bound sends it back
        // again.
        final long currentSec = info.currentTime / 1000;
        if (tv_seek.isSelected()) {
            cut_fine.smoothScrollTo(info.currentTime, mTimeline.getDuration());
        } else {
            if (currentSec < cutLR[0]) {
                startPlay(mTimeline, cutLR[0] * 1000, mTimeline.getDuration(), false, 0);
            } else if (currentSec > cutLR[1]) {
                startPlay(mTimeline, cutLR[0] * 1000, mTimeline.getDuration(), false, 0);
            }
        }
    }


    //播放状态变化
    @Override
    protected void playTypeChange(int type) {
        // Only type 1 is handled. The fine view receives true only when the engine is not in
        // playback.
        if (type == 1) {
            boolean isPlayback = NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK == NvsStreamingContext.getInstance().getStreamingEngineState();
            cut_fine.setIsSeekTimeline(!isPlayback);
        }
    }

    @Override
    protected void rightClick() {
        // Applies to users who are not shown ads. If reward ads are on and none has been watched,
        // the reward dialog blocks saving. Otherwise, a fine-mode save opens the VIP dialog
        // instead.
        if (!UserManager.shouldShowAd()) {
            if (AdHelper.isRewardAdEnabled() && !AdHelper.hasWatchedRewardAd()) {
                new NeadRewardDialog(this).show();
                return;
            }
            if (tv_seek.isSelected()) {
                VipDialog.showVip(this, VipFunc.VIDEO_CUT, "0");
                return;
            }
        }

        final boolean isFine = tv_seek.isSelected();
        // isChange is true when the selection still covers the whole timeline, compared in
        // timeline units for fine mode and in the divided units for coarse mode. A changed
        // selection is saved straight away, while an unchanged one asks for confirmation first.
        boolean isChange = isFine ? (cut_fine.getInPoint() == 0 && cut_fine.getOutPoint() == (mTimeline.getDuration()))
                : (cutLR[0] == 0) && cutLR[1] == mTimeline.getDuration() / 1000;
        if (!isChange) {
            if (isFine) {
                //这里是显示高精度
                MobclickHelper.onEvent(this, "video_cut_hight_save");
                showSaveRenameDialog(mTimeline, cut_fine.getInPoint(), cut_fine.getOutPoint());
            } else {
                showSaveRenameDialog(mTimeline, cutLR[0] * 1000, cutLR[1] * 1000);
            }
            return;
        }
        EnsureDialog dialog = new EnsureDialog(VideoCutEditorActivity.this);
        dialog.setContent(getString(R.string.video_save_hint));
        dialog.setCancelText(getResources().getString(R.string.cancel));
        dialog.setEnsureText(getResources().getString(R.string.save));
        dialog.setSelectedListener(new EnsureDialog.OnEnsureListener() {
            @Override
            public void onEnsure(boolean action) {
                if (action) {
                    // The mode is read again when the user confirms, not when the dialog is built.
                    if (tv_seek.isSelected()) {
                        //这里是显示高精度
                        MobclickHelper.onEvent(VideoCutEditorActivity.this, "video_cut_hight_save");
                        showSaveRenameDialog(mTimeline, cut_fine.getInPoint(), cut_fine.getOutPoint());
                    } else {
                        showSaveRenameDialog(mTimeline, cutLR[0] * 1000, cutLR[1] * 1000);
                    }
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void leftClick() {
        // Leaving without a dialog is allowed only when the coarse selection is the full length.
        // Fine-mode bounds are not checked here.
        if (cutLR[0] == 0 && cutLR[1] == mTimeline.getDuration() / 1000) {
            finish();
            return;
        }
        if (ensureDialog == null) {
            // Created lazily once and reused. Confirming finishes the activity.
            ensureDialog = new EnsureDialog(VideoCutEditorActivity.this).setContent(getString(R.string.trim_back_hint)).setSelectedListener(new EnsureDialog.OnEnsureListener() {
                @Override
                public void onEnsure(boolean action) {
                    if (action) finish();
                }
            });
        }
        ensureDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back follows the same discard check as the title-bar back button.
        leftClick();
    }

    @Override
    protected void onSaveFinish() {
        // Only records an analytics event when saving completes.
        MobclickHelper.onEvent(this, "Home_Cut_Save");
    }
}
