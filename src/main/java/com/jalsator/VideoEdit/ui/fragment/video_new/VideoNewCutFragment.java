/*
 * Trims one clip, either by cutting both ends (tab 0) or by cutting out a middle section (tab 1).
 * initData takes the clip from TimelineData, either from a picture-to-picture group or from the
 * main clip list as cutFrom picks, and clones it onto mTimeline. Every edit before saving changes
 * only that clone. Tab 0 has a coarse thumbnail strip (vtView), which can zoom to its selection
 * and zoom back, plus a fine mode (cut_fine) toggled by rl_gjd. save() writes the clone back into
 * the stored entry, or replaces the entry with two clips, then closes the panel.
 */
package com.jalsator.VideoEdit.ui.fragment.video_new;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.ui.VideoTimeInfo;
import com.jalsator.VideoEdit.helper.AnimationHelper;
import com.jalsator.VideoEdit.ui.fragment.base.BaseVideoFragment2;
import com.jalsator.VideoEdit.ui.fragment.video_new.anotate.BindNewFragmentTag;
import com.jalsator.VideoEdit.ui.widget.cut.CutFineView;
import com.jalsator.VideoEdit.ui.widget.thum.BaseThumbView;
import com.jalsator.VideoEdit.ui.widget.thum.VideoThumbnailView;
import com.jalsator.VideoEdit.utils.Utils;
import com.jalsator.VideoEdit.utils.redo.FunctionKey;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.lib.pay.um.MobclickHelper;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;

import java.util.ArrayList;
import java.util.List;

@BindNewFragmentTag(value = 2)
@BindLayout(R.layout.fragment_video_funs_cut)
public class VideoNewCutFragment extends BaseVideoFragment2 {
    private View ivRecall, rl_cut_center, fl_left_right, rl_gjd, iv_speed_vip, v_line_center;
    private TextView tvBigTime, tv_seek, tv_setleft, tv_setright;
    private VideoThumbnailView vtView, video_cut_left_right;
    private CutFineView cut_fine;
    private TabLayout tab_cut;
    //record tab cur select
    private int selectTabPosition;
    //选择第几个media 裁剪
    private int selectPosition = 0, selectPosition1 = 0;

    /**
     * Bounds of the section to remove on tab 1, in thumbnail units (timeline time divided by
     * 1000). initData sets them to the middle third, and the seek listener updates them.
     * videoTimeInfoChange skips over them, and save splits the clip at them.
     */
    private long[] left_right = new long[2];
    /**
     * Kept range on tab 0, in thumbnail units. changeTrim writes it, and toPlay and
     * videoTimeInfoChange hold playback inside it.
     */
    private long[] cutLR = new long[2];
    private ClipInfo mClipInfo;//before cut
    private ClipInfo cloneClip;//before cut clip clone
    /**
     * Range the coarse strip is currently zoomed to. The strip's seek-end listener compares the
     * handles to it to decide whether the zoom button is enabled.
     */
    private long bigLeft, bigRight;
    /**
     * The clone's trim in and out at load time, with negatives replaced. leftInfo is the offset
     * added when converting thumbnail positions back into source trim points.
     */
    private long leftInfo, rightInfo;
    /**
     * Set by initData so the middle-cut strip is refreshed once, after it first becomes visible.
     */
    private boolean isFirstCutLeftRight;
    /**
     * 1 selects the picture-to-picture list (group selectPosition1, item selectPosition). Any
     * other value selects the main clip list. It also decides whether save calls saveDraft and
     * records undo.
     */
    private int cutFrom = 0;

    @Override
    protected void initView() {
        tab_cut = (TabLayout) findViewById(R.id.tab_cut);
        // Tab order matters: position 0 is both-ends and 1 is middle. The listener, toPlay,
        // videoTimeInfoChange and save all branch on these positions.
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
    public void onResume() {
        super.onResume();
        // Restores the remembered tab so the visible panel matches selectTabPosition; getTabAt
        // yields null for a missing position.
        TabLayout.Tab tab = tab_cut.getTabAt(selectTabPosition);
        if (tab != null) {
            tab.select();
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
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        AnimationHelper.showWithAnimation(rl_cut_center);
                        AnimationHelper.hideWithAnimation(fl_left_right);
                        selectTabPosition = tab.getPosition();
                        MobclickHelper.onEvent(mContext, "Video_Cut_Cut_BothEnds");
                        break;
                    case 1:
                        MobclickHelper.onEvent(mContext, "Video_Cut_Cut_Mid");
                        // Length comes from the stored clip's trim; when the trim is unset (zero
                        // or negative) it falls back to file_duration times 1000.
                        long timeLength = mClipInfo.getTrimOut() - mClipInfo.getTrimIn();
                        if (timeLength <= 0) {
                            timeLength = mClipInfo.getFile_duration() * 1000L;
                        }
                        // clips of two seconds or less cannot be cut in the middle
                        if (timeLength <= 2000000) {
                            // Example: a clip trimmed from 1000000 to 2500000 has length 1500000,
                            // so tab 0 is selected again. That select fires this listener's case
                            // 0, which swaps the panels back before the toast.
                            TabLayout.Tab tab1 = tab_cut.getTabAt(0);
                            if (tab1 != null) {
                                tab1.select();
                            }
                            selectTabPosition = 0;
                            ToastUtils.showShort(R.string.clip_video_du);
                            return;
                        }
                        selectTabPosition = tab.getPosition();
                        AnimationHelper.hideWithReverseAnimation(rl_cut_center);
                        AnimationHelper.showWithReverseAnimation(fl_left_right);
                        if (isFirstCutLeftRight) {
                            isFirstCutLeftRight = false;
                            // Posted rather than called directly, so the refresh runs after the
                            // newly shown panel has been laid out.
                            video_cut_left_right.post(new Runnable() {
                                @Override
                                public void run() {
                                    video_cut_left_right.refreshCutView();
                                }
                            });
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
            public void onSeeking(int l, int r) {

            }

            @Override
            public void onSeekStart() {
                videoShareViewModel.playTypeMutable.setValue(6);
            }

            @Override
            public void onSeekEnd() {
                // The zoom button is enabled only while the handles differ from the current zoom
                // range. In either case the new handles become the clone's trim and the selection
                // replays.
                long[] trim = vtView.getCutInterval();
                if (bigLeft == trim[0] && bigRight == trim[1]) {
                    tvBigTime.setSelected(false);
                } else {
                    tvBigTime.setSelected(true);
                }
                changeTrim(trim[0], trim[1]);
            }
        });
        video_cut_left_right.setOnVideoSeekListener(new BaseThumbView.OnVideoSeekListener() {
            @Override
            public void onSeeking(int l, int r) {

            }

            @Override
            public void onSeekStart() {
            }

            @Override
            public void onSeekEnd() {
                long[] trim = video_cut_left_right.getCutInterval();
                long left = trim[0];
                long right = trim[1];
                left_right[0] = left;
                left_right[1] = right;
                // With a kept part before the cut, playback starts at 0 and videoTimeInfoChange
                // jumps over the removed section. When the cut starts at 0, playback starts at its
                // right edge, and only if anything follows it.
                if (left > 0) {
                    startPlay(0, mTimeline.getDuration());
                } else {
                    if (right < mTimeline.getDuration() / 1000) {
                        startPlay(right * 1000, mTimeline.getDuration());
                    }
                }
            }
        });
        cut_fine.setOnScrollListener(new CutFineView.OnScrollChangeListener() {
            @Override
            public void onScrolled(long time) {
                // Scrolling the fine view seeks the timeline to the time it reports, which is
                // already in timeline units.
                seekTimeline(time, 0);
            }
        });

    }

    @Override
    protected void initData() {
        isFirstCutLeftRight = true;

        // Every load starts on tab 0 in coarse mode with no zoom, whatever tab was last used.
        TabLayout.Tab tab = tab_cut.getTabAt(0);
        if (tab != null) {
            tab.select();
        }
        rl_cut_center.setVisibility(View.VISIBLE);
        fl_left_right.setVisibility(View.GONE);
        selectTabPosition = 0;

        selectPosition = 0;
        selectPosition1 = 0;
        if (getArguments() != null) {
            selectPosition = getArguments().getInt("selectPosition", 0);
            cutFrom = getArguments().getInt("cut_key", 0);
            selectPosition1 = getArguments().getInt("selectPosition1", 0);
            // Arguments are consumed once; a later initData without new arguments reads index 0
            // for both positions.
            getArguments().clear();
        }
        // Only the clone goes onto mTimeline; the stored entry stays untouched until save fetches
        // it again.
        if (cutFrom == 1) {
            mClipInfo = TimelineData.instance().getPictureToPictureInfoArray().get(selectPosition1).getPictureToPictures().get(selectPosition);
            cloneClip = mClipInfo.clone();
            TimelineUtil2.replaceTimelineClip(mTimeline, cloneClip);
        } else {
            mClipInfo = TimelineData.instance().getClipInfoData().get(selectPosition);
            cloneClip = mClipInfo.clone();
            TimelineUtil2.setSingleClip(mTimeline, cloneClip);
        }
        isFine(true);
        tvBigTime.setSelected(false);
        ivRecall.setVisibility(View.GONE);

        long duration = mTimeline.getDuration();
        leftInfo = cloneClip.getTrimIn();
        if (leftInfo < 0) {
            leftInfo = 0;
        }
        rightInfo = cloneClip.getTrimOut();
        if (rightInfo < 0) {
            rightInfo = cloneClip.getFile_duration();
        }
        // oneThird is taken before the duration is scaled, so the default middle cut is the middle
        // third. Example: duration 9000000 gives strip length 9000 and a cut from 3000 to 6000.
        long oneThird = duration / 3;
        duration = duration / 1000;
        // Shows the whole clone, mapped onto its original trim range leftInfo..rightInfo.
        setCurTime(0, duration, leftInfo, rightInfo);
        cutLR[0] = 0;
        cutLR[1] = duration;
        bigLeft = 0;
        bigRight = duration;
        video_cut_left_right.showThumbnails(mTimeline, 0, duration, 0);
        video_cut_left_right.setCutInterval(oneThird / 1000, oneThird * 2 / 1000);
        left_right[0] = oneThird / 1000;
        left_right[1] = oneThird * 2 / 1000;
        seekTimeline(0, 0);
        cut_fine.loadTimeline(mTimeline);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivFilterTableBack:
                canOnBackPressed();
                break;
            case R.id.ivFilterTableOk:
                save();
                break;
            case R.id.tvBigTime:
                // Unselected means the handles still match the zoom range, so there is nothing to
                // zoom into.
                if (!v.isSelected()) {
                    return;
                }
                v.setSelected(false);
                ivRecall.setVisibility(View.VISIBLE);
                videoShareViewModel.playTypeMutable.setValue(6);
                long[] trim = vtView.getCutInterval();
                bigLeft = trim[0];
                bigRight = trim[1];
                float speed = cloneClip.getSpeed();
                if (speed <= 0) {
                    speed = 1;
                }
                // Zooms the strip to the handles and maps them onto source time. Example: handle
                // 1000, speed 2, leftInfo 500000 gives 1000*1000*2+500000 = 2500000. setCurTime
                // then resets the clone's trim to this range and replays it.
                setCurTime(trim[0], trim[1], (long) (trim[0] * 1000 * speed) + leftInfo, (long) (trim[1] * 1000 * speed) + leftInfo);
                break;
            case R.id.ivRecall:
                ivRecall.setVisibility(View.GONE);
                // Zooms back out to the full clip and resets the clone's trim to the original
                // leftInfo..rightInfo.
                long duration1 = mTimeline.getDuration() / 1000;
                bigLeft = 0;
                bigRight = duration1;
                setCurTime(0, duration1, leftInfo, rightInfo);
                break;
            case R.id.rl_gjd:
                // tv_seek is selected only in fine mode, so passing its state flips the mode.
                isFine(tv_seek.isSelected());
                break;
            case R.id.tv_setleft:
                // Moves the fine in point to the playhead and keeps it at least 40000 before the
                // out point. Example: out 5000000, playhead 4980000, gap 20000, so in becomes
                // 4960000. A playhead at or past the out point is rejected.
                long leftCur = getTimelineCurrentPosition();
                if (leftCur >= cut_fine.getOutPoint()) {
                    ToastUtils.showShort(R.string.clip_cut_end_msg);
                    return;
                }
                stopEngine();
                if (cut_fine.getOutPoint() - leftCur <= 40000L) {
                    cut_fine.seekTo(cut_fine.getOutPoint() - 40000L, cut_fine.getOutPoint(), false);
                } else {
                    cut_fine.seekTo(leftCur, cut_fine.getOutPoint(), false);
                }
                break;
            case R.id.tv_setright:
                // Mirror of the left case: out point at the playhead, kept at least 40000 after
                // the in point.
                long rightCurr = getTimelineCurrentPosition();
                if (rightCurr <= cut_fine.getInPoint()) {
                    ToastUtils.showShort(R.string.clip_cut_start_msg);
                    return;
                }
                stopEngine();
                if (rightCurr - cut_fine.getInPoint() <= 40000L) {
                    cut_fine.seekTo(cut_fine.getInPoint(), cut_fine.getInPoint() + 40000L, false);
                } else {
                    cut_fine.seekTo(cut_fine.getInPoint(), rightCurr, false);
                }
                break;
        }
    }

    private void isFine(boolean isGJD) {
        // Playback is stopped first so a running play does not carry over into the new mode.
        stopEngine();
        if (isGJD) {
            tv_seek.setText(R.string.clip_cut_gjd);
            vtView.setVisibility(View.VISIBLE);
            cut_fine.setVisibility(View.GONE);
            v_line_center.setVisibility(View.GONE);
            tv_setright.setVisibility(View.GONE);
            tv_setleft.setVisibility(View.GONE);
        } else {
            MobclickHelper.onEvent(mContext, "Video_Cut_Cut_HighPrecision_Select");
            tv_seek.setText(R.string.clip_cut_pt);
            vtView.setVisibility(View.GONE);
            cut_fine.setVisibility(View.VISIBLE);
            v_line_center.setVisibility(View.VISIBLE);
            tv_setright.setVisibility(View.VISIBLE);
            tv_setleft.setVisibility(View.VISIBLE);
            // Entering fine mode seeds cut_fine from the coarse handles, scaled by 1000 into
            // timeline time, and parks the playhead at its in point.
            long[] trim = vtView.getCutInterval();
            cut_fine.seekTo(trim[0] * 1000, trim[1] * 1000, true);
            seekTimeline(cut_fine.getInPoint(), 0);
        }
        tv_seek.setSelected(!isGJD);
        // The speed VIP badge shows only in coarse mode, and only when VIP is enabled.
        if (Utils.isVipEnabled()) {
            iv_speed_vip.setVisibility(isGJD ? View.VISIBLE : View.GONE);
        } else {
            iv_speed_vip.setVisibility(View.GONE);
        }
    }

    private void setCurTime(long cLeft, long cRight, long left, long right) {
        // Draws the strip for range cLeft..cRight over source range left..right, puts the handles
        // at its ends, then applies that range as the trim.
        vtView.showTrimThumbnails(mTimeline, cLeft, cRight, left, right, -1);
        vtView.setCutInterval(cLeft, cRight);
        changeTrim(cLeft, cRight);
    }

    /**
     * Converts thumbnail positions into source trim points as pos*speed*1000 + leftInfo, with a
     * speed of zero or less counted as 1. Example: left 2000, speed 0.5, leftInfo 1000000 gives
     * 2000000. It then plays the kept part.
     */
    private void changeTrim(long left, long right) {
        float speed = cloneClip.getSpeed();
        if (speed <= 0) {
            speed = 1.0f;
        }
        cutLR[0] = left;
        cutLR[1] = right;
        cloneClip.changeTrimIn((long) (left * speed * 1000) + leftInfo);
        cloneClip.changeTrimOut((long) (right * speed * 1000) + leftInfo);
        startPlay(left * 1000, right * 1000);
    }

    @Override
    public boolean toPlay() {
        // Tab 0 handles play and pause itself and reports it handled; tab 1 falls through to the
        // base class.
        if (selectTabPosition == 0) {
            // 判断当前引擎是否在播放中
            if (isPlay()) {
                stopEngine();
            } else {
                long value = getTimelineCurrentPosition();
                if (selectTabPosition == 0) {
                    if (tv_seek.isSelected()) {
                        long[] array = cut_fine.getInpointOutpoint();
                        // Resumes from the playhead only when it lies inside the fine range with
                        // more than 100000 left before the out point; otherwise playback restarts
                        // at the in point.
                        if (value + 100000 < array[1] && value >= array[0]) {
                            startPlay(value, array[1]);
                        } else {
                            startPlay(array[0], array[1]);
                        }
                    } else {
                        // Same rule in coarse mode, with a 40000 margin before the end of the kept
                        // range.
                        if (value >= cutLR[0] * 1000 && value < cutLR[1] * 1000 - 40000) {
                            startPlay(value, cutLR[1] * 1000);
                        } else {
                            startPlay(cutLR[0] * 1000, cutLR[1] * 1000);
                        }
                    }
                }
            }
            return true;
        }
        return super.toPlay();
    }

    @Override
    public void videoTimeInfoChange(VideoTimeInfo videoTimeInfo) {
        // Comparisons use thumbnail units: the current time divided by 1000.
        long positionInSec = videoTimeInfo.currentTime / 1000;
        if (selectTabPosition == 1) {
            long left = left_right[0];
            long right = left_right[1];
            // While playback is inside the removed section, it jumps to the section's end, or
            // stops if the section reaches the end, previewing the cut result.
            if (positionInSec >= left && positionInSec < right) {
                if (right < (mTimeline.getDuration() / 1000)) {
                    startPlay(right * 1000, mTimeline.getDuration());
                } else {
                    stopEngine();
                }
            }
        } else if (selectTabPosition == 0) {
            if (tv_seek.isSelected()) {
                // Fine mode scrolls the fine view along with playback.
                cut_fine.smoothScrollTo(videoTimeInfo.currentTime, mTimeline.getDuration());
            } else {
                // Coarse mode restarts at the kept start whenever playback is before or after the
                // kept range.
                if (positionInSec < cutLR[0]) {
                    startPlay(cutLR[0] * 1000, mTimeline.getDuration());
                } else if (positionInSec > cutLR[1]) {
                    startPlay(cutLR[0] * 1000, mTimeline.getDuration());
                }
            }
        }
    }

    @Override
    public void onPlayStart() {
        // cut_fine's timeline-seek flag is off only while playback runs; onPlayStop turns it back
        // on.
        cut_fine.setIsSeekTimeline(false);
    }

    @Override
    public void onPlayStop() {
        cut_fine.setIsSeekTimeline(true);
    }

    private void save() {
        ClipInfo clipInfo;
        // The entry is fetched again by the same indexes initData used, so the write goes to the
        // stored list.
        if (cutFrom == 1) {
            clipInfo = TimelineData.instance().getPictureToPictureInfoArray().get(selectPosition1).getPictureToPictures().get(selectPosition);
        } else {
            clipInfo = TimelineData.instance().getClipInfoData().get(selectPosition);
        }
        // Once set, the VIP cut flag is never cleared here; it is set by a tab 0 save in fine
        // mode.
        if (!clipInfo.isVipClipCut()) {
            clipInfo.setVipClipCut(selectTabPosition == 0 && tv_seek.isSelected());
        }
        if (selectTabPosition == 0) {
            if (tv_seek.isSelected()) {
                float speed = cloneClip.getSpeed();
                if (speed <= 0) {
                    speed = 1;
                }
                // The fine points are already in timeline units, so they get speed and leftInfo
                // but no factor of 1000. Example: in 1000000, speed 2, leftInfo 0 gives trim in
                // 2000000.
                long[] array = cut_fine.getInpointOutpoint();
                long s1 = (long) (array[0] * speed);
                long s2 = (long) (array[1] * speed);
                cloneClip.changeTrimIn(s1 + leftInfo);
                cloneClip.changeTrimOut(s2 + leftInfo);
                MobclickHelper.onEvent(mContext, "Video_Cut_Cut_HighPrecision_Save");
            }
            // The flag is kept across cloneFrom because copying the clone would otherwise
            // overwrite the value just decided.
            boolean isVipClipCut = clipInfo.isVipClipCut();
            clipInfo.cloneFrom(cloneClip);
            clipInfo.setVipClipCut(isVipClipCut);
        } else if (selectTabPosition == 1) {
            float speed = clipInfo.getSpeed();
            if (speed <= 0) {
                speed = 1;
            }
            // The clamps keep at least 1000 thumbnail units on each side of the cut. Example:
            // duration 10000000 (10000 units) and right 9500 leave 500, so right becomes 9000.
            long left = left_right[0], right = left_right[1];
            left = left < 1000 ? 1000 : left;
            if ((mTimeline.getDuration() / 1000 - right) < 1000) {
                right = (mTimeline.getDuration() - 1000_000) / 1000;
            }
            // Both halves are measured from the stored clip's own trimIn and speed: the first runs
            // up to the cut's left edge, the second from its right edge to the end.
            long trimIn = clipInfo.getTrimIn();
            ClipInfo clip1, clip2;
            clip1 = clipInfo.clone();
            clip1.changeTrimIn(trimIn);
            clip1.changeTrimOut((long) (left * 1000 * speed + trimIn));
            clip1.setVipCutTow(true);
            //后半部分
            clip2 = clipInfo.clone();
            clip2.changeTrimIn((long) (trimIn + right * 1000 * speed));
            clip2.changeTrimOut((long) (mTimeline.getDuration() * speed + trimIn));
            clip2.setVipCutTow(true);
            //Cut变多段
            List<ClipInfo> clipInfos = new ArrayList<>();
            clipInfos.add(clip1);
            clipInfos.add(clip2);
            // The entry at selectPosition is replaced by the two halves in playing order.
            // saveDraft runs only for the main clip list.
            if (cutFrom == 1) {
                TimelineData.instance().getPictureToPictureInfoArray().get(selectPosition1).getPictureToPictures().remove(selectPosition);
                TimelineData.instance().getPictureToPictureInfoArray().get(selectPosition1).getPictureToPictures().addAll(selectPosition, clipInfos);
            } else {
                TimelineData.instance().getClipInfoData().remove(selectPosition);
                TimelineData.instance().getClipInfoData().addAll(selectPosition, clipInfos);
                saveDraft();
            }
        }
        // Undo is recorded only for main-list cuts; the panel then closes on both tabs.
        if (cutFrom == 0) VideoNewMainFragment.recordUndo(FunctionKey.CUT);
        hidFunsFragment();
    }
}
