package com.nv.sdk.utils;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;

/**
 * Compiles a part of a timeline into a file. Progress, finish and failure arrive through the
 * streaming context's compile callbacks.
 */
public class VideoCompileUtil {

    /**
     * Compiles the video from startTime to endTime (microseconds) at the compile resolution kept in
     * ParameterSettingValues (720 when unset), which is the height of the output.
     */
    public static void compile(NvsStreamingContext streamingContext, NvsTimeline timeline, String outputPath, long startTime, long endTime) {
        compileWithFlags(streamingContext, timeline, outputPath, startTime, endTime, 0);
    }

    /**
     * Same as compile, with the engine's compile flags (the callers pass 8 for sound-only output).
     */
    public static void compileWithFlags(NvsStreamingContext streamingContext, NvsTimeline timeline, String outputPath, long startTime, long endTime, int flags) {
        if (streamingContext == null || timeline == null) {
            return;
        }
        int compileVideoRes = ParameterSettingValues.instance().getCompileVideoRes();
        if (compileVideoRes <= 0) {
            compileVideoRes = 720;
        }
        streamingContext.stop();
        streamingContext.setCustomCompileVideoHeight(compileVideoRes);
        streamingContext.compileTimeline(timeline, startTime, endTime, outputPath,
                NvsStreamingContext.COMPILE_VIDEO_RESOLUTION_GRADE_CUSTOM,
                NvsStreamingContext.COMPILE_BITRATE_GRADE_HIGH, flags);
    }
}
