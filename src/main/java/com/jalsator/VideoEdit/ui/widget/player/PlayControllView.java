/*
 * Drives a play control bound to a MediaController.MediaPlayerControl: a seek bar, a
 * position/duration label, a stop icon and a full-screen toggle. The host supplies the player with
 * setMediaPlayerCallback and a PlayOptionListener, then calls onPlayStart, onPlayPause,
 * onPlayComplete and onPlayStop as playback changes. While playing, a Timer polls the player every
 * 300 ms and posts bar, label and listener updates to the UI thread. User input flows the other
 * way: seek-bar drags become onSeekStart, onSeekTo and onSeekStop, and clicks become
 * onPlayStateChanged. The selected flag of stopView is the play state that both paths read and
 * write.
 */
package com.jalsator.VideoEdit.ui.widget.player;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.ui.widget.player.p.IMediaOptionIml;
import com.jalsator.VideoEdit.ui.widget.player.p.PlayOptionListener;
import com.jalsator.VideoEdit.utils.TimeUtils;

import java.util.Timer;
import java.util.TimerTask;

public class PlayControllView extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, IMediaOptionIml {

    private SeekBar progressBar;
    private TextView timeText;

    public PlayControllView(@NonNull Context context) {
        this(context, null);
    }

    public PlayControllView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayControllView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * While null, clicks and the full-screen toggle are ignored, seek drags send nothing and timer
     * ticks update only the bar and the label.
     */
    private PlayOptionListener optionListener;
    private View stopView;
    private View directionView;
    /**
     * Read without a null check by onPlayComplete and onPlayStop, so setMediaPlayerCallback must
     * run before either of them is called.
     */
    private MediaController.MediaPlayerControl mediaPlayer;
    private ProgressTimerTask progressTask;
    private Timer progressTimer;
    /**
     * When true, onPlayComplete keeps the stop view in its playing state instead of showing it.
     */
    private boolean canRepeat;

    private void initView(Context context) {
        // Attaching to this FrameLayout makes the layout's views children of this view, which the
        // findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.play_view_controll, this, true);
        progressBar = (SeekBar) findViewById(R.id.bottom_progress);
        timeText = (TextView) findViewById(R.id.ijk_controls_size);
        stopView = findViewById(R.id.sv_iv_stop);
        directionView = findViewById(R.id.iv_direction);

        progressBar.setOnSeekBarChangeListener(this);
        directionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle does nothing until a PlayOptionListener is set, even though only
                // fullScreenCallback is notified.
                if (optionListener == null) {
                    return;
                }
                // The new full-screen state is the inverse of the current selection; the callback
                // hears it before the icon's selection changes.
                boolean fullScreen = !v.isSelected();
                if (fullScreenCallback != null) {
                    fullScreenCallback.onFullScreenChanged(fullScreen);
                }
                v.setSelected(fullScreen);
            }
        });
        setOnClickListener(this);
        // Selecting first makes the next showStopView(true) return early, so the stop view keeps
        // its layout visibility while the control starts in the playing state.
        stopView.setSelected(true);
        showStopView(true);
    }

    public void updateTimeText(long position, long duration) {
        StringBuilder sb = new StringBuilder();
        // Both values are divided by 1000 before formatting; for example position 65000 and
        // duration 120000 are formatted as 65 and 120 and joined with a slash.
        sb.append(TimeUtils.formatMicrosAuto(position / 1000));
        sb.append("/");
        sb.append(TimeUtils.formatMicrosAuto(duration / 1000));
        timeText.setText(sb.toString());
    }

    /**
     * Passing true hides the stop view and marks it selected, meaning playing; false shows it and
     * clears the selection.
     */
    public void showStopView(boolean isShowStopView) {
        // Returning when the selection already matches makes repeated calls from the lifecycle
        // hooks harmless.
        if (stopView.isSelected() == isShowStopView) {
            return;
        }
        if (isShowStopView) {
            stopView.setVisibility(View.GONE);
        } else {
            stopView.setVisibility(View.VISIBLE);
        }
        stopView.setSelected(isShowStopView);
    }

    @Override
    public void onProgressUpdate(long currentTime, long totalTime) {
        updateTimeText(currentTime, totalTime);
    }

    @Override
    public void onPlayStart() {
        startProgressTimer();
        resetControls();
        showStopView(true);
    }

    @Override
    public void onPlayPause() {
        stopProgressTimer();
        updateOptionState();
        // A pause that arrives while the user drags the seek bar leaves the stop view hidden.
        if (!seeking) showStopView(false);

    }

    @Override
    public void onPlayComplete() {
        stopProgressTimer();
        updateOptionState();
        // Resets the label to zero against the full duration, and the bar to 0 below.
        updateTimeText(0, mediaPlayer.getDuration());
        if (!canRepeat) {
            showStopView(false);
        }
        progressBar.setProgress(0);
    }

    public void setCanRepeate(boolean canRepeate) {
        canRepeat = canRepeate;
    }

    public void onPlayStop() {
        stopProgressTimer();
        updateOptionState();
        updateTimeText(0, mediaPlayer.getDuration());
        showStopView(false);
        progressBar.setProgress(0);
    }

    @Override
    public void setShowPlayOption(boolean isShow) {

    }

    /**
     * Cancelling first keeps a single timer in the fields; a cancelled Timer cannot be reused, so
     * a fresh one is created each time.
     */
    private void startProgressTimer() {
        stopProgressTimer();
        progressTimer = new Timer();
        progressTask = new ProgressTimerTask();
        // The first tick runs at once, then one every 300 ms.
        progressTimer.schedule(progressTask, 0, 300);
    }

    private class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            // This check runs on the Timer's own thread; any exception from the player is treated
            // like not playing and the tick is skipped.
            try {
                if (mediaPlayer == null) {
                    return;
                }
                if (!mediaPlayer.isPlaying()) {
                    return;
                }
            } catch (Exception e) {
                return;
            }
            // View updates must happen on the UI thread, so reading the player and updating the
            // views are posted to this view.
            post(new Runnable() {
                @Override
                public void run() {
                    long position = mediaPlayer.getCurrentPosition();
                    long duration = mediaPlayer.getDuration();
                    // Percent of the duration, with a zero duration replaced by 1 to avoid
                    // dividing by zero; 30000 of 120000 gives 25.
                    int progress = (int) (position * 100 / (duration == 0 ? 1 : duration));
                    int bufferProgress = mediaPlayer.getBufferPercentage();
                    progressBar.setProgress(progress);
                    progressBar.setSecondaryProgress(bufferProgress);
                    updateTimeText(position, duration);
                    if (optionListener != null) {
                        optionListener.onProgress(position, duration, progress);
                    }
                }
            });
        }
    }

    /**
     * The fields are left set, so calling this again, or before any start, is harmless.
     */
    private void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        if (progressTask != null) {
            progressTask.cancel();
        }
    }

    /**
     * True between onStartTrackingTouch and onStopTrackingTouch, while the user drags the bar.
     */
    private boolean seeking = false;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Acts only during a user drag with a listener set; progress changes outside a drag, such
        // as the timer's setProgress, are ignored.
        if (seeking && optionListener != null) {
            long duration = 0;
            if (mediaPlayer != null)
                duration = mediaPlayer.getDuration();
            // Treats the bar value as a percentage: 25 of a 120000 duration gives 30000, and with
            // no player the duration stays 0 so the position is 0.
            long position = Math.round(progress * duration / 100f);
            updateTimeText(position, duration);
            optionListener.onSeekTo(position);
        }
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seeking = true;
        if (optionListener != null) {
            optionListener.onSeekStart();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seeking = false;
        if (optionListener != null) {
            optionListener.onSeekStop();
        }
    }

    @Override
    public void setDirectionSelected(boolean isLand) {
        directionView.setSelected(isLand);
    }

    @Override
    public void setMediaPlayerCallback(MediaController.MediaPlayerControl mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public void setPlayOptionListener(PlayOptionListener listener) {
        this.optionListener = listener;
    }

    private void resetControls() {
        updateOptionState();
    }

    private void updateOptionState() {
    }

    @Override
    public void onClick(View v) {
        if (optionListener != null) {
            // Selected means playing, so the click requests the opposite state; the listener is
            // told first, then the stop view flips to match.
            boolean isStart = stopView.isSelected();

            if (fullScreenCallback != null) {
                // Starting playback by a click is only allowed in full screen
                if(!isStart && !fullScreenCallback.isFullScreen()){
                    return;
                }
            }
            optionListener.onPlayStateChanged(!isStart);
            showStopView(!isStart);
        }
    }

    private FullScreenCallback fullScreenCallback;

    public void setFullScreenCallback(FullScreenCallback fullScreenCallback) {
        this.fullScreenCallback = fullScreenCallback;
    }

    /**
     * Implemented by the host to react to the full-screen toggle and to report whether the control
     * is full screen, which gates starting playback by click.
     */
    public interface FullScreenCallback {
        void onFullScreenChanged(boolean isFullScreen);

        boolean isFullScreen();
    }
}
