/*
 * Builds and edits a music-only timeline in which video track 0 holds one still-image clip per
 * music segment and audio track 0 holds the matching audio clips. A timeline comes from
 * createTimeline and is then filled by appendMusic or replaceMusic, which attach each segment's
 * MusicInfo to its image clip under musicKey. Later passes (trim reset, volume, speed, removal)
 * walk both tracks and apply the values stored in each MusicInfo, skipping clips that carry none.
 * Image and audio clips are added in the same order, so a segment's range can be worked out from
 * the audio track alone. The image is copied from the app assets to a file when missing and reused
 * by every clip.
 */
package com.nv.sdk.timeline.music;

import com.syrifen.liblibrary.utils.LibUtils;
import com.syrifen.liblibrary.utils.LogUtils;
import com.syrifen.liblibrary.utils.file.FileUtils;
import com.syrifen.liblibrary.utils.media.MusicInfo;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsObject;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.timeline.TimelineUtil2;
import com.nv.sdk.utils.PathUtils;
import com.nv.sdk.utils.Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

class TimelineMusicHelper {
    /**
     * Attachment key that links an image clip to the MusicInfo it stands for; getMusicInfo reads
     * the same key.
     */
    static final String musicKey = "music_key";

    /**
     * Returns null when no streaming context exists, so callers must check the result before use.
     */
    static NvsTimeline createTimeline() {
        NvsStreamingContext streamingContext = NvsStreamingContext.getInstance();
        if (streamingContext == null) {
            LogUtils.logDebug("failed to get streamingContext");
            return null;
        }

        // Falls back to 480x720 when the helper gives no resolution or one with a zero side, e.g.
        // a 0x1080 result becomes 480x720; pixel aspect is forced to square in every case.
        NvsVideoResolution nvsVideoResolution = Util.getVideoResolution(16);
        if (nvsVideoResolution == null) {
            nvsVideoResolution = new NvsVideoResolution();
        }
        if (nvsVideoResolution.imageHeight == 0 || nvsVideoResolution.imageWidth == 0) {
            nvsVideoResolution.imageWidth = 480;
            nvsVideoResolution.imageHeight = 720;
        }
        nvsVideoResolution.imagePAR = new NvsRational(1, 1);

        // Timeline runs at 25 frames per second, with audio at 44.1 kHz stereo.
        NvsRational rational = new NvsRational(25, 1);

        NvsAudioResolution musicAudioResolution = new NvsAudioResolution();
        musicAudioResolution.sampleRate = 44100;
        musicAudioResolution.channelCount = 2;

        return streamingContext.createTimeline(nvsVideoResolution, rational, musicAudioResolution);
    }

    /**
     * Appends a track holding a single clip of the music image, with no MusicInfo attached; if the
     * image cannot be put on disk, the timeline is left unchanged.
     */
    static void addImageTrack(NvsTimeline timeline) {
        if (timeline == null) {
            return;
        }
        String imagePath = PathUtils.rootPath + PathUtils.musicImageName;
        // The asset is copied only when the file is missing; an IOException is printed, and the
        // existence check below then decides whether to go on.
        if (!new File(imagePath).exists()) {
            try {
                InputStream inputStream = LibUtils.getContext().getAssets().open("musci.png");
                FileUtils.saveStream(inputStream, imagePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (!new File(imagePath).exists()) {
            return;
        }

        ClipInfo clipInfo = new ClipInfo();
        clipInfo.setFilePath(imagePath);

        // Always appends instead of reusing track 0, so calling this twice gives two image tracks.
        NvsVideoTrack imageTrack = timeline.appendVideoTrack();
        if (imageTrack == null) {
            return;
        }
        TimelineUtil2.addClipToTrack(imageTrack, clipInfo);
    }

    /**
     * Adds clips after whatever the tracks already hold, reusing track 0 of each kind or creating
     * it. Each image clip lasts trimOut minus trimIn, e.g. trim 2,000,000 to 5,000,000 gives a
     * clip 3,000,000 long.
     */
    static void appendMusic(NvsTimeline timeline, ArrayList<MusicInfo> musicInfos) {
        if (timeline == null || musicInfos == null || musicInfos.isEmpty()) {
            return;
        }
        String imagePath = PathUtils.rootPath + PathUtils.musicImageName;
        if (!new File(imagePath).exists()) {
            try {
                InputStream inputStream = LibUtils.getContext().getAssets().open("musci.png");
                FileUtils.saveStream(inputStream, imagePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (!new File(imagePath).exists()) {
            return;
        }

        // Reuses the first video track so segments appended later follow the earlier ones.
        NvsVideoTrack imageTrack = timeline.getVideoTrackByIndex(0);

        if (imageTrack == null) {
            imageTrack = timeline.appendVideoTrack();
        }
        if (imageTrack == null) {
            return;
        }
        NvsAudioTrack audioTrack = timeline.getAudioTrackByIndex(0);
        if (audioTrack == null) {
            audioTrack = timeline.appendAudioTrack();
        }
        if (audioTrack == null) {
            return;
        }

        // Each music gets an image clip of the same length that carries its MusicInfo
        for (MusicInfo musicInfo : musicInfos) {
            NvsVideoClip clip = imageTrack.appendClip(imagePath, 0, musicInfo.getTrimOut() - musicInfo.getTrimIn());
            // A failed image append also skips the audio clip, keeping both tracks in the same
            // order.
            if (clip == null) {
                continue;
            }
            clip.setAttachment(musicKey, musicInfo);
            TimelineUtil2.addMusicToTrack(audioTrack, musicInfo, true);
        }
    }

    /**
     * Same flow as appendMusic, but both tracks are cleared first, each image clip is sized from
     * the cut trim points instead of the trim points, and audio goes in through
     * TimelineUtil2.insertMusic.
     */
    static void replaceMusic(NvsTimeline timeline, ArrayList<MusicInfo> musicInfos) {
        if (timeline == null || musicInfos == null || musicInfos.isEmpty()) {
            return;
        }
        String imagePath = PathUtils.rootPath + PathUtils.musicImageName;
        if (!new File(imagePath).exists()) {
            try {
                InputStream inputStream = LibUtils.getContext().getAssets().open("musci.png");
                FileUtils.saveStream(inputStream, imagePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (!new File(imagePath).exists()) {
            return;
        }

        NvsVideoTrack imageTrack = timeline.getVideoTrackByIndex(0);

        if (imageTrack == null) {
            imageTrack = timeline.appendVideoTrack();
        }
        if (imageTrack == null) {
            return;
        }
        NvsAudioTrack audioTrack = timeline.getAudioTrackByIndex(0);
        if (audioTrack == null) {
            audioTrack = timeline.appendAudioTrack();
        }
        if (audioTrack == null) {
            return;
        }

        // Both tracks are emptied together so old image clips cannot stay paired with new audio
        // clips.
        imageTrack.removeAllClips();
        audioTrack.removeAllClips();
        for (MusicInfo musicInfo : musicInfos) {
            NvsVideoClip clip = imageTrack.appendClip(imagePath, 0, musicInfo.getCutTrimout() - musicInfo.getCutTrimin());
            if (clip == null) {
                continue;
            }
            clip.setAttachment(musicKey, musicInfo);
            TimelineUtil2.insertMusic(audioTrack, musicInfo, true);
        }
    }

    /**
     * Re-applies each MusicInfo's cut range. Image clips are set to the cut length, and audio
     * clips get the cut in and out points themselves. Nothing happens unless both track 0s exist.
     */
    static void resetTrimPoints(NvsTimeline timeline) {
        if (timeline == null) {
            return;
        }
        NvsVideoTrack imageTrack = timeline.getVideoTrackByIndex(0);
        if (imageTrack == null) {
            return;
        }
        NvsAudioTrack audioTrack = timeline.getAudioTrackByIndex(0);
        if (audioTrack == null) {
            return;
        }
        int audioClipCount = audioTrack.getClipCount();
        int imageClipCount = imageTrack.getClipCount();
        for (int i = 0; i < imageClipCount; i++) {
            NvsVideoClip videoClip = imageTrack.getClipByIndex(i);
            if (videoClip == null) {
                continue;
            }
            MusicInfo musicInfo = (MusicInfo) videoClip.getAttachment(musicKey);
            if (musicInfo == null) {
                continue;
            }

            // Image clips start at 0, so only the out point moves, e.g. a cut of 1,000,000 to
            // 4,000,000 gives trim out 3,000,000.
            videoClip.changeTrimOutPoint(musicInfo.getCutTrimout() - musicInfo.getCutTrimin(), true);
        }

        for (int i = 0; i < audioClipCount; i++) {
            NvsAudioClip audioClip = audioTrack.getClipByIndex(i);
            if (audioClip == null) {
                continue;
            }
            MusicInfo musicInfo = TimelineUtil2.getMusicInfo(audioClip);
            if (musicInfo == null) {
                continue;
            }

            audioClip.changeTrimInPoint(musicInfo.getCutTrimin(), true);
            audioClip.changeTrimOutPoint(musicInfo.getCutTrimout(), true);
        }

    }

    /**
     * Sets each audio clip on track 0 to its MusicInfo volume on both channels; the image track is
     * not touched.
     */
    static void applyMusicVolume(NvsTimeline timeline) {
        if (timeline == null) {
            return;
        }
        NvsAudioTrack audioTrack = timeline.getAudioTrackByIndex(0);
        if (audioTrack == null) {
            return;
        }
        int audioClipCount = audioTrack.getClipCount();

        for (int i = 0; i < audioClipCount; i++) {
            NvsAudioClip audioClip = audioTrack.getClipByIndex(i);
            if (audioClip == null) {
                continue;
            }
            MusicInfo musicInfo = TimelineUtil2.getMusicInfo(audioClip);
            if (musicInfo == null) {
                continue;
            }

            audioClip.setVolumeGain(musicInfo.getVolume(), musicInfo.getVolume());
        }
    }

    /**
     * Applies each MusicInfo speed to its image clip and to its audio clip alike, so the still
     * image changes length along with the sped-up or slowed audio.
     */
    static void applyMusicSpeed(NvsTimeline timeline) {
        if (timeline == null) {
            return;
        }
        NvsVideoTrack imageTrack = timeline.getVideoTrackByIndex(0);
        if (imageTrack == null) {
            return;
        }
        NvsAudioTrack audioTrack = timeline.getAudioTrackByIndex(0);
        if (audioTrack == null) {
            return;
        }
        int audioClipCount = audioTrack.getClipCount();
        int imageClipCount = imageTrack.getClipCount();
        for (int i = 0; i < imageClipCount; i++) {
            NvsVideoClip videoClip = imageTrack.getClipByIndex(i);
            if (videoClip == null) {
                continue;
            }
            MusicInfo musicInfo = (MusicInfo) videoClip.getAttachment(musicKey);
            if (musicInfo == null) {
                continue;
            }

            videoClip.changeSpeed(musicInfo.getSpeed(), true);
            LogUtils.logDebug("changeMusicSpeed ==> " + videoClip.getTrimOut());

        }

        for (int i = 0; i < audioClipCount; i++) {
            NvsAudioClip audioClip = audioTrack.getClipByIndex(i);
            if (audioClip == null) {
                continue;
            }
            MusicInfo musicInfo = TimelineUtil2.getMusicInfo(audioClip);
            if (musicInfo == null) {
                continue;
            }

            audioClip.changeSpeed(musicInfo.getSpeed(), true);
        }

    }

    /**
     * nvsObject must not be null; objects without the musicKey attachment give null.
     */
    static MusicInfo getMusicInfo(NvsObject nvsObject) {
        return (MusicInfo) nvsObject.getAttachment(musicKey);
    }

    /**
     * Returns {start, end} of the audio clip at clipIndex by summing each earlier clip's trimmed
     * length divided by its speed. Example: clip 0 trimmed 0 to 10,000,000 at speed 1 and clip 1
     * trimmed 0 to 6,000,000 at speed 2 give clip 1 the range 10,000,000 to 13,000,000. When
     * clipIndex is not below the clip count, start is the total length and end stays 0. timeline
     * must not be null.
     */
    static long[] getClipTimeRange(NvsTimeline timeline, int clipIndex) {
        NvsAudioTrack audioTrack = timeline.getAudioTrackByIndex(0);
        if (audioTrack == null) {
            return null;
        }
        int audioClipCount = audioTrack.getClipCount();
        long[] timeRange = new long[2];
        long startTime = 0;
        for (int i = 0; i < audioClipCount; i++) {
            NvsAudioClip audioClip = audioTrack.getClipByIndex(i);
            if (audioClip == null) {
                continue;
            }

            long trimIn = audioClip.getTrimIn();
            long trimOut = audioClip.getTrimOut();
            double speed = audioClip.getSpeed();

            if (i == clipIndex) {
                // The end is taken before start is advanced, so start still holds this clip's
                // beginning.
                long endTime = (long) (startTime + (trimOut - trimIn) / speed);
                timeRange[1] = endTime;
                break;
            }
            // The cast to long truncates at every step, so fractional parts are dropped clip by
            // clip.
            startTime = (long) (startTime + (trimOut - trimIn) / speed);
        }
        timeRange[0] = startTime;
        return timeRange;
    }

    /**
     * Removes the image and audio clips whose attached MusicInfo is the same object as musicInfo;
     * an equal but separate object does not match.
     */
    static void removeMusic(NvsTimeline timeline, MusicInfo musicInfo) {
        NvsVideoTrack imageTrack = timeline.getVideoTrackByIndex(0);
        if (imageTrack == null) {
            return;
        }
        NvsAudioTrack audioTrack = timeline.getAudioTrackByIndex(0);
        if (audioTrack == null) {
            return;
        }
        int audioClipCount = audioTrack.getClipCount();
        int imageClipCount = imageTrack.getClipCount();
        for (int i = 0; i < imageClipCount; i++) {
            NvsVideoClip videoClip = imageTrack.getClipByIndex(i);
            if (videoClip == null) {
                continue;
            }
            MusicInfo info = (MusicInfo) videoClip.getAttachment(musicKey);
            if (info == null) {
                continue;
            }

            if (musicInfo == info) {
                imageTrack.removeClip(i, false);
            }
        }

        for (int i = 0; i < audioClipCount; i++) {
            NvsAudioClip audioClip = audioTrack.getClipByIndex(i);
            if (audioClip == null) {
                continue;
            }
            MusicInfo info = TimelineUtil2.getMusicInfo(audioClip);
            if (info == null) {
                continue;
            }

            if (musicInfo == info) {
                audioTrack.removeClip(i, false);
            }
        }
    }

    /**
     * Unlike the other methods, scans every audio track, not only track 0, and returns the first
     * one holding a clip whose MusicInfo is the very object given; null when none matches.
     */
    static NvsAudioTrack findAudioTrack(NvsTimeline timeline, MusicInfo musicInfo) {
        if (timeline == null || musicInfo == null) {
            return null;
        }
        int count = timeline.audioTrackCount();
        for (int i = 0; i < count; i++) {
            NvsAudioTrack audioTrack = timeline.getAudioTrackByIndex(i);
            if (audioTrack == null) {
                continue;
            }
            int clipCount = audioTrack.getClipCount();
            for (int j = 0; j < clipCount; j++) {
                NvsAudioClip audioClip = audioTrack.getClipByIndex(j);
                if (audioClip == null) {
                    continue;
                }
                MusicInfo info = TimelineUtil2.getMusicInfo(audioClip);
                if (info == musicInfo) {
                    return audioTrack;
                }
            }
        }
        return null;
    }

    /**
     * Same search as findAudioTrack, but returns the matching clip itself.
     */
    static NvsAudioClip findAudioClip(NvsTimeline timeline, MusicInfo musicInfo) {
        if (timeline == null || musicInfo == null) {
            return null;
        }
        int count = timeline.audioTrackCount();
        for (int i = 0; i < count; i++) {
            NvsAudioTrack audioTrack = timeline.getAudioTrackByIndex(i);
            if (audioTrack == null) {
                continue;
            }
            int clipCount = audioTrack.getClipCount();
            for (int j = 0; j < clipCount; j++) {
                NvsAudioClip audioClip = audioTrack.getClipByIndex(j);
                if (audioClip == null) {
                    continue;
                }
                MusicInfo info = TimelineUtil2.getMusicInfo(audioClip);
                if (info == musicInfo) {
                    return audioClip;
                }
            }
        }
        return null;
    }
}
