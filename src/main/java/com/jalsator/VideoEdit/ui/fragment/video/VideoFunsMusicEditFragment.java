/*
 * Edits one music clip already in the shared TimelineData music list, chosen by the
 * "selectMusicPosition" argument, through three tabs: trim, volume and delete. Trim and drag
 * events from the thumbnail view are converted from its units to timeline units by multiplying by
 * 1000. The results are written into the clip and pushed to the timeline, and playback restarts on
 * the window where the clip sounds. Playback loops inside playStart to playEnd. Leaving by back
 * either removes a newly added clip or calls cloneTo with the snapshot taken in initData.
 */
package com.jalsator.VideoEdit.ui.fragment.video;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.ui.VideoTimeInfo;
import com.jalsator.VideoEdit.dialog.EnsureDialog;
import com.jalsator.VideoEdit.helper.AnimationHelper;
import com.jalsator.VideoEdit.ui.fragment.base.BaseVideoFragment;
import com.jalsator.VideoEdit.ui.widget.thum.BaseThumbView;
import com.jalsator.VideoEdit.ui.widget.thum.music.MusicThumbnailView;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.click.LibOnSeekBarChangeListener;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.syrifen.liblibrary.utils.media.MusicInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;

@BindLayout(R.layout.fragment_video_funs_music_cut)
public class VideoFunsMusicEditFragment extends BaseVideoFragment {
    /**
     * When true, back() removes the clip from TimelineData and from the timeline; isMain chooses
     * which fragment back() and a confirmed delete return to.
     */
    private boolean isNewAdd = false;
    private boolean isMain = false;
    /**
     * Timeline window where the edited clip plays; playEnd is clamped to the timeline duration,
     * and videoTimeInfoChange restarts playback at playStart once the position leaves this window.
     */
    private long playStart;
    private long playEnd;
    private MusicInfo currentMusicInfo;
    /**
     * Copy made in initData before any edit; back() passes it to cloneTo when the clip was not
     * newly added.
     */
    private MusicInfo cloneMusicInfo;
    private SeekBar sb_music_volem;
    private MusicThumbnailView music_thumb;
    private View tv_music_volem_all;
    private TabLayout tab_music;
    private View fl_music_cut;
    private View rl_music_volem;
    private TextView tvQd;
    /**
     * Holds 0 or 1, never 2, so the delete tab can hand the selection back to the last real panel.
     */
    private int curentPosition;//当前状态

    @Override
    protected void initView() {
        sb_music_volem = (SeekBar) findViewById(R.id.sb_music_volem);
        tvQd = (TextView) findViewById(R.id.tvQd);
        tv_music_volem_all = findViewById(R.id.tv_music_volem_all);
        fl_music_cut = findViewById(R.id.fl_music_cut);
        rl_music_volem = findViewById(R.id.rl_music_volem);
        music_thumb = (MusicThumbnailView) findViewById(R.id.music_thumb);
        tab_music = (TabLayout) findViewById(R.id.tab_music);
        // The switch in onTabSelected relies on this order: 0 is trim, 1 is volume, 2 is delete.
        tab_music.addTab(tab_music.newTab().setIcon(R.drawable.bg_clip_recorder_cut));
        tab_music.addTab(tab_music.newTab().setIcon(R.drawable.bg_clip_recorder_volem));
        tab_music.addTab(tab_music.newTab().setIcon(R.mipmap.ic_clip_recorder_delete));
    }


    @Override
    protected void initClick() {
        setOnClickListener(R.id.ivFilterTableBack);
        setOnClickListener(R.id.ivFilterTableOk);
        setOnClickListener(tv_music_volem_all);
        tab_music.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        AnimationHelper.showFromStart(fl_music_cut);
                        AnimationHelper.hideToEnd(rl_music_volem);
                        curentPosition = tab.getPosition();
                        break;
                    case 1:
                        AnimationHelper.showFromEnd(rl_music_volem);
                        AnimationHelper.hideToStart(fl_music_cut);
                        curentPosition = tab.getPosition();
                        break;
                    case 2:
                        // Reselecting the previous tab runs onTabSelected again for case 0 or 1,
                        // so the delete tab never stays selected and the visible panel is kept.
                        TabLayout.Tab tab1 = tab_music.getTabAt(curentPosition);
                        if (tab1 != null)
                            tab1.select();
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
        //进度条选择方法回调
        music_thumb.setOnVideoSeekListener(new BaseThumbView.OnVideoSeekListener() {
            @Override
            public void onSeeking(int offset, int position) {

            }

            @Override
            public void onSeekStart() {
                stopEngine();
            }

            @Override
            public void onSeekEnd() {
                // Example with timeline duration 10000000, inPoint 8000000 and interval {1000,
                // 5000}: trimIn becomes 1000000, and 8000000 + 5000000 - 1000000 = 12000000
                // reaches the duration. So end = 2000000 and trimOut = 3000000, and the clip stops
                // at the timeline end.
                long[] times = music_thumb.getCutInterval();
                currentMusicInfo.setTrimIn(times[0] * 1000L);
                if (currentMusicInfo.getInPoint() + times[1] * 1000L - times[0] * 1000L >= mTimeline.getDuration()) {
                    long end = mTimeline.getDuration() - currentMusicInfo.getInPoint();
                    currentMusicInfo.setTrimOut(currentMusicInfo.getTrimIn() + end);

                } else {
                    currentMusicInfo.setTrimOut(times[1] * 1000L);
                }
                // Same window formula as initData, redone because the trim changed; with the
                // example above playEnd = 8000000 + 2000000 = 10000000.
                playStart = currentMusicInfo.getInPoint();
                playEnd = currentMusicInfo.getInPoint() + (currentMusicInfo.getTrimOut() - currentMusicInfo.getTrimIn());
                if (playEnd >= mTimeline.getDuration()) {
                    playEnd = mTimeline.getDuration();
                }
                TimelineUtil2.refreshMusicVolume(mTimeline, currentMusicInfo);
                startPlay(playStart, playEnd, false, 0);
            }
        });

        music_thumb.setMusicThumCallback(new MusicThumbnailView.MusicThumCallback() {
            @Override
            public void onDragStart() {
                stopEngine();
            }

            @Override
            public void onDragFinished(long currentTime) {
                // The drag time is in the thumbnail's source units; inside the trim it maps to
                // timeline time. For example, 2500 becomes 2500000, and with trimIn 1000000 and
                // playStart 8000000 playback starts at 9500000. Outside the trim it restarts at
                // playStart.
                currentTime *= 1000L;
                if (currentTime <= currentMusicInfo.getTrimOut() && currentTime >= currentMusicInfo.getTrimIn()) {
                    startPlay(playStart + currentTime - currentMusicInfo.getTrimIn(), playEnd, false, 0);
                } else {
                    startPlay(playStart, playEnd, false, 0);
                }
            }
        });

        sb_music_volem.setOnSeekBarChangeListener(new LibOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    tvQd.setText(String.format("%d%%", progress));
                    // Progress is read as a percentage, so 50 gives volume 0.5; only user moves
                    // apply, so the setProgress in initData does not write back.
                    currentMusicInfo.setVolume(progress * 1.0f / 100);
                    TimelineUtil2.refreshMusicTiming(mTimeline, currentMusicInfo);
                }
            }
        });
    }


    private void deleteMusic() {
        EnsureDialog dialog = new EnsureDialog(mActivity);
        dialog.setContent(getString(R.string.clip_delete_music));
        dialog.setSelectedListener(new EnsureDialog.OnEnsureListener() {
            @Override
            public void onEnsure(boolean isOk) {
                if (isOk) {
                    // The clip is removed from both the data list and the timeline, and the editor
                    // then leaves, because currentMusicInfo no longer belongs to either.
                    TimelineData.instance().getMusicData().remove(currentMusicInfo);
                    TimelineUtil2.removeMusic(mTimeline, currentMusicInfo);
                    if (isMain)
                        mActivity.showFragment(VideoFunsMainFragment.class, null, 7);
                    else
                        mActivity.showFragment(VideoFunsMusicFragment.class, null, 3);
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivFilterTableBack:
                back();
                break;
            case R.id.ivFilterTableOk:
                // With "apply to all" selected, the current clip's volume is copied to every other
                // clip; the identity check skips the edited clip itself.
                if (tv_music_volem_all.isSelected()) {
                    for (MusicInfo info : TimelineData.instance().getMusicData()) {
                        if (currentMusicInfo == info)
                            continue;
                        info.setVolume(currentMusicInfo.getVolume());
                        TimelineUtil2.refreshMusicTiming(mTimeline, info);
                    }
                }
                mActivity.showFragment(VideoFunsMusicFragment.class, null, 3);
                break;
            case R.id.tv_music_volem_all:
                v.setSelected(!v.isSelected());
                break;
        }
    }

    @Override
    protected void initData() {
        TabLayout.Tab tab = tab_music.getTabAt(0);
        if (tab != null) {
            tab.select();
        }
        curentPosition = 0;
        currentMusicInfo = null;
        cloneMusicInfo = null;
        if (getArguments() != null) {
            // -1 means no clip was passed, which leads to the redirect below.
            int selectMusicPosition = getArguments().getInt("selectMusicPosition", -1);
            isNewAdd = getArguments().getBoolean("isNewAdd", false);
            isMain = getArguments().getBoolean("isMain", false);
            if (selectMusicPosition != -1) {
                currentMusicInfo = TimelineData.instance().getMusicData().get(selectMusicPosition);
                // Clearing the arguments makes a later initData with the same Bundle find -1 and
                // go back to the music list.
                getArguments().clear();
            }
        }
        if (currentMusicInfo == null) {
            mActivity.showFragment(VideoFunsMusicFragment.class, null, 3);
            return;
        }

        // Taken after currentMusicInfo is known to be non-null; back() depends on this copy.
        cloneMusicInfo = currentMusicInfo.clone();

        fl_music_cut.setVisibility(View.VISIBLE);
        rl_music_volem.setVisibility(View.GONE);
        tv_music_volem_all.setSelected(false);

        playStart = currentMusicInfo.getInPoint();
        playEnd = currentMusicInfo.getInPoint() + (currentMusicInfo.getTrimOut() - currentMusicInfo.getTrimIn());
        if (playEnd >= mTimeline.getDuration()) {
            playEnd = mTimeline.getDuration();
        }
        // The thumbnail works in timeline units divided by 1000: its range covers the whole source
        // and its interval shows the current trim.
        music_thumb.updateTimeRange(0, currentMusicInfo.getDuration() / 1000L);
        music_thumb.setInterval(currentMusicInfo.getTrimIn() / 1000L, currentMusicInfo.getTrimOut() / 1000L);
        music_thumb.setCurrentTime(0);
        // Posted so the colour is set after the view has been laid out.
        music_thumb.post(new Runnable() {
            @Override
            public void run() {
                music_thumb.setBackCoverColor(ResourceUtils.getColor2(R.color.color_next_tm));
            }
        });
        sb_music_volem.post(new Runnable() {
            @Override
            public void run() {
                sb_music_volem.setProgress((int) (currentMusicInfo.getVolume() * 100));
                tvQd.setText(String.format("%d%%", sb_music_volem.getProgress()));

            }
        });
        startPlay(playStart, playEnd, true, 0);
    }

    @Override
    public boolean toPlay() {
        if (isPlay()) {
            stopEngine();
        } else {
            long startTime = TimelineUtil2.getCurrentPosition(mTimeline);
            // Resumes from the playhead only if it lies in [playStart, playEnd - 40000);
            // otherwise, including a playhead just before playEnd, playback restarts at playStart.
            if (startTime < playEnd - 40000 && startTime >= playStart) {
                startPlay(startTime, playEnd, false, 0);
            } else {
                startPlay(playStart, playEnd, false, 0);
            }
        }
        return true;
    }

    @Override
    protected void videoTimeInfoChange(VideoTimeInfo videoTimeInfo) {
        // Restarting here makes playback loop over the clip's window. The thumbnail time converts
        // timeline time back to source time: 9500000 + 1000000 - 8000000 = 2500000, shown as 2500.
        if (videoTimeInfo.currentTime >= playEnd || videoTimeInfo.currentTime < playStart) {
            startPlay(playStart, playEnd, false, 0);
        }
        music_thumb.setCurrentTime((videoTimeInfo.currentTime + currentMusicInfo.getTrimIn() - playStart) / 1000L);
    }


    @Override
    public boolean canOnBackPressed() {
        back();
        // back() already switches fragments, so false keeps the activity from doing its own back
        // handling.
        return false;
    }

    @Override
    protected void back() {
        // A new clip is dropped entirely. An existing clip is passed through cloneTo with the
        // initData copy, and its volume is refreshed on the timeline.
        if (isNewAdd) {
            TimelineData.instance().getMusicData().remove(currentMusicInfo);
            TimelineUtil2.removeMusic(mTimeline, currentMusicInfo);
        } else {
            currentMusicInfo.cloneTo(cloneMusicInfo);
            TimelineUtil2.refreshMusicVolume(mTimeline, currentMusicInfo);
        }
        if (isMain)
            mActivity.showFragment(VideoFunsMainFragment.class, null, 7);
        else
            mActivity.showFragment(VideoFunsMusicFragment.class, null, 3);
    }
}
