/*
 * Overlay of player controls that shows a seek bar and "current separator total" time text. It
 * forwards taps, seek drags and the full-screen toggle to a PlayOptionListener. Playback events
 * arrive through onPlayStart, onPlayPause and onPlayComplete. While playing, a Timer polls the
 * MediaPlayerControl every 300ms, checks isPlaying on its own thread and posts the UI update to
 * the main thread. stopView's selected flag serves as the playing state shared by setStopVisible
 * and onClick. setMediaPlayerCallback must come before resetProgress or onPlayComplete, which use
 * mediaControl without a null check.
 */
package com.jalsator.VideoEdit.ui.widget.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.ui.widget.player.p.IMediaOptionIml;
import com.jalsator.VideoEdit.ui.widget.player.p.PlayOptionListener;

import java.util.Timer;
import java.util.TimerTask;

public class PlayControllView4 extends FrameLayout implements IMediaOptionIml, SeekBar.OnSeekBarChangeListener, View.OnClickListener {

  private static short[] encodedChars = {1488, 9491, 6008};

  private SeekBar progressBar;
  private boolean dragging = false;
  private Timer timer;
  private ProgressTimerTask progressTask;
  private MediaController.MediaPlayerControl mediaControl;
  private TextView timeText;
  private View stopView;
  private View controlLayout;
  private View directionView;

  /**
   * While this is null, taps on the view and on directionView do nothing, and seek drags are not
   * forwarded.
   */
  private PlayOptionListener optionListener;
  private FullScreenCallback fullScreenCallback;
  private boolean canRepeat;

  // 视频全屏事件回调
  public interface FullScreenCallback {

    void onFullScreenToggled(boolean enter);

    boolean canExitFullScreen();
  }

  public PlayControllView4(@NonNull Context context) {
    this(context, null);
  }

  public PlayControllView4(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PlayControllView4(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  /**
   * The fields keep the cancelled objects. A cancelled Timer rejects new tasks, which is why
   * startTimer always builds a fresh Timer and task.
   */
  private void cancelTimers() {
    if (timer != null) {
      timer.cancel();
    }

    if (progressTask != null) {
      progressTask.cancel();
    }
  }

  /**
   * Splits seconds into hours, minutes and seconds, and prefixes each part below 10 with the
   * decoded string. For example, 3725 s gives 1 h, 2 min and 5 s, and all three get the prefix.
   * Hours are not capped, so 100 or more hours print three or more digits.
   */
  private String formatTime(long durationInSeconds) {
    long hours = durationInSeconds / 3600;
    long minutes = (durationInSeconds / 60) % 60;
    long seconds = durationInSeconds % 60;

    String padding = decode(0, 1, 1504);
    String hourStr = (hours > 9 ? "" : padding) + hours;
    String minuteStr = (minutes > 9 ? "" : padding) + minutes;
    String secondStr = seconds > 9 ? "" + seconds : padding + seconds;
    String separator = decode(1, 2, 9513);
    return hourStr + separator + minuteStr + separator + secondStr;
  }

  private void init(Context context) {
    // With attachToRoot true, the inflated controls become children of this view, which is why the
    // findViewById calls below find them.
    LayoutInflater.from(context).inflate(R.layout.spa_play_view_controll, this, true);
    progressBar = (SeekBar) findViewById(R.id.bottom_progress);
    timeText = (TextView) findViewById(R.id.ijk_controls_size);
    stopView = findViewById(R.id.sv_iv_stop);
    controlLayout = findViewById(R.id.ll_control);
    (progressBar).setOnSeekBarChangeListener(this);

    directionView = findViewById(R.id.iv_direction);
    directionView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The toggle is ignored until an option listener is set, even though it only notifies
        // fullScreenCallback.
        if (optionListener == null) {
          return;
        }
        // directionView's selected flag holds the full-screen state. The new value goes to the
        // callback before it is stored on the view.
        boolean selected = !v.isSelected();
        if (fullScreenCallback != null) {
          fullScreenCallback.onFullScreenToggled(selected);
        }
        v.setSelected(selected);
      }
    });
    setOnClickListener(this);
    // The flag is set true first so that setStopVisible(true) returns early and stopView keeps the
    // visibility it has in the layout.
    stopView.setSelected(true);
    setStopVisible(true);
  }

  @Override
  public void setMediaPlayerCallback(MediaController.MediaPlayerControl mediaControl) {
    this.mediaControl = mediaControl;
  }

  @Override
  public void setPlayOptionListener(PlayOptionListener optionListener) {
    this.optionListener = optionListener;
  }

  @Override
  public void setShowPlayOption(boolean isShow) {
  }

  @Override
  public void setDirectionSelected(boolean isFullScreen) {
    directionView.setSelected(isFullScreen);
  }

  @Override
  public void onProgressUpdate(final long currentProgress, final long duration) {
    updateTime(currentProgress, duration);
  }

  private void resumeState() {
    clearState();
  }

  private void clearState() {

  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Restarts the polling that onDetachedFromWindow cancelled, but only if playback is still
    // running on reattach.
    if (mediaControl != null && mediaControl.isPlaying()) {
      startTimer();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    cancelTimers();
    super.onDetachedFromWindow();
  }

  private void startTimer() {
    cancelTimers();
    timer = new Timer();
    progressTask = new ProgressTimerTask();

    // The first run is immediate, then one every 300ms, all on the Timer's background thread.
    timer.schedule(progressTask, 0, 300);
  }

  /**
   * isVisible is the opposite of what the view shows: true hides stopView and false shows it. The
   * selected flag remembers the last value, so repeating a call does nothing; onPlayStart passes
   * true, which hides the icon and marks the state as playing.
   */
  public void setStopVisible(boolean isVisible) {
    if (stopView.isSelected() == isVisible) {
      return;
    }

    if (isVisible) {
      stopView.setVisibility(View.GONE);
    } else {
      stopView.setVisibility(VISIBLE);
    }
    stopView.setSelected(isVisible);
  }

  public void resetProgress() {
    cancelTimers();
    clearState();
    updateTime(0, mediaControl.getDuration());

    setStopVisible(false);
    progressBar.setProgress(0);
  }

  public void updateTime(long currentMillsecond, long duraiton) {
    // Milliseconds are truncated to whole seconds, so 61999 ms shows as 61 s.
    long current = currentMillsecond / 1000L;
    long max = duraiton / 1000L;
    String strCurrent = formatTime(current);
    String strDuration = formatTime(max);

    String strTime =
        strCurrent + decode(2, 3, 5975)+ strDuration;

    timeText.setText(strTime);
  }

  public void setControlsVisible(boolean visible) {
    controlLayout.setVisibility(visible ? VISIBLE : GONE);
  }
  // ##############################
  // View.OnClickListener imp
  // ##############################

  @Override
  public void onClick(View v) {
    if (optionListener != null) {
      // Selected stopView means playing. A tap asks the listener for the opposite state and then
      // sets the icon to match.
      boolean isPlay = stopView.isSelected();

      // A tap while paused, which would resume, is dropped when the full-screen callback reports
      // that full screen cannot be exited.
      if (fullScreenCallback != null && !isPlay && !fullScreenCallback.canExitFullScreen()) {
        return;
      }

      optionListener.onPlayStateChanged(!isPlay);
      setStopVisible(!isPlay);
    }
  }

  // ##############################
  // OnSeekBarChangeListener imp
  // ##############################
  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Only drags that begin in onStartTrackingTouch seek. The timer's setProgress calls also land
    // here but stop at this check.
    if (!dragging) {
      return;
    }

    if (optionListener == null) {
      return;
    }

    long duration = mediaControl != null ? mediaControl.getDuration() : 0;
    // Progress is read as a percentage of the duration; for example, 25 on a 200000 ms video seeks
    // to 50000 ms. With no mediaControl the duration is 0, so the seek target is 0.
    long currentProgress = Math.round(progress * duration * 1.0f / 100);
    updateTime(currentProgress, duration);
    optionListener.onSeekTo(currentProgress);
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    dragging = true;
    if (optionListener != null) {
      optionListener.onSeekStart();
    }
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    dragging = false;
    if (optionListener != null) {
      optionListener.onSeekStop();
    }
  }

  // ##############################
  // IMediaOptionIml imp
  // ##############################
  @Override
  public void onPlayStart() {
    startTimer();
    resumeState();
    setStopVisible(true);
  }

  @Override
  public void onPlayPause() {
    cancelTimers();
    clearState();

    // During a drag, stopView is left as it is instead of being shown.
    if (!dragging) {
      setStopVisible(false);
    }
  }

  @Override
  public void onPlayComplete() {
    cancelTimers();
    clearState();

    updateTime(0, mediaControl.getDuration());
    // With canRepeat set, stopView keeps its playing state while time and progress still reset to
    // zero.
    if (!canRepeat) {
      setStopVisible(false);
    }
    progressBar.setProgress(0);
  }

  private class ProgressTimerTask extends TimerTask {

    @Override
    public void run() {
      try {
        // Exceptions are caught here because an exception escaping a TimerTask ends the Timer's
        // thread and stops all further polling.
        if (mediaControl == null) {
          return;
        }

        if (!mediaControl.isPlaying()) {
          return;
        }
      } catch (Exception e) {
        return;
      }

      // View updates run on the main thread through post. mediaControl is read again there without
      // a null check, so it must not be cleared while polling runs.
      PlayControllView4.this.post(new Runnable() {
        @Override
        public void run() {
          long currentPosition = mediaControl.getCurrentPosition();
          long duration = mediaControl.getDuration();
          // Position as a percentage of duration; for example, 30000 of 120000 ms gives 25. A zero
          // duration is replaced by 1 to avoid dividing by zero.
          int progress = (int) (100 * currentPosition / (duration == 0 ? 1 : duration));
          // The buffer percentage is drawn as secondary progress on the same 0–100 scale as the
          // position.
          int buffer = mediaControl.getBufferPercentage();

          progressBar.setProgress(progress);
          progressBar.setSecondaryProgress(buffer);
          updateTime(currentPosition, duration);

          if (optionListener != null) {
            optionListener.onProgress(currentPosition, duration, progress);
          }
        }
      });
    }
  }

  /**
   * Read only by onPlayComplete, to decide whether stopView is shown when playback ends.
   */
  public void setCanRepeate(boolean canRepeat) {
    this.canRepeat = canRepeat;
  }

  public void setFullScreenCallback(FullScreenCallback fullScreenCallback) {
    this.fullScreenCallback = fullScreenCallback;
  }

  // XOR-decodes the chars in [start, end) of encodedChars with the given key
  private static String decode(int start, int end, int key) {
    // Builds a string of end - start chars. The range must stay within encodedChars, or the array
    // access throws.
    char[] chars = new char[end - start];
    for (int index = 0; index < end - start; index++) {
      chars[index] = (char) (encodedChars[start + index] ^ key);
    }
    return new String(chars);
  }
}
