package com.jalsator.VideoEdit.ui.widget.player.p;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Video view for finished works: plays a file and keeps an attached control overlay
 * (IMediaOptionIml) in step with start, pause and completion, while the overlay's seek and
 * play/pause actions drive the player.
 */
public class IjkVideoView extends VideoView {

    private IMediaOptionIml mediaOption;
    private MediaPlayer.OnCompletionListener completionListener;
    private boolean seekWasPlaying;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mediaOption != null) {
                    mediaOption.onPlayComplete();
                }
                if (completionListener != null) {
                    completionListener.onCompletion(mp);
                }
            }
        });
    }

    public void setIMediaOptionIml(IMediaOptionIml option) {
        this.mediaOption = option;
        if (option == null) {
            return;
        }
        option.setMediaPlayerCallback(this);
        option.setPlayOptionListener(new PlayOptionListener() {
            @Override
            public void onProgress(long position, long duration, int progress) {
            }

            @Override
            public void onSeekTo(long position) {
                seekTo((int) position);
            }

            @Override
            public void onSeekStart() {
                // Playback holds while the user drags and resumes afterwards if it was running.
                seekWasPlaying = isPlaying();
                if (seekWasPlaying) {
                    pause();
                }
            }

            @Override
            public void onSeekStop() {
                if (seekWasPlaying) {
                    start();
                }
            }

            @Override
            public void onPlayStateChanged(boolean isPlay) {
                if (isPlay) {
                    start();
                } else {
                    pause();
                }
            }
        });
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        this.completionListener = l;
    }

    @Override
    public void start() {
        super.start();
        if (mediaOption != null) {
            mediaOption.onPlayStart();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (mediaOption != null) {
            mediaOption.onPlayPause();
        }
    }

    /**
     * Stops playback and frees the player; clearTargetState also forgets a pending start.
     */
    public void release(boolean clearTargetState) {
        stopPlayback();
        if (!clearTargetState) {
            return;
        }
        completionListener = null;
    }
}
