/*
 * Lets the user join several music clips into one audio timeline, preview and reorder-edit them,
 * and save the result as a single audio file. The shared singleton's primary music list is
 * appended to the inherited timeline, and the same clips are mirrored in the local list that the
 * adapter and edit dialog read. A thumbnail scroll view drives seeking, while playback position
 * callbacks scroll it back and highlight the playing clip. Saving goes through a rename dialog, a
 * timeline compile to a first path, and a move to a second path once compilation finishes without
 * failure or cancel.
 */
package com.jalsator.VideoEdit.ui.activity.music;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.dialog.EnsureDialog;
import com.jalsator.VideoEdit.dialog.MusicEditMergeDialog;
import com.jalsator.VideoEdit.dialog.RenameDialog;
import com.jalsator.VideoEdit.dialog.VipDialog;
import com.jalsator.VideoEdit.helper.ActivityInitHelper;
import com.jalsator.VideoEdit.helper.AdHelper;
import com.jalsator.VideoEdit.helper.DialogHelper;
import com.jalsator.VideoEdit.helper.DialogSaveProcessHelper;
import com.jalsator.VideoEdit.helper.VipFunc;
import com.jalsator.VideoEdit.manager.UserManager;
import com.jalsator.VideoEdit.ui.activity.base.BaseMusicActivity;
import com.jalsator.VideoEdit.ui.adapter.MusicEditMergeAdapter;
import com.jalsator.VideoEdit.ui.widget.thum.music.MusicThumScrollView;
import com.jalsator.VideoEdit.utils.FileNameUtils;
import com.jalsator.VideoEdit.utils.TimeUtils;
import com.syrifen.liblibrary.adapter.recycler.manager.CustomLinearLayoutManager;
import com.syrifen.liblibrary.anotate.BindActivityInit;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.anotate.BindLoading;
import com.syrifen.liblibrary.anotate.BindPermissionManifest;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.ui.loading.LoadingDialogView;
import com.syrifen.liblibrary.utils.LogUtils;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.syrifen.liblibrary.utils.file.FileUtils;
import com.syrifen.liblibrary.utils.media.MusicInfo;
import com.lib.pay.um.MobclickHelper;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.nv.sdk.dataInfo.MusicTimelineData;
import com.nv.sdk.timeline.music.TimelineMusicUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * Annotations wire in the init helper, the layout, the loading view returned by getLoading(), and
 * the storage permissions requested for reading sources and writing the merged file.
 */
@BindActivityInit(value = ActivityInitHelper.class)
@BindLayout(value = com.jalsator.VideoEdit.R.layout.activity_music_merge)//加载视图
@BindLoading(DialogSaveProcessHelper.class)//加载视图
@BindPermissionManifest(value = {Manifest.permission.READ_EXTERNAL_STORAGE
        , Manifest.permission.WRITE_EXTERNAL_STORAGE})
public class MusicEditMergeActivity extends BaseMusicActivity {

    // Thumbnail strip that maps time to scroll offset and reports time changes, clip taps and
    // blank taps.
    private MusicThumScrollView mainThumScrollView;

    private NvsMultiThumbnailSequenceView nvsView;

    private RecyclerView rv_music;

    // One list instance is handed to both the edit dialog and the adapter, so in-place edits here
    // are seen by both; it is kept in step with the singleton's primary music list on delete and
    // add.
    private ArrayList<MusicInfo> data = new ArrayList<>();

    private MusicEditMergeAdapter musicEditMergeAdapter;

    private MusicEditMergeDialog editMergeDialog;

    private TextView tv_play_time;

    private View tv_test_play;

    // Gates onTimeChanged: scrolls only seek the timeline while this is true, so scrolling done by
    // playback itself does not trigger seeks.
    private boolean mIsSeekTimeline = false;

    @Override
    protected void initView() {
        mainThumScrollView = findViewById(com.jalsator.VideoEdit.R.id.mtsv);
        rv_music = findViewById(com.jalsator.VideoEdit.R.id.rv_music);
        tv_play_time = findViewById(com.jalsator.VideoEdit.R.id.tv_play_time);
        tv_test_play = findViewById(com.jalsator.VideoEdit.R.id.tv_test_play);

        nvsView = mainThumScrollView.getM_multiThumbnailSequenceView();
        editMergeDialog = new MusicEditMergeDialog(this);
        editMergeDialog.setMusicInfos(data);
        editMergeDialog.setMusicEditMergeDialogCallback(new MusicEditMergeDialog.MusicEditMergeDialogCallback() {
            @Override
            public void onMusicChanged() {
                // Rebuilds the timeline clips from the edited list, then redraws the strip and
                // returns it to the first clip.
                musicEditMergeAdapter.refresh();
                TimelineMusicUtil.replaceMusic(mTimeline, data);
                mainThumScrollView.setTimeline(mTimeline);
                mainThumScrollView.scrollToClip(0);
            }

            @Override
            public void onVolumeChanged() {
                TimelineMusicUtil.applyMusicVolume(mTimeline);
            }

            @Override
            public void onMusicDeleted(MusicInfo musicInfo) {
                // Index is taken before removal so the strip can land on the clip that moved into
                // the deleted slot; e.g. deleting index 2 of 3 leaves size 2, so i is clamped to
                // 1.
                int i = data.indexOf(musicInfo);
                data.remove(musicInfo);
                // Removes from the singleton too, so its primary list still matches data.
                MusicTimelineData.getInstance().getPrimaryMusic().remove(musicInfo);

                TimelineMusicUtil.removeMusic(mTimeline, musicInfo);
                mainThumScrollView.setTimeline(mTimeline);

                if (i >= data.size()) {
                    i = data.size() - 1;
                }
                mainThumScrollView.scrollToClip(i);
                musicEditMergeAdapter.refresh();
            }
        });
    }

    @Override
    protected void initClick() {
        nvsView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch marks the scroll as user-driven; returning false leaves the scroll
                // handling to the view.
                mIsSeekTimeline = true;
                return false;
            }
        });

        mainThumScrollView.setScrollChangeListener(new MusicThumScrollView.OnScrollChangeListener() {
            @Override
            public void onTimeChanged(long value) {
                // Stored even when not seeking, because the settle handler starts playback from
                // this time.
                mTimeStamp = value;

                if (!mIsSeekTimeline) {
                    return;
                }
                tv_play_time.setText(TimeUtils.formatMicrosAuto(value) + "/" + TimeUtils.formatMicrosAuto(mTimeline.getDuration()));
                seekTimeline(value);
            }

            @Override
            public void onClipSelected(int position) {
                // Makes the next blank click return early once, instead of starting playback
                // behind the open dialog.
                isStopMusic = true;
                stopEngine();
                musicEditMergeAdapter.pause();
                editMergeDialog.setSelectPosition(position);
                editMergeDialog.show();
            }

            @Override
            public void onBlankClick() {
                if (isStopMusic) {
                    isStopMusic = false;
                    return;
                }
                // Starts polling every 5 ms; the handler plays only after the scroll offset stops
                // changing.
                handler.sendEmptyMessageDelayed(1, 5);
            }
        });


        setOnClickListener(tv_test_play);
        setOnClickListener(R.id.fl_add_music);
        setOnClickListener(R.id.batch_action_back);
        setOnClickListener(R.id.batch_action_right);

        // Cancelling the save sets isCancle so onCompileFinished skips moving the file, stops the
        // stream, and lets the user reopen the save dialog on confirm.
        getLoading().setDialogCallback(new LoadingDialogView.OnDialogCallback() {
            @Override
            public void callback(int event, Object o) {
                isCancle = true;
                streamStop();
                new EnsureDialog(MusicEditMergeActivity.this)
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
        // Clips are appended before the strip is set so the duration label reads the full length.
        TimelineMusicUtil.appendMusic(mTimeline, MusicTimelineData.getInstance().getPrimaryMusic());
        mainThumScrollView.setTimeline(mTimeline);

        tv_play_time.setText(TimeUtils.formatMicrosAuto(0L) + "/" + TimeUtils.formatMicrosAuto(mTimeline.getDuration()));

        // The adapter is built on the still-empty list, which is filled and refreshed after it is
        // attached.
        musicEditMergeAdapter = new MusicEditMergeAdapter(MusicEditMergeActivity.this, data, null);
        musicEditMergeAdapter.setMergeCallback(new MusicEditMergeAdapter.OnMergeCallback() {
            @Override
            public void onTrimChanged(int posiotn) {
                //重置时间线显示片段
                TimelineMusicUtil.resetTrimPoints(mTimeline);
                mainThumScrollView.setTimeline(mTimeline);
                // Only the first element of the returned array is used, as the seek time.
                long[] vLongs = mainThumScrollView.scrollToClip(posiotn);
                seekTimeline(vLongs[0]);
            }

            @Override
            public void onPlayRequested(int position) {
                stopEngine();
                // A negative position only stops playback.
                if (position < 0) {
                    return;
                }
                long[] vLongs = mainThumScrollView.scrollToClip(position);
                seekTimeline(vLongs[0]);
            }
        });
        rv_music.setLayoutManager(new CustomLinearLayoutManager(this));
        rv_music.setAdapter(musicEditMergeAdapter);

        data.addAll(MusicTimelineData.getInstance().getPrimaryMusic());
        musicEditMergeAdapter.refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.batch_action_back:
                leftClick();
                break;
            case R.id.batch_action_right:
                rightClick();
                break;
            case R.id.fl_add_music:
                // Adding is free while shouldShowAd() is true or fewer than 5 clips exist; with 5
                // clips and no ads the VIP dialog opens instead. Request code 100 is matched in
                // onActivityResult.
                if (UserManager.shouldShowAd() || data.size() < 5) {
                    UiHelper.builderFor(this).putExtra("intoType", 1).setRequestCode(100).start(MusicEditSelectActivity.class);
                } else {
                    VipDialog.showVip(this, VipFunc.MUSIC_MERGE, "music");
                }
                break;
            case R.id.tv_test_play:
                // The button's selected state follows playback through keepScreenOn, so it toggles
                // between stop and play.
                if (v.isSelected()) {
                    stopEngine();
                } else {
                    playMusci(SEEK_CURRENT_POSITION, mTimeline.getDuration());
                }
                break;
        }
    }

    @Override
    protected void playTypeChange(int type) {
        if (type == STATE) {
            // seeking is only allowed while the engine is not playing
            mIsSeekTimeline = !(NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK == NvsStreamingContext.getInstance().getStreamingEngineState());
        }
    }

    @Override
    protected void rightClick() {
        showSaveRenameDialog();
    }

    @Override
    protected void leftClick() {
        backDialog();
    }

    @Override
    public void onBackPressed() {
        backDialog();
    }

    // Stops playback and the adapter's preview before asking for a name; on save, the compile
    // result arrives through the onCompile callbacks.
    private void showSaveRenameDialog() {
        stopEngine();
        musicEditMergeAdapter.pause();
        RenameDialog renameDialog = new RenameDialog(MusicEditMergeActivity.this);
        renameDialog.setPathDir(FileNameUtils.musicDir, RenameDialog.EXT_MUSIC);
        renameDialog.setTitle(com.jalsator.VideoEdit.R.string.save);
        renameDialog.mLeftBtnOnclickListener(ResourceUtils.getString2(com.jalsator.VideoEdit.R.string.cancel), new RenameDialog.mLeftBtnOnclickListener() {
            @Override
            public void onLeftClick() {
                renameDialog.dismiss();
            }
        });
        renameDialog.mRightBtnOnclickListener(ResourceUtils.getString2(com.jalsator.VideoEdit.R.string.save), new RenameDialog.mRightBtnOnclickListener() {
            @Override
            public void onRightClick(String name) {
                renameDialog.dismiss();
                // Both flags are reset so an earlier failure or cancel cannot block the file move
                // in onCompileFinished.
                isSaveErre = false;
                isCancle = false;
                getLoading().showLoading(DialogHelper.saveLoading());
                // Compiles to the path built with true; onCompileFinished later moves it to the
                // path built with false for the same base name.
                musciSavePath = FileNameUtils.audioPath(name, true);
                //保存时间线，先回调进度，再回调完成结果
                TimelineMusicUtil.compileTimeline(mStreamingContext, mTimeline, musciSavePath, 0L, mTimeline.getDuration());
                MobclickHelper.onEvent(MusicEditMergeActivity.this, "musci_merge");
            }
        });
        renameDialog.show();
    }

    // Last time reported by the thumbnail scroll, used as the playback start point.
    private long mTimeStamp;

    @Override
    public void onPlaybackTimelinePosition(NvsTimeline nvsTimeline, long timeStamp) {
        tv_play_time.setText(TimeUtils.formatMicrosAuto(timeStamp) + "/" + TimeUtils.formatMicrosAuto(mTimeline.getDuration()));
        // Converts time to a pixel offset as its fraction of the duration times the strip width of
        // the full duration; e.g. 2,500,000 of 10,000,000 on a 1000 px strip gives 250.
        int i = Math.round((float) timeStamp / (float) mTimeline.getDuration() * mainThumScrollView.timeToPosition(mTimeline.getDuration()));
        nvsView.smoothScrollTo(i, 0);

        long timeStampAll = 0;
        //获取主音轨
        NvsAudioTrack nvsAudioTrack = nvsTimeline.getAudioTrackByIndex(0);
        if (nvsAudioTrack == null) {
            return;
        }
        // Sums each clip's trimmed length and highlights the first clip whose running end reaches
        // the timestamp; with clips of 3 s and 4 s, a 5 s position passes 3 then reaches 7, so
        // clip 1 is highlighted. A position past the total highlights nothing.
        int count = nvsAudioTrack.getClipCount();
        for (int m = 0; m < count; m++) {
            NvsAudioClip s = nvsAudioTrack.getClipByIndex(m);
            if (s == null) {
                continue;
            }
            timeStampAll = timeStampAll + (s.getTrimOut() - s.getTrimIn());
            if (timeStamp <= timeStampAll) {
                musicEditMergeAdapter.isHeaderPosition(m);
                return;
            }
        }
    }

    @Override
    protected void keepScreenOn(Context context, boolean keepScreenOn) {
        super.keepScreenOn(context, keepScreenOn);
        mIsSeekTimeline = !keepScreenOn;
        tv_test_play.setSelected(keepScreenOn);
        if (keepScreenOn) {
            musicEditMergeAdapter.pause();
        } else {
            musicEditMergeAdapter.isHeaderPosition(-1);
        }
    }

    @Override
    public void onCompileProgress(NvsTimeline timeline, int progress) {
        // Callbacks for any other timeline are ignored.
        if (timeline != mTimeline) return;
        LogUtils.logDebug("MusicEditorCutActivity ==> onCompileProgress =>" + progress);
        getLoading().onCode(null, progress);
    }

    private boolean isSaveErre, isCancle;

    @Override
    public void onCompileFinished(NvsTimeline timeline) {
        if (timeline != mTimeline) return;
        // Hides the progress view and clears compile settings whether or not the file is kept.
        getLoading().onBeforeShow(null);
        mStreamingContext.setCompileConfigurations(null);
        if (!isSaveErre && !isCancle) {
            AdHelper.setAdEnabled(false);
            isSaveErre = false;

            File file = new File(musciSavePath);
            String fileName = file.getName();
            // Strips the extension from the compiled file name, e.g. "song.mp3" becomes "song", to
            // build the final path.
            String audioPath = FileNameUtils.audioPath(fileName.substring(0, fileName.lastIndexOf(".")), false);
            File targetFile = new File(audioPath);
            // Parent directories are created first so the rename has a target folder.
            if (!targetFile.getParentFile().exists()) {
                targetFile.getParentFile().mkdirs();
            }
            file.renameTo(targetFile);
            FileUtils.insertMedia(MusicEditMergeActivity.this, targetFile.getAbsolutePath());

            // The result screen receives the final path, not the compile path.
            UiHelper.builderFor(MusicEditMergeActivity.this).putExtra("path", targetFile.getAbsolutePath()).start(MusicEditorOverActivity.class);
        }
    }

    @Override
    public void onCompileFailed(NvsTimeline timeline) {
        if (timeline != mTimeline) return;
        // Checked by onCompileFinished, which then leaves the file unmoved.
        isSaveErre = true;
        ToastUtils.showShort(com.jalsator.VideoEdit.R.string.save_fail);
        getLoading().onBeforeShow(null);
    }

    private String musciSavePath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        if (100 == requestCode) {
            // Clips chosen in the picker arrive in the secondary list and are added to the primary
            // list, the timeline and data in the same order, so all three stay aligned; the strip
            // then returns to clip 0.
            MusicTimelineData.getInstance().getPrimaryMusic().addAll(MusicTimelineData.getInstance().getSecondaryMusic());
            TimelineMusicUtil.appendMusic(mTimeline, MusicTimelineData.getInstance().getSecondaryMusic());
            this.data.addAll(MusicTimelineData.getInstance().getSecondaryMusic());
            musicEditMergeAdapter.refresh();
            mainThumScrollView.setTimeline(mTimeline);
            long[] vLongs = mainThumScrollView.scrollToClip(0);
            seekTimeline(vLongs[0]);
        }
    }

    @Override
    protected void onDestroy() {
        // The singleton is cleared before the base teardown so the next merge session starts
        // empty.
        MusicTimelineData.getInstance().clear();
        super.onDestroy();
    }

    // Scroll offset seen on the previous poll.
    private int lastScrollX;

    // Set when a clip tap opens the dialog; consumed by the next blank click.
    private boolean isStopMusic;

    // Playback is stopped first; the activity finishes only if the user confirms.
    private void backDialog() {
        stopEngine();
        musicEditMergeAdapter.pause();
        new EnsureDialog(MusicEditMergeActivity.this)
                .setContent(getString(R.string.music_cut_merge))
                .setSelectedListener(new EnsureDialog.OnEnsureListener() {
                    @Override
                    public void onEnsure(boolean ensure) {
                        if (ensure) {
                            finish();
                        }
                    }
                }).show();
    }

    // Polls until the thumbnail scroll has settled, then plays from the scrolled time
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Equal offsets on two polls 5 ms apart mean the scroll has settled.
                if (lastScrollX == nvsView.getScrollX()) {
                    // Within 4000 µs of the end there is too little left to play, so it seeks to
                    // the end; e.g. 10,000,000 − 9,997,000 = 3000 ≤ 4000.
                    if (mTimeline.getDuration() - mTimeStamp <= 4000) {
                        seekTimeline(mTimeline.getDuration());
                    } else {
                        playMusci(mTimeStamp, mTimeline.getDuration());
                    }
                } else {
                    // Still moving: record the offset and poll again.
                    lastScrollX = nvsView.getScrollX();
                    handler.sendEmptyMessageDelayed(1, 5);
                }
            }
        }
    };
}
