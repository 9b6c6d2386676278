/*
 * Plays one local audio file inside a vertical LinearLayout and offers ringtone, cut, rename and
 * share actions on it. The host passes a MusicInfo to setMusicInfo, which loads its file path into
 * the AudioPlayer created during construction. Each action reads the stored musicInfo field and
 * does nothing while it is null. Playback position moves from the player to the seek bar and time
 * label through positionCallback. User drags on the bar move it back through player.seekTo. The
 * play button's selected flag follows the player through onMusicPlay and onMusicStop, and each
 * click reads that flag to choose between pause and start.
 */
package com.jalsator.VideoEdit.ui.widget.audio.music;

import android.app.Activity;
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
import com.jalsator.VideoEdit.ui.activity.music.MusicEditorCutActivity;
import com.jalsator.VideoEdit.utils.ShareUtils;
import com.jalsator.VideoEdit.utils.TimeUtils;
import com.syrifen.liblibrary.click.LibDoubleClickListener;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.syrifen.liblibrary.utils.file.FileUtils;
import com.syrifen.liblibrary.utils.media.AudioPlayer;
import com.syrifen.liblibrary.utils.media.MusicInfo;

import java.io.File;

public class MusicEditSelectSeekView extends LinearLayout implements View.OnClickListener,
        AudioPlayer.OnPlayCallback {
    private ImageView playButton;
    private SeekBar seekBar;
    private TextView playTimeView;
    private AudioPlayer player;
    private MusicInfo musicInfo;
    /**
     * Notified after a rename succeeds; while it is null the rename still completes, just without
     * notice.
     */
    private MusicEditSelectViewCallback callback;

    public void setSelectViewCallback(MusicEditSelectViewCallback callback) {
        this.callback = callback;
    }

    public MusicEditSelectSeekView(Context context) {
        this(context, null);
    }

    public MusicEditSelectSeekView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicEditSelectSeekView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The one- and two-argument constructors both delegate to the three-argument one, so this runs
     * for every constructor. Views are looked up before the listeners that use them are attached.
     */
    private void initView(final Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_music_edit_select, this, true);
        playButton = findViewById(R.id.iv_play);
        seekBar = findViewById(R.id.sb_volume_musci);
        playTimeView = findViewById(R.id.tv_play_time);
        // One LibDoubleClickListener wraps this view's onClick and is shared by all five clickable
        // views, so onClick tells them apart by view id.
        LibDoubleClickListener vidoeOnclicker = new LibDoubleClickListener(this);
        playButton.setOnClickListener(vidoeOnclicker);
        findViewById(R.id.tv_ls).setOnClickListener(vidoeOnclicker);
        findViewById(R.id.tv_cut).setOnClickListener(vidoeOnclicker);
        findViewById(R.id.tv_rename).setOnClickListener(vidoeOnclicker);
        findViewById(R.id.tv_share).setOnClickListener(vidoeOnclicker);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // positionCallback's setProgress calls also arrive here with fromUser false; only
                // real drags seek, so playback updates never seek back into the player.
                if (fromUser) {
                    // Progress runs 0 to 1000 (see setMax below) and becomes a fraction of the
                    // duration. For example, progress 250 gives p = 0.25; with a duration of
                    // 200000 that gives seekTime 50000, and the label formats 50000000 as
                    // microseconds, so the duration is treated as milliseconds.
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
        // The seek listener refers to player, but it is assigned here before construction ends, so
        // no drag can reach a null player.
        player = new AudioPlayer(context);
        player.setPlayCallback(this);
        player.setAutoPlayNext(false);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_play:
                // The flag is set by onMusicPlay and cleared by onMusicStop, so it reflects the
                // player's state rather than the previous click.
                if (view.isSelected()) {
                    player.pause();
                } else {
                    player.start();
                }
                break;
            case R.id.tv_cut:
                if (musicInfo != null) {
                    // The context is cast to Activity, so a view built with any other context
                    // throws ClassCastException here. The cut screen receives musicInfo under the
                    // "data" key with request code 100, and that Activity gets the result.
                    UiHelper.builderFor(((Activity) getContext()))
                            .putExtra("data", musicInfo)
                            .setRequestCode(100)
                            .start(MusicEditorCutActivity.class);
                }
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
                                    // The anonymous listener reads the musicInfo field when the
                                    // user confirms, not when the dialog opened, so a setMusicInfo
                                    // call in between changes which file is used.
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
                // Playback is paused as soon as the rename dialog is offered, whether or not the
                // rename is then confirmed.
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
                                // The dialog is dismissed first, so it closes even when the rename
                                // fails. A false renameTo returns with no toast and no callback,
                                // and musicInfo is left unchanged.
                                reDialog.dismiss();

                                final File file = new File(musicInfo.getFilePath());
                                String name = FileUtils.getFileExtension(file
                                        .getName());
                                // The folder and old extension are kept: song.mp3 renamed to beat
                                // becomes beat.mp3 in the same folder.
                                File destFile = new File(new File(musicInfo.getFilePath()).getParent(),
                                        newName + "." + name);

                                if (!file.renameTo(destFile)) {
                                    return;
                                }

                                // musicInfo is updated only after renameTo succeeds. The player
                                // keeps the data source it was given earlier.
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
                if (musicInfo != null) {
                    ShareUtils.shareFile(getContext(), new File(musicInfo.getFilePath()));
                }
                break;
        }
    }


    /**
     * The value is stored before the null check, so null clears the track and turns the actions
     * into no-ops while the player keeps its last source. For a real track, the loop bounds and
     * position are reset to 0 before the new source is set.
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
        // Multiplying by 1000L turns milliseconds into microseconds in long arithmetic, so large
        // positions cannot overflow int.
        playTimeView.setText(TimeUtils.formatMicrosAuto(currentMillis * 1000L));
        // This is the inverse of the drag mapping: position 50000 of 200000 gives progress 250.
        // Float division means a totalMillis of 0 throws no exception.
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
     * The host implements this to refresh after a rename; musicInfo already holds the new path and
     * title when onRenamed runs.
     */
    public static interface MusicEditSelectViewCallback {
        void onRenamed();
    }
}
