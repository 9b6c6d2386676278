/*
 * Builds and edits Meicam NvsTimeline objects from the clip, audio, sticker and caption data held
 * in the TimelineData singleton. createTimeline gets the streaming context and settles the
 * resolution. It appends video tracks tagged through a "key_videotrack" attachment, then passes
 * the stored data to TimeLineAddHelper in a fixed order. The replace, reset and refresh methods
 * first clear the main track and timeline through TimeLineRemoveHelper, then add data back. Most
 * lookups find the main track by that tag and match engine objects to data objects by reference
 * identity of the info attached to them, so callers must pass the very instance stored on the
 * timeline, not an equal copy.
 */
package com.nv.sdk.timeline;

import android.content.Context;
import android.text.TextUtils;

import com.syrifen.liblibrary.utils.LogUtils;
import com.syrifen.liblibrary.utils.media.MusicInfo;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsPanAndScan;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoFx;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;
import com.nv.sdk.NvSdk;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.PictureToPictureClipInfo;
import com.nv.sdk.dataInfo.RecordAudioInfo;
import com.nv.sdk.dataInfo.StickerInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.utils.Util;

import java.util.ArrayList;

/**
 * The class holds no fields; shared state lives in TimelineData and in attachments stored on
 * tracks, clips and stickers.
 */
class TimeLineHelper {

    /**
     * Returns null when no streaming context can be obtained or the engine refuses to create the
     * timeline. isHasBack chooses between three tagged tracks and only the main one.
     */
    static NvsTimeline createTimeline(Context context, boolean isHasBack, int rotation){
        NvsStreamingContext stcontext = NvsStreamingContext.getInstance();
        // If no context exists yet, one initialisation attempt is made through NvSdk before giving
        // up.
        if (stcontext == null){
            stcontext = NvSdk.initStreamingContext(context);
        }
        if (stcontext == null){
            LogUtils.logDebug("failed to get streamingContext");
            return null;
        }

        NvsVideoResolution videoResolution = TimelineData.instance().getVideoResolution();
        // A missing or zero-sized stored resolution is replaced by Util.getVideoResolution(4) and
        // saved back into TimelineData.
        if (videoResolution == null || videoResolution.imageHeight == 0 || videoResolution.imageWidth == 0) {
            videoResolution = Util.getVideoResolution(4);
            TimelineData.instance().setVideoResolution(videoResolution);
        }
        // Second guard for the case where the fallback itself has a zero side: the size is forced
        // to 1280x720 and stored.
        if (videoResolution.imageHeight == 0 || videoResolution.imageWidth == 0){
            videoResolution.imageHeight = 720;
            videoResolution.imageWidth = 1280;
            TimelineData.instance().setVideoResolution(videoResolution);
        }

        // 矫正分辨率
        videoResolution.imageWidth = videoResolution.imageWidth - (videoResolution.imageWidth % 4);
        // With the width line above, this rounds the size down before the engine sees it, width to
        // a multiple of 4 and height to a multiple of 2; for example 1082x1081 becomes 1080x1080.
        // The corrected values are written into the same resolution object that was read or stored
        // above.
        videoResolution.imageHeight = videoResolution.imageHeight - (videoResolution.imageHeight % 2);
        videoResolution.imagePAR = new NvsRational(1, 1);
        // Frame rate is fixed at 25 fps and audio at 44100 Hz stereo, independent of the stored
        // data.
        NvsRational videoFps = new NvsRational(25, 1);
        NvsAudioResolution audioResolution = new NvsAudioResolution();
        audioResolution.sampleRate = 44100;
        audioResolution.channelCount = 2;
        NvsTimeline timeline = stcontext.createTimeline(videoResolution, videoFps, audioResolution);
        if (timeline == null) {
            return null;
        }

        // Tracks are appended in this order, so the back track takes the lowest index, then main,
        // then photo cut; the lookup methods below find them by tag, not by index.
        if (isHasBack){
            addKeyedVideoTrack(timeline, "value_videotrack_back");
            addKeyedVideoTrack(timeline, "value_videotrack_main");
            addKeyedVideoTrack(timeline, "value_videotrack_photo_cut");
        }else{
            addKeyedVideoTrack(timeline, "value_videotrack_main");
        }

        // Clips go in first because the fx and transition steps that follow work on clips already
        // placed on the timeline.
        TimeLineAddHelper.setClips(timeline, TimelineData.instance().getClipInfoData());
        TimeLineAddHelper.applyClipFxToTrack(timeline);
        TimeLineAddHelper.applyTransitions(timeline);
        TimeLineAddHelper.addMusicTracks(timeline, TimelineData.instance().getMusicData());
        TimeLineAddHelper.addRecordAudios(timeline, TimelineData.instance().getRecordAudioData());
        TimeLineAddHelper.addStickers(timeline, TimelineData.instance().getStickerData());
        TimeLineAddHelper.addCaptions(timeline, TimelineData.instance().getCaptionData());
        // Only createTimeline applies the back info through setSingleClip; refreshTimeline
        // rebuilds the rest but skips this step.
        TimeLineAddHelper.setSingleClip(timeline, TimelineData.instance().getBackInfo());
        return timeline;
    }

    /**
     * If appendVideoTrack returns null the track is silently skipped, so the timeline may end up
     * with fewer tagged tracks than requested.
     */
    private static void addKeyedVideoTrack(NvsTimeline timeline, String valueKey){
        NvsVideoTrack track = timeline.appendVideoTrack();
        if (track != null){
            track.setAttachment("key_videotrack", valueKey);
        }
    }

    /**
     * Builds a throwaway 1280x720 timeline showing one still image, without reading or writing
     * TimelineData. Its single track carries no "key_videotrack" tag, so getMainVideoTrack on this
     * timeline would append a new main track rather than return this one.
     */
    static NvsTimeline createPlaceholderTimeline() {
        NvsVideoResolution videoResolution = new NvsVideoResolution();
        videoResolution.imageWidth = 1280;
        videoResolution.imageHeight = 720;
        NvsStreamingContext stcontext = NvsStreamingContext.getInstance();
        if (stcontext == null) {
            return null;
        }
        videoResolution.imagePAR = new NvsRational(1, 1);
        NvsRational videoFps = new NvsRational(25, 1);
        NvsAudioResolution audioResolution = new NvsAudioResolution();
        audioResolution.sampleRate = 44100;
        audioResolution.channelCount = 2;
        NvsTimeline timeline = stcontext.createTimeline(videoResolution, videoFps, audioResolution);
        if (timeline == null) {
            return null;
        }
        NvsVideoTrack videoTrack = timeline.appendVideoTrack();
        if (videoTrack == null) {
            return null;
        }
        NvsVideoClip videoClip = videoTrack.appendClip("assets:/custom.png");
        if (videoClip == null) {
            return null;
        }
        // Trims the image clip to 4000000 time units (four seconds at the SDK's microsecond
        // timebase); the true flag asks the engine to keep the clip's position on the track while
        // trimming.
        videoClip.changeTrimOutPoint(4000000L, true);
        return timeline;
    }

    /**
     * Rebuilds contents in place on an existing timeline instead of creating a new one, so tracks
     * and their tags survive.
     */
    static void refreshTimeline(NvsTimeline timeline){
        if (timeline == null){
            return;
        }
        // The theme is removed before clearing, so a rebuilt timeline never keeps the previous
        // theme.
        timeline.removeCurrentTheme();
        NvsVideoTrack videoTrack = getMainVideoTrack(timeline);
        TimeLineRemoveHelper.clearTrack(videoTrack);
        TimeLineRemoveHelper.clearTimeline(timeline);
        TimeLineAddHelper.setClips(timeline, TimelineData.instance().getClipInfoData());
        TimeLineAddHelper.applyClipFxToTrack(timeline);
        TimeLineAddHelper.applyTransitions(timeline);
        TimeLineAddHelper.addMusicTracks(timeline, TimelineData.instance().getMusicData());
        TimeLineAddHelper.addRecordAudios(timeline, TimelineData.instance().getRecordAudioData());
        TimeLineAddHelper.addStickers(timeline, TimelineData.instance().getStickerData());
        TimeLineAddHelper.addCaptions(timeline, TimelineData.instance().getCaptionData());
    }

    /**
     * Swaps the main track's content for a single clip without reapplying fx or transitions;
     * replaceMainClipAndRefresh is the variant that also reapplies clip fx.
     */
    static void replaceMainClip(NvsTimeline timeline, ClipInfo clipInfo){
        NvsVideoTrack videoTrack = getMainVideoTrack(timeline);
        if (videoTrack == null){
            return;
        }
        TimeLineRemoveHelper.clearTrack(videoTrack);
        TimeLineRemoveHelper.clearTimeline(timeline);
        TimeLineAddHelper.appendClipToTrack(videoTrack, clipInfo);
    }

    /**
     * Like setMainClipsNoRefresh, but transitions are reapplied afterwards; clip fx are not.
     */
    static void resetMainClips(NvsTimeline timeline, ArrayList<ClipInfo> clips){
        NvsVideoTrack videoTrack = getMainVideoTrack(timeline);
        if (videoTrack == null){
            return;
        }
        TimeLineRemoveHelper.clearTrack(videoTrack);
        TimeLineRemoveHelper.clearTimeline(timeline);
        TimeLineAddHelper.setClips(timeline, clips);
        TimeLineAddHelper.applyTransitions(timeline);
    }

    /**
     * Only places the clips; neither transitions nor clip fx are applied, so callers needing them
     * must apply them afterwards.
     */
    static void setMainClipsNoRefresh(NvsTimeline timeline, ArrayList<ClipInfo> clips){
        NvsVideoTrack videoTrack = getMainVideoTrack(timeline);
        if (videoTrack == null){
            return;
        }
        TimeLineRemoveHelper.clearTrack(videoTrack);
        TimeLineRemoveHelper.clearTimeline(timeline);
        TimeLineAddHelper.setClips(timeline, clips);
    }

    static void replaceMainClipAndRefresh(NvsTimeline timeline, ClipInfo clipInfo){
        NvsVideoTrack videoTrack = getMainVideoTrack(timeline);
        if (videoTrack == null){
            return;
        }
        TimeLineRemoveHelper.clearTrack(videoTrack);
        TimeLineRemoveHelper.clearTimeline(timeline);
        TimeLineAddHelper.appendClipToTrack(videoTrack, clipInfo);
        TimeLineAddHelper.applyClipFxToTrack(timeline);
    }

    /**
     * Removal runs before the add so the list passed in is laid onto a timeline already stripped
     * by removeSecondKindAudioTracks.
     */
    static void refreshRecordAudio(NvsTimeline timeline, ArrayList<RecordAudioInfo> recordAudios){
        TimeLineRemoveHelper.removeSecondKindAudioTracks(timeline);
        TimeLineAddHelper.addRecordAudios(timeline, recordAudios);
    }

    /**
     * Never returns null for a non-null timeline unless appending fails. If no track carries the
     * main tag, a new track is appended and tagged, so calling it can change the track count.
     */
    static NvsVideoTrack getMainVideoTrack(NvsTimeline timeline){
        if (timeline == null){
            return null;
        }
        NvsVideoTrack ret = null;
        int count = timeline.videoTrackCount();
        for (int i = 0; i < count; i++){
            NvsVideoTrack track = timeline.getVideoTrackByIndex(i);
            Object object = track.getAttachment("key_videotrack");
            if (object != null && TextUtils.equals(object.toString(), "value_videotrack_main")){
                ret = track;
                break;
            }
        }
        // The tag is rewritten even on a found track, which is harmless because it already holds
        // the same value.
        if (ret == null){
            ret = timeline.appendVideoTrack();
        }
        if (ret != null){
            ret.setAttachment("key_videotrack", "value_videotrack_main");
        }
        return ret;
    }

    /**
     * Unlike getMainVideoTrack this creates nothing and returns null when no track carries the
     * back tag; getPhotoCutVideoTrack below behaves the same way for its tag.
     */
    static NvsVideoTrack getBackVideoTrack(NvsTimeline timeline){
        if (timeline == null){
            return null;
        }
        NvsVideoTrack ret = null;
        int count = timeline.videoTrackCount();
        for (int i = 0; i < count; i++){
            NvsVideoTrack track = timeline.getVideoTrackByIndex(i);
            Object object = track.getAttachment("key_videotrack");
            if (object != null && TextUtils.equals(object.toString(), "value_videotrack_back")){
                ret = track;
                break;
            }
        }
        return ret;
    }

    static NvsVideoTrack getPhotoCutVideoTrack(NvsTimeline timeline){
        if (timeline == null){
            return null;
        }
        NvsVideoTrack ret = null;
        int count = timeline.videoTrackCount();
        for (int i = 0; i < count; i++){
            NvsVideoTrack track = timeline.getVideoTrackByIndex(i);
            Object object = track.getAttachment("key_videotrack");
            if (object != null && TextUtils.equals(object.toString(), "value_videotrack_photo_cut")){
                ret = track;
                break;
            }
        }
        return ret;
    }

    /**
     * Only the first clip of the track receives the info, under the "audio_order" key, and nothing
     * happens if the track is not recognised as a record-audio track.
     */
    static void attachRecordAudioInfo(NvsAudioTrack audioTrack, RecordAudioInfo recordAudioInfo){
        if (audioTrack == null){
            return;
        }
        if (TimeLineAttachment.isRecordAudioTrack(audioTrack)){
            final NvsAudioClip audioClip = audioTrack.getClipByIndex(0);
            if (audioClip != null){
                TimeLineAttachment.putAttachment(audioClip, "audio_order", recordAudioInfo);
            }
        }
    }

    /**
     * Stores the music info under the same "audio_order" key used for recorded audio, on the
     * track's first clip only, and only for a track recognised as music.
     */
    static void attachMusicInfo(NvsAudioTrack audioTrack, MusicInfo musicInfo){
        if (audioTrack == null){
            return;
        }
        if (TimeLineAttachment.isMusicAudioTrack(audioTrack)){
            final NvsAudioClip audioClip = audioTrack.getClipByIndex(0);
            if (audioClip != null){
                TimeLineAttachment.putAttachment(audioClip, "audio_order", musicInfo);
            }
        }
    }

    /**
     * Returns {inPoint, outPoint} of the main-track clip whose attached ClipInfo is this same
     * instance. {0, 0} is returned for null input or no match, which callers cannot tell apart
     * from a clip of zero length at the start.
     */
    static long[] getClipInOutPoints(NvsTimeline timeline, ClipInfo clipInfo){
        long[] points = new long[]{0, 0};
        if (timeline == null || clipInfo == null){
            return points;
        }
        NvsVideoTrack mainTrack = getMainVideoTrack(timeline);
        if (mainTrack == null){
            return points;
        }
        int clipCount = mainTrack.getClipCount();
        for (int i = 0; i < clipCount; i++){
            NvsVideoClip videoClip = mainTrack.getClipByIndex(i);
            if (videoClip == null){
                continue;
            }
            ClipInfo tempClipInfo = TimeLineAttachment.getClipInfo(videoClip);
            // Reference comparison: a ClipInfo copied from the attached one will not match.
            if (tempClipInfo == clipInfo){
                points[0] = videoClip.getInPoint();
                points[1] = videoClip.getOutPoint();
                break;
            }
        }
        return points;
    }

    /**
     * Same search as getClipInOutPoints, but the ClipInfo is read through
     * TimelineUtil2.getClipInfo, and a null clipInfo is not rejected up front.
     */
    static NvsVideoClip findVideoClip(NvsTimeline timeline, ClipInfo clipInfo){
        if (timeline == null){
            return null;
        }
        NvsVideoTrack mainTrack = getMainVideoTrack(timeline);
        if (mainTrack == null){
            return null;
        }
        int clipCount = mainTrack.getClipCount();
        for (int i = 0; i < clipCount; i++){
            NvsVideoClip videoClip = mainTrack.getClipByIndex(i);
            if (videoClip == null){
                continue;
            }
            ClipInfo tempClipInfo = TimelineUtil2.getClipInfo(videoClip);
            if (tempClipInfo == clipInfo){
                return videoClip;
            }
        }
        return null;
    }

    /**
     * Returns the pan-and-scan of the matched main-track clip, or null when nothing matches.
     */
    static NvsPanAndScan getClipPanAndScan(NvsTimeline timeline, ClipInfo clipInfo){
        if (timeline == null || clipInfo == null){
            return null;
        }
        NvsVideoTrack mainTrack = getMainVideoTrack(timeline);
        if (mainTrack == null){
            return null;
        }
        NvsPanAndScan ret = null;
        int clipCount = mainTrack.getClipCount();
        for (int i = 0; i < clipCount; i++){
            NvsVideoClip videoClip = mainTrack.getClipByIndex(i);
            if (videoClip == null){
                continue;
            }
            ClipInfo tempClipInfo = TimeLineAttachment.getClipInfo(videoClip);
            if (tempClipInfo == clipInfo){
                ret = videoClip.getPanAndScan();
                break;
            }
        }
        return ret;
    }

    /**
     * Finds the clip under a timeline position by walking the clips of the track from
     * TimelineUtil2.getVideoTrack and subtracting each clip's length from time. The result is a
     * new ClipInfo, not the attached one, covering one frame from that offset.
     */
    static ClipInfo getClipInfoAtTime(NvsTimeline timeline, long time){
        if (timeline == null){
            return null;
        }
        ClipInfo clipInfo = null;
        NvsVideoTrack mainTrack = TimelineUtil2.getVideoTrack(timeline);
        if (mainTrack == null){
            return null;
        }
        int clipCount = mainTrack.getClipCount();
        long timeRemain = time;
        for (int i = 0; i < clipCount; i++){
            NvsVideoClip videoClip = mainTrack.getClipByIndex(i);
            if (videoClip == null){
                continue;
            }
            // Example: lengths 3000000 and 2000000 with time 4000000. The first clip fails the
            // test and leaves 1000000; the second matches, so timeRemain is 1000000. A time past
            // the total length matches no clip and yields null.
            long clipDuration = videoClip.getOutPoint() - videoClip.getInPoint();
            if (timeRemain < clipDuration){
                clipInfo = TimeLineAttachment.getClipInfo(videoClip);
                break;
            }
            timeRemain -= clipDuration;
        }
        if (clipInfo == null){
            return null;
        }
        ClipInfo ret = new ClipInfo();
        ret.setFilePath(clipInfo.getFilePath());
        // The offset into the clip becomes the trim-in and trim-out sits 40000 units later, one
        // frame at the 25 fps used in createTimeline; in the example above that gives 1000000 to
        // 1040000.
        ret.changeTrimIn(timeRemain);
        ret.changeTrimOut(timeRemain + 40000L);
        ret.setSpeed(clipInfo.getSpeed());
        return ret;
    }

    /**
     * Returns the first fx on the matched clip whose built-in name is "Transform 2D", or null.
     */
    static NvsVideoFx getTransform2DFx(NvsTimeline timeline, ClipInfo clipInfo){
        if (timeline == null || clipInfo == null){
            return null;
        }
        NvsVideoTrack mainTrack = getMainVideoTrack(timeline);
        if (mainTrack == null){
            return null;
        }
        NvsVideoFx ret = null;
        int clipCount = mainTrack.getClipCount();
        for (int i = 0; i < clipCount; i++){
            NvsVideoClip videoClip = mainTrack.getClipByIndex(i);
            if (videoClip == null){
                continue;
            }
            ClipInfo tempClipInfo = TimeLineAttachment.getClipInfo(videoClip);
            if (tempClipInfo == clipInfo){
                int count = videoClip.getFxCount();
                for (int j = 0; j < count; j++){
                    NvsVideoFx videoFx = videoClip.getFxByIndex(j);
                    if ( videoFx != null && TextUtils.equals(videoFx.getBuiltinVideoFxName(), "Transform 2D")){
                        ret = videoFx;
                        break;
                    }
                }
                // The outer loop stops only once the fx is found, so if the matched clip lacks it,
                // a later clip carrying the same ClipInfo instance could still supply it.
                if (ret != null){
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Walks the timeline's animated stickers as a linked sequence via getFirstAnimatedSticker and
     * getNextAnimatedSticker, matching the attached StickerInfo by reference.
     */
    static NvsTimelineAnimatedSticker findStickerByInfo(NvsTimeline timeline, StickerInfo stickerInfo){
        if (timeline == null || stickerInfo == null){
            return null;
        }
        NvsTimelineAnimatedSticker ret = null;
        NvsTimelineAnimatedSticker sticker = timeline.getFirstAnimatedSticker();
        if (sticker != null){
            while (sticker != null){
                StickerInfo tempStickerInfo = TimeLineAttachment.getStickerInfo(sticker);
                if (tempStickerInfo == stickerInfo){
                    ret = sticker;
                    break;
                }
                sticker = timeline.getNextAnimatedSticker(sticker);
            }
        }
        return ret;
    }

    /**
     * Looks for the first music track whose attached MusicInfo is this same instance and reports
     * whether its first clip has a non-zero fade-in duration.
     */
    static boolean isMusicFadeIn(NvsTimeline timeline, MusicInfo musicInfo){
        if (timeline == null || musicInfo == null){
            return false;
        }
        boolean ret = false;
        for (int i = 0; i < timeline.audioTrackCount(); i++){
            NvsAudioTrack track = timeline.getAudioTrackByIndex(i);
            if (track == null){
                continue;
            }
            if (TimeLineAttachment.isMusicAudioTrack(track)){
                MusicInfo tempMusicInfo = TimeLineAttachment.getMusicInfoFromTrack(track);
                if (tempMusicInfo != musicInfo){
                    continue;
                }
                NvsAudioClip clip = track.getClipByIndex(0);
                if (clip != null){
                    ret = clip.getFadeInDuration() != 0;
                }
                // Stops at the matched track even when it has no first clip, so the result stays
                // false rather than checking later tracks.
                break;
            }
        }
        return ret;
    }

    /**
     * Same search as isMusicFadeIn, testing the fade-out duration of the matched track's first
     * clip.
     */
    static boolean isMusicFadeOut(NvsTimeline timeline, MusicInfo musicInfo){
        if (timeline == null || musicInfo == null){
            return false;
        }
        boolean ret = false;
        for (int i = 0; i < timeline.audioTrackCount(); i++){
            NvsAudioTrack track = timeline.getAudioTrackByIndex(i);
            if (track == null){
                continue;
            }
            if (TimeLineAttachment.isMusicAudioTrack(track)){
                MusicInfo tempMusicInfo = TimeLineAttachment.getMusicInfoFromTrack(track);
                if (tempMusicInfo != musicInfo){
                    continue;
                }
                NvsAudioClip clip = track.getClipByIndex(0);
                if (clip != null){
                    ret = clip.getFadeOutDuration() != 0;
                }
                break;
            }
        }
        return ret;
    }

    /**
     * Rebuilds every picture-in-picture track from the PictureToPictureClipInfo stored on that
     * track; other tracks are left untouched.
     */
    static void resetTrackClips(NvsTimeline timeline){
        if (timeline == null){
            return;
        }
        int trackCount = timeline.videoTrackCount();
        for (int i = 0; i < trackCount; i++){
            NvsVideoTrack tempVideoTrack = timeline.getVideoTrackByIndex(i);
            if (tempVideoTrack != null && TimeLineAttachment.isPictureInPictureTrack(tempVideoTrack)){
                // Clips are removed first so applyPictureInPictureTrack lays the stored data onto
                // an empty track rather than adding to the old clips.
                tempVideoTrack.removeAllClips();
                PictureToPictureClipInfo pictureData = TimeLineAttachment.getPictureInPictureInfo(tempVideoTrack);
                TimeLineRefreshHelper.applyPictureInPictureTrack(tempVideoTrack, pictureData);
            }
        }
    }

    /**
     * Returns the clip on the picture-in-picture track tagged with pictureData whose attached
     * ClipInfo is clipInfo, both matched by reference.
     */
    static NvsVideoClip findPipClip(NvsTimeline timeline, PictureToPictureClipInfo pictureData, ClipInfo clipInfo){
        if (timeline == null || pictureData == null || clipInfo == null){
            return null;
        }
        int trackCount = timeline.videoTrackCount();
        for (int i = 0; i < trackCount; i++){
            NvsVideoTrack tempVideoTrack = timeline.getVideoTrackByIndex(i);
            if (tempVideoTrack != null && TimeLineAttachment.isPictureInPictureTrack(tempVideoTrack)){
                PictureToPictureClipInfo info = TimeLineAttachment.getPictureInPictureInfo(tempVideoTrack);
                if (info != pictureData){
                    continue;
                }
                int clipCount = tempVideoTrack.getClipCount();
                for (int j = 0; j < clipCount; j++){
                    NvsVideoClip clip = tempVideoTrack.getClipByIndex(j);
                    if (clip != null){
                        ClipInfo clipInfo1 = TimeLineAttachment.getClipInfo(clip);
                        if (clipInfo1 == clipInfo){
                            return clip;
                        }
                    }
                }
                // Only the first track matching pictureData is searched; if the clip is not on it,
                // the search ends with null rather than trying later tracks.
                break;
            }
        }
        return null;
    }

    /**
     * Wraps findPipClip and returns {inPoint, outPoint}, or {0, 0} when any argument is null or no
     * clip matches.
     */
    static long[] getPipClipInOutPoints(NvsTimeline timeline, PictureToPictureClipInfo pictureData, ClipInfo clipInfo){
        long[] ret = new long[]{0, 0};
        if (timeline != null && pictureData != null && clipInfo != null) {
            NvsVideoClip clip = findPipClip(timeline, pictureData, clipInfo);
            if (clip != null){
                ret[0] = clip.getInPoint();
                ret[1] = clip.getOutPoint();
            }
        }
        return ret;
    }

}
