/*
 * Public entry point for the music timeline, with each method forwarding to the package-private
 * TimelineMusicHelper. The helper only reads values stored in each MusicInfo, so a change to a
 * MusicInfo shows in the timeline once resetTrimPoints, applyMusicVolume or applyMusicSpeed runs
 * again. compileTimeline then exports a chosen span of the result.
 */
package com.nv.sdk.timeline.music;

import com.syrifen.liblibrary.utils.media.MusicInfo;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsObject;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoTrack;
import com.nv.sdk.utils.VideoCompileUtil;

import java.util.ArrayList;

public class TimelineMusicUtil {

    public static NvsTimeline createTimeline() {
        return TimelineMusicHelper.createTimeline();
    }

    /**
     * Returns the image track the helper fills; timeline must not be null, and a missing track
     * gives null.
     */
    public static NvsVideoTrack getVideoTrack(NvsTimeline timeline) {
        return timeline.getVideoTrackByIndex(0);
    }

    public static void addImageTrack(NvsTimeline timeline) {
        TimelineMusicHelper.addImageTrack(timeline);
    }

    public static void appendMusic(NvsTimeline timeline, ArrayList<MusicInfo> musicInfos) {
        TimelineMusicHelper.appendMusic(timeline, musicInfos);
    }

    public static void replaceMusic(NvsTimeline timeline, ArrayList<MusicInfo> musicInfos) {
        TimelineMusicHelper.replaceMusic(timeline, musicInfos);
    }

    public static void applyMusicVolume(NvsTimeline timeline) {
        TimelineMusicHelper.applyMusicVolume(timeline);
    }

    public static void resetTrimPoints(NvsTimeline timeline) {
        TimelineMusicHelper.resetTrimPoints(timeline);
    }

    public static void applyMusicSpeed(NvsTimeline timeline) {
        TimelineMusicHelper.applyMusicSpeed(timeline);
    }

    public static MusicInfo getMusicInfo(NvsObject nvsObject){
        return TimelineMusicHelper.getMusicInfo(nvsObject);
    }

    public static long[] getClipTimeRange(NvsTimeline timeline, int clipIndex) {
        return TimelineMusicHelper.getClipTimeRange(timeline, clipIndex);
    }

    public static void removeMusic(NvsTimeline timeline, MusicInfo musicInfo) {
        TimelineMusicHelper.removeMusic(timeline, musicInfo);
    }

    /**
     * Exports the part of the timeline from start to end to outputPath through VideoCompileUtil,
     * always passing the same fixed flag value.
     */
    public static void compileTimeline(NvsStreamingContext streamingContext, NvsTimeline timeline, String outputPath, long start, long end) {
        VideoCompileUtil.compileWithFlags(streamingContext, timeline, outputPath, start, end, 8);
    }

    public static NvsAudioTrack findAudioTrack(NvsTimeline timeline, MusicInfo musicInfo) {
        return TimelineMusicHelper.findAudioTrack(timeline, musicInfo);
    }

    public static NvsAudioClip findAudioClip(NvsTimeline timeline, MusicInfo musicInfo) {
        return TimelineMusicHelper.findAudioClip(timeline, musicInfo);
    }
}
