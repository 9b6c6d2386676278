/*
 * Base class for screens that play an audio timeline through the shared NvsStreamingContext
 * engine. beforInit registers this activity for engine callbacks, creates a music timeline and
 * connects it to a LiveWindow. Subclasses then call playMusci and seekTimeline. Engine callbacks
 * are turned into integer event codes and passed through HanderUtils.post to playTypeChange, which
 * subclasses override. Engine state also drives a screen wake lock, and the lifecycle stops
 * playback on pause and clears the timeline and callback on destroy.
 */
package com.jalsator.VideoEdit.ui.activity.base;

import android.content.Context;
import android.os.PowerManager;

import com.jalsator.VideoEdit.helper.ActivityInitHelper;
import com.jalsator.VideoEdit.helper.DraftsHelper;
import com.jalsator.VideoEdit.helper.NvsStreamingContextCallbackHelper;
import com.jalsator.VideoEdit.manager.UserManager;
import com.syrifen.liblibrary.anotate.BindActivityInit;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.utils.HanderUtils;
import com.syrifen.liblibrary.utils.LogUtils;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.nv.sdk.LiveWindow;
import com.nv.sdk.NvSdk;
import com.nv.sdk.timeline.TimelineUtil2;
import com.nv.sdk.timeline.music.TimelineMusicUtil;

@BindActivityInit(ActivityInitHelper.class)
public abstract class BaseMusicActivity extends BaseActivity implements  NvsStreamingContextCallbackHelper.NvsStreamingContextCallback {
    protected NvsTimeline mTimeline;
    protected NvsStreamingContext mStreamingContext;
    private PowerManager.WakeLock wakeLock;
    private boolean isKeepScreen;
    /**
     * Sentinel value: passing it as a start or seek time means "use the current timeline
     * position".
     */
    public static final long SEEK_CURRENT_POSITION = -10086;
    /**
     * Set when playback reaches EOF and cleared again on the next position update.
     */
    private boolean isPlayOver;

    @Override
    protected void beforInit() {
        NvsStreamingContextCallbackHelper.getInstance().addCallback(this);
        LiveWindow liveWindow = new LiveWindow(this);
        mTimeline = TimelineMusicUtil.createTimeline();
        mStreamingContext = NvsStreamingContext.getInstance();
        // The shared engine is created here if no instance exists yet.
        if (mStreamingContext == null) {
            mStreamingContext = NvSdk.initStreamingContext(this);
        }
        mStreamingContext.connectTimelineWithLiveWindow(mTimeline, liveWindow);
    }

    @Override
    protected void onResume() {
        NvsStreamingContextCallbackHelper.getInstance().addCallback(this);
        super.onResume();
        UserManager.startPurchase(this);
    }

    protected void playMusci(long startTime, long endTime) {
        LogUtils.logDebug("playVideo : startTime =>" + startTime + "   endTime =>" + endTime);
        if (mTimeline == null) return;
        // Times are in microseconds, so 100 * 1000 below means 100 ms.
        if (startTime == SEEK_CURRENT_POSITION) {
            startTime = getCurrentTime();
        }
        // 剩余播放时长不足 100 毫秒时从默认起点开始
        if (endTime > 0) {
            if (endTime - startTime < 100 * 1000)
            {
                startTime = getDefultStartTime();
            }
        } else {
            if (mTimeline.getDuration() - startTime < 100 * 1000) {
                startTime = getDefultStartTime();
            }
        }
        // An end time of 0 is sent as -1, the same "no end" case that the duration check above
        // treats as playing to the timeline's end.
        if (endTime == 0) {
            endTime = -1;
        }
        mStreamingContext.playbackTimeline(mTimeline, startTime, endTime, 1, true, 0);
    }

    public void seekTimeline(long time) {
        if (time == SEEK_CURRENT_POSITION) {
            time = getCurrentTime();
        }
        LogUtils.logDebug("seekTimeline=========>seekTimeline : " + time);
        mStreamingContext.seekTimeline(mTimeline, time, 1, 0);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Playback is stopped whenever the screen leaves the foreground.
        stopEngine();
    }

    protected long getCurrentTime() {
        return mStreamingContext.getTimelineCurrentPosition(mTimeline);
    }

    protected void stopEngine() {
        LogUtils.logDebug("stopEngine=========>stopEngine");
        if (mStreamingContext == null) return;
        if (getCurrentEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK && mStreamingContext != null) {
            streamStop();
        }
    }

    protected void streamStop() {
        mStreamingContext.stop();
    }

    protected int getCurrentEngineState() {
        return mStreamingContext.getStreamingEngineState();
    }

    protected void keepScreenOn(Context context, boolean isOpen) {
        try {
            if (isOpen) {
                // 为防止重复获取锁
                if (isKeepScreen) return;
                isKeepScreen = true;
                final PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                if (pm != null) {
                    // The lock keeps the screen bright while the engine plays; ON_AFTER_RELEASE
                    // keeps the screen on briefly after release.
                    wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "KeepScreenOn");
                    wakeLock.acquire();
                }
            } else {
                isKeepScreen = false;
                if (null != wakeLock) {
                    wakeLock.release();
                    wakeLock = null;
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    protected boolean isStartToPlay() {
        return getCurrentEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The draft name is cleared and the timeline's clips are removed before callbacks are
        // unregistered.
        DraftsHelper.getInstance().setDraftName("");
        TimelineUtil2.clearTimelineClips(mTimeline);
        NvsStreamingContextCallbackHelper.getInstance().removeCallback(this);
    }

    @Override
    public void onPlaybackTimelinePosition(final NvsTimeline nvsTimeline, long l) {
        isPlayOver = false;
    }

    @Override
    public void onPlaybackPreloadingCompletion(NvsTimeline nvsTimeline) {
        // Each engine callback only posts an event code, so that playTypeChange runs through
        // HanderUtils rather than in the engine's callback.
        post(PRELOAD);
    }


    @Override
    public void onPlaybackStopped(NvsTimeline nvsTimeline) {
        post(STOP);
    }

    @Override
    public void onPlaybackEOF(NvsTimeline nvsTimeline) {
        post(PLAY_OVER);
        isPlayOver = true;
    }

    @Override
    public void onStreamingEngineStateChanged(int state) {
        post(STATE);
        // The screen is held on only while the engine is in playback; any other state releases the
        // lock.
        if (state == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
            keepScreenOn(this, true);
        } else {
            keepScreenOn(this, false);
        }
    }

    @Override
    public void onCompileFinished(NvsTimeline nvsTimeline) {
    }

    @Override
    public void onCompileFailed(NvsTimeline nvsTimeline) {

    }

    @Override
    public void onCompileProgress(NvsTimeline nvsTimeline, int i) {

    }

    @Override
    public void onFirstVideoFramePresented(NvsTimeline nvsTimeline) {
        post(FRAME);
    }

    /**
     * Event codes passed to playTypeChange: STATE 1, FRAME 2, PRELOAD 3, STOP 4, PLAY_OVER 5.
     */
    protected static final int FRAME = 2;
    protected static final int STATE = 1;
    protected static final int PLAY_OVER = 5;
    protected static final int STOP = 4;
    protected static final int PRELOAD = 3;

    protected void post(final int type) {
        HanderUtils.post(new Runnable() {
            @Override
            public void run() {
                playTypeChange(type);
            }
        });
    }

    /**
     * Restart point that playMusci uses when too little time remains; subclasses can override it.
     */
    protected long getDefultStartTime() {
        return 0;
    }

    /**
     * Empty hook that subclasses override to react to the posted event codes.
     */
    protected void playTypeChange(int type) {
    }
}
