/*
 * Screen for trimming the single video clip chosen from the shared timeline list. It has two tabs:
 * tab 0 trims both ends, either on a coarse thumbnail strip or on a fine scrolling strip, and tab
 * 1 picks a middle section to cut out. Edits go to a clone of the stored clip that is played alone
 * on the preview timeline. The stored list changes only when save is confirmed: tab 0 copies the
 * clone back, and tab 1 replaces the clip with two clones that leave out the chosen section.
 * Thumbnail views work in milliseconds, while timeline positions and clip trims use units 1000
 * times finer.
 */
package com.jalsator.VideoEdit.ui.fragment.video;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.ui.VideoTimeInfo;
import com.jalsator.VideoEdit.dialog.EnsureDialog;
import com.jalsator.VideoEdit.dialog.VipDialog;
import com.jalsator.VideoEdit.helper.AnimationHelper;
import com.jalsator.VideoEdit.helper.VipFunc;
import com.jalsator.VideoEdit.manager.UserManager;
import com.jalsator.VideoEdit.ui.fragment.base.BaseVideoFragment;
import com.jalsator.VideoEdit.ui.widget.cut.CutFineView;
import com.jalsator.VideoEdit.ui.widget.thum.BaseThumbView;
import com.jalsator.VideoEdit.ui.widget.thum.VideoThumbnailView;
import com.jalsator.VideoEdit.utils.Utils;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.lib.pay.um.MobclickHelper;
import com.meicam.sdk.NvsStreamingContext;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;

import java.util.ArrayList;

/**
 * 视频工具-裁剪
 */
@BindLayout(R.layout.fragment_video_funs_cut)
public class VideoFunsCutFragment extends BaseVideoFragment {

    private TabLayout tab_cut;
    private VideoThumbnailView vtView;//大的时间轴
    private TextView tvBigTime;//大时间轴
    private View ivRecall;//大时间轴取消
    private View rl_cut_center;//中间裁剪框区域
    private CutFineView cut_fine;//精细裁剪时间轴
    private VideoThumbnailView video_cut_left_right;//左右裁剪时间轴
    private View fl_left_right;//左右裁剪时间轴区域
    private TextView tv_seek;//高精度调整
    private View iv_speed_vip;//高精度调整VIP
    private View v_line_center;//中心线
    private TextView tv_setleft;//设置左
    private TextView tv_setright;//设置右
    private View rl_gjd;//高精度调整区域

    private EnsureDialog ensureDialog;
    private EnsureDialog ensureRecallDialog;

    /**
     * Index of the edited clip in the timeline's clip list; read from the arguments in initData
     * and used again by save.
     */
    private int selectPosition = 0;
    /**
     * Which tab's rules apply in toPlay, videoTimeInfoChange and save; it is set only when a tab
     * switch is accepted.
     */
    private int selectTabPosition;//0 是全局 1 是局部

    /**
     * Millisecond bounds of the section that tab 1 will remove; updated when its thumbnail seek
     * ends.
     */
    private long[] left_right = new long[2];
    private long[] cutLR = new long[]{0, 0};//大时间轴左右裁剪的毫秒值

    /**
     * Last confirmed coarse interval in milliseconds; a seek that ends on these values leaves
     * tvBigTime unselected.
     */
    private long bigLeft, bigRight;//大时间轴取消时 回到设置值
    /**
     * Clip's original trim-in, clamped to at least 0; every new trim value is offset by it.
     */
    private long leftInfo;//TrimIn
    private long rightInfo;
    /**
     * Interval in milliseconds at entry; back() compares the current coarse interval against these
     * to decide whether to ask before leaving.
     */
    private int oldStartTime, oldEndTime;//左边的 右边的毫秒值

    private ClipInfo mClipInfo;
    /**
     * Working copy that is placed on the preview timeline; save copies it into mClipInfo's list
     * entry.
     */
    private ClipInfo cloneClip;//克隆副本

    /**
     * Set in initData so the left-right strip gets refreshed only the first time tab 1 is shown.
     */
    private boolean isFirstCutLeftRight;

    @Override
    protected void initView() {
        tab_cut = (TabLayout) findViewById(R.id.tab_cut);
        tab_cut.addTab(tab_cut.newTab().setText(R.string.clip_cut_lr));
        tab_cut.addTab(tab_cut.newTab().setText(R.string.clip_cut_center));

        vtView = (VideoThumbnailView) findViewById(R.id.video_thumb);
        tvBigTime = (TextView) findViewById(R.id.tvBigTime);
        ivRecall = findViewById(R.id.ivRecall);
        rl_cut_center = findViewById(R.id.rl_cut_center);
        cut_fine = (CutFineView) findViewById(R.id.cut_fine);
        video_cut_left_right = (VideoThumbnailView) findViewById(R.id.video_cut_left_right);
        fl_left_right = findViewById(R.id.fl_left_right);
        tv_seek = (TextView) findViewById(R.id.tv_seek);
        iv_speed_vip = findViewById(R.id.iv_speed_vip);
        v_line_center = findViewById(R.id.v_line_center);
        tv_setleft = (TextView) findViewById(R.id.tv_setleft);
        tv_setright = (TextView) findViewById(R.id.tv_setright);
        rl_gjd = findViewById(R.id.rl_gjd);
        video_cut_left_right.setNeadMiddle(false);
        video_cut_left_right.setIsCutLeftRight(true);
        vtView.setNeadMiddle(false);
    }

    @Override
    public void onResume() { //界面返回强制刷新tab 选择 裁剪区域可能会显示不对
        super.onResume();
        TabLayout.Tab t = tab_cut.getTabAt(selectTabPosition);
        if (t != null) {
            t.select();
        }
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.ivFilterTableBack);
        setOnClickListener(R.id.ivFilterTableOk);
        setOnClickListener(rl_gjd);
        setOnClickListener(ivRecall);
        setOnClickListener(tvBigTime);
        setOnClickListener(tv_setright);
        setOnClickListener(tv_setleft);

        tab_cut.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab t) {
                switch (t.getPosition()) {
                    case 0: //裁剪
                        AnimationHelper.showFromStart(rl_cut_center);
                        AnimationHelper.hideToEnd(fl_left_right);
                        selectTabPosition = t.getPosition();
                        break;
                    case 1: //左右
                        // Length of the current trim in timeline units; a non-positive span falls
                        // back to the file duration times 1000.
                        long cutInterval = (mClipInfo.getTrimOut() - mClipInfo.getTrimIn());
                        if (cutInterval <= 0) {
                            cutInterval = mClipInfo.getFile_duration() * 1000;
                        }
                        // Tab 1 needs more than 2,000,000 units. For example, trimIn 1,000,000 and
                        // trimOut 2,500,000 give 1,500,000, so tab 0 is reselected and a toast is
                        // shown.
                        if (cutInterval > 2 * 1000 * 1000) {//大于2秒
                            selectTabPosition = t.getPosition();
                            AnimationHelper.hideToStart(rl_cut_center);
                            AnimationHelper.showFromEnd(fl_left_right);
                            if (isFirstCutLeftRight) {
                                isFirstCutLeftRight = false;
                                // Posted so the refresh runs on a later pass of the main loop,
                                // after the strip has been made visible.
                                video_cut_left_right.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        video_cut_left_right.refreshCutView();
                                    }
                                });
                            }
                        } else {
                            TabLayout.Tab t0 = tab_cut.getTabAt(0);
                            if (t0 != null) {
                                t0.select();
                            }
                            selectTabPosition = 0;
                            ToastUtils.showShort(R.string.clip_video_du);
                        }
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        vtView.setOnVideoSeekListener(new BaseThumbView.OnVideoSeekListener() {
            @Override
            public void onSeekStart() {
                videoShareViewModel.playTypeMutable.setValue(6);
            }

            @Override
            public void onSeekEnd() {
                // A seek that ends away from the confirmed interval selects tvBigTime, which
                // enables its click handler; changeTrim then previews the new range.
                long[] cutInterval = vtView.getCutInterval();
                if (bigLeft == cutInterval[0] && bigRight == cutInterval[1]) {
                    tvBigTime.setSelected(false);
                } else {
                    tvBigTime.setSelected(true);
                }
                changeTrim(cutInterval[0], cutInterval[1]);
            }

            @Override
            public void onSeeking(int l, int r) {
            }
        });

        video_cut_left_right.setOnVideoSeekListener(new BaseThumbView.OnVideoSeekListener() {

            @Override
            public void onSeekStart() {
            }

            @Override
            public void onSeekEnd() {
                long[] interval = video_cut_left_right.getCutInterval();
                long left = interval[0];
                long right = interval[1];
                left_right[0] = left;
                left_right[1] = right;

                // After tab 1's handles move, playback starts at 0 if a part is kept on the left.
                // Otherwise it starts at the right handle, as long as that handle is before the
                // end. For example, left 0 and right 4000 ms on a 10,000 ms timeline play from
                // 4,000,000.
                if (left > 0) {
                    startPlay(0, mTimeline.getDuration(), false, 0);
                } else {
                    if (right < mTimeline.getDuration() / 1000) {
                        startPlay(right * 1000L, mTimeline.getDuration(), false, 0);
                    }
                }
            }

            @Override
            public void onSeeking(int passedL, int passedR) {
            }
        });

        cut_fine.setOnScrollListener(new CutFineView.OnScrollChangeListener() {
            @Override
            public void onScrolled(long pos) {
                // Passes the scrolled fine-strip position to startPlay, so the preview follows the
                // strip.
                startPlay(pos, -1, true, 0);
            }
        });
    }


    @Override
    protected void initData() {
        mActivity.showPlayControlUi(true);
        // Resets per-entry state; the left-right strip is refreshed again on the first switch to
        // tab 1.
        isFirstCutLeftRight = true;
        TabLayout.Tab t = tab_cut.getTabAt(0);
        if (t != null) {
            t.select();
        }
        rl_cut_center.setVisibility(View.VISIBLE);
        fl_left_right.setVisibility(View.GONE);
        selectTabPosition = 0;
        selectPosition = 0;
        if (getArguments() != null) {
            selectPosition = getArguments().getInt("selectPosition", 0);
            // Arguments are cleared after reading, so a later initData with the same bundle falls
            // back to position 0.
            getArguments().clear();
        }
        mClipInfo = TimelineData.instance().getClipInfoData().get(selectPosition);
        cloneClip = mClipInfo.clone();

        // The preview timeline holds only the clone, so edits before save leave the stored clip
        // untouched.
        TimelineUtil2.setSingleClip(mTimeline, cloneClip);

        // Starts in coarse mode: isFine(true) shows vtView and leaves tv_seek unselected.
        isFine(true);

        tvBigTime.setSelected(false);
        ivRecall.setVisibility(View.GONE); //大裁剪
        long duration = mTimeline.getDuration();
        oldStartTime = 0;//毫秒值
        long endTime = duration / 1000;
        oldEndTime = (int) endTime;//精细到ms 显示秒

        leftInfo = cloneClip.getTrimIn();
        // A negative trim-in counts as 0, and a negative trim-out is replaced by the file
        // duration.
        if (leftInfo < 0) {
            leftInfo = 0;
        }
        rightInfo = cloneClip.getTrimOut();
        if (rightInfo < 0) {
            rightInfo = cloneClip.getFile_duration();
        }
        setCurTime(0, endTime, leftInfo, rightInfo);

        cutLR[0] = 0;
        cutLR[1] = endTime;

        bigLeft = 0;//保存原始值
        bigRight = endTime;

        /** 左右*/
        video_cut_left_right.showThumbnails(mTimeline, 0, endTime, 0); //显示缩略图

        // Preselects the middle third for tab 1. For example, a duration of 9,000,000 gives 3000
        // and 6000 ms.
        long t1 = duration / 3;
        long t2 = t1 * 2;

        long getLeft = t1 / 1000;
        long getRight = t2 / 1000;

        video_cut_left_right.setCutInterval(getLeft, getRight);
        left_right[0] = getLeft;
        left_right[1] = getRight;
        startPlay(mTimeline, 0, duration, true, 0); //首次添加

        cut_fine.loadTimeline(mTimeline);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ivFilterTableBack) {
            back();
        } else if (i == R.id.ivFilterTableOk) {
            save();
        } else if (i == R.id.ivRecall) {
            if (ensureRecallDialog == null) {
                ensureRecallDialog = new EnsureDialog(mContext);
                // Built once and reused. Confirming resets the coarse view to the whole timeline
                // and to the original trim range.
                ensureRecallDialog.setContent(getString(R.string.trim_cancel_hint));
                ensureRecallDialog.setCancelText(ResourceUtils.getString2(R.string.cancel));
                ensureRecallDialog.setEnsureText(ResourceUtils.getString2(R.string.ensure));

                ensureRecallDialog.setSelectedListener(new EnsureDialog.OnEnsureListener() {
                    @Override
                    public void onEnsure(boolean enSure) {
                        if (enSure) {
                            ivRecall.setVisibility(View.GONE);

                            long duration = mTimeline.getDuration() / 1000L;

                            bigLeft = 0;//保存原始值
                            bigRight = duration;

                            setCurTime(0, duration, leftInfo, rightInfo);
                        }
                    }
                });
            }
            ensureRecallDialog.show();
        } else if (i == R.id.rl_gjd) {
            // Toggles the mode: tv_seek is selected only in fine mode, so passing its state
            // switches to the other mode.
            isFine(tv_seek.isSelected());
        } else if (i == R.id.tvBigTime) {
            // Acts only when a coarse seek has changed the interval. It stores the interval as
            // confirmed and redraws the thumbnails for that range.
            if (!v.isSelected()) {
                return;
            }
            v.setSelected(false);
            ivRecall.setVisibility(View.VISIBLE);
            /** 大时间轴 确定的时候刷新*/
            videoShareViewModel.playTypeMutable.setValue(6);
            long[] interval = vtView.getCutInterval();

            bigLeft = interval[0];//保存原始值
            bigRight = interval[1];

            float speed = cloneClip.getSpeed();
            if (speed <= 0) {
                speed = 1;
            }
            // Turns milliseconds into trim units with speed and the original offset. For example,
            // interval [2000, 5000], speed 2 and leftInfo 1,000,000 give trims of 5,000,000 and
            // 11,000,000.
            setCurTime(interval[0], interval[1], (long) (interval[0] * speed * 1000) + leftInfo, leftInfo + (long) (interval[1] * speed * 1000));
        } else if (i == R.id.tv_setleft) {
            long currentPosition = TimelineUtil2.getCurrentPosition(mTimeline);

            // Moves the fine in-point to the playhead but keeps at least 40,000 units before the
            // out-point. For example, out 1,000,000 and playhead 980,000 give an in-point of
            // 960,000.
            if (currentPosition >= cut_fine.getOutPoint()) {
                ToastUtils.showShort(R.string.clip_cut_end_msg);
                return;
            }
            stopEngine();

            long end = cut_fine.getOutPoint();

            if (end - currentPosition <= 4 * 10000) {
                cut_fine.seekTo(end - 4 * 10000, end, false);
            } else {
                cut_fine.seekTo(currentPosition, end, false);
            }
        } else if (i == R.id.tv_setright) {
            long currentPosition = TimelineUtil2.getCurrentPosition(mTimeline);

            // Mirror of the left button: the out-point moves to the playhead, at least 40,000
            // units after the in-point.
            if (currentPosition <= cut_fine.getInPoint()) {
                ToastUtils.showShort(R.string.clip_cut_start_msg);
                return;
            }
            stopEngine();

            long start = cut_fine.getInPoint();

            if (currentPosition - start <= 4 * 10000) {
                cut_fine.seekTo(start, start + 4 * 10000, false);
            } else {
                cut_fine.seekTo(start, currentPosition, false);
            }
        }
    }

    /**
     * A true argument selects coarse mode, and false selects fine mode. The VIP badge shows only
     * in coarse mode, and only when VIP is enabled.
     */
    private void isFine(boolean isSelected) {
        stopEngine();
        if (isSelected) {//选中 粗裁剪
            tv_seek.setText(R.string.clip_cut_gjd);

            vtView.setVisibility(View.VISIBLE);
            cut_fine.setVisibility(View.GONE);
            v_line_center.setVisibility(View.GONE);

            tv_setright.setVisibility(View.GONE);
            tv_setleft.setVisibility(View.GONE);
        } else {
            MobclickHelper.onEvent(mContext, "video_cut_hight");
            tv_seek.setText(R.string.clip_cut_pt);

            vtView.setVisibility(View.GONE);
            cut_fine.setVisibility(View.VISIBLE);
            v_line_center.setVisibility(View.VISIBLE);

            tv_setright.setVisibility(View.VISIBLE);
            tv_setleft.setVisibility(View.VISIBLE);

            long[] interval = vtView.getCutInterval();

            // Fine mode opens on the current coarse interval, converted from milliseconds to
            // timeline units, and plays that range.
            cut_fine.seekTo(interval[0] * 1000L, interval[1] * 1000L, true);
            startPlay(cut_fine.getInPoint(), cut_fine.getOutPoint(), true, 0);
        }
        tv_seek.setSelected(!isSelected);

        if (Utils.isVipEnabled()) {
            iv_speed_vip.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        } else {
            iv_speed_vip.setVisibility(View.GONE);
        }
    }


    /**
     * Shows thumbnails for the given trim range, sets the coarse handles, then applies the
     * interval to the clone.
     */
    private void setCurTime(long leftTime, long rightTime, long trimIn, long trimOut) {//毫秒值
        vtView.showTrimThumbnails(mTimeline, leftTime, rightTime, trimIn, trimOut, -1);
        vtView.setCutInterval(leftTime, rightTime);
        changeTrim(leftTime, rightTime);
    }

    /**
     * Maps milliseconds to clip trims as ms × speed × 1000 + leftInfo, with a non-positive speed
     * treated as 1. For example, 1500 ms at speed 1 with leftInfo 0 gives 1,500,000. The preview
     * then plays the new range.
     */
    private void changeTrim(long leftTime, long rightTime) {
        float speed = cloneClip.getSpeed();
        if (speed <= 0) {
            speed = 1;
        }
        cutLR[0] = leftTime;
        cutLR[1] = rightTime;

        cloneClip.changeTrimIn((long) (leftTime * speed * 1000) + leftInfo);
        cloneClip.changeTrimOut((long) (rightTime * speed * 1000) + leftInfo);
        startPlay(mTimeline, leftTime * 1000L, rightTime * 1000L, false, 0);
    }


    @Override
    public boolean toPlay() {
        // In tab 0, a press stops playback while playing. Otherwise it resumes from the playhead
        // if that lies inside the active range, else from the range start. Other tabs defer to the
        // base class.
        if (selectTabPosition == 0) {
            if (isPlay()) {
                stopEngine();
            } else {
                long currentPosition = TimelineUtil2.getCurrentPosition(mTimeline);
                if (selectTabPosition == 0) {
                    if (tv_seek.isSelected()) {
                        long[] pos = cut_fine.getInpointOutpoint();
                        // Fine mode resumes from the playhead only if more than 100,000 units
                        // remain before the out-point.
                        if (currentPosition + 100000L < pos[1] && currentPosition >= pos[0]) {//试过0.1s 不起播
                            startPlay(currentPosition, pos[1], false, 0);
                        } else {
                            startPlay(pos[0], pos[1], false, 0);
                        }
                    } else {
                        if (currentPosition >= cutLR[0] * 1000L && currentPosition <= cutLR[1] * 1000) {
                            startPlay(currentPosition, cutLR[1] * 1000L, false, 0);//精细像是全局的，其他都是局部的
                        } else {
                            startPlay(cutLR[0] * 1000L, cutLR[1] * 1000L, false, 0);//精细像是全局的，其他都是局部的
                        }
                    }
                    return true;
                }
            }
            return true;
        }
        return super.toPlay();
    }

    @Override
    protected void videoTimeInfoChange(VideoTimeInfo info) {
        long ct = info.currentTime / 1000;
        // In tab 1, the preview skips the section marked for removal. Reaching [start, end) jumps
        // to end, or stops if end is at the timeline's end.
        if (selectTabPosition == 1) { //非播放 且 在剪掉之间 跳出来
            long start = left_right[0];
            long end = left_right[1];
            if (ct >= start && ct < end) {
                if (end < mTimeline.getDuration() / 1000L) { //右边
                    startPlay(end * 1000L, mTimeline.getDuration(), false, 0);
                } else {
                    stopEngine();
                }
            }
        } else if (selectTabPosition == 0) {//全局裁剪
            // Fine mode scrolls the strip with playback. Coarse mode restarts from the left bound
            // whenever the playhead leaves cutLR.
            if (tv_seek.isSelected()) {
                cut_fine.smoothScrollTo(info.currentTime, mTimeline.getDuration());
            } else {
                if (ct < cutLR[0]) {//比左边小 从左边播放
                    startPlay(cutLR[0] * 1000L, mTimeline.getDuration(), false, 0);
                } else if (ct > cutLR[1]) {//比右边大 播放左边
                    startPlay(cutLR[0] * 1000L, mTimeline.getDuration(), false, 0);
                }
            }
        }
    }

    @Override
    protected void playTypeChange(int playType) {
        if (playType == 1) {
            // The fine strip is told to seek the timeline itself only while the engine is not in
            // its playback state.
            cut_fine.setIsSeekTimeline(NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK != NvsStreamingContext.getInstance().getStreamingEngineState());
        }
    }

    private void save() {
        if (selectTabPosition == 0) {
            // Saving in fine mode returns early with the VIP dialog when
            // UserManager.shouldShowAd() is false.
            if (tv_seek.isSelected() && !UserManager.shouldShowAd()) { //精细进入判断VIP
                VipDialog.showVip(mContext, VipFunc.VIDEO_CUT, "0");
                return;
            }
        }
        // A new confirmation dialog is built on each save. Confirming changes the stored clip list
        // and then returns to the main tools fragment.
        EnsureDialog ensureSaveDialog = new EnsureDialog(mContext);
        ensureSaveDialog.setContent(getString(R.string.trim_save_hint));
        ensureSaveDialog.setCancelText(ResourceUtils.getString2(R.string.cancel));
        ensureSaveDialog.setEnsureText(ResourceUtils.getString2(R.string.ensure));

        ensureSaveDialog.setSelectedListener(new EnsureDialog.OnEnsureListener() {
            @Override
            public void onEnsure(boolean enSure) {
                if (enSure) {
                    ClipInfo clipInfo = TimelineData.instance().getClipInfoData().get(selectPosition);
                    if (selectTabPosition == 0) {
                        if (tv_seek.isSelected()) {
                            float speed = cloneClip.getSpeed();
                            if (speed <= 0) {
                                speed = 1;
                            }

                            // Fine in/out points are scaled by speed and offset by leftInfo before
                            // being written to the clone, then the whole clone is copied to the
                            // stored clip.
                            long[] pos = cut_fine.getInpointOutpoint();
                            long trimIn = (long) (pos[0] * speed);
                            long trimOut = (long) (pos[1] * speed);

                            cloneClip.changeTrimIn(trimIn + leftInfo);
                            cloneClip.changeTrimOut(trimOut + leftInfo);

                            MobclickHelper.onEvent(mContext, "video_cut_hight_save");
                        }
                        clipInfo.cloneFrom(cloneClip);
                    } else if (selectTabPosition == 1) {
                        float speed = clipInfo.getSpeed();
                        if (speed <= 0) {
                            speed = 1;
                        }

                        long left = left_right[0];
                        long right = left_right[1];

                        // Keeps at least 1000 ms on each side. For example, on a 10,000 ms
                        // timeline, right 9500 leaves 500, so right becomes 9000.
                        if (left < 1000) {
                            left = 1000; //避免出现 左边区域 0
                        }
                        if ((mTimeline.getDuration() / 1000L - right) < 1000) { //为了避免出现精细视频整个都可以拖动不是分割。
                            right = (mTimeline.getDuration() - 1000 * 1000) / 1000L;
                        }

                        // The left part keeps the original trim-in and ends at the removed
                        // section's start. The right part starts at the section's end and runs to
                        // the timeline's end, scaled by speed.
                        ClipInfo clone_left = clipInfo.clone();
                        clone_left.changeTrimIn(leftInfo);
                        clone_left.changeTrimOut((long) (left * 1000L * speed) + leftInfo);

                        ClipInfo clone_right = clipInfo.clone();
                        clone_right.changeTrimIn((long) (right * 1000L * speed) + leftInfo);
                        clone_right.changeTrimOut((long) (mTimeline.getDuration() * speed) + leftInfo);

                        // Both parts replace the original at the same index, so later clips shift
                        // back by one.
                        TimelineData.instance().getClipInfoData().remove(selectPosition);
                        ArrayList<ClipInfo> list = new ArrayList<>();
                        list.add(clone_left);
                        list.add(clone_right);
                        TimelineData.instance().getClipInfoData().addAll(selectPosition, list);
                    }
                    mActivity.showFragment(VideoFunsMainFragment.class, 7);
                }
            }
        });
        ensureSaveDialog.show();
    }

    @Override
    public boolean canOnBackPressed() {
        back();
        return false;
    }

    @Override
    protected void back() {
        // Leaving without a dialog happens only if the coarse interval still equals the entry
        // values; the fine strip and tab 1 are not compared.
        long[] cutInterval = vtView.getCutInterval();
        if (oldStartTime != cutInterval[0] || oldEndTime != cutInterval[1]) {
            if (ensureDialog == null) {
                ensureDialog = new EnsureDialog(mContext)
                        .setContent(getString(R.string.trim_back_hint))
                        .setSelectedListener(new EnsureDialog.OnEnsureListener() {
                            @Override
                            public void onEnsure(boolean enSure) {
                                if (enSure) {
                                    mActivity.showFragment(VideoFunsMainFragment.class, 7);
                                }
                            }
                        });
            }
            ensureDialog.show();
        } else {
            mActivity.showFragment(VideoFunsMainFragment.class, 7);
        }
    }
}
