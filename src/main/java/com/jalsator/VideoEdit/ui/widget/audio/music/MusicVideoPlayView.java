/*
 * Plays one track, from a local file or a URL, with a play/pause button, a 0 to 1000 seek bar and
 * a time label. setMusicInfo rewinds the AudioPlayer and picks the source. The player reports
 * position through positionCallback and play state through onMusicPlay and onMusicStop, which
 * drive the button's selected flag. When needNetWork is set, NetWorkUtils.checkNetwork is called
 * before playback starts, and every player error calls it as well.
 */
package com.jalsator.VideoEdit.ui.widget.audio.music;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.utils.TimeUtils;
import com.syrifen.liblibrary.click.LibDoubleClickListener;
import com.syrifen.liblibrary.internet.NetWorkUtils;
import com.syrifen.liblibrary.utils.media.AudioPlayer;
import com.syrifen.liblibrary.utils.media.MusicInfo;

public class MusicVideoPlayView extends LinearLayout implements View.OnClickListener,AudioPlayer.OnErrorCallback,
        AudioPlayer.OnPlayCallback {
    private ImageView playButton;
    private SeekBar seekBar;
    private TextView playTimeView;
    private AudioPlayer player;
    /**
     * Set through setNeadNetWork; it defaults to false, so no check runs before play unless the
     * host turns it on.
     */
    private boolean needNetWork;

    public MusicVideoPlayView(Context context) {
        this(context, null);
    }

    public MusicVideoPlayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setNeadNetWork(boolean b) {
        needNetWork=b;
    }

    public MusicVideoPlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_music_video_play, this, true);
        playButton = findViewById(R.id.iv_play);
        seekBar = findViewById(R.id.sb_volume_musci);
        playTimeView = findViewById(R.id.tv_play_time);
        // The play button is the only clickable view, so onClick has a single case.
        playButton.setOnClickListener(new LibDoubleClickListener(this));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Progress 500 of 1000 with a duration of 180000 seeks to 90000, and the label
                    // formats 90000000 as microseconds.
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
        player.setPlayCallback((AudioPlayer.OnPlayCallback) this);
        // Registering as the error callback sends player failures to onError2.
        player.setErrorCallback((AudioPlayer.OnErrorCallback) this);
        player.setAutoPlayNext(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_play:
                if (view.isSelected()) {
                    player.pause();
                } else {

                    if(needNetWork){
                        // The check runs before start, and start is called afterwards in every
                        // case.
                        NetWorkUtils.checkNetwork();
                    }
                    player.start();
                }
                break;
        }
    }

    /**
     * Nothing is stored here; musicInfo only chooses the source. Null leaves the current source
     * and position as they were. For a real track the label resets to zero at once, and the seek
     * bar keeps its value until the next positionCallback.
     */
    public void setMusicInfo(MusicInfo musicInfo) {
        if (musicInfo == null) {
            return;
        }
        player.setLoopEnd(0);
        player.setLoopStart(0);
        player.seekTo(0L);
        playTimeView.setText(TimeUtils.formatMicrosAuto(0L));
        // TextUtils.isEmpty is true for null or "", so a track with no local path plays from
        // getFileUrl. A non-empty local path is always preferred.
        if (TextUtils.isEmpty(musicInfo.getFilePath())) {
            player.setDataSource(musicInfo.getFileUrl());
        } else {
            player.setDataSource(musicInfo.getFilePath());
        }
    }

    public void pause() {
        player.pause();
    }

    @Override
    public void positionCallback(int currentMillis, int totalMillis) {
        playTimeView.setText(TimeUtils.formatMicrosAuto(currentMillis * 1000L));
        // Position 30000 of 120000 ms gives progress 250 on the 0 to 1000 bar.
        seekBar.setProgress((int) (currentMillis * 1.0f / totalMillis * 1000));
    }

    @Override
    public void onMusicPlay() {
        playButton.setSelected(true);
    }

    @Override
    public void onMusicStop() {
        playButton.setSelected(false);
    }

    @Override
    public void onError2() {
        NetWorkUtils.checkNetwork();
    }
}
