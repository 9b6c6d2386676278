/*
 * Plays a saved audio work inside a vertical LinearLayout and offers delete, ringtone, rename and
 * share actions on it. The host supplies the track through setMusicInfo, which loads its file path
 * into an AudioPlayer built in initView with auto play and auto play next switched off. Each
 * action reads the stored musicInfo field and returns while it is null. Position updates flow from
 * the player to the seek bar and label, user drags flow back through seekTo, and play state
 * toggles the button's selected flag. Deletion and rename are reported to the host through
 * MusicWorkViewCallback.
 */
package com.jalsator.VideoEdit.ui.widget.audio.music;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.dialog.EnsureDialog;
import com.jalsator.VideoEdit.dialog.RenameDialog;
import com.jalsator.VideoEdit.helper.MusicRingtoneHelper;
import com.jalsator.VideoEdit.utils.ShareUtils;
import com.jalsator.VideoEdit.utils.TimeUtils;
import com.syrifen.liblibrary.click.LibDoubleClickListener;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.syrifen.liblibrary.utils.file.FileDeleteCallback;
import com.syrifen.liblibrary.utils.file.FileUtils;
import com.syrifen.liblibrary.utils.media.AudioPlayer;
import com.syrifen.liblibrary.utils.media.MusicInfo;
import com.lib.pay.um.MobclickHelper;

import java.io.File;

public class MusicWorkSelectSeekView extends LinearLayout implements View.OnClickListener,
        AudioPlayer.OnPlayCallback {
    private ImageView playButton;
    private SeekBar seekBar;
    private TextView playTimeView;
    private AudioPlayer player;
    private MusicInfo musicInfo;
    /**
     * Receives onDeleted and onRenamed; while it is null both notifications are skipped.
     */
    private MusicWorkViewCallback callback;

    public MusicWorkSelectSeekView(Context context) {
        this(context, null);
    }

    public MusicWorkSelectSeekView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicWorkSelectSeekView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setMusicWorkViewCallback(MusicWorkViewCallback callback) {
        this.callback = callback;
    }

    private void initView(final Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_music_work_select, this, true);
        playButton = findViewById(R.id.iv_play);
        seekBar = findViewById(R.id.sb_volume_musci);
        playTimeView = findViewById(R.id.tv_play_time);
        // One LibDoubleClickListener wraps onClick for all five clickable views, and onClick
        // dispatches on the view id.
        LibDoubleClickListener vidoeOnclicker = new LibDoubleClickListener(this);
        playButton.setOnClickListener(vidoeOnclicker);
        findViewById(R.id.tv_ls).setOnClickListener(vidoeOnclicker);

        findViewById(R.id.tv_delete).setOnClickListener(vidoeOnclicker);
        findViewById(R.id.tv_rename).setOnClickListener(vidoeOnclicker);
        findViewById(R.id.tv_share).setOnClickListener(vidoeOnclicker);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; programmatic setProgress from positionCallback arrives
                // with fromUser false and is ignored.
                if (fromUser) {
                    // Progress 750 of 1000 with a 40000 duration seeks to 30000; the label formats
                    // that times 1000 as microseconds.
                    final float p = progress * 1.0f / 1000;
                    final long seekTime = (long) (p * player.getDuration());
                    player.seekTo(seekTime);
                    playTimeView.setText(TimeUtils.formatMicrosAuto(seekTime * 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekBar.setMax(1000);
        player = new AudioPlayer(context);
        player.setAutoPlayNext(false);
        player.setAutoPlay(false);
        player.setPlayCallback(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_play:
                // The selected flag mirrors the player through onMusicPlay and onMusicStop, so
                // each click toggles against the real state.
                if (view.isSelected()) {
                    player.pause();
                } else {
                    player.start();
                }
                break;

            case R.id.tv_delete:
                if (musicInfo == null) {
                    return;
                }
                // Pausing before the prompt keeps the track quiet while the user decides, and it
                // stays paused if they cancel.
                player.pause();
                new EnsureDialog(getContext())
                        .setContent(ResourceUtils.getString2(R.string.delete_all_work_hint))
                        .setSelectedListener(new EnsureDialog.OnEnsureListener() {
                            @Override
                            public void onEnsure(boolean isOk) {
                                if (isOk) {
                                    // The delete runs asynchronously. The player is stopped and
                                    // the host told only once onDeleted fires, and the musicInfo
                                    // passed is whatever the field holds at that moment. This view
                                    // does not clear musicInfo itself.
                                    FileUtils.deleteFileAsync(new File(musicInfo.getFilePath()), new FileDeleteCallback() {
                                        @Override
                                        public void onDeleted(File file) {
                                            player.stop();
                                            if (callback != null) {
                                                callback.onDeleted(musicInfo);
                                            }
                                        }
                                    });
                                }
                            }
                        })
                        .show();
                break;
            case R.id.tv_ls:
                if (musicInfo == null) {
                    return;
                }
                new EnsureDialog(getContext())
                        .setContent(ResourceUtils.getString2(R.string.music_set_ls))
                        .setSelectedListener(new EnsureDialog.OnEnsureListener() {
                            @Override
                            public void onEnsure(boolean isOk) {
                                if (isOk) {
                                    // musicInfo is read when the user confirms, so the file used
                                    // is the one set at that time.
                                    MusicRingtoneHelper.setAudioAsDefault(getContext(), musicInfo.getFilePath(), MusicRingtoneHelper.RINGTONE);
                                }
                            }
                        })
                        .show();

                break;
            case R.id.tv_rename:
                if (musicInfo == null) {
                    return;
                }
                // Pauses as soon as the rename dialog is offered.
                player.pause();
                final RenameDialog reDialog = new RenameDialog(getContext());
                reDialog.setPathDir(new File(musicInfo.getFilePath()).getParent(), RenameDialog.EXT_MUSIC);
                reDialog.setTitle(R.string.save);

                reDialog.setName(musicInfo.getTitle());
                reDialog.mLeftBtnOnclickListener(
                        ResourceUtils.getString2(R.string.cancel),
                        new RenameDialog.mLeftBtnOnclickListener() {

                            @Override
                            public void onLeftClick() {
                                reDialog.dismiss();
                            }
                        });
                reDialog.mRightBtnOnclickListener(ResourceUtils.getString2(R.string.save),
                        new RenameDialog.mRightBtnOnclickListener() {

                            @Override
                            public void onRightClick(String newName) {
                                // Dismissing first closes the dialog even when renameTo fails. A
                                // failed rename returns silently and leaves musicInfo as it was.
                                reDialog.dismiss();

                                final File file = new File(musicInfo.getFilePath());
                                String name = FileUtils.getFileExtension(file
                                        .getName());
                                // The folder and extension are kept: take.m4a renamed to final
                                // becomes final.m4a beside it.
                                File destFile = new File(new File(musicInfo.getFilePath()).getParent(),
                                        newName + "." + name);

                                if (!file.renameTo(destFile)) {
                                    return;
                                }

                                // musicInfo changes only after a successful rename. The player
                                // keeps its earlier data source.
                                musicInfo.setFilePath(destFile.getAbsolutePath());
                                musicInfo.setTitle(newName);

                                FileUtils.insertMedia(getContext(), destFile.getAbsolutePath());

                                ToastUtils.showShort(R.string.clip_string_rename_success);
                                if(callback!=null){
                                    callback.onRenamed();
                                }
                            }
                        });
                reDialog.show();

                break;

            case R.id.tv_share:
                // The "music_video" event below is logged only when a track is set, because this
                // check returns first.
                if (musicInfo == null) {
                    return;
                }
                MobclickHelper.onEvent(getContext(), "music_video");
                ShareUtils.shareFile(getContext(), new File(musicInfo.getFilePath()));
                break;
        }
    }


    /**
     * The field is stored before the null check, so null disables every action. For a real track,
     * the loop bounds and position reset to 0 before the source is loaded.
     */
    public void setMusicInfo(MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
        if (musicInfo == null) {
            return;
        }
        player.setLoopEnd(0);
        player.setLoopStart(0);
        player.seekTo(0L);
        player.setDataSource(musicInfo.getFilePath());
    }

    @Override
    public void positionCallback(int currentMillis, int totalMillis) {
        // The position is passed straight to formatMillisAuto without scaling, while the drag
        // handler formats microseconds, so both show the same time.
        playTimeView.setText(TimeUtils.formatMillisAuto(currentMillis));
        // Position 10000 of 40000 ms gives progress 250 of 1000.
        seekBar.setProgress((int) (currentMillis * 1.0f / totalMillis * 1000));
    }

    public void pause() {
        player.pause();
    }

    @Override
    public void onMusicPlay() {
        playButton.setSelected(true);
    }

    @Override
    public void onMusicStop() {
        playButton.setSelected(false);
    }

    /**
     * onDeleted receives the MusicInfo whose file was removed. onRenamed runs after musicInfo
     * already holds the new path and title.
     */
    public static interface MusicWorkViewCallback {
        void onRenamed();

        void onDeleted(MusicInfo musicInfo);
    }
}
