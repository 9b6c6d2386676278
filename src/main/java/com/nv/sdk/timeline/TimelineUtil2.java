/*
 * Gathers the editor's timeline operations behind static methods, most of which pass their
 * arguments straight to TimeLineHelper, TimeLineAddHelper, TimeLineRefreshHelper,
 * TimeLineRemoveHelper or TimeLineAttachment and return the helper's result unchanged. A few
 * methods chain several helper calls in a fixed order. The shared state they lean on is the
 * TimelineData singleton. Its back info is re-applied through addClipTransition after
 * resetTimeline, setSingleClip, setClips and updateClipRange, and its cover info feeds
 * addCoverClip. Several methods that rebuild the main clip clear the photo-cut video track first.
 * Tagging methods attach info objects or marker strings to SDK objects under fixed string keys.
 */
package com.nv.sdk.timeline;

import android.content.Context;
import android.os.Environment;

import com.syrifen.liblibrary.utils.media.MusicInfo;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioFx;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsPanAndScan;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.meicam.sdk.NvsTimelineCaption;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoFx;
import com.meicam.sdk.NvsVideoTrack;
import com.nv.sdk.dataInfo.CaptionInfo;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.PictureToPictureClipInfo;
import com.nv.sdk.dataInfo.RecordAudioInfo;
import com.nv.sdk.dataInfo.StickerInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.dataInfo.VideoFxInfo;

import java.util.ArrayList;

/**
 * Has no fields and every member is static, so nothing is kept between calls here and callers pass
 * the timeline or SDK object on each call.
 */
public class TimelineUtil2 {

    /**
     * Tries resolution levels 0 through 5 in order and returns the first non-null timeline from
     * TimeLineHelper.createTimeline, or null after all six attempts fail. For example, if levels 0
     * and 1 give null and level 2 succeeds, three attempts are made and the level-2 timeline is
     * returned, so levels 3 to 5 are never tried.
     */
    public static NvsTimeline createTimeline(Context context, boolean aspect9to16) {
        int resolutionLevel = 0;
        NvsTimeline timeline = TimeLineHelper.createTimeline(context, aspect9to16, resolutionLevel);
        if (timeline == null) {
            // The null test in the loop condition ends the loop right after the first successful
            // attempt.
            for (resolutionLevel = 1; resolutionLevel < 6 && timeline == null; resolutionLevel++) {
                timeline = TimeLineHelper.createTimeline(context, aspect9to16, resolutionLevel);
            }
            if (timeline == null) return null;
        }
        return timeline;
    }

    /**
     * Hands the list to TimeLineAddHelper.setClips as is; unlike setClips further down, it does
     * not re-apply the TimelineData back info afterwards.
     */
    public static void addClips(NvsTimeline timeline, ArrayList<ClipInfo> clipInfoList) {
        TimeLineAddHelper.setClips(timeline, clipInfoList);
    }
    /******************* construct ****************/

    /**
     * 获取时间轴
     *
     * @return
     */
    public static NvsTimeline getTimeline() {
        // Unlike createTimeline it takes no context or aspect flag and has no fallback over
        // resolution levels.
        return TimeLineHelper.createPlaceholderTimeline();
    }

    /**
     * 获取主视频轨道
     *
     * @param nvsTimeline
     * @return
     */
    public static NvsVideoTrack getVideoTrack(NvsTimeline nvsTimeline) {
        // The main track comes from getMainVideoTrack, while getOverlayVideoTrack below goes
        // through getBackVideoTrack.
        return TimeLineHelper.getMainVideoTrack(nvsTimeline);
    }

    /**
     * 获取叠加视频轨道
     *
     * @param nvsTimeline
     * @return
     */
    public static NvsVideoTrack getOverlayVideoTrack(NvsTimeline nvsTimeline) {
        return TimeLineHelper.getBackVideoTrack(nvsTimeline);
    }

    /******************* global ****************/

    /**
     * 设置音量
     *
     * @param nvsTimeline
     * @param volume
     */
    public static void setTimelineVolume(NvsTimeline nvsTimeline, float volume) {
        // The setter goes through setAllVideoTrackVolume but getTimelineVolume reads through
        // getMainVolume, so the two sides use different helpers.
        TimeLineAttachment.setAllVideoTrackVolume(nvsTimeline, volume);
    }

    /**
     * 获取视频音量
     *
     * @param nvsTimeline
     * @return
     */
    public static float getTimelineVolume(NvsTimeline nvsTimeline) {
        return TimeLineAttachment.getMainVolume(nvsTimeline);
    }

    public static void resetTimeline(NvsTimeline nvsTimeline) {
        // Order matters here: the refresh runs first, then the singleton's back info is added, so
        // that step works on the refreshed timeline.
        TimeLineHelper.refreshTimeline(nvsTimeline);
        addClipTransition(nvsTimeline, TimelineData.instance().getBackInfo());
    }

    /**
     * 仅仅update clip
     *
     * @param nvsTimeline
     * @param clipInfo
     */
    public static void setSingleClip(NvsTimeline nvsTimeline, ClipInfo clipInfo) {
        // A null timeline returns before the theme or any track is touched; a null clipInfo is not
        // checked here and is passed on to the helpers.
        if (nvsTimeline == null) return;
        // The theme is removed before the marked tracks are cleared; replaceTimelineClip runs
        // these two steps the other way round.
        nvsTimeline.removeCurrentTheme();
        TimeLineRemoveHelper.clearMarkedVideoTracks(nvsTimeline);
        TimeLineRemoveHelper.clearTrack(TimeLineHelper.getPhotoCutVideoTrack(nvsTimeline));
        // The main clip is replaced only after the marked tracks and the photo-cut track are
        // emptied.
        TimeLineHelper.replaceMainClip(nvsTimeline, clipInfo);
        TimelineUtil2.addClipTransition(nvsTimeline, TimelineData.instance().getBackInfo());
        // Clip effects are applied last, after the back info, so they act on the track as it
        // stands once the new clip is in place.
        TimeLineAddHelper.applyClipFxToTrack(nvsTimeline);
    }


    public static void setClips(NvsTimeline nvsTimeline, ArrayList<ClipInfo> clipInfos) {
        // Resets the main clips and then re-adds the back info; updateClips does a no-refresh set
        // without the back info, and attachClip replaces one main clip with a refresh.
        TimeLineHelper.resetMainClips(nvsTimeline, clipInfos);
        addClipTransition(nvsTimeline, TimelineData.instance().getBackInfo());
    }

    public static void updateClips(NvsTimeline nvsTimeline, ArrayList<ClipInfo> clipInfos) {
        TimeLineHelper.setMainClipsNoRefresh(nvsTimeline, clipInfos);
    }

    public static void attachClip(NvsTimeline nvsTimeline, ClipInfo clipInfo) {
        TimeLineHelper.replaceMainClipAndRefresh(nvsTimeline, clipInfo);
    }

    /**
     * 插入录音
     *
     * @param nvsTimeline
     */
    public static void setRecordAudios(NvsTimeline nvsTimeline, ArrayList<RecordAudioInfo> recordAudioInfos) {
        // The whole list of recordings is handed to refreshRecordAudio in one call.
        TimeLineHelper.refreshRecordAudio(nvsTimeline, recordAudioInfos);
    }

    /******************* video ****************/

    /**
     * 内部的修改trimOut功能
     *
     * @param nvsTimeline
     * @param clipInfo
     */
    public static void refreshClip(NvsTimeline nvsTimeline, ClipInfo clipInfo) {
        // Same helper call that applyClipInfo ends with, but without clearing the photo-cut track
        // first.
        TimeLineRefreshHelper.applyClipTrimOut(nvsTimeline, clipInfo);
    }

    public static long getClipStartTime(NvsTimeline nvsTimeline, ClipInfo clipInfo) {
        // Returns the long from TimeLineRefreshHelper.applyClipTransition unchanged.
        return TimeLineRefreshHelper.applyClipTransition(nvsTimeline, clipInfo);
    }

    /**
     * 音量--静音操作
     *
     * @param nvsTimeline
     * @param clipInfo
     */
    public static void refreshClipAudio(NvsTimeline nvsTimeline, ClipInfo clipInfo) {
        // Passes the clip info to TimeLineRefreshHelper.applyClipTransform; the timeline is not
        // touched in this class.
        TimeLineRefreshHelper.applyClipTransform(nvsTimeline, clipInfo);
    }


    /**
     * video slot
     *
     * @param nvsTimeline
     * @param clipInfo
     */
    public static void refreshClipVideo(NvsTimeline nvsTimeline, ClipInfo clipInfo) {
        // Calls TimeLineRefreshHelper.refreshClip with the same two arguments.
        TimeLineRefreshHelper.refreshClip(nvsTimeline, clipInfo);
    }


    /******************  sticker and caption *******************************************/

    public static void refreshClipTransform(NvsTimeline nvsTimeline, ClipInfo clipInfo) {
        // Goes through applyClipFxIntensity in TimeLineRefreshHelper.
        TimeLineRefreshHelper.applyClipFxIntensity(nvsTimeline, clipInfo);
    }

    /**
     * 刷新caption 效果
     *
     * @param nvsTimelineCaption
     */
    public static void refreshCaption(NvsTimelineCaption nvsTimelineCaption) {
        // Works on one caption object, with no timeline argument.
        TimeLineRefreshHelper.applyCaptionInfo(nvsTimelineCaption);
    }

    /**
     * 刷新caption 效果
     *
     * @param nvsTimeline
     */
    public static void refreshTimeline(NvsTimeline nvsTimeline) {
        // Calls refreshCaptions, which takes the whole timeline.
        TimeLineRefreshHelper.refreshCaptions(nvsTimeline);
    }

    public static void refreshTimelineAudio(NvsTimeline nvsTimeline) {
        // Calls TimeLineRefreshHelper.refreshStickers.
        TimeLineRefreshHelper.refreshStickers(nvsTimeline);
    }

    public static void refreshTimelineVideo(NvsTimeline nvsTimeline) {
        // Calls TimeLineRefreshHelper.changeVideoResolution.
        TimeLineRefreshHelper.changeVideoResolution(nvsTimeline);
    }

    public static boolean isRecordTrack(NvsAudioTrack nvsAudioTrack) {
        // These predicates and getters read through TimeLineAttachment, the same class that
        // markRecordTrack and markMusicTrack below write through.
        return TimeLineAttachment.isRecordAudioTrack(nvsAudioTrack);
    }

    public static boolean isMusicTrack(NvsAudioTrack nvsAudioTrack) {
        return TimeLineAttachment.isMusicAudioTrack(nvsAudioTrack);
    }


    public static RecordAudioInfo getRecordAudioInfo(NvsAudioTrack nvsAudioTrack) {
        return TimeLineAttachment.getRecordAudioInfo(nvsAudioTrack);
    }

    public static MusicInfo getMusicInfo(NvsAudioTrack nvsAudioTrack) {
        // Track overload: reads through getMusicInfoFromTrack, while the clip overload below uses
        // getMusicInfo.
        return TimeLineAttachment.getMusicInfoFromTrack(nvsAudioTrack);
    }

    public static MusicInfo getMusicInfo(NvsAudioClip nvsAudioClip) {
        // Overload for a single audio clip rather than a whole track.
        return TimeLineAttachment.getMusicInfo(nvsAudioClip);
    }

    public static StickerInfo getStickerInfo(NvsTimelineAnimatedSticker sticker) {
        return TimeLineAttachment.getStickerInfo(sticker);
    }

    public static CaptionInfo getCaptionInfo(NvsTimelineCaption caption) {
        return TimeLineAttachment.getCaptionInfo(caption);
    }

    /**
     * clip 与媒体文件相关的信息
     *
     * @param clip
     * @return
     */
    public static ClipInfo getClipInfo(NvsVideoClip clip) {
        // Returns whatever TimeLineAttachment.getClipInfo gives for the clip, unchanged.
        return TimeLineAttachment.getClipInfo(clip);
    }

    public static void bindRecordAudio(NvsAudioTrack nvsAudioTrack, RecordAudioInfo recordAudioInfo) {
        // Binding goes through TimeLineHelper.attachRecordAudioInfo, not through
        // TimeLineAttachment as the mark methods do.
        TimeLineHelper.attachRecordAudioInfo(nvsAudioTrack, recordAudioInfo);
    }


    public static void bindMusic(NvsAudioTrack nvsAudioTrack, MusicInfo musicInfo) {
        TimeLineHelper.attachMusicInfo(nvsAudioTrack, musicInfo);
    }

    public static void setStickerInfo(NvsTimelineAnimatedSticker sticker, StickerInfo stickerInfo) {
        // Stored under the key "video_order", the same key string setCaptionInfo uses, but on a
        // sticker object instead of a caption.
        TimeLineAttachment.putAttachment(sticker, "video_order", stickerInfo);
    }

    public static void setCaptionInfo(NvsTimelineCaption caption, CaptionInfo info) {
        TimeLineAttachment.putAttachment(caption, "video_order", info);
    }

    public static void markRecordTrack(NvsAudioTrack nvsAudioTrack) {
        // markRecordTrack and markMusicTrack write the same key "key_audiotrack" and differ only
        // in the value they store.
        TimeLineAttachment.putAttachment(nvsAudioTrack,
                "key_audiotrack", "value_audiotrack_record");
    }

    public static void markMusicTrack(NvsAudioTrack nvsAudioTrack) {
        TimeLineAttachment.putAttachment(nvsAudioTrack,
                "key_audiotrack", "value_audiotrack_music");
    }

    public static long getCurrentPosition(NvsTimeline nvsTimeline) {
        NvsStreamingContext nvsStreamingContext = NvsStreamingContext.getInstance();
        // Returns 0 when the streaming context instance or the timeline is null, so a 0 result
        // can't be told apart from the timeline's start position.
        if (nvsStreamingContext == null || nvsTimeline == null) return 0;
        return nvsStreamingContext.getTimelineCurrentPosition(nvsTimeline);
    }

    public static void clearTimelineClips(NvsTimeline nvsTimeline) {
        // Delegates to removeTimelineFromContext, whatever the name of this method suggests.
        TimeLineRemoveHelper.removeTimelineFromContext(nvsTimeline);
    }

    public static void addClipToTrack(NvsVideoTrack nvsVideoTrack, ClipInfo clipInfo) {
        // Appends to the given track, so the caller picks the track.
        TimeLineAddHelper.appendClipToTrack(nvsVideoTrack, clipInfo);
    }

    public static void addMusicToTrack(NvsAudioTrack nvsAudioTrack, MusicInfo musicInfo, boolean isOld) {
        // The isOld flag is passed through as is to fillMusicTrack.
        TimeLineAddHelper.fillMusicTrack(nvsAudioTrack, musicInfo, isOld);
    }

    public static void addMusic(NvsTimeline nvsTimeline, MusicInfo musicInfo, boolean updateAllClip) {
        // The updateAllClip flag is passed through to TimeLineAddHelper.addMusic.
        TimeLineAddHelper.addMusic(nvsTimeline, musicInfo, updateAllClip);
    }

    public static void insertMusic(NvsAudioTrack nvsAudioTrack, MusicInfo musicInfo, boolean updateAllClip) {
        // Works on a given audio track through fillMusicTrackCut, passing the flag along.
        TimeLineAddHelper.fillMusicTrackCut(nvsAudioTrack, musicInfo, updateAllClip);
    }

    public static void addRecordAudio(NvsTimeline nvsTimeline, RecordAudioInfo recordAudioInfo) {
        // Adds one recording to the timeline through TimeLineAddHelper.addRecordAudio.
        TimeLineAddHelper.addRecordAudio(nvsTimeline, recordAudioInfo);
    }

    public static long[] getClipRange(NvsTimeline nvsTimeline, ClipInfo clipInfo) {
        // Read-only counterpart of updateClipRange: returns the in and out points without clearing
        // any track.
        return TimeLineHelper.getClipInOutPoints(nvsTimeline, clipInfo);
    }

    public static long[] updateClipRange(NvsTimeline nvsTimeline, ClipInfo clipInfo) {
        // Steps in order: clear the photo-cut track, apply the clip's speed and keep the array it
        // returns, re-add the back info, then return that array. The returned range is the one
        // computed before the back info step.
        NvsVideoTrack cutVideoTrack = TimeLineHelper.getPhotoCutVideoTrack(nvsTimeline);
        TimeLineRemoveHelper.clearTrack(cutVideoTrack);
        long[] ranges = TimeLineRefreshHelper.applyClipSpeed(nvsTimeline, clipInfo);
        TimelineUtil2.addClipTransition(nvsTimeline, TimelineData.instance().getBackInfo());
        return ranges;
    }

    public static void setTimelineSpeed(NvsTimeline nvsTimeline, float speed) {
        // One speed for every clip, passed to setAllClipsSpeed.
        TimeLineRefreshHelper.setAllClipsSpeed(nvsTimeline, speed);
    }

    public static void refreshClipPosition(NvsTimeline nvsTimeline, ClipInfo clipInfo) {
        // Calls TimeLineRefreshHelper.applyClipScale.
        TimeLineRefreshHelper.applyClipScale(nvsTimeline, clipInfo);
    }

    public static NvsVideoClip getVideoClip(NvsTimeline nvsTimeline, ClipInfo clipInfo) {
        // Returns the clip found by findVideoClip as is.
        return TimeLineHelper.findVideoClip(nvsTimeline, clipInfo);
    }

    public static void refreshRecordAudio(NvsTimeline nvsTimeline, RecordAudioInfo recordAudioInfo) {
        // Single-recording refresh, unlike setRecordAudios which takes a list.
        TimeLineRefreshHelper.refreshRecordAudio(nvsTimeline, recordAudioInfo);
    }

    public static void refreshRecordAudioClip(NvsTimeline nvsTimeline, RecordAudioInfo recordAudioInfo) {
        // Calls TimeLineRefreshHelper.applyRecordAudioVolume.
        TimeLineRefreshHelper.applyRecordAudioVolume(nvsTimeline, recordAudioInfo);
    }

    public static void refreshRecordAudioPosition(NvsTimeline nvsTimeline, RecordAudioInfo recordAudioInfo) {
        // Calls TimeLineRefreshHelper.applyRecordAudioFx.
        TimeLineRefreshHelper.applyRecordAudioFx(nvsTimeline, recordAudioInfo);
    }

    public static void refreshMusic(NvsTimeline nvsTimeline, MusicInfo musicInfo) {
        // Calls TimeLineRefreshHelper.applyMusicFx.
        TimeLineRefreshHelper.applyMusicFx(nvsTimeline, musicInfo);
    }

    public static void removeRecordAudio(NvsTimeline nvsTimeline, RecordAudioInfo recordAudioInfo) {
        // Removal is keyed by the recording info.
        TimeLineRemoveHelper.removeRecordAudioTrack(nvsTimeline, recordAudioInfo);
    }

    public static void refreshTimelineLayout(NvsTimeline nvsTimeline) {
        // Calls refreshRecordAudios for the whole timeline.
        TimeLineRefreshHelper.refreshRecordAudios(nvsTimeline);
    }

    public static void removeMusic(NvsTimeline nvsTimeline, MusicInfo musicInfo) {
        TimeLineRemoveHelper.removeMusicAudioTrack(nvsTimeline, musicInfo);
    }

    public static void refreshMusicVolume(NvsTimeline nvsTimeline, MusicInfo musicInfo) {
        // Goes through TimeLineRefreshHelper.refreshMusic.
        TimeLineRefreshHelper.refreshMusic(nvsTimeline, musicInfo);
    }

    public static void refreshMusicTiming(NvsTimeline nvsTimeline, MusicInfo musicInfo) {
        // Goes through applyMusicVolume.
        TimeLineRefreshHelper.applyMusicVolume(nvsTimeline, musicInfo);
    }

    public static void removeSticker(NvsTimeline nvsTimeline, StickerInfo stickerInfo) {
        // Removal is keyed by the sticker info, not by the SDK sticker object.
        TimeLineRemoveHelper.removeSticker(nvsTimeline, stickerInfo);
    }

    public static void refreshClipEffect(NvsTimeline nvsTimeline, ClipInfo clipInfo) {
        // Calls TimeLineRefreshHelper.applyClipVolume.
        TimeLineRefreshHelper.applyClipVolume(nvsTimeline, clipInfo);
    }

    public static void addClipByPath(NvsTimeline nvsTimeline, String path) {
        // Passes the path to TimeLineAddHelper.applyTheme.
        TimeLineAddHelper.applyTheme(nvsTimeline, path);
    }

    public static void removeCaption(NvsTimeline nvsTimeline, CaptionInfo captionInfo) {
        // Removal is keyed by the caption info.
        TimeLineRemoveHelper.removeCaption(nvsTimeline, captionInfo);
    }

    public static void refreshClipVolume(NvsTimeline nvsTimeline, ClipInfo clipInfo, float volume) {
        // The float goes to applyClipPan as its third argument.
        TimeLineRefreshHelper.applyClipPan(nvsTimeline, clipInfo, volume);
    }

    public static void refreshClipPan(NvsTimeline nvsTimeline, ClipInfo clipInfo, float volume) {
        // With one float this overload runs adjustClipScale; the overload with two floats below
        // runs offsetClipTranslation instead, so the argument count picks the path.
        TimeLineRefreshHelper.adjustClipScale(nvsTimeline, clipInfo, volume);
    }

    public static void refreshClipEnabled(NvsTimeline nvsTimeline, ClipInfo clipInfo, boolean b) {
        // The boolean is passed to clampClipScale.
        TimeLineRefreshHelper.clampClipScale(nvsTimeline, clipInfo, b);
    }

    public static void refreshClipRotation(NvsTimeline nvsTimeline, ClipInfo clipInfo, float rotation) {
        // The float goes to offsetClipPan.
        TimeLineRefreshHelper.offsetClipPan(nvsTimeline, clipInfo, rotation);
    }

    public static void refreshClipPan(NvsTimeline nvsTimeline, ClipInfo clipInfo, float x, float y) {
        // Both floats go to offsetClipTranslation in the same order.
        TimeLineRefreshHelper.offsetClipTranslation(nvsTimeline, clipInfo, x, y);
    }

    public static NvsPanAndScan getPanAndScan(NvsTimeline nvsTimeline, ClipInfo clipInfo) {
        // Returns the helper's NvsPanAndScan for the clip unchanged.
        return TimeLineHelper.getClipPanAndScan(nvsTimeline, clipInfo);
    }

    public static NvsTimelineCaption addCaption(NvsTimeline nvsTimeline, CaptionInfo captionInfo) {
        // Returns the caption object created by TimeLineAddHelper.addCaption.
        return TimeLineAddHelper.addCaption(nvsTimeline, captionInfo);
    }

    public static void refreshTimelineCaptions(NvsTimeline nvsTimeline) {
        // Calls TimeLineRefreshHelper.refreshTimeline for the whole timeline.
        TimeLineRefreshHelper.refreshTimeline(nvsTimeline);
    }

    public static ClipInfo getClipAt(NvsTimeline nvsTimeline, long currentPos) {
        // Looks up the clip info at the given timeline position.
        return TimeLineHelper.getClipInfoAtTime(nvsTimeline, currentPos);
    }

    public static void addCoverClip(NvsTimeline nvsTimeline) {
        // The cover comes from the TimelineData singleton and is inserted at the start, whereas
        // addDefaultPhotoClip appends.
        TimeLineAddHelper.insertClipAtStart(nvsTimeline, TimelineData.instance().getCoverInfo());
    }

    public static void addDefaultPhotoClip(NvsTimeline nvsTimeline) {
        ClipInfo clipInfo = new ClipInfo();
        // A fixed file under the external storage root; the trim runs from 0 to 3000000, giving a
        // length of 3000000 in the clip's time units.
        clipInfo.setFilePath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ClipCat/123.png");
        clipInfo.changeTrimIn(0);
        clipInfo.changeTrimOut(3000000);
        clipInfo.setPhoto(true);
        // The clip is flagged as a photo and given type 202 before it is added.
        clipInfo.setClipInfoType(202);
        // Appended at the end of the timeline.
        TimeLineAddHelper.appendClipToTimeline(nvsTimeline, clipInfo);
    }

    public static void clearCaptions(NvsTimeline nvsTimeline) {
        // Calls removeFirstTypeClips.
        TimeLineRemoveHelper.removeFirstTypeClips(nvsTimeline);
    }

    public static void clearStickers(NvsTimeline nvsTimeline) {
        // Calls removeSecondTypeClips.
        TimeLineRemoveHelper.removeSecondTypeClips(nvsTimeline);
    }

    public static void clearAudioTracks(NvsTimeline nvsTimeline) {
        // Calls clearPrimaryTrack.
        TimeLineRemoveHelper.clearPrimaryTrack(nvsTimeline);
    }

    public static void addStickers(NvsTimeline nvsTimeline) {
        // Calls TimeLineAddHelper.resetClips.
        TimeLineAddHelper.resetClips(nvsTimeline);
    }

    public static void addClipTransition(NvsTimeline nvsTimeline, ClipInfo backInfo) {
        // The shared step that resetTimeline, setSingleClip, setClips and updateClipRange run with
        // the singleton's back info.
        TimeLineAddHelper.setSingleClip(nvsTimeline, backInfo);
    }

    public static NvsVideoFx getClipVideoFx(NvsTimeline nvsTimeline, ClipInfo clipInfo) {
        // Returns the effect from getTransform2DFx unchanged.
        return TimeLineHelper.getTransform2DFx(nvsTimeline, clipInfo);
    }

    public static NvsTimelineAnimatedSticker getSticker(NvsTimeline nvsTimeline, StickerInfo stickerInfo) {
        // Same lookup that addSticker uses after adding.
        return TimeLineHelper.findStickerByInfo(nvsTimeline, stickerInfo);
    }

    public static void refreshClipAnimation(NvsTimeline nvsTimeline, ClipInfo clipInfo) {
        // Calls removePhotoCutClip for the given clip.
        TimeLineRefreshHelper.removePhotoCutClip(nvsTimeline, clipInfo);
    }

    public static boolean hasMusic(NvsTimeline nvsTimeline, MusicInfo musicInfo) {
        // The boolean comes from isMusicFadeIn.
        return TimeLineHelper.isMusicFadeIn(nvsTimeline, musicInfo);
    }

    public static boolean hasMusicClip(NvsTimeline nvsTimeline, MusicInfo musicInfo) {
        // The boolean comes from isMusicFadeOut.
        return TimeLineHelper.isMusicFadeOut(nvsTimeline, musicInfo);
    }

    public static void refreshMusicPosition(NvsTimeline nvsTimeline, MusicInfo musicInfo) {
        // Calls applyMusicFadeIn.
        TimeLineRefreshHelper.applyMusicFadeIn(nvsTimeline, musicInfo);
    }

    public static void refreshMusicSpeed(NvsTimeline nvsTimeline, MusicInfo musicInfo) {
        // Calls applyMusicFadeOut.
        TimeLineRefreshHelper.applyMusicFadeOut(nvsTimeline, musicInfo);
    }

    public static void removeMusicFx(NvsTimeline nvsTimeline, MusicInfo musicInfo, NvsAudioFx nvsAudioFx) {
        // Takes the SDK audio effect object along with the music info.
        TimeLineRemoveHelper.removeAudioFxFromMusicClip(nvsTimeline, musicInfo, nvsAudioFx);
    }

    public static void removeClipFx(NvsTimeline nvsTimeline, ClipInfo clipInfo, NvsVideoFx nvsVideoFx) {
        // Takes the SDK video effect object, whereas removeVideoFxInfo below takes the info.
        TimeLineRemoveHelper.removeVideoFxFromClip(nvsTimeline, clipInfo, nvsVideoFx);
    }

    public static NvsVideoFx addClipFx(NvsTimeline nvsTimeline, ClipInfo clipInfo, VideoFxInfo videoFxInfo) {
        // Returns the SDK effect created for the clip.
        return TimeLineAddHelper.applyFxToClip(nvsTimeline, clipInfo, videoFxInfo);
    }

    public static void removeVideoFxInfo(NvsTimeline nvsTimeline, ClipInfo clipInfo, VideoFxInfo videoFxInfo) {
        // Removal is keyed by the effect info.
        TimeLineRemoveHelper.removeVideoFxInfoFromClip(nvsTimeline, clipInfo, videoFxInfo);
    }

    public static VideoFxInfo getVideoFxInfo(NvsVideoFx nvsVideoFx) {
        // Reads the info attached to the effect.
        return TimeLineAttachment.getVideoFxInfo(nvsVideoFx);
    }

    public static ClipInfo getFxClip(NvsVideoFx nvsVideoFx) {
        // Reads the owning clip info from the effect.
        return TimeLineAttachment.getClipInfoFromFx(nvsVideoFx);
    }

    public static void refreshVideoFx(NvsVideoFx videoFx) {
        // Works on the effect object alone, with no timeline argument.
        TimeLineRefreshHelper.applyFxParams(videoFx);
    }

    /** pin */
    public static void addPictureInPicture(NvsTimeline nvsTimeline, PictureToPictureClipInfo picture2PictureInfo) {
        // Calls TimeLineAddHelper.addPictureToPicture.
        TimeLineAddHelper.addPictureToPicture(nvsTimeline, picture2PictureInfo);
    }

    public static boolean isPictureTrack(NvsVideoTrack videoTrack) {
        // True or false as decided by isPictureInPictureTrack for the track.
        return TimeLineAttachment.isPictureInPictureTrack(videoTrack);
    }

    public static PictureToPictureClipInfo getPipInfo(NvsVideoTrack videoTrack) {
        // Reads the info tied to the track.
        return TimeLineAttachment.getPictureInPictureInfo(videoTrack);
    }

    public static NvsVideoTrack addPipTrack(NvsTimeline nvsTimeline, PictureToPictureClipInfo info) {
        // Returns the track made by createPictureInPictureTrack.
        return TimeLineRefreshHelper.createPictureInPictureTrack(nvsTimeline, info);
    }

    public static void refreshPip(NvsTimeline nvsTimeline, PictureToPictureClipInfo title) {
        // Calls normalizePictureInPictureScale.
        TimeLineRefreshHelper.normalizePictureInPictureScale(nvsTimeline, title);
    }

    public static void setClipVolume(NvsVideoClip nvsVideoClip, float vb) {
        // Works on one SDK clip directly, passing the float to applyClipScaleFactor.
        TimeLineRefreshHelper.applyClipScaleFactor(nvsVideoClip, vb);
    }

    public static void setClipScale(NvsVideoClip nvsVideoClip, float vb, float v) {
        // Both floats go to offsetClipPosition.
        TimeLineRefreshHelper.offsetClipPosition(nvsVideoClip, vb, v);
    }

    public static void replaceTimelineClip(NvsTimeline nvsTimeline, ClipInfo clipInfo) {
        // Returns at once if either argument is null. It clears marked tracks before removing the
        // theme, and it stops after replacing the main clip, so neither the back info nor clip
        // effects are re-applied, unlike setSingleClip.
        if (nvsTimeline == null || clipInfo == null) return;
        TimeLineRemoveHelper.clearMarkedVideoTracks(nvsTimeline);
        nvsTimeline.removeCurrentTheme();
        TimeLineRemoveHelper.clearTrack(TimeLineHelper.getPhotoCutVideoTrack(nvsTimeline));
        TimeLineHelper.replaceMainClip(nvsTimeline, clipInfo);
    }


    public static void rebuildTimeline(NvsTimeline nvsTimeline) {
        // Runs resetTimeline first (refresh plus back info), then resets track clips, then sets
        // the main clips' speed placeholder.
        TimelineUtil2.resetTimeline(nvsTimeline);
        TimeLineHelper.resetTrackClips(nvsTimeline);
        TimeLineAddHelper.setMainClipsSpeedPlaceholder(nvsTimeline);
    }


    public static void removePip(NvsTimeline nvsTimeline, PictureToPictureClipInfo pictureToPictureInfo) {
        // Removes the whole track matched by the info.
        TimeLineRemoveHelper.removePictureInPictureTrack(nvsTimeline, pictureToPictureInfo);
    }

    public static long[] getPipClipRange(NvsTimeline nvsTimeline, PictureToPictureClipInfo pictureToPictureInfo, ClipInfo clipInfo) {
        // Returns the in and out points from getPipClipInOutPoints.
        return TimeLineHelper.getPipClipInOutPoints(nvsTimeline, pictureToPictureInfo, clipInfo);
    }

    public static void refreshPipClip(NvsTimeline nvsTimeline, PictureToPictureClipInfo pictureToPictureInfo, ClipInfo clipInfo) {
        // Calls refreshPictureInPictureClip.
        TimeLineRefreshHelper.refreshPictureInPictureClip(nvsTimeline, pictureToPictureInfo, clipInfo);
    }

    public static NvsVideoClip addPipClip(NvsTimeline nvsTimeline, PictureToPictureClipInfo pictureToPictureInfo, ClipInfo clipInfo) {
        // Returns the clip found by findPipClip.
        return TimeLineHelper.findPipClip(nvsTimeline, pictureToPictureInfo, clipInfo);
    }

    public static void refreshPipClipTiming(NvsTimeline nvsTimeline, PictureToPictureClipInfo pictureToPictureInfo, ClipInfo clipInfo) {
        // Calls applyPictureInPictureFxIntensity.
        TimeLineRefreshHelper.applyPictureInPictureFxIntensity(nvsTimeline, pictureToPictureInfo, clipInfo);
    }

    /* Two calls of the editor screens that no method above does. */

    /**
     * Adds one sticker from its info and returns it, or null when the timeline refuses it.
     */
    public static NvsTimelineAnimatedSticker addSticker(NvsTimeline nvsTimeline, StickerInfo stickerInfo) {
        // A null timeline or info returns null before any helper runs.
        if (nvsTimeline == null || stickerInfo == null) return null;
        // The add helper takes a list, so the single info is wrapped in a one-element list.
        ArrayList<StickerInfo> stickerInfos = new ArrayList<>();
        stickerInfos.add(stickerInfo);
        TimeLineAddHelper.addStickers(nvsTimeline, stickerInfos);
        // The sticker is looked up again by its info rather than taken from the add call.
        return TimeLineHelper.findStickerByInfo(nvsTimeline, stickerInfo);
    }

    /**
     * Writes the photo clip's trim out (its duration) to the timeline. As in updateClipRange, the
     * photo-cut track is cleared first, so its old clip lengths no longer hold the timeline's end.
     */
    public static void applyClipInfo(NvsTimeline nvsTimeline, ClipInfo clipInfo) {
        TimeLineRemoveHelper.clearTrack(TimeLineHelper.getPhotoCutVideoTrack(nvsTimeline));
        TimeLineRefreshHelper.applyClipTrimOut(nvsTimeline, clipInfo);
    }

}
