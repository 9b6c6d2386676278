package com.jalsator.VideoEdit.ui.activity.music;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.dialog.EnsureDialog;
import com.jalsator.VideoEdit.dialog.RenameDialog;
import com.jalsator.VideoEdit.helper.ActivityInitHelper;
import com.jalsator.VideoEdit.helper.DialogHelper;
import com.jalsator.VideoEdit.helper.DialogSaveProcessHelper;
import com.jalsator.VideoEdit.ui.activity.base.BaseMusicActivity;
import com.jalsator.VideoEdit.utils.FileNameUtils;
import com.jalsator.VideoEdit.utils.TimeUtils;
import com.syrifen.liblibrary.anotate.BindActivityInit;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.anotate.BindLoading;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.ui.loading.LoadingDialogView;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.syrifen.liblibrary.utils.file.FileUtils;
import com.syrifen.liblibrary.utils.media.MusicInfo;
import com.lib.pay.um.MobclickHelper;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsTimeline;
import com.nv.sdk.timeline.music.TimelineMusicUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * Cuts one audio file (the MusicInfo in the "data" extra): two sliders choose the start and end,
 * the range can be played, and saving compiles that range into the music folder, then shows it in
 * MusicEditorOverActivity. The saved file is also returned as "path" with RESULT_OK.
 */
@BindActivityInit(ActivityInitHelper.class)
@BindLayout(R.layout.activity_music_cut)
@BindLoading(DialogSaveProcessHelper.class)
public class MusicEditorCutActivity extends BaseMusicActivity {

    /**
     * The shortest range that can be kept, in microseconds.
     */
    private static final long MIN_DURATION = 1000 * 1000;

    private TextView tvMusicName;
    private TextView tvPlayTime;
    private TextView tvStart;
    private TextView tvEnd;
    private ImageView ivPlay;
    private SeekBar sbStart;
    private SeekBar sbEnd;

    private MusicInfo musicInfo;
    private long duration;
    private long startTime;
    private long endTime;
    private String musicSavePath;
    private boolean isSaveErre, isCancle;

    @Override
    protected void initView() {
        tvMusicName = findViewById(R.id.tv_music_name);
        tvPlayTime = findViewById(R.id.tv_play_time);
        tvStart = findViewById(R.id.tv_start);
        tvEnd = findViewById(R.id.tv_end);
        ivPlay = findViewById(R.id.iv_play);
        sbStart = findViewById(R.id.sb_start);
        sbEnd = findViewById(R.id.sb_end);
        sbStart.setMax(1000);
        sbEnd.setMax(1000);
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.batch_action_back);
        setOnClickListener(R.id.batch_action_right);
        setOnClickListener(ivPlay);
        sbStart.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                startTime = Math.min(progressToTime(progress), endTime - MIN_DURATION);
                startTime = Math.max(0, startTime);
                sbStart.setProgress(timeToProgress(startTime));
                showRange();
                seekTimeline(startTime);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                stopEngine();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        sbEnd.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                endTime = Math.max(progressToTime(progress), startTime + MIN_DURATION);
                endTime = Math.min(duration, endTime);
                sbEnd.setProgress(timeToProgress(endTime));
                showRange();
                seekTimeline(endTime);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                stopEngine();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        getLoading().setDialogCallback(new LoadingDialogView.OnDialogCallback() {
            @Override
            public void callback(int event, Object o) {
                // A cancelled save leaves the half-written file where it is and offers to save
                // again.
                isCancle = true;
                streamStop();
                new EnsureDialog(MusicEditorCutActivity.this)
                        .setContent(ResourceUtils.getString2(R.string.on_video_cancle))
                        .setSelectedListener(new EnsureDialog.OnEnsureListener() {
                            @Override
                            public void onEnsure(boolean ensure) {
                                if (ensure) {
                                    showSaveRenameDialog();
                                }
                            }
                        }).show();
            }
        });
    }

    @Override
    protected void initData() {
        Object data = getIntent().getExtras() == null ? null : getIntent().getExtras().get("data");
        if (!(data instanceof MusicInfo) || !new File(((MusicInfo) data).getFilePath()).exists()) {
            ToastUtils.showShort(R.string.file_not_exist);
            finish();
            return;
        }
        musicInfo = (MusicInfo) data;
        // A track without a usable range is cut from its whole audio stream.
        if (musicInfo.getTrimOut() <= musicInfo.getTrimIn()) {
            NvsAVFileInfo info = mStreamingContext.getAVFileInfo(musicInfo.getFilePath());
            musicInfo.setTrimIn(0);
            musicInfo.setTrimOut(info == null ? 0 : info.getAudioStreamDuration(0));
        }
        tvMusicName.setText(musicInfo.getTitle());
        ArrayList<MusicInfo> list = new ArrayList<>();
        list.add(musicInfo);
        TimelineMusicUtil.appendMusic(mTimeline, list);
        duration = mTimeline.getDuration();
        startTime = 0;
        endTime = duration;
        sbStart.setProgress(0);
        sbEnd.setProgress(1000);
        showRange();
        showPlayTime(0);
    }

    private long progressToTime(int progress) {
        return (long) (progress / 1000d * duration);
    }

    private int timeToProgress(long time) {
        return duration <= 0 ? 0 : (int) (time * 1000 / duration);
    }

    private void showRange() {
        tvStart.setText(TimeUtils.formatMicrosAuto(startTime));
        tvEnd.setText(TimeUtils.formatMicrosAuto(endTime));
    }

    private void showPlayTime(long time) {
        tvPlayTime.setText(TimeUtils.formatMicrosAuto(time) + "/" + TimeUtils.formatMicrosAuto(endTime - startTime));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.batch_action_back) {
            onBackPressed();
        } else if (id == R.id.batch_action_right) {
            showSaveRenameDialog();
        } else if (id == R.id.iv_play) {
            if (isStartToPlay()) {
                stopEngine();
            } else {
                long current = getCurrentTime();
                if (current < startTime || current >= endTime) {
                    current = startTime;
                }
                playMusci(current, endTime);
            }
        }
    }

    /**
     * Playback that has too little left restarts from the cut start.
     */
    @Override
    protected long getDefultStartTime() {
        return startTime;
    }

    @Override
    public void onPlaybackTimelinePosition(NvsTimeline nvsTimeline, long position) {
        super.onPlaybackTimelinePosition(nvsTimeline, position);
        showPlayTime(Math.max(0, position - startTime));
    }

    @Override
    protected void playTypeChange(int type) {
        if (type == STATE) {
            ivPlay.setSelected(isStartToPlay());
        }
    }

    private void showSaveRenameDialog() {
        stopEngine();
        final RenameDialog renameDialog = new RenameDialog(this);
        renameDialog.setPathDir(FileNameUtils.musicDir, RenameDialog.EXT_MUSIC);
        renameDialog.setTitle(R.string.save);
        renameDialog.setName(musicInfo.getTitle());
        renameDialog.mLeftBtnOnclickListener(ResourceUtils.getString2(R.string.cancel), new RenameDialog.mLeftBtnOnclickListener() {
            @Override
            public void onLeftClick() {
                renameDialog.dismiss();
            }
        });
        renameDialog.mRightBtnOnclickListener(ResourceUtils.getString2(R.string.save), new RenameDialog.mRightBtnOnclickListener() {
            @Override
            public void onRightClick(String name) {
                renameDialog.dismiss();
                isSaveErre = false;
                isCancle = false;
                getLoading().showLoading(DialogHelper.saveLoading());
                musicSavePath = FileNameUtils.audioPath(name, true);
                TimelineMusicUtil.compileTimeline(mStreamingContext, mTimeline, musicSavePath, startTime, endTime);
                MobclickHelper.onEvent(MusicEditorCutActivity.this, "music_cut");
            }
        });
        renameDialog.show();
    }

    @Override
    public void onCompileProgress(NvsTimeline timeline, int progress) {
        if (timeline != mTimeline) return;
        getLoading().onCode(null, progress);
    }

    @Override
    public void onCompileFinished(NvsTimeline timeline) {
        if (timeline != mTimeline) return;
        getLoading().onBeforeShow(null);
        mStreamingContext.setCompileConfigurations(null);
        if (isSaveErre || isCancle) {
            return;
        }
        // The compile writes to the temporary path; the file then moves to the music folder
        // under the same base name.
        File file = new File(musicSavePath);
        String fileName = file.getName();
        File saved = new File(FileNameUtils.audioPath(fileName.substring(0, fileName.lastIndexOf(".")), false));
        if (!saved.getParentFile().exists()) {
            saved.getParentFile().mkdirs();
        }
        file.renameTo(saved);
        FileUtils.insertMedia(this, saved.getAbsolutePath());

        Intent intent = new Intent();
        intent.putExtra("path", saved.getAbsolutePath());
        setResult(Activity.RESULT_OK, intent);
        UiHelper.builderFor(this).putExtra("path", saved.getAbsolutePath()).start(MusicEditorOverActivity.class);
    }

    @Override
    public void onCompileFailed(NvsTimeline timeline) {
        if (timeline != mTimeline) return;
        isSaveErre = true;
        ToastUtils.showShort(R.string.save_fail);
        getLoading().onBeforeShow(null);
    }

    @Override
    public void onBackPressed() {
        stopEngine();
        super.onBackPressed();
    }
}
