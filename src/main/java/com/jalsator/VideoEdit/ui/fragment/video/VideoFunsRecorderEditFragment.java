/*
 * Edits one recorded audio clip on the timeline: trimming it on a thumbnail strip, setting its
 * volume, choosing a sound effect, or deleting it. initData takes the clip from BackupData's clone
 * list at the selectPosition argument and snapshots it. It also sets playStart and playEnd, the
 * timeline span that the trimmed clip covers. Each edit writes straight into that shared clip
 * object, pushes it to the timeline through TimelineUtil2 and replays the span, while
 * videoTimeInfoChange keeps playback looping inside it. OK can spread the volume or effect to the
 * other clips; back passes the snapshot to cloneToInfo and rebuilds the layout. Every exit path
 * returns to VideoFunsRecorderFragment.
 */
package com.jalsator.VideoEdit.ui.fragment.video;

import android.os.Bundle;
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
import com.jalsator.VideoEdit.dialog.VipDialog;
import com.jalsator.VideoEdit.helper.AnimationHelper;
import com.jalsator.VideoEdit.helper.MusicHelper;
import com.jalsator.VideoEdit.helper.VipFunc;
import com.jalsator.VideoEdit.manager.UserManager;
import com.jalsator.VideoEdit.ui.adapter.RecordFxAdapter;
import com.jalsator.VideoEdit.ui.fragment.base.BaseVideoFragment;
import com.jalsator.VideoEdit.ui.widget.thum.BaseThumbView;
import com.jalsator.VideoEdit.ui.widget.thum.music.MusicThumbnailView;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.click.LibOnSeekBarChangeListener;
import com.syrifen.liblibrary.utils.LogUtils;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.nv.sdk.dataInfo.BackupData;
import com.nv.sdk.dataInfo.RecordAudioInfo;
import com.nv.sdk.timeline.TimelineUtil2;

import java.util.List;

@BindLayout(R.layout.fragment_video_funs_recorder_edit)
public class VideoFunsRecorderEditFragment extends BaseVideoFragment {
    // 音频轨道上选中的录音片段裁剪时素材数据
    private RecordAudioInfo mRecordInfo; // 操作后

    private RecordAudioInfo mCloneRecordInfo; // 操作前
    private MusicThumbnailView record_thumb;
    /**
     * Timeline position where the clip starts; playback on this screen stays within playStart up
     * to, but not including, playEnd.
     */
    private long playStart;
    /**
     * playStart plus the trimmed length trimOut - trimIn; for example, inPoint 5,000,000 with
     * trims 1,000,000 and 3,000,000 gives 7,000,000.
     */
    private long playEnd;
    private TabLayout tab_recorder;
    private View fl_record_cut;
    private View rl_recod_volem;
    private View tv_record_volem_all;
    private View rl_record_special;
    private SeekBar sb_record_volem;
    private View tv_record_special_all;
    private RecordFxAdapter recordFxAdapter;
    private RecyclerView rv_record_special;
    private TextView tvQd;
    /**
     * Last content tab shown (0 cut, 1 volume, 2 effect). It never becomes 3, because the delete
     * branch reselects this tab. Case 1 reads it to pick the slide direction.
     */
    private int curTabPosition;

    @Override
    protected void initView() {
        record_thumb = findViewById(R.id.record_thumb);
        tab_recorder = findViewById(R.id.tab_recorder);
        fl_record_cut = findViewById(R.id.fl_record_cut);
        rl_recod_volem = findViewById(R.id.rl_recod_volem);
        tv_record_volem_all = findViewById(R.id.tv_record_volem_all);
        rl_record_special = findViewById(R.id.rl_record_special);
        sb_record_volem = findViewById(R.id.sb_record_volem);
        tv_record_special_all = findViewById(R.id.tv_record_special_all);
        tvQd = findViewById(R.id.tvQd);
        rv_record_special = findViewById(R.id.rv_record_special);
        rv_record_special.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL,
                false));
        // Picking an effect stores its fxID on the shared clip, refreshes the clip on the timeline
        // and replays the trimmed span so the effect is heard at once.
        recordFxAdapter = new RecordFxAdapter(mContext, new OnItemClickListener<RecordFxListItem>() {
            @Override
            public void itemClick(RecordFxListItem entity, int position, View view, RvBaseAdapter adapter) {
                    mRecordInfo.setFxID(entity.fxID);
                    TimelineUtil2.refreshRecordAudioPosition(mTimeline, mRecordInfo);
                    startPlay(playStart, playEnd, false, 0);
            }
        });
        rv_record_special.setAdapter(recordFxAdapter);
        // Filled once here; initData later searches this data for the clip's current fxID.
        recordFxAdapter.replaceAll(MusicHelper.getFxItems());

        // Tab order matters: onTabSelected switches on these positions, 0 cut, 1 volume, 2 effect,
        // 3 delete.
        tab_recorder.addTab(tab_recorder.newTab().setIcon(R.drawable.bg_clip_recorder_cut));
        tab_recorder.addTab(tab_recorder.newTab().setIcon(R.drawable.bg_clip_recorder_volem));
        tab_recorder.addTab(tab_recorder.newTab().setIcon(R.drawable.bg_clip_recorder_change));
        tab_recorder.addTab(tab_recorder.newTab().setIcon(R.mipmap.ic_clip_recorder_delete));
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.ivFilterTableBack);
        setOnClickListener(R.id.ivFilterTableOk);
        setOnClickListener(tv_record_special_all);
        setOnClickListener(tv_record_volem_all);
        tab_recorder.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0 -> {
                        AnimationHelper.slideInFromLeft(fl_record_cut);
                        AnimationHelper.slideOutToRight(rl_recod_volem);
                        AnimationHelper.slideOutToRight(rl_record_special);
                        curTabPosition = tab.getPosition();
                    }
                    case 1 -> {
                        // The volume panel slides in from the side where the previous tab lies:
                        // from the right when leaving cut, from the left when leaving effect.
                        if (curTabPosition == 0) {
                            AnimationHelper.slideOutToLeft(fl_record_cut);
                            AnimationHelper.slideInFromRight(rl_recod_volem);
                            AnimationHelper.slideOutToRight(rl_record_special);
                        } else if (curTabPosition == 2) {
                            AnimationHelper.slideOutToLeft(fl_record_cut);
                            AnimationHelper.slideInFromLeft(rl_recod_volem);
                            AnimationHelper.slideOutToRight(rl_record_special);
                        }
                        curTabPosition = tab.getPosition();
                    }
                    case 2 -> {
                        AnimationHelper.slideInFromRight(rl_record_special);
                        AnimationHelper.slideOutToLeft(fl_record_cut);
                        AnimationHelper.slideOutToLeft(rl_recod_volem);
                        curTabPosition = tab.getPosition();
                    }
                    case 3 -> {
                        // the delete tab is an action: restore the previous tab, then ask for confirmation
                        TabLayout.Tab position = tab_recorder.getTabAt(curTabPosition);
                        // select() fires onTabSelected again for that position and replays its
                        // slide animations, so the delete icon does not stay selected.
                        if (position != null) {
                            position.select();
                        }
                        // The dialog decides; cancelling leaves the clip and the screen as they
                        // are.
                        deleteRecord();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        record_thumb.setOnVideoSeekListener(new BaseThumbView.OnVideoSeekListener() {
            @Override
            public void onSeekStart() {
                stopEngine();
            }

            @Override
            public void onSeeking(int seekTime, int duration) {
            }

            @Override
            public void onSeekEnd() {
                // The strip reports its cut bounds in units 1000 times coarser than the clip's
                // trim values, hence the * 1000. playStart stays at the clip's inPoint, and
                // playEnd is recomputed from the new trimmed length.
                long[] cutInterval = record_thumb.getCutInterval();
                //video seek finish to change clip media trim & in/out point
                mRecordInfo.setTrimIn(cutInterval[0] * 1000);
                mRecordInfo.setTrimOut(cutInterval[1] * 1000);
                playStart = mRecordInfo.getInPoint();
                playEnd = mRecordInfo.getInPoint() + (mRecordInfo.getTrimOut() - mRecordInfo.getTrimIn());

                TimelineUtil2.refreshRecordAudio(mTimeline, mRecordInfo);
                startPlay(playStart, playEnd, false, 0);
            }
        });

        record_thumb.setMusicThumCallback(new MusicThumbnailView.MusicThumCallback() {
            @Override
            public void onDragStart() {
                stopEngine();
            }

            @Override
            public void onDragFinished(long time) {
                // The drag position arrives in strip units. Inside the trim window it maps to a
                // timeline offset: trimIn 1,000,000 and time 2,000 become 2,000,000, so playback
                // starts at playStart + 1,000,000. Outside the window, playback restarts at
                // playStart.
                time *= 1000;
                if (time <= mRecordInfo.getTrimOut() && time >= mRecordInfo.getTrimIn()) {
                    startPlay(playStart + (time - mRecordInfo.getTrimIn()), playEnd, false, 0);
                } else {
                    startPlay(playStart, playEnd, false, 0);

                }
            }
        });
        sb_record_volem.setOnSeekBarChangeListener(new LibOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only user drags are applied, so the setProgress call in initData does not write
                // the volume back. Progress maps linearly: 75 becomes volume 0.75 and the label
                // "75%".
                if (b) {
                    tvQd.setText(String.format("%d%%", i));
                    mRecordInfo.setVolume(i * 1.F / 100);
                    TimelineUtil2.refreshRecordAudioClip(mTimeline, mRecordInfo);
                }
            }
        });
    }

    /**
     * On confirmation the clip is removed from both the timeline and BackupData's clone list, then
     * the recorder list screen is shown; the snapshot is not used on this path.
     */
    private void deleteRecord() {
        EnsureDialog ensureDialog = new EnsureDialog(mActivity);
        ensureDialog.setContent(getString(R.string.clip_delete_record));
        ensureDialog.setSelectedListener(new EnsureDialog.OnEnsureListener() {
            @Override
            public void onEnsure(boolean isEnsure) {
                if (isEnsure) {
                    TimelineUtil2.removeRecordAudio(mTimeline, mRecordInfo);
                    BackupData.instance().getCloneRecordAudioInfo().remove(mRecordInfo);
                    LogUtils.logDebug("show_recorder  === > delete");
                    mActivity.showFragment(VideoFunsRecorderFragment.class, 7);
                }
            }
        });
        ensureDialog.show();
    }

    // 退出录音编辑
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivFilterTableBack:
                back();
                break;
            case R.id.ivFilterTableOk:
                // When UserManager.shouldShowAd() is false and the chosen effect is built in, the
                // VIP dialog opens and the method returns, so none of the steps below run.
                if (!UserManager.shouldShowAd() && mRecordInfo != null && MusicHelper.isBuiltinFx(mRecordInfo.getFxID())) {
                    VipDialog.showVip(mContext, VipFunc.MUSIC_FX, mRecordInfo.getFxID());
                    return;
                }
                // With the apply-to-all toggle on, every other clip in the clone list takes this
                // clip's volume; the identity check skips the clip itself.
                if (tv_record_volem_all.isSelected()) {
                    List<RecordAudioInfo> cloneRecordAudioInfo = BackupData.instance().getCloneRecordAudioInfo();
                    for (RecordAudioInfo info : cloneRecordAudioInfo) {
                        if (info == mRecordInfo) {
                            continue;
                        }
                        info.setVolume(mRecordInfo.getVolume());
                    }
                }
                if (tv_record_special_all.isSelected()) {
                    List<RecordAudioInfo> cloneRecordAudioInfo = BackupData.instance().getCloneRecordAudioInfo();
                    for (RecordAudioInfo info : cloneRecordAudioInfo) {
                        if (info == mRecordInfo) {
                            continue;
                        }
                        info.setFxID(mRecordInfo.getFxID());
                    }
                }
                // The other clips were changed only in data, so the whole timeline layout is
                // rebuilt; edits to this clip were already pushed as they happened.
                if (tv_record_volem_all.isSelected() || tv_record_special_all.isSelected()) {
                    TimelineUtil2.refreshTimelineLayout(mTimeline);
                }
                // Clearing the field turns the posted volume task from initData into a no-op if it
                // has not run yet.
                mRecordInfo = null;
                LogUtils.logDebug("show_recorder  === > ok");
                mActivity.showFragment(VideoFunsRecorderFragment.class, 7);
                break;
            case R.id.tv_record_special_all:
                // Plain selected-state flags, read only when OK is pressed.
                v.setSelected(!v.isSelected());
                break;
            case R.id.tv_record_volem_all:
                v.setSelected(!v.isSelected());
                break;
        }
    }


    @Override
    protected void initData() {
        int recordIndex = 0;
        Bundle arguments = getArguments();
        if (arguments != null) {
            recordIndex = getArguments().getInt("selectPosition", 0);
        }
        // Every entry resets the screen to the cut tab with its panel visible and both
        // apply-to-all toggles off.
        TabLayout.Tab tab = tab_recorder.getTabAt(0);
        if (tab != null) {
            tab.select();
        }
        fl_record_cut.setVisibility(View.VISIBLE);
        rl_recod_volem.setVisibility(View.GONE);
        rl_record_special.setVisibility(View.GONE);
        curTabPosition = 0;
        tv_record_special_all.setSelected(false);
        tv_record_volem_all.setSelected(false);

        List<RecordAudioInfo> cloneRecordAudioInfo = BackupData.instance().getCloneRecordAudioInfo();
        // This is the object held in BackupData's list, so the edits below change it in place;
        // selectPosition must be a valid index in that list.
        mRecordInfo = cloneRecordAudioInfo.get(recordIndex);
        // Snapshot taken before any edit; back() hands it to cloneToInfo.
        mCloneRecordInfo = mRecordInfo.clone();
        playStart = mRecordInfo.getInPoint();
        playEnd = mRecordInfo.getInPoint() + (mRecordInfo.getTrimOut() - mRecordInfo.getTrimIn());

        // The strip works in thousandths of the clip's units, so duration and trims are divided by
        // 1000 here.
        record_thumb.updateTimeRange(0, mRecordInfo.getDuration() / 1000);
        record_thumb.setInterval(mRecordInfo.getTrimIn() / 1000, mRecordInfo.getTrimOut() / 1000);
        record_thumb.setCurrentTime(0);
        record_thumb.post(new Runnable() {
            @Override
            public void run() {
                record_thumb.setBackCoverColor(ResourceUtils.getColor2(R.color.color_next_tm));
            }
        });
        sb_record_volem.post(new Runnable() {
            @Override
            public void run() {
                // The null check covers OK or back clearing mRecordInfo before this posted task
                // runs. Progress is volume * 100 truncated, so 0.755 shows 75.
                if (mRecordInfo != null) {
                    sb_record_volem.setProgress((int) (mRecordInfo.getVolume() * 100));
                    tvQd.setText(String.format("%d%%", sb_record_volem.getProgress()));
                }
            }
        });
        // Finds the first effect whose fxID equals the clip's and scrolls to it; with no match the
        // list is left as it is.
        for (int i = 0; i < recordFxAdapter.getData().size(); i++) {
            if (TextUtils.equals(recordFxAdapter.getData().get(i).fxID, mRecordInfo.getFxID())) {
                recordFxAdapter.isHeaderPosition(i);
                rv_record_special.scrollToPosition(i);
                break;
            }
        }
        startPlay(playStart, playEnd, true, 0);
    }

    @Override
    public boolean toPlay() {
        if (isPlay()) {
            stopEngine();
        } else {
            long currentPosition = TimelineUtil2.getCurrentPosition(mTimeline);
            // Resumes from the current position only when it lies at or after playStart and more
            // than 40,000 units before playEnd; otherwise playback restarts at playStart.
            if (currentPosition < playEnd - 40 * 1000
                    && currentPosition >= playStart) {
                startPlay(currentPosition, playEnd, false, 0);
            } else {
                startPlay(playStart, playEnd, false, 0);
            }
        }
        return true;
    }

    @Override
    protected void videoTimeInfoChange(VideoTimeInfo info) {
        // Leaving the span, for example by running past playEnd, restarts playback at playStart,
        // which makes it loop.
        if (info.currentTime >= playEnd || info.currentTime < playStart) {
            startPlay(playStart, playEnd, true, 0);
        }
        // Maps timeline time to the clip's source time for the strip marker: with inPoint
        // 5,000,000, trimIn 1,000,000 and currentTime 6,000,000, the marker goes to (6,000,000 +
        // 1,000,000 - 5,000,000) / 1000 = 2,000.
        long currentTime = (info.currentTime + mRecordInfo.getTrimIn() - playStart) / 1000;
        record_thumb.setCurrentTime(currentTime);
    }

    @Override
    public boolean canOnBackPressed() {
        // Routes the system back key through the same path as the back button.
        back();
        return false;
    }

    @Override
    protected void back() {
        // Passes the pre-edit snapshot to cloneToInfo, then rebuilds the whole timeline layout
        // from the data before returning to the recorder list.
        mRecordInfo.cloneToInfo(mCloneRecordInfo);
        TimelineUtil2.refreshTimelineLayout(mTimeline);
        LogUtils.logDebug("show_recorder  === > back");
        mRecordInfo = null;
        mActivity.showFragment(VideoFunsRecorderFragment.class, 7);
    }
}
