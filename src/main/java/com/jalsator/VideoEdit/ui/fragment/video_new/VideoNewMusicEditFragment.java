/*
 * Edits one audio track of the video timeline. initData picks the MusicInfo at the
 * "selectMusicPosition" argument, snapshots it, and fills five tabs: cut, fade in/out, effect,
 * volume and delete. Each control writes straight into that shared MusicInfo and pushes it to the
 * timeline through TimelineUtil2, while playStart and playEnd hold the timeline window the track
 * covers so previews loop inside it. An AudioPlayer previews the raw file, and its play callbacks
 * stop the timeline engine so only one source plays. Confirm settles VIP flags, can copy volume or
 * effect to the other tracks, and records an undo step; back hands the snapshot to cloneTo.
 */
package com.jalsator.VideoEdit.ui.fragment.video_new;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.RecordFxListItem;
import com.jalsator.VideoEdit.bean.ui.VideoTimeInfo;
import com.jalsator.VideoEdit.dialog.EnsureDialog;
import com.jalsator.VideoEdit.helper.AnimationHelper;
import com.jalsator.VideoEdit.helper.MusicHelper;
import com.jalsator.VideoEdit.ui.adapter.RecordFxAdapter;
import com.jalsator.VideoEdit.ui.fragment.base.BaseVideoFragment2;
import com.jalsator.VideoEdit.ui.fragment.video_new.anotate.BindNewFragmentTag;
import com.jalsator.VideoEdit.ui.widget.audio.AudioCutFineView;
import com.jalsator.VideoEdit.ui.widget.cut.CutFineSpanView;
import com.jalsator.VideoEdit.ui.widget.thum.BaseThumbView;
import com.jalsator.VideoEdit.ui.widget.thum.music.MusicThumbnailView;
import com.jalsator.VideoEdit.utils.Utils;
import com.jalsator.VideoEdit.utils.redo.FunctionKey;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.click.LibOnSeekBarChangeListener;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.syrifen.liblibrary.utils.media.AudioPlayer;
import com.syrifen.liblibrary.utils.media.MusicInfo;
import com.lib.pay.um.MobclickHelper;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;

import java.util.HashMap;
import java.util.Map;

/**
 * @descripe: TODO(音效编辑)
 */
@BindLayout(R.layout.fragment_video_funs_music_cut)
@BindNewFragmentTag(17)
public class VideoNewMusicEditFragment extends BaseVideoFragment2 implements AudioPlayer.OnPlayCallback {

    /**
     * Volume slider whose progress is read as a percent of the MusicInfo volume, so progress 100
     * maps to volume 1.0.
     */
    private SeekBar sb_music_volem;
    private TextView tvQd;
    private View tv_music_volem_all;
    private View fl_music_cut;
    private View rl_music_volem;
    private View rl_record_special;
    private AudioCutFineView acfv;
    private View v_line_center;
    private View rl_gjd;
    private TextView tv_setleft;
    private TextView tv_setright;
    private View tv_record_special_all;
    /**
     * Index of the last panel tab shown (0 to 3). The tab listener uses it to pick slide
     * directions, and the delete tab returns to it; it is never set to 4.
     */
    private int curentPosition;
    private RecyclerView rv_record_special;
    private RecordFxAdapter recordFxAdapter;
    private View flMusicPlay;
    /**
     * The MusicInfo being edited, taken from TimelineData's music list. Every control changes it
     * in place, so edits reach the timeline before confirm.
     */
    private MusicInfo currentMusicInfo;
    /**
     * Copy made in initData after the fade setup; it is handed to cloneTo when backing out.
     */
    private MusicInfo cloneMusicInfo;
    private MusicThumbnailView music_thumb;
    private TextView tv_seek;
    private View iv_speed_vip;
    private View rlAudioGjdCut;
    private AudioPlayer audioPlayer;
    private SeekBar seekDout;
    private SeekBar seekDin;
    private TextView tvInTime;
    private TextView tvOutTime;
    private View rlInOut;
    /**
     * Timeline window the edited track covers. It starts at the track's in point, lasts trimOut
     * minus trimIn, and is capped at the timeline duration; refreshMusic recomputes it and every
     * preview start uses it.
     */
    private long playStart;
    private long playEnd;

    @Override
    protected void initView() {
        sb_music_volem = findViewById(R.id.sb_music_volem);
        tvQd = findViewById(R.id.tvQd);
        tv_music_volem_all = findViewById(R.id.tv_music_volem_all);
        fl_music_cut = findViewById(R.id.fl_music_cut);
        rl_music_volem = findViewById(R.id.rl_music_volem);
        music_thumb = findViewById(R.id.music_thumb);
        rl_gjd = findViewById(R.id.rl_gjd);
        tv_seek = findViewById(R.id.tv_seek);
        acfv = findViewById(R.id.acfv);
        v_line_center = findViewById(R.id.v_line_center);
        iv_speed_vip = findViewById(R.id.iv_speed_vip);
        rlAudioGjdCut = findViewById(R.id.rlAudioGjdCut);
        flMusicPlay = findViewById(R.id.flMusicPlay);
        tv_setleft = findViewById(R.id.tv_setleft);
        tv_setright = findViewById(R.id.tv_setright);
        tv_record_special_all = findViewById(R.id.tv_record_special_all);
        seekDin = findViewById(R.id.seekDin);
        seekDout = findViewById(R.id.seekDout);
        tvInTime = findViewById(R.id.tvInTime);
        tvOutTime = findViewById(R.id.tvOutTime);
        rlInOut = findViewById(R.id.rlInOut);
        rl_record_special = findViewById(R.id.rl_record_special);
        rv_record_special = findViewById(R.id.rv_record_special);
        rv_record_special.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Tapping an effect writes its fxID into the edited track, refreshes the track on the
        // timeline and replays the track window so the effect can be heard.
        recordFxAdapter = new RecordFxAdapter(mContext, new OnItemClickListener() {
            @Override
            public void itemClick(Object o, int position, View inflate, RvBaseAdapter rvBaseAdapter) {
                applyRecordFx((RecordFxListItem) o, position, inflate, rvBaseAdapter);
            }

            //应用录音音效
            public void applyRecordFx(RecordFxListItem fx, int position, View view, RvBaseAdapter adapter) {
                // The analytics event carries the chosen effect id under the "uuid" key.
                Map<String, String> map = new HashMap<>();
                map.put("uuid", fx.fxID);
                MobclickHelper.onEvent(mContext, "Video_Cut_Soundtrack_Music_uuid", map);
                currentMusicInfo.setFxID(fx.fxID);
                //更新数据
                TimelineUtil2.refreshMusic(mTimeline, (currentMusicInfo));
                startPlay(playStart, playEnd, false);
            }
        });
        rv_record_special.setAdapter(recordFxAdapter);
        // The effect list comes from MusicHelper; initData later scans it to highlight the track's
        // current fxID.
        recordFxAdapter.replaceAll(MusicHelper.getFxItems());
        tab_music = findViewById(R.id.tab_music);
        // Tab order fixes the indexes the tab listener switches on: 0 cut, 1 fade in/out, 2
        // effect, 3 volume, 4 delete.
        tab_music.addTab(tab_music.newTab().setIcon(R.drawable.bg_clip_recorder_cut));
        tab_music.addTab(tab_music.newTab().setIcon(R.drawable.bg_clip_recorder_drdc));
        tab_music.addTab(tab_music.newTab().setIcon(R.drawable.bg_clip_recorder_change));
        tab_music.addTab(tab_music.newTab().setIcon(R.drawable.bg_clip_recorder_volem));
        tab_music.addTab(tab_music.newTab().setIcon(R.mipmap.ic_clip_recorder_delete));
    }

    private TabLayout tab_music;

    @Override
    protected void initClick() {
        // Each registered view routes to onClick, which dispatches on the view id.
        setOnClickListener(R.id.ivFilterTableBack);
        setOnClickListener(R.id.ivFilterTableOk);
        setOnClickListener(tv_music_volem_all);
        setOnClickListener(rl_gjd);
        setOnClickListener(flMusicPlay);
        setOnClickListener(tv_setright);
        setOnClickListener(tv_setleft);
        setOnClickListener(tv_record_special_all);
        tab_music.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Any tab change pauses the raw-audio preview first.
                audioPlayer.pause();
                switch (tab.getPosition()) {
                    case 0://剪切
                        // Cut is the leftmost tab, so its panel always enters from the left and
                        // the other panels leave to the right.
                        AnimationHelper.enterFromLeft(fl_music_cut);
                        AnimationHelper.exitToRight(rl_music_volem);
                        AnimationHelper.exitToRight(rlInOut);
                        AnimationHelper.exitToRight(rl_record_special);
                        curentPosition = tab.getPosition();
                        break;
                    case 1://淡入淡出
                        // Slide direction depends on the previous tab: coming from cut, which lies
                        // to the left, the fade panel enters from the right; coming from effect or
                        // volume it enters from the left.
                        if (curentPosition == 0) {
                            AnimationHelper.enterFromRight(rlInOut);
                            AnimationHelper.exitToLeft(fl_music_cut);
                            AnimationHelper.exitToLeft(rl_record_special);
                            AnimationHelper.exitToLeft(rl_music_volem);
                        } else {
                            AnimationHelper.enterFromLeft(rlInOut);
                            AnimationHelper.exitToRight(fl_music_cut);
                            AnimationHelper.exitToRight(rl_record_special);
                            AnimationHelper.exitToRight(rl_music_volem);
                        }
                        curentPosition = tab.getPosition();
                        break;
                    case 2://音效
                        // Only volume lies to the right of effect, so only then does the effect
                        // panel enter from the left.
                        if (curentPosition == 3) {
                            AnimationHelper.enterFromLeft(rl_record_special);
                            AnimationHelper.exitToRight(rl_music_volem);
                            AnimationHelper.exitToRight(fl_music_cut);
                            AnimationHelper.exitToRight(rlInOut);
                        } else {
                            AnimationHelper.enterFromRight(rl_record_special);
                            AnimationHelper.exitToLeft(rl_music_volem);
                            AnimationHelper.exitToLeft(fl_music_cut);
                            AnimationHelper.exitToLeft(rlInOut);
                        }
                        curentPosition = tab.getPosition();
                        break;
                    case 3://音量
                        // Volume is the rightmost panel tab, so its panel always enters from the
                        // right.
                        AnimationHelper.enterFromRight(rl_music_volem);
                        AnimationHelper.exitToLeft(rl_record_special);
                        AnimationHelper.exitToLeft(fl_music_cut);
                        AnimationHelper.exitToLeft(rlInOut);
                        curentPosition = tab.getPosition();
                        break;
                    case 4://删除
                        // Delete is an action, not a panel. Reselecting the previous tab moves the
                        // highlight back before the confirm dialog opens, and that reselection
                        // runs this listener again for that index.
                        TabLayout.Tab tabAt = tab_music.getTabAt(curentPosition);
                        if (tabAt != null) {
                            tabAt.select();
                        }
                        audioPlayer.pause();
                        deleteMusic();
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
        music_thumb.setOnVideoSeekListener(new BaseThumbView.OnVideoSeekListener() {
            @Override
            public void onSeekStart() {
                // Dragging the thumbnail cut lines halts timeline playback until onSeekEnd applies
                // the new interval.
                stopEngine();
            }

            @Override
            public void onSeekEnd() {
                // The cut interval comes back in thumbnail units, 1000 times smaller than
                // MusicInfo trim values, hence the *1000 below.
                long[] ms = music_thumb.getCutInterval();
                // Crossed handles are repaired to a 1000-unit span ending at the out handle,
                // floored at 0. For example, [5000, 3000] becomes [2000, 3000], and [800, 500]
                // becomes [0, 500].
                if (ms[0] > ms[1]) {
                    ms[0] = ms[1] - 1000;
                    if (ms[0] < 0) {
                        ms[0] = 0;
                    }
                    if (ms[1] < 0) {
                        ms[1] = 1000;
                    }
                }
                // Applies the repaired interval and restarts the window preview, the only
                // refreshMusic call that asks for playback.
                refreshMusic(ms[0] * 1000, ms[1] * 1000, true);
            }

            @Override
            public void onSeeking(int scrollX, int scrollY) {
            }
        });

        music_thumb.setMusicThumCallback(new MusicThumbnailView.MusicThumCallback() {
            @Override
            public void onDragStart() {
                stopEngine();
            }

            //seek到指定位置播放
            @Override
            public void onDragFinished(long middleValue) {
                // Converts the drop position to trim units and, inside the trim range, starts at
                // the matching timeline offset. With inPoint 8,000,000, trimIn 1,000,000 and a
                // drop at 2000, it starts at 8,000,000 + 1,000,000 = 9,000,000; outside the range
                // it starts at playStart.
                final long monternMs = middleValue * 1000;
                if (monternMs <= currentMusicInfo.getTrimOut() && monternMs >= currentMusicInfo.getTrimIn()) {
                    startPlay(playStart + (monternMs - currentMusicInfo.getTrimIn()), playEnd);
                } else {
                    startPlay(playStart, playEnd);
                }
            }
        });
        //改变进度
        sb_music_volem.setOnSeekBarChangeListener(new LibOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags write back, so the posted setProgress in initData leaves the
                // track untouched. For example, progress 75 becomes volume 0.75 and the label
                // "75%".
                if (fromUser) {
                    tvQd.setText(String.format("%d%%", progress));
                    float volume = progress * 1.0F / 100;
                    currentMusicInfo.setVolume(volume);
                    //更新数据
                    TimelineUtil2.refreshMusicTiming(mTimeline, (currentMusicInfo));
                }
            }
        });
        //时间轴改变
        acfv.setOnScrollListener(new AudioCutFineView.OnScrollChangeListener() {
            @Override
            public void onScroll(final long time) {
                // Scrolling the fine cut view pauses the preview and seeks the AudioPlayer,
                // passing the scrolled time divided by 1000.
                VideoNewMusicEditFragment.this.audioPlayer.pause();
                VideoNewMusicEditFragment.this.audioPlayer.seekTo(time / 1000);
            }
        });
        //剪切时间间隔改变
        acfv.setOnChangeListener(new CutFineSpanView.OnTrimInChangeListener() {
            @Override
            public void onTrimInChange(long trimIn, boolean fromUser) {
                // Each trim handle change keeps the other bound from the current track and does
                // not start playback.
                if (fromUser){
                    refreshMusic(trimIn, currentMusicInfo.getTrimOut(), false);
                }
            }
        });

        acfv.setOnChangeListener(new CutFineSpanView.OnTrimOutChangeListener() {
            @Override
            public void onTrimOutChange(long trimOut, boolean fromUser) {
                if (fromUser){
                    refreshMusic(currentMusicInfo.getTrimIn(), trimOut, false);
                }
            }
        });

        seekDin.setOnSeekBarChangeListener(new LibOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Moving the fade-in bar also turns fade-in on. The bar runs ten steps per
                    // second and integer division drops the rest: progress 35 gives 3 seconds,
                    // 3,000,000 units and the label "3s".
                    currentMusicInfo.setHasFadeIn(true);
                    currentMusicInfo.setFadeInDuration((progress/10) * 1000000L);
                    tvInTime.setText(TextUtils.concat(String.valueOf((progress/10)), "s"));
                    TimelineUtil2.refreshMusicPosition(mTimeline, currentMusicInfo);
                }
            }
        });
        seekDout.setOnSeekBarChangeListener(new LibOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Fade-out uses the same scale: progress 29 gives 2 seconds, 2,000,000 units
                    // and the label "2s". The result goes to TimelineUtil2.refreshMusicSpeed.
                    currentMusicInfo.setHasFadeOut(true);
                    currentMusicInfo.setFadeOutDuration((progress/10) * 1000000L);
                    tvOutTime.setText(TextUtils.concat(String.valueOf(progress/10), "s"));
                    TimelineUtil2.refreshMusicSpeed(mTimeline, currentMusicInfo);
                }
            }
        });
    }

    /**
     * 剪切后刷新信息
     * 1.持久化剪切后生成的新的数据的信息
     * 2.刷新剪切时间轴的UI
     * 3.seek到指定位置播放
     */
    private void refreshMusic(long outStart, long outEnd, boolean play) {
        // Trim in is stored as given; only trim out is adjusted, so the track's timeline span
        // cannot pass the timeline end.
        currentMusicInfo.setTrimIn(outStart);
        //安全判断
        if (currentMusicInfo.getInPoint() + outEnd - outStart >= mTimeline.getDuration()) {
            long alreadyPlayTime = mTimeline.getDuration() - currentMusicInfo.getInPoint();
            currentMusicInfo.setTrimOut(currentMusicInfo.getTrimIn() + alreadyPlayTime);
        } else {
            currentMusicInfo.setTrimOut(outEnd);
        }
        // The play window is rebuilt from the stored trims. With the example above it runs from
        // 8,000,000 to 10,000,000, and the cap keeps playEnd at the duration.
        playStart = currentMusicInfo.getInPoint();
        playEnd = currentMusicInfo.getInPoint() + (currentMusicInfo.getTrimOut() - currentMusicInfo.getTrimIn());
        if (playEnd >= mTimeline.getDuration()) {
            playEnd = mTimeline.getDuration();
        }
        //更新数据
        TimelineUtil2.refreshMusicVolume(mTimeline, (currentMusicInfo));
        // Callers pass false from fine-view edits and mode switches; only the end of a thumbnail
        // drag passes true.
        if (play)
            startPlay(playStart, playEnd);
    }

    private void deleteMusic() {
        // Deletion waits for confirmation. On yes, the track is dropped from TimelineData and the
        // timeline, an undo step is recorded and the fragment hides; on no, nothing changes.
        EnsureDialog ensureDialog = new EnsureDialog(mContext);
        ensureDialog.setContent(getString(R.string.clip_delete_music));
        ensureDialog.setSelectedListener(new EnsureDialog.OnEnsureListener() {
            @Override
            public void onEnsure(boolean ensure) {
                if (ensure) {
                    TimelineData.instance().getMusicData().remove(currentMusicInfo);
                    //更新数据
                    TimelineUtil2.removeMusic(mTimeline, currentMusicInfo);
                    VideoNewMainFragment.recordUndo(FunctionKey.MUSIC_DELETE);
                    hidFunsFragment();
                }
            }
        });
        ensureDialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.flMusicPlay:
                // The button's selected state follows onMusicPlay and onMusicStop, so the click
                // toggles between pause and start.
                if (flMusicPlay.isSelected()) {
                    audioPlayer.pause();
                } else {
                    audioPlayer.start();
                }
                break;

            case R.id.ivFilterTableOk:
                // Both the timeline engine and the preview stop before the edit is committed.
                stopEngine();
                audioPlayer.pause();
                // A track already marked VIP stays so. Otherwise it becomes VIP only when tv_seek
                // is selected, which isFine sets while the pt mode is shown.
                if (currentMusicInfo.getIsVip() == 0){
                    if (tv_seek.isSelected()) {//会员
                        currentMusicInfo.setIsVip(1);
                    }else {//非会员
                        currentMusicInfo.setIsVip(0);
                    }
                }
                //是否是内置音效
                currentMusicInfo.setVipFx(MusicHelper.isBuiltinFx(currentMusicInfo.getFxID()));
                // With the volume apply-to-all toggle on, every other track in TimelineData takes
                // this volume; the identity check skips the edited track, which is already
                // refreshed.
                if (tv_music_volem_all.isSelected()) {
                    for (MusicInfo item : TimelineData.instance().getMusicData()) {
                        if (currentMusicInfo == item) {
                            continue;
                        }
                        item.setVolume(currentMusicInfo.getVolume());
                        TimelineUtil2.refreshMusicTiming(mTimeline, item);
                    }
                }
                // With the effect apply-to-all toggle on, every other track takes this fxID and
                // VIP-effect flag.
                if (tv_record_special_all.isSelected()) {
                    for (MusicInfo item : TimelineData.instance().getMusicData()) {
                        if (currentMusicInfo == item) {
                            continue;
                        }
                        item.setFxID(currentMusicInfo.getFxID());
                        item.setVipFx(currentMusicInfo.isVipFx());
                        TimelineUtil2.refreshMusic(mTimeline, item);
                    }
                }
                Map<String, String> map = new HashMap<>();
                map.put("uuid", currentMusicInfo.getFxID());
                MobclickHelper.onEvent(mContext, "Video_Cut_Soundtrack_Music_Save", map);
                // Undo is recorded after all tracks are updated; then the panel hides and the
                // draft is saved.
                VideoNewMainFragment.recordUndo(FunctionKey.MUSIC);
                hidFunsFragment();
                saveDraft();
                break;

            case R.id.ivFilterTableBack:
                canOnBackPressed();
                break;

            case R.id.tv_music_volem_all:
                // The two apply-to-all buttons are plain toggles, read only when the edit is
                // confirmed.
                view.setSelected(!view.isSelected());
                break;

            case R.id.tv_record_special_all:
                view.setSelected(!view.isSelected());
                break;

            case R.id.rl_gjd:
                // tv_seek is selected in pt mode, so passing its state switches to the other mode.
                isFine(tv_seek.isSelected(), false);
                break;

            //步进标尺右移
            case R.id.tv_setright:
                // Right step moves the cut end to the cursor in the fine view. A cursor at or
                // before the in point is refused with a toast.
                long currentTime = acfv.getCurrentTime();
                if (currentTime <= acfv.getInPoint()) {//视频剪切界面从前往后截
                    ToastUtils.showShort(R.string.clip_cut_start_msg);
                } else {
                    stopEngine();
                    audioPlayer.pause();
                    // Keeps at least 40000 units between in and out. For example, in 1,000,000
                    // with the cursor at 1,030,000 yields an out point of 1,040,000.
                    if (currentTime - acfv.getInPoint() <= 40000) {
                        long endTime = acfv.getInPoint() + 40000;
                        acfv.showTimeSpan(acfv.getInPoint(), endTime, false);
                    } else {
                        acfv.showTimeSpan(acfv.getInPoint(), currentTime, false);
                    }
                    // The new out point is read back from the view, so whatever showTimeSpan
                    // stored becomes the trimOut passed on.
                    refreshMusic(currentMusicInfo.getTrimIn(), acfv.getOutPoint(), false);
                }
                break;

            //步进标尺左移
            case R.id.tv_setleft:
                // Left step mirrors the right one: the cut start moves to the cursor, and a cursor
                // at or past the out point is refused.
                currentTime = acfv.getCurrentTime();
                if (currentTime >= acfv.getOutPoint()) {//视频剪切界面从后往前截
                    ToastUtils.showShort(R.string.clip_cut_end_msg);
                } else {
                    stopEngine();
                    audioPlayer.pause();
                    // For example, out 2,000,000 with the cursor at 1,980,000 sets the start to
                    // 1,960,000, keeping the 40000-unit minimum.
                    if (acfv.getOutPoint() - currentTime <= 40000) {//剪切时长过短时保留最小时长
                        acfv.showTimeSpan(acfv.getOutPoint() - 40000, acfv.getOutPoint(), false);
                    } else {
                        acfv.showTimeSpan(currentTime, acfv.getOutPoint(), false);
                    }
                    refreshMusic(acfv.getInPoint(), currentMusicInfo.getTrimOut(), false);
                }
                break;
        }
    }

    @Override
    protected void initData() {
        // Each opening resets state: tab 0 is selected and both track references are cleared
        // before the argument is read.
        TabLayout.Tab tabAt = tab_music.getTabAt(0);
        if (tabAt != null) {
            tabAt.select();
        }
        curentPosition = 0;
        currentMusicInfo = null;
        cloneMusicInfo = null;
        if (getArguments() != null) {
            // The argument indexes TimelineData's music list. Clearing it means a later initData
            // with no new argument finds -1 and hides the fragment.
            int intent = getArguments().getInt("selectMusicPosition", -1);
            if (intent != -1) {
                currentMusicInfo = TimelineData.instance().getMusicData().get(intent);
                getArguments().clear();
            }
        }
        if (currentMusicInfo == null) {
            hidFunsFragment();
            return;
        }

        // Fade durations are shown in whole seconds, and the bars use ten steps per second:
        // 3,000,000 gives "3s" and progress 30.
        final int finalFadeInDuration = (int) (currentMusicInfo.getFadeInDuration() / 1000000);
        final int finalFadeOutDuration = (int) (currentMusicInfo.getFadeOutDuration() / 1000000);
        tvInTime.setText(TextUtils.concat(String.valueOf(finalFadeInDuration), "s"));
        tvOutTime.setText(TextUtils.concat(String.valueOf(finalFadeOutDuration), "s"));

        // Progress is set through posted runnables, where fromUser is false, so the bar listeners
        // do not write back.
        seekDin.post(new Runnable() {
            @Override
            public void run() {
                seekDin.setProgress(finalFadeInDuration * 10);
            }
        });
        seekDout.post(new Runnable() {
            @Override
            public void run() {
                seekDout.setProgress(finalFadeOutDuration * 10);
            }
        });
        // Set before cloning, so the snapshot also holds this fade duration.
        currentMusicInfo.setFadeDuration(1000000);
        cloneMusicInfo = currentMusicInfo.clone();
        fl_music_cut.setVisibility(View.VISIBLE);
        rl_music_volem.setVisibility(View.GONE);
        rlInOut.setVisibility(View.GONE);
        tv_music_volem_all.setSelected(false);
        rl_record_special.setVisibility(View.GONE);
        tv_record_special_all.setSelected(false);
        //音频裁剪情况
        playStart = currentMusicInfo.getInPoint();
        playEnd = currentMusicInfo.getInPoint() + (currentMusicInfo.getTrimOut() - currentMusicInfo.getTrimIn());
        if (playEnd >= mTimeline.getDuration()) {
            playEnd = mTimeline.getDuration();
        }
        //音效选择
        for (int i = 0; i < recordFxAdapter.getData().size(); i++) {
            if (TextUtils.equals(recordFxAdapter.getData().get(i).fxID, currentMusicInfo.getFxID())) {
                recordFxAdapter.isHeaderPosition(i);
                rv_record_special.scrollToPosition(i);
                break;
            }
        }
        //剪切 start
        //剪切设置剪切line的范围
        music_thumb.updateTimeRange(0, currentMusicInfo.getDuration() / 1000);
        //设置当前剪切位置
        music_thumb.setCurrentTime(0);
        // The thumbnail range spans the whole file in thumbnail units (duration / 1000). The grey
        // cover is posted to the view's queue.
        music_thumb.post(new Runnable() {
            @Override
            public void run() {
                //设置没选择的背景为灰色
                music_thumb.setBackCoverColor(ResourceUtils.getColor2(R.color.color_next_tm));
            }
        });
        // The cut interval is applied after a 100 ms delay, converting the trim values to
        // thumbnail units by dividing by 1000.
        music_thumb.postDelayed(new Runnable() {
            @Override
            public void run() {
                music_thumb.setInterval(currentMusicInfo.getTrimIn() / (long) 1000, currentMusicInfo.getTrimOut() / (long) 1000);
            }
        }, 100);
        //剪切 end
        //音量 start
        sb_music_volem.post(new Runnable() {
            @Override
            public void run() {
                // For example, volume 0.75 shows as progress 75 and "75%".
                sb_music_volem.setProgress((int) (currentMusicInfo.getVolume() * 100));
                tvQd.setText(String.format("%d%%", sb_music_volem.getProgress()));
            }
        });
        //音量 end
        //剪切gjd ＋ pt start
        int screenWidth = ResourceUtils.getScreenWidth();
        // Fine-view paddings centre the time sequence on half the screen width, offset by the play
        // button's layout width; the span's left edge moves a further 8 dp.
        int widht = flMusicPlay.getLayoutParams().width;
        acfv.setSequencLeftPadding(screenWidth / 2 - widht);
        acfv.setSequencRightPadding(screenWidth / 2);
        acfv.setTimeSpanLeftPadding(screenWidth / 2 - ResourceUtils.dp2px(8) - widht);
        acfv.loadMusic((currentMusicInfo));
        // A new AudioPlayer is built on each initData with this fragment as its callback, loop
        // points 0 and no play on resume; playPath then loads the track file.
        audioPlayer = new AudioPlayer(this);
        audioPlayer.setPlayCallback(this);
        audioPlayer.setLoopEnd(0);
        audioPlayer.setLoopStart(0);
        audioPlayer.seekTo(0);
        audioPlayer.setPlayOnResume(false);
        audioPlayer.playPath(currentMusicInfo.getFilePath(), false);
        seekTimeline(playStart, 0);
        // The view opens in the gjd mode. isFirst=true skips refreshMusic because the delayed
        // setInterval has not yet given the thumbnail its interval.
        isFine(true, true);
    }

    /**
     * 视频剪切
     * 1.gjd  帧剪切
     * 2.pt   片段剪切
     *
     * @param isFine 是否gjd
     */
    private void isFine(boolean isFine, boolean isFirst) {
        // Both previews stop before switching. The thumbnail interval ms, in thumbnail units,
        // drives both branches.
        stopEngine();
        audioPlayer.pause();
        long[] ms = music_thumb.getCutInterval();
        if (isFine) {//gjd
            tv_seek.setText(R.string.clip_cut_gjd);
            music_thumb.setVisibility(View.VISIBLE);
            rlAudioGjdCut.setVisibility(View.GONE);
            v_line_center.setVisibility(View.GONE);
            tv_setright.setVisibility(View.GONE);
            tv_setleft.setVisibility(View.GONE);
            // Entering gjd applies the thumbnail interval to the track, except on the first call
            // from initData.
            if (!isFirst)
                refreshMusic(ms[0] * 1000, ms[1] * 1000, false);
        } else {//pt
            tv_seek.setText(R.string.clip_cut_pt);
            music_thumb.setVisibility(View.GONE);
            rlAudioGjdCut.setVisibility(View.VISIBLE);
            v_line_center.setVisibility(View.VISIBLE);
            tv_setright.setVisibility(View.VISIBLE);
            tv_setleft.setVisibility(View.VISIBLE);
            // Entering pt shows the same interval in the fine view, scaled to trim units.
            acfv.showTimeSpan(ms[0] * 1000, ms[1] * 1000, true);
        }
        // tv_seek selected therefore means pt mode; the rl_gjd click and the confirm handler read
        // it.
        tv_seek.setSelected(!isFine);
        // The VIP badge shows only in gjd mode, and only when Utils.isShowVip() is true.
        if (Utils.isShowVip()) {
            //未购买的展示会员标识
            iv_speed_vip.setVisibility(isFine ? View.VISIBLE : View.GONE);
        } else {
            iv_speed_vip.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean toPlay() {
        // Playing the timeline window first pauses the raw-audio preview.
        if (flMusicPlay.isSelected()) {
            audioPlayer.pause();
        }
        if (isPlay()) {
            stopEngine();
        } else {
            long seekPosition = TimelineUtil2.getCurrentPosition(mTimeline);
            // Resumes from the current timeline position if it lies in the window at least 100000
            // units before its end; otherwise it restarts at playStart.
            if (seekPosition < (playEnd - 100000) && seekPosition >= (playStart)) {
                startPlay(seekPosition, playEnd);
            } else {
                startPlay(playStart, playEnd);
            }
        }
        return true;
    }

    @Override
    public void videoTimeInfoChange(VideoTimeInfo videoTimeInfo) {
        // Keeps timeline playback looping inside the track window, then maps timeline time to the
        // file for the thumbnail. With playStart 8,000,000, trimIn 1,000,000 and time 9,000,000,
        // the thumbnail shows 2,000,000 / 1000 = 2000.
        if (videoTimeInfo.currentTime >= playEnd || videoTimeInfo.currentTime < playStart) {
            startPlay(playStart, playEnd);
        }
        //seek
        music_thumb.setCurrentTime((videoTimeInfo.currentTime + currentMusicInfo.getTrimIn() - playStart) / 1000);
    }

    /**
     * Backing out passes the initData snapshot to cloneTo before the base handling. The back
     * button in onClick also comes through here.
     */
    @Override
    public boolean canOnBackPressed() {
        //恢复原数据
        currentMusicInfo.cloneTo(cloneMusicInfo);
        return super.canOnBackPressed();
    }

    @Override
    public void positionCallback(int callbackName, int position) {
        // Clears the fine view's seek-timeline flag, which onMusicPlay also clears and onMusicStop
        // sets, then scrolls using both values scaled by 1000.
        acfv.setIsSeekTimeline(false);
        acfv.scrollToTime(callbackName * 1000L, position * 1000L);
    }

    @Override
    public void onMusicPlay() {
        // While the raw-audio preview plays, timeline playback is stopped so only one source is
        // heard, and the play button shows as selected.
        stopEngine();
        flMusicPlay.setSelected(true);
        acfv.setIsSeekTimeline(false);
    }

    @Override
    public void onMusicStop() {
        // Stopping the preview deselects the play button and sets the fine view's seek-timeline
        // flag again.
        flMusicPlay.setSelected(false);
        acfv.setIsSeekTimeline(true);
    }
}
