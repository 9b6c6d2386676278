/*
 * Drives a play control with a seek bar, a remaining-time label and a clickable stop icon, bound
 * to a MediaController.MediaPlayerControl and a PlayOptionListener. The host calls the lifecycle
 * hooks as playback changes; onPlayStart launches a Timer that polls the player every 300 ms and
 * posts bar, label and listener updates to the UI thread, and the other hooks cancel it. Seek-bar
 * drags are reported as onSeekStart, onSeekTo and onSeekStop, and clicks on the icon become
 * onPlayStateChanged. The icon's selected flag alone holds the play state; its visibility is never
 * changed.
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
import com.syrifen.liblibrary.utils.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

public class PlayControllView3 extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, IMediaOptionIml {

    private SeekBar progressBar;
    private TextView timeText;

    public PlayControllView3(@NonNull Context context) {
        this(context, null);
    }

    public PlayControllView3(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayControllView3(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private PlayOptionListener optionListener;
    private View stopView;
    private MediaController.MediaPlayerControl mediaPlayer;
    private ProgressTimerTask progressTask;
    private Timer progressTimer;
    /**
     * When true, onPlayComplete keeps the stop icon in its playing state instead of switching it.
     */
    private boolean canRepeat;

    private void initView(Context context) {
        // Attaching to this FrameLayout makes the layout's views children of this view, which the
        // findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.play_view_controll3, this, true);
        setBackgroundResource(R.color.color_main);
        progressBar = (SeekBar) findViewById(R.id.bottom_progress);
        timeText = (TextView) findViewById(R.id.ijk_controls_size);
        stopView = findViewById(R.id.sv_iv_stop);

        progressBar.setOnSeekBarChangeListener(this);
        // Only the stop icon takes clicks here, not the whole view.
        stopView.setOnClickListener(this);
        // Selecting first makes the next showStopView(true) return early, so the control starts in
        // the playing state.
        stopView.setSelected(true);
        showStopView(true);
    }

    public void updateTimeText(long position, long duration) {
        // Shows the remaining time
        timeText.setText(TimeUtils.formatMicrosAuto((int) (duration - position) / 1000));
    }

    /**
     * Only the selection changes, true meaning playing; the icon stays visible in both states.
     */
    public void showStopView(boolean isShowStopView) {
        if (stopView.isSelected() == isShowStopView) {
            return;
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
        if (!seeking) showStopView(false);

    }

    @Override
    public void onPlayComplete() {
        stopProgressTimer();
        updateOptionState();
        // mediaPlayer is read without a null check, so setMediaPlayerCallback must come before
        // this hook and onPlayStop; the label then shows the whole duration as remaining.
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
     * a fresh one is created, ticking at once and then every 300 ms.
     */
    private void startProgressTimer() {
        stopProgressTimer();
        progressTimer = new Timer();
        progressTask = new ProgressTimerTask();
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
                    // The long division happens before the float cast, so the value is a whole
                    // percentage: 30000 * 100 / 120000 gives 25, then 25.0, and a zero duration is
                    // replaced by 1.
                    float progress = (float) (position * 100 / (duration == 0 ? 1 : duration));
                    LogUtils.logDebug("ProgressTimerTask ==> " + progress);
                    mediaPlayer.getBufferPercentage();
                    progressBar.setProgress((int) progress);
                    updateTimeText(position, duration);
                    if (optionListener != null) {
                        optionListener.onProgress(position, duration, (int) progress);
                    }
                }
            });
        }
    }

    private void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        if (progressTask != null) {
            progressTask.cancel();
        }
    }

    private boolean seeking = false;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Acts only during a user drag with a listener set; the bar value is treated as a
        // percentage, so 25 of 120000 gives 30000, and with no player the position is 0.
        if (seeking && optionListener != null) {
            long duration = 0;
            if (mediaPlayer != null)
                duration = mediaPlayer.getDuration();
            long position = Math.round(progress * duration / 100f);
            updateTimeText(position, duration);
            optionListener.onSeekTo(position);
        }
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stays true until onStopTrackingTouch, which also keeps onPlayPause from switching the
        // icon mid-drag.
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
            // Selected means playing, so the click requests the opposite state.
            boolean isStart = stopView.isSelected();
            // Without a callback set, every click toggles the play state.
            if (fullScreenCallback != null) {
                // Starting playback by a click is only allowed in full screen
                if (!isStart) {
                    if (!fullScreenCallback.isFullScreen()) {
                        return;
                    }
                }
            }
            // The listener is told first, then the icon's selection flips to match.
            optionListener.onPlayStateChanged(!isStart);
            showStopView(!isStart);
        }
    }

    private FullScreenCallback fullScreenCallback;

    public void setFullScreenCallback(FullScreenCallback fullScreenCallback) {
        this.fullScreenCallback = fullScreenCallback;
    }

    /**
     * Supplied by the host; its isFullScreen answer gates starting playback by click.
     */
    public interface FullScreenCallback {
        void onFullScreenChanged(boolean isFullScreen);

        boolean isFullScreen();
    }
}
