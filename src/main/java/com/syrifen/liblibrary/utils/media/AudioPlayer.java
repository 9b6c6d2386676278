/*
 * Wraps one reusable MediaPlayer that plays a single path at a time, tracking both the state the
 * player is actually in and the state the caller last asked for. playPath resolves the path,
 * resets the player and prepares it asynchronously. A start, pause or seek made before preparation
 * finishes only records the request, and the prepared listener applies it. The lifecycle callback
 * registered through LifecycleHelper starts on resume, pauses on pause and releases on destroy.
 * While playing, a Timer ticks every 100 ms into a main-looper handler that reports progress and
 * enforces the loop range.
 */
package com.syrifen.liblibrary.utils.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.syrifen.liblibrary.helper.lifecycle.LifecycleCallback;
import com.syrifen.liblibrary.helper.lifecycle.LifecycleHelper;
import com.syrifen.liblibrary.utils.LogUtils;
import com.syrifen.liblibrary.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 音频播放
 */
public class AudioPlayer {

    /**
     * Actual player states. isPlayable treats ERROR, IDLE, STOPPED and PREPARING as not playable,
     * while PREPARED, PLAYING, PAUSED and COMPLETED allow start, pause and seek.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;
    private static final int STATE_STOPPED = 6;

    /**
     * state is what the MediaPlayer is in, and desiredState is what start, pause or release last
     * asked for. The prepared listener starts playback only when desiredState is PLAYING, so a
     * start made during preparation is deferred rather than lost.
     */
    private int state = STATE_IDLE;
    private int desiredState = STATE_IDLE;

    /**
     * Used both as the timer's start delay and as the lowest position seekTo accepts.
     */
    private static final int DEFAULT_VALUE = 0;

    private PowerManager.WakeLock wakeLock;
    private MediaPlayer mediaPlayer;
    private String playPath;

    private final PlayHandler handler = new PlayHandler(this);
    /**
     * The timer and its task exist only while playing. start replaces them, and
     * cancelProgressTimer sets both to null.
     */
    private Timer progressTimer;
    private TimerTask progressTask;

    // 停止时，暂停播放
    private boolean pauseOnStop = true;
    /**
     * When true, the host's resume calls start. A player that is still preparing then starts once
     * it is prepared.
     */
    private boolean playOnResume = true;
    // 完成后自动重新播放
    private boolean autoPlayNext = true;
    // 停止的时候屏蔽播放
    private boolean blockWhenStopped = true;

    /**
     * Set by playPath. When true, preparePlayer calls start right after prepareAsync.
     */
    private boolean autoStart;
    // setDataSource后是否直接播放
    private boolean autoPlay = true;

    /**
     * Loop range in player milliseconds, and loopEnd 0 turns looping off. It is checked on each
     * progress tick: with loopStart 2000 and loopEnd 8000, a tick at 8050 seeks back to 2000.
     */
    private int loopStart;
    private int loopEnd;

    // 完成回调
    private OnCompletionCallback completionCallback;

    // 错误回调
    private OnErrorCallback errorCallback;

    // 播放器状态回调
    private OnPlayCallback playCallback;

    // 文件获取路径
    private OnPathCallback pathCallback;

    // 跳到
    private long pendingPosition;

    private Context context;

    /**
     * The lifecycle callback is registered before any player exists, and start and pause both
     * handle a null media player.
     */
    public AudioPlayer(Context context) {
        this.context = context;
        new LifecycleHelper(context).setCallback(lifecycleCallback);
        this.state = STATE_IDLE;
        this.desiredState = STATE_IDLE;
    }

    /**
     * Works like the Context constructor but ties the callbacks to the fragment, and the
     * fragment's context is used for the wake lock.
     */
    public AudioPlayer(Fragment fragment) {
        this.context = fragment.getContext();
        new LifecycleHelper(fragment).setCallback(lifecycleCallback);
        this.state = STATE_IDLE;
        this.desiredState = STATE_IDLE;
    }

    /**
     * 播放失败时回调
     */
    public interface OnErrorCallback {
        /**
         * Called from the player's error listener after state and desiredState are set to ERROR.
         * It is not called when setDataSource or prepareAsync throws.
         */
        void onError2();
    }

    public interface OnCompletionCallback {
        /**
         * Called after every natural completion, once the replay decision has already been made.
         */
        void onCompletion2(MediaPlayer mp);
    }

    public interface OnPathCallback {
        /**
         * Maps the path given to playPath before it is stored. A null or empty result stops
         * playPath before preparing.
         */
        String resolvePath(String path);
    }

    /**
     * onMusicPlay runs after each successful start. onMusicStop runs when a playing player is
     * paused, on release, and when a prepared player does not auto-start. positionCallback runs
     * about every 100 ms while playing.
     */
    public interface OnPlayCallback {
        void onMusicPlay();

        void onMusicStop();

        void positionCallback(int currentPosition, int duration);
    }

    public void setErrorCallback(OnErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    public void setCompletionCallback(OnCompletionCallback completionCallback) {
        this.completionCallback = completionCallback;
    }

    public void setPathCallback(OnPathCallback pathCallback) {
        this.pathCallback = pathCallback;
    }

    /**
     * 在停止状态暂停
     *
     * @param pauseOnStop 是否暂定
     */
    public void setPauseOnStop(boolean pauseOnStop) {
        this.pauseOnStop = pauseOnStop;
    }

    /**
     * 在恢复状态播放
     *
     * @param playOnResume 是否播放
     */
    public void setPlayOnResume(boolean playOnResume) {
        this.playOnResume = playOnResume;
    }

    /**
     * 完成后自动重新播放
     *
     * @param autoPlayNext 是否播放
     */
    public void setAutoPlayNext(boolean autoPlayNext) {
        this.autoPlayNext = autoPlayNext;
    }

    /**
     * At most one wake lock is held. It is acquired without a timeout and freed only by a call
     * with false, which pause, release and completion without replay make. Errors are ignored.
     */
    private void setKeepScreenOn(Context context, boolean keepScreenOn) {
        try {
            if (keepScreenOn) {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                if (powerManager != null && wakeLock == null) {
                    wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                            | PowerManager.ON_AFTER_RELEASE, "KeepScreenOn");
                    wakeLock.acquire();
                }
            } else {
                if (wakeLock != null) {
                    wakeLock.release();
                    wakeLock = null;
                }
            }
        } catch (Exception e) {
            // ignor
        }
    }

    /**
     * Resume and pause follow the two flags, and destroy always releases. With blockWhenStopped
     * left true, that release blocks later playPath calls.
     */
    private LifecycleCallback lifecycleCallback = new LifecycleCallback() {
        @Override
        public void onCreate() {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onResume() {
            if (playOnResume) {
                start();
            }
        }

        @Override
        public void onPause() {
            if (pauseOnStop) {
                pause();
            }
        }

        @Override
        public void onStop() {

        }

        @Override
        public void onDestroy() {
            release();
        }
    };


    /**
     * When true, playPath does nothing once release has set STOPPED.
     */
    public void setBlockWhenStopped(boolean blockWhenStopped) {
        this.blockWhenStopped = blockWhenStopped;
    }

    public void setPlayCallback(OnPlayCallback playCallback) {
        this.playCallback = playCallback;
    }

    public void setLoopStart(int loopStart) {
        this.loopStart = loopStart;
    }

    public void setLoopEnd(int loopEnd) {
        this.loopEnd = loopEnd;
    }

    /**
     * setDataSource后是否直接播放（默认播放）
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * 设置播放的音频，按setAutoPlay决定是否直接播放
     */
    public void setDataSource(String playPath) {
        playPath(playPath, autoPlay);
    }

    /**
     * 停止播放并回到开头，之后仍可再次播放
     */
    public void stop() {
        // pause sets desiredState to PAUSED even if nothing was playing. seekTo(0) rewinds only a
        // playable player; otherwise 0 is kept for the next preparation.
        pause();
        seekTo(0);
    }

    /**
     * 播放音频
     *
     * @param playPath 播放路径
     */
    public void play(String playPath) {
        this.playPath(playPath, true);
    }

    /**
     * 播放音频
     *
     * @param playPath  播放路径
     * @param autoStart 是否直接播放
     */
    public void playPath(String playPath, boolean autoStart) {
        // After release the state is STOPPED, so with blocking on, new paths are ignored instead
        // of creating a new player.
        if (blockWhenStopped && isStopped()) {
            return;
        }

        if (pathCallback != null) {
            playPath = pathCallback.resolvePath(playPath);
        }

        // Both fields are stored before the empty check, so an empty path still overwrites
        // playPath and autoStart.
        this.playPath = playPath;
        this.autoStart = autoStart;

        if (TextUtils.isEmpty(this.playPath)) {
            return;
        }

        preparePlayer();
    }

    private void preparePlayer() {
        cancelProgressTimer();
        // Listeners are attached only when a new player is created. Later paths reuse the same
        // player and the same listeners.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Replays only when autoPlayNext is set, the app is in the foreground and the
                    // last request was not pause. start from COMPLETED plays the same source
                    // again.
                    state = STATE_COMPLETED;
                    if (autoPlayNext && !Utils.isAppInBackground()) {
                        if (desiredState != STATE_PAUSED) {
                            start();
                        } else {
                            desiredState = STATE_COMPLETED;
                        }
                    } else {
                        desiredState = STATE_COMPLETED;
                        setKeepScreenOn(context, false);
                    }

                    if (completionCallback != null) {
                        completionCallback.onCompletion2(mp);
                    }
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    state = STATE_PREPARED;
                    // Applies a seek requested before preparation, then clears it. With nothing
                    // pending, this seeks to 0.
                    mp.seekTo((int) pendingPosition);
                    pendingPosition = 0;

                    // In the background the player stays PREPARED without notifying anyone, and a
                    // later start, such as the one from resume, plays it.
                    if (!Utils.isAppInBackground()) {
                        if (desiredState == STATE_PLAYING) {
                            start();
                        } else if (playCallback != null) {
                            playCallback.onMusicStop();
                        }
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    state = STATE_ERROR;
                    desiredState = STATE_ERROR;
                    if (errorCallback != null) {
                        errorCallback.onError2();
                    }
                    return true;
                }
            });
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
        }

        try {
            // stop can throw in some player states. The exception is only logged, and reset
            // still runs.
            mediaPlayer.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // reset returns a reused player to idle so that setDataSource is accepted.
        mediaPlayer.reset();

        try {
            mediaPlayer.setDataSource(playPath);
            mediaPlayer.prepareAsync();
            state = STATE_PREPARING;

            // start finds PREPARING not playable, so it only sets desiredState to PLAYING, and the
            // prepared listener starts playback.
            if (autoStart) {
                start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            state = STATE_ERROR;
            desiredState = STATE_ERROR;
        }
    }

    public void start() {
        // The wake lock is taken even when the player cannot start yet. The old timer is cancelled
        // first, so at most one progress timer runs.
        setKeepScreenOn(context, true);
        cancelProgressTimer();
        if (isPlayable()) {
            mediaPlayer.start();
            state = STATE_PLAYING;
            startProgressTimer();
            if (playCallback != null) {
                playCallback.onMusicPlay();
            }
        }
        // Recorded even when the player is not playable, so the prepared listener can act on it.
        desiredState = STATE_PLAYING;
    }

    private boolean isPlayable() {
        return mediaPlayer != null && state != STATE_ERROR && state != STATE_IDLE && state != STATE_STOPPED
                && state != STATE_PREPARING;

    }

    public void pause() {
        setKeepScreenOn(context, false);
        // Only a player that is actually playing is paused and reported; otherwise only
        // desiredState changes.
        if (isPlayable() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            cancelProgressTimer();
            state = STATE_PAUSED;
            if (playCallback != null) {
                playCallback.onMusicStop();
            }
        }
        desiredState = STATE_PAUSED;
    }

    /**
     * 释放控制器资源
     */
    public void release() {
        setKeepScreenOn(context, false);
        // Without a player, state is left as it was, so isStopped stays false and playPath is not
        // blocked.
        if (mediaPlayer == null) return;

        this.state = STATE_STOPPED;
        this.desiredState = STATE_STOPPED;

        cancelProgressTimer();
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // Drops progress ticks still queued on the handler.
        handler.removeCallbacksAndMessages(null);
        if (playCallback != null) {
            playCallback.onMusicStop();
        }
    }

    public boolean isStopped() {
        return state == STATE_STOPPED;
    }

    /**
     * 调整播放进度
     *
     * @param position 调整时间
     */
    public void seekTo(long position) {
        // The position is always stored as pendingPosition, even when the seek is applied now, so
        // the next preparation seeks there unless it is overwritten. Out-of-range values, such as
        // -1 or a value equal to the duration, are not applied now.
        this.pendingPosition = position;
        if (!isPlayable()) return;
        if (position < mediaPlayer.getDuration() && position >= DEFAULT_VALUE) {
            mediaPlayer.seekTo((int) position);
        }
    }

    private void startProgressTimer() {
        progressTimer = new Timer();
        progressTask = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's own thread, so it only posts message 0, and the
                // player is read in the handler on the main looper.
                handler.sendEmptyMessage(0);
            }
        };
        // Fires immediately, then every 100 ms.
        progressTimer.schedule(progressTask, DEFAULT_VALUE, 100);
    }

    public void setVolume(float volume) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /**
     * Does nothing when no timer is set. Both references are set to null, so startProgressTimer
     * always builds fresh ones.
     */
    private void cancelProgressTimer() {
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }

        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }
    }

    private static class PlayHandler extends Handler {
        WeakReference<AudioPlayer> playerRef;

        PlayHandler(AudioPlayer player) {
            super(Looper.getMainLooper());
            this.playerRef = new WeakReference<>(player);
        }

        @Override
        public void handleMessage(Message message) {
            // A collected player or a released media player turns the tick into a no-op, and a
            // paused player reports nothing.
            AudioPlayer player = playerRef.get();
            if (player == null) return;
            if (player.mediaPlayer == null) return;
            if (message.what == 0 && player.mediaPlayer.isPlaying()) {
                int position = player.mediaPlayer.getCurrentPosition();
                LogUtils.logDebug("PlayHandler == > " + position);
                // start cancels and rebuilds the timer. The position reported below is still the
                // one read before the seek.
                if (player.loopEnd != 0 && position >= player.loopEnd) {
                    player.mediaPlayer.seekTo(player.loopStart);
                    player.start();
                }
                if (player.playCallback != null) {
                    player.playCallback.positionCallback(position, player.mediaPlayer.getDuration());
                }
            }
        }
    }

    public int getDuration() {
        // Returns 0 before any player exists and after release.
        if(mediaPlayer == null) return 0;
        return mediaPlayer.getDuration();
    }

    /**
     * Caller data that the player itself never reads.
     */
    private Object tag;

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
