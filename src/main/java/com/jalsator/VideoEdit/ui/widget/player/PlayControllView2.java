/*
 * Drives a compact play control: a label showing remaining time, a stop icon, and back and start
 * actions, bound to a MediaController.MediaPlayerControl and a PlayOptionListener. The host calls
 * the lifecycle hooks as playback changes; onPlayStart launches a Timer that polls the player
 * every 300 ms and posts label and listener updates to the UI thread, while the pause, complete
 * and stop hooks cancel it. Clicks on the whole view toggle play through the listener, and the
 * back and start views are forwarded to an OnBackStartCallback. The selected flag of stopView
 * holds the play state.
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
import com.syrifen.liblibrary.click.LibDoubleClickListener;

import java.util.Timer;
import java.util.TimerTask;

public class PlayControllView2 extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, IMediaOptionIml {

    private TextView timeText;

    public PlayControllView2(@NonNull Context context) {
        this(context, null);
    }

    public PlayControllView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayControllView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private PlayOptionListener optionListener;
    private View stopView;
    /**
     * Read without a null check by onPlayComplete and onPlayStop, so setMediaPlayerCallback must
     * run before either of them is called.
     */
    private MediaController.MediaPlayerControl mediaPlayer;
    private ProgressTimerTask progressTask;
    private Timer progressTimer;

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.play_view_controll2, this, true);
        timeText = (TextView) findViewById(R.id.ijk_controls_size);
        stopView = findViewById(R.id.sv_iv_stop);
        // One LibDoubleClickListener wrapping this view serves the root and both text views, so
        // every click reaches onClick, which tells them apart by the view passed in.
        LibDoubleClickListener libDoubleClickListener = new LibDoubleClickListener(this);
        setOnClickListener(libDoubleClickListener);
        findViewById(R.id.tvBack).setOnClickListener(libDoubleClickListener);
        findViewById(R.id.tvStart).setOnClickListener(libDoubleClickListener);
        // Selecting first makes the next showStopView(true) return early, so the stop view keeps
        // its layout visibility while the control starts in the playing state.
        stopView.setSelected(true);
        showStopView(true);
    }

    public void updateTimeText(long position, long duration) {
        // Shows the remaining time
        timeText.setText(TimeUtils.formatMicrosAuto((int)(duration - position) / 1000));
    }

    /**
     * Passing true hides the stop view and marks it selected, meaning playing; false shows it and
     * clears the selection, and a matching selection returns early.
     */
    public void showStopView(boolean isShowStopView) {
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
        showStopView(true);
    }

    @Override
    public void onPlayPause() {
        stopProgressTimer();
        // A pause that arrives during a seek drag leaves the stop view hidden.
        if (!seeking) showStopView(false);

    }

    @Override
    public void onPlayComplete() {
        stopProgressTimer();
        // With position 0 the label shows the whole duration as remaining.
        updateTimeText(0, mediaPlayer.getDuration());
        if (!canRepeat) {
            showStopView(false);
        }
    }

    /**
     * When true, onPlayComplete keeps the stop view in its playing state instead of showing it.
     */
    private boolean canRepeat;

    public void setCanRepeate(boolean canRepeate) {
        canRepeat = canRepeate;
    }

    public void onPlayStop() {
        stopProgressTimer();
        updateTimeText(0, mediaPlayer.getDuration());
        showStopView(false);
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
            // label are posted to this view.
            post(new Runnable() {
                @Override
                public void run() {
                    long position = mediaPlayer.getCurrentPosition();
                    long duration = mediaPlayer.getDuration();
                    // The percentage is only passed on to the listener here; 30000 of 120000 gives
                    // 25, and a zero duration is replaced by 1.
                    int progress = (int) (position * 100 / (duration == 0 ? 1 : duration));
                    updateTimeText(position, duration);
                    if (optionListener != null) {
                        optionListener.onProgress(position, duration, progress);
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
        // Acts only while seeking is set by a drag and a listener exists; the bar value is treated
        // as a percentage, so 25 of 120000 gives 30000.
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

    @Override
    public void onClick(View v) {
        // A click on the root toggles play: selected means playing, so the listener gets the
        // opposite state and the stop view flips to match, with no full-screen check.
        if (v == this) {
            if (optionListener != null) {
                boolean isStart = stopView.isSelected();
                optionListener.onPlayStateChanged(!isStart);
                showStopView(!isStart);
            }
        } else {
            // Back and start clicks are dropped until a callback is set; any other id falls
            // through the switch without effect.
            if(backCallback==null){
                return;
            }
            switch (v.getId()){
                case R.id.tvBack:
                    backCallback.onBack();
                    break;
                case R.id.tvStart:
                    backCallback.onStart();
                    break;
            }
        }

    }

    /**
     * Implemented by the host to handle the back and start views.
     */
    public interface OnBackStartCallback {
        void onBack();

        void onStart();
    }

    private OnBackStartCallback backCallback;

    public void setOnBackStartCallback(OnBackStartCallback backStartCallback) {
        this.backCallback = backStartCallback;
    }
}
