/* Stand-in for the Meishe video SDK (not served): the engine entry point. It runs without a licence
 * (no licence file is shipped or read). It keeps the timelines' model, moves the play position over
 * time on the main thread and fires the playback, engine-state and compile callbacks; compiling
 * writes the named output file (an MP4 header of the compiled length carrying a text description of
 * the timeline). No picture or sound is rendered or encoded. */
package com.meicam.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

public class NvsStreamingContext {
    private static final int STREAMING_ENGINE_STATE_STOPPED = 0;
    public static final int STREAMING_ENGINE_STATE_PLAYBACK = 3;
    private static final int STREAMING_ENGINE_STATE_SEEKING = 4;
    private static final int STREAMING_ENGINE_STATE_COMPILE = 5;

    public static final int COMPILE_VIDEO_RESOLUTION_GRADE_CUSTOM = 4;
    public static final int COMPILE_BITRATE_GRADE_HIGH = 2;

    /** Output heights of the resolution grades 0..3; GRADE_CUSTOM uses setCustomCompileVideoHeight. */
    private static final int[] GRADE_HEIGHTS = {360, 480, 720, 1080};
    /** The built-in transitions this engine offers (the ones the app has names and icons for). */
    static final List<String> BUILTIN_VIDEO_TRANSITIONS = Collections.unmodifiableList(Arrays.asList(
            "Fade", "Turning", "Dip To Black", "Push To Top", "Push To Right", "Lens Flare", "Page Curl"));
    private static final int COMPILE_STEPS = 10;
    private static final long COMPILE_STEP_MS = 30;

    public interface CompileCallback {
        void onCompileProgress(NvsTimeline timeline, int progress);

        void onCompileFinished(NvsTimeline timeline);

        void onCompileFailed(NvsTimeline timeline);
    }

    public interface PlaybackCallback {
        void onPlaybackPreloadingCompletion(NvsTimeline timeline);

        void onPlaybackStopped(NvsTimeline timeline);

        void onPlaybackEOF(NvsTimeline timeline);
    }

    public interface PlaybackCallback2 {
        void onPlaybackTimelinePosition(NvsTimeline timeline, long position);
    }

    public interface StreamingEngineCallback {
        void onStreamingEngineStateChanged(int state);

        void onFirstVideoFramePresented(NvsTimeline timeline);
    }

    private static NvsStreamingContext instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final NvsAssetPackageManager assetPackageManager;
    private CompileCallback compileCallback;
    private PlaybackCallback playbackCallback;
    private PlaybackCallback2 playbackCallback2;
    private StreamingEngineCallback engineCallback;
    private Hashtable<String, Object> compileConfigurations;
    private int customCompileVideoHeight = 720;
    private int state = STREAMING_ENGINE_STATE_STOPPED;
    /** The timeline being played or compiled, and the run that owns the scheduled steps. */
    private NvsTimeline busyTimeline;
    private Runnable busyRun;
    private File compileOutput;

    private NvsStreamingContext(Context context) {
        this.context = context;
        this.assetPackageManager = new NvsAssetPackageManager(context);
    }

    /**
     * Creates the engine once per application; the licence file is not read, so the engine runs
     * unlicensed. The engine is one per process, so an engine made for a new application in the
     * same process (a new test's) keeps the callbacks set on the one before.
     */
    public static synchronized NvsStreamingContext init(Context context, String licensePath, int flags) {
        Context app = context == null || context.getApplicationContext() == null ? context : context.getApplicationContext();
        if (instance == null || instance.context != app) {
            NvsStreamingContext before = instance;
            instance = new NvsStreamingContext(app);
            if (before != null) {
                instance.compileCallback = before.compileCallback;
                instance.playbackCallback = before.playbackCallback;
                instance.playbackCallback2 = before.playbackCallback2;
                instance.engineCallback = before.engineCallback;
            }
        }
        return instance;
    }

    public static synchronized NvsStreamingContext getInstance() {
        return instance;
    }

    static NvsAVFileInfo probe(String path) {
        NvsStreamingContext ctx = getInstance();
        return MediaFileProbe.probe(ctx == null ? null : ctx.context, path);
    }

    public NvsAVFileInfo getAVFileInfo(String path) {
        return probe(path);
    }

    public NvsAssetPackageManager getAssetPackageManager() {
        return assetPackageManager;
    }

    public void setCompileCallback(CompileCallback callback) {
        compileCallback = callback;
    }

    public void setPlaybackCallback(PlaybackCallback callback) {
        playbackCallback = callback;
    }

    public void setPlaybackCallback2(PlaybackCallback2 callback) {
        playbackCallback2 = callback;
    }

    public void setStreamingEngineCallback(StreamingEngineCallback callback) {
        engineCallback = callback;
    }

    public void setCompileConfigurations(Hashtable<String, Object> configurations) {
        compileConfigurations = configurations;
    }

    /** The output height used with COMPILE_VIDEO_RESOLUTION_GRADE_CUSTOM. */
    public void setCustomCompileVideoHeight(int height) {
        if (height > 0) {
            customCompileVideoHeight = height;
        }
    }

    public List<String> getAllBuiltinVideoTransitionNames() {
        return new ArrayList<>(BUILTIN_VIDEO_TRANSITIONS);
    }

    /** The stand-in draws into no surface; a null texture just detaches the timeline from one. */
    public boolean connectTimelineWithSurfaceTexture(NvsTimeline timeline, SurfaceTexture surfaceTexture) {
        return timeline != null;
    }

    /** Returns null for a resolution without width or height. */
    public NvsTimeline createTimeline(NvsVideoResolution videoRes, NvsRational videoFps, NvsAudioResolution audioRes) {
        if (videoRes == null || videoRes.imageWidth <= 0 || videoRes.imageHeight <= 0 || videoFps == null || videoFps.num <= 0 || videoFps.den <= 0) {
            return null;
        }
        return new NvsTimeline(videoRes, videoFps, audioRes);
    }

    public boolean removeTimeline(NvsTimeline timeline) {
        if (timeline == null) {
            return false;
        }
        if (timeline == busyTimeline) {
            stop();
        }
        return true;
    }

    public boolean connectTimelineWithLiveWindow(NvsTimeline timeline, NvsLiveWindow liveWindow) {
        if (timeline == null || liveWindow == null) {
            return false;
        }
        liveWindow.connect(timeline);
        return true;
    }

    public int getStreamingEngineState() {
        return state;
    }

    public long getTimelineCurrentPosition(NvsTimeline timeline) {
        return timeline == null ? 0 : timeline.position;
    }

    /** Moves the position (kept inside the timeline); a running playback stops first. */
    public boolean seekTimeline(NvsTimeline timeline, long position, int videoSizeMode, int flags) {
        if (timeline == null || state == STREAMING_ENGINE_STATE_COMPILE) {
            return false;
        }
        if (state == STREAMING_ENGINE_STATE_PLAYBACK) {
            stop();
        }
        timeline.position = Math.max(0, Math.min(position, timeline.getDuration()));
        setState(STREAMING_ENGINE_STATE_SEEKING);
        final Runnable run = new Runnable() {
            @Override
            public void run() {
                if (busyRun == this) {
                    busyRun = null;
                    setState(STREAMING_ENGINE_STATE_STOPPED);
                }
            }
        };
        busyRun = run;
        handler.post(run);
        return true;
    }

    /** Plays from start to end (end -1: to the timeline end), moving the position in real time. */
    public boolean playbackTimeline(final NvsTimeline timeline, final long start, long end, int videoSizeMode, boolean preload, int flags) {
        if (timeline == null || state == STREAMING_ENGINE_STATE_COMPILE) {
            return false;
        }
        final long stop = end < 0 || end > timeline.getDuration() ? timeline.getDuration() : end;
        final long from = Math.max(0, start);
        if (from >= stop) {
            return false;
        }
        if (state == STREAMING_ENGINE_STATE_PLAYBACK) {
            stop();
        }
        busyTimeline = timeline;
        timeline.position = from;
        setState(STREAMING_ENGINE_STATE_PLAYBACK);
        final long startedAt = SystemClock.uptimeMillis();
        final long frameMs = Math.max(1, 1000L * timeline.videoFps.den / timeline.videoFps.num);
        final Runnable tick = new Runnable() {
            @Override
            public void run() {
                if (busyRun != this) {
                    return;
                }
                long position = Math.min(stop, from + (SystemClock.uptimeMillis() - startedAt) * 1000L);
                timeline.position = position;
                if (playbackCallback2 != null) {
                    playbackCallback2.onPlaybackTimelinePosition(timeline, position);
                }
                if (position < stop) {
                    handler.postDelayed(this, frameMs);
                    return;
                }
                busyRun = null;
                busyTimeline = null;
                setState(STREAMING_ENGINE_STATE_STOPPED);
                if (playbackCallback != null) {
                    playbackCallback.onPlaybackEOF(timeline);
                }
            }
        };
        busyRun = tick;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (busyRun != tick) {
                    return;
                }
                if (playbackCallback != null) {
                    playbackCallback.onPlaybackPreloadingCompletion(timeline);
                }
                if (engineCallback != null) {
                    engineCallback.onFirstVideoFramePresented(timeline);
                }
                handler.postDelayed(tick, frameMs);
            }
        });
        return true;
    }

    /** Stops playback (onPlaybackStopped) or compiling (output removed, onCompileFailed then onCompileFinished). */
    public void stop() {
        final NvsTimeline timeline = busyTimeline;
        int was = state;
        busyRun = null;
        busyTimeline = null;
        if (was == STREAMING_ENGINE_STATE_STOPPED) {
            return;
        }
        setState(STREAMING_ENGINE_STATE_STOPPED);
        if (was == STREAMING_ENGINE_STATE_PLAYBACK && timeline != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (playbackCallback != null) {
                        playbackCallback.onPlaybackStopped(timeline);
                    }
                }
            });
        } else if (was == STREAMING_ENGINE_STATE_COMPILE && timeline != null) {
            if (compileOutput != null) {
                compileOutput.delete();
            }
            postCompileEnd(timeline, false);
        }
    }

    /**
     * Compiles [start, end) of the timeline into outputPath: progress is reported in steps on the
     * main thread, then the file is written and onCompileFinished (or onCompileFailed followed by
     * onCompileFinished) is called.
     */
    public boolean compileTimeline(final NvsTimeline timeline, long start, long end, final String outputPath,
                                   int videoResolutionGrade, int videoBitrateGrade, final int flags) {
        if (timeline == null || outputPath == null || state == STREAMING_ENGINE_STATE_COMPILE) {
            return false;
        }
        final long from = Math.max(0, start);
        final long to = Math.min(end, timeline.getDuration());
        if (from >= to) {
            return false;
        }
        if (state != STREAMING_ENGINE_STATE_STOPPED) {
            stop();
        }
        NvsVideoResolution res = timeline.getVideoRes();
        final int height = videoResolutionGrade == COMPILE_VIDEO_RESOLUTION_GRADE_CUSTOM ? customCompileVideoHeight
                : GRADE_HEIGHTS[Math.max(0, Math.min(videoResolutionGrade, GRADE_HEIGHTS.length - 1))];
        final int width = Math.round((float) res.imageWidth * height / res.imageHeight / 2) * 2;
        final String header = "Compiled by the Meishe SDK stand-in: no picture or sound was rendered.\n"
                + "range=" + from + ".." + to + " output=" + width + "x" + height
                + " bitrateGrade=" + videoBitrateGrade + " flags=" + flags + " config=" + compileConfigurations + "\n";
        busyTimeline = timeline;
        compileOutput = new File(outputPath);
        setState(STREAMING_ENGINE_STATE_COMPILE);
        final Runnable step = new Runnable() {
            private int done;

            @Override
            public void run() {
                if (busyRun != this) {
                    return;
                }
                if (done < COMPILE_STEPS) {
                    done++;
                    if (compileCallback != null) {
                        compileCallback.onCompileProgress(timeline, done * 100 / COMPILE_STEPS);
                    }
                    handler.postDelayed(this, COMPILE_STEP_MS);
                    return;
                }
                boolean ok;
                try {
                    MediaFileProbe.writeOutput(compileOutput, to - from, width, height, hasVideo(timeline) && (flags & 8) == 0, header + timeline.describe()); // flag 8: sound only
                    ok = true;
                } catch (IOException e) {
                    compileOutput.delete();
                    ok = false;
                }
                busyRun = null;
                busyTimeline = null;
                setState(STREAMING_ENGINE_STATE_STOPPED);
                postCompileEnd(timeline, ok);
            }
        };
        busyRun = step;
        handler.post(step);
        return true;
    }

    private static boolean hasVideo(NvsTimeline timeline) {
        for (int i = 0; i < timeline.videoTrackCount(); i++) {
            if (timeline.getVideoTrackByIndex(i).getClipCount() > 0) {
                return true;
            }
        }
        return false;
    }

    private void postCompileEnd(final NvsTimeline timeline, final boolean ok) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (compileCallback == null) {
                    return;
                }
                if (!ok) {
                    compileCallback.onCompileFailed(timeline);
                }
                compileCallback.onCompileFinished(timeline);
            }
        });
    }

    /** A blank frame of the timeline's size (times proxyScale): the stand-in draws no pictures. */
    public Bitmap grabImageFromTimeline(NvsTimeline timeline, long position, NvsRational proxyScale) {
        if (timeline == null) {
            return null;
        }
        float scale = proxyScale == null || proxyScale.den == 0 ? 1f : (float) proxyScale.num / proxyScale.den;
        int w = Math.max(1, Math.round(timeline.getVideoRes().imageWidth * scale));
        int h = Math.max(1, Math.round(timeline.getVideoRes().imageHeight * scale));
        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    }

    private void setState(final int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (engineCallback != null) {
                    engineCallback.onStreamingEngineStateChanged(newState);
                }
            }
        });
    }
}
