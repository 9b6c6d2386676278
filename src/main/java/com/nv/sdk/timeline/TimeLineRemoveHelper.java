/*
 * Static helpers that strip content from an NvsTimeline: stickers, captions, audio tracks,
 * main-track clips, transitions and clip effects. clearTimeline does the bulk cleanup: it removes
 * stickers, then filters effects on the main video track, then removes the music-kind audio
 * tracks, then the record-kind ones, then filters captions. The other methods remove one item,
 * found by comparing object identity with the data objects that TimeLineAttachment or
 * TimelineUtil2 read back from SDK objects. Track lookup goes through TimeLineHelper. Loops that
 * remove by index while iterating step the index back after each removal and re-read the count on
 * every pass.
 */
package com.nv.sdk.timeline;

import android.text.TextUtils;
import android.util.Log;

import com.syrifen.liblibrary.utils.LogUtils;
import com.syrifen.liblibrary.utils.media.MusicInfo;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioFx;
import com.meicam.sdk.NvsAudioTrack;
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
import com.nv.sdk.dataInfo.VideoFxInfo;

/**
 * 删除相关方法
 */
class TimeLineRemoveHelper {

    /**
     * A null track is ignored; otherwise the track is emptied of clips but stays in its timeline.
     */
    static void clearTrack(NvsVideoTrack videoTrack) {
        if (videoTrack == null) {
            return;
        }
        videoTrack.removeAllClips();
    }

    /**
     * 删除时间线上不需要的特效、音频、动画贴纸、字幕
     */
    static void clearTimeline(NvsTimeline timeline) {
        if (timeline == null) {
            return;
        }
        // The null check above guards the whole sequence. The steps touch separate kinds of
        // objects, so none depends on an earlier one's result.
        removeAllAnimatedStickers(timeline);
        removeUnsupportedClipFx(timeline);

        removeFirstKindAudioTracks(timeline);
        removeSecondKindAudioTracks(timeline);

        //删除非主题字幕
        removeNonThemeCaptions(timeline);
    }

    /**
     * 除去时间线上全部动画贴纸
     */
    static void removeAllAnimatedStickers(NvsTimeline timeline) {
        if (timeline == null) {
            return;
        }
        // The loop moves forward only through what removeAnimatedSticker returns, so each pass
        // removes the current sticker; it ends when null comes back.
        NvsTimelineAnimatedSticker animatedSticker = timeline.getFirstAnimatedSticker();
        while (animatedSticker != null) {
            animatedSticker = timeline.removeAnimatedSticker(animatedSticker);
        }
    }

    /**
     * 除去时间线上不支持的滤镜
     */
    static void removeUnsupportedClipFx(NvsTimeline timeline) {
        if (timeline == null) {
            return;
        }
        NvsVideoTrack mainVideoTrack = TimeLineHelper.getMainVideoTrack(timeline);
        if (mainVideoTrack == null) {
            return;
        }
        // The count is read once, which holds because this loop removes effects and never clips.
        int clipCount = mainVideoTrack.getClipCount();
        for (int i = 0; i < clipCount; i++) {
            NvsVideoClip clip = mainVideoTrack.getClipByIndex(i);
            if (clip == null) {
                continue;
            }
            removeUnsupportedFx(clip);
        }
    }

    /**
     * 除去视频中不支持的滤镜
     */
    static void removeUnsupportedFx(NvsVideoClip videoClip) {
        if (videoClip == null) {
            return;
        }
        // getFxCount is re-read on each pass because removals shrink the list. Example with
        // [Sharpen, Blur, Vignette]: i=0 is kept; i=1 Blur is removed and i drops back to 0, then
        // rises to 1, where Vignette now sits and is kept; the count is 2, so the loop ends.
        for (int i = 0; i < videoClip.getFxCount(); i++) {
            NvsVideoFx videoFx = videoClip.getFxByIndex(i);
            if (videoFx == null) {
                continue;
            }
            String fxName = videoFx.getBuiltinVideoFxName();
            Log.e("===>", "fx name: " + fxName);
            // Only these four built-in names survive; any other effect name, including a different
            // spelling or case, is removed.
            if (fxName.equals("Color Property") ||
                    fxName.equals("Vignette") ||
                    fxName.equals("Sharpen") ||
                    fxName.equals("Transform 2D")) {
                continue;
            }
            videoClip.removeFx(i);
            //删除后需要重置为初始状态
            i--;
        }
    }

    /**
     * 删除第一类音乐子轨
     */
    static void removeFirstKindAudioTracks(NvsTimeline timeline) {
        if (timeline == null) {
            return;
        }
        // The track count is re-read each pass because removed tracks shift the later indexes
        // down.
        for (int i = 0; i < timeline.audioTrackCount(); i++) {
            NvsAudioTrack audioTrack = timeline.getAudioTrackByIndex(i);
            if (audioTrack == null) {
                continue;
            }
            // The track's clips are cleared before the track itself is removed from the timeline.
            if (TimeLineAttachment.isMusicAudioTrack(audioTrack)) {
                audioTrack.removeAllClips();
                timeline.removeAudioTrack(i);
                //删除后需要重置为初始状态
                i--;
            }
        }
    }

    /**
     * 删除第二类音乐子轨
     */
    static void removeSecondKindAudioTracks(NvsTimeline timeline) {
        if (timeline == null) {
            return;
        }
        for (int i = 0; i < timeline.audioTrackCount(); i++) {
            NvsAudioTrack audioTrack = timeline.getAudioTrackByIndex(i);
            if (audioTrack == null) {
                continue;
            }
            // Same pattern as the music pass, but the test is isRecordAudioTrack.
            if (TimeLineAttachment.isRecordAudioTrack(audioTrack)) {
                audioTrack.removeAllClips();
                timeline.removeAudioTrack(i);
                //删除后需要重置为初始状态
                i--;
            }
        }
    }

    /**
     * 清除所有非主题字幕
     */
    static void removeNonThemeCaptions(NvsTimeline timeline) {
        if (timeline == null) {
            return;
        }

        // A caption is kept only when its category is 2 and its theme role is non-zero; every
        // other caption is removed. Kept captions advance through getNextCaption, removed ones
        // through the return value of removeCaption. Example: [category 2 role 1, category 0 role
        // 0] keeps the first, removes the second, and the loop ends on null.
        NvsTimelineCaption caption = timeline.getFirstCaption();
        while (caption != null) {
            int type = caption.getCategory();
            int role = caption.getRoleInTheme();
            if (type == 2
                    && role != 0) {
                caption = timeline.getNextCaption(caption);
            } else {
                caption = timeline.removeCaption(caption);
            }
        }
    }

    /**
     * 从单例中删除时间线
     */
    static boolean removeTimelineFromContext(NvsTimeline timeline) {
        // Returns true only when the timeline is non-null, the streaming context singleton exists
        // and its removeTimeline reports success; in every other case it returns false.
        if (timeline == null) {
            return false;
        }
        NvsStreamingContext streamingContext = NvsStreamingContext.getInstance();
        if (streamingContext != null) {
            if (streamingContext.removeTimeline(timeline)) {
                return true;
            }
        }
        return false;
    }

    /* ----------------------- 业务处理 ----------------------- */

    /**
     * 移除录制音频子轨道
     */
    static void removeRecordAudioTrack(NvsTimeline timeline, RecordAudioInfo audioInfo) {
        if (timeline == null || audioInfo == null) {
            return;
        }
        // The count is captured once; that stays valid because the loop breaks right after its
        // single removal.
        int count = timeline.audioTrackCount();
        for (int i = 0; i < count; i++) {
            NvsAudioTrack aClip = timeline.getAudioTrackByIndex(i);
            if (aClip == null) {
                continue;
            }
            // Matching is by reference, so only the track carrying this exact RecordAudioInfo
            // object is removed, and only the first such track.
            if (audioInfo == TimeLineAttachment.getRecordAudioInfo(aClip)) {
                timeline.removeAudioTrack(i);
                break;
            }
        }
    }

    /**
     * 移除音乐子轨道
     */
    static void removeMusicAudioTrack(NvsTimeline timeline, MusicInfo musicInfo) {
        if (timeline == null || musicInfo == null) {
            return;
        }
        int count = timeline.audioTrackCount();
        for (int i = 0; i < count; i++) {
            NvsAudioTrack musicTrack = timeline.getAudioTrackByIndex(i);
            if (musicTrack == null) {
                continue;
            }
            // Reference match as above: at most one track, the first carrying this exact
            // MusicInfo, is removed.
            if (musicInfo == TimeLineAttachment.getMusicInfoFromTrack(musicTrack)) {
                timeline.removeAudioTrack(i);
                break;
            }
        }
    }

    /**
     * 移除贴纸
     */
    static void removeSticker(NvsTimeline timeline, StickerInfo stickerInfo) {
        if (timeline == null || stickerInfo == null) {
            return;
        }
        // Unlike removeAllAnimatedStickers, this walks the list with getNextAnimatedSticker and
        // stops after the first sticker whose attached StickerInfo is this same object.
        NvsTimelineAnimatedSticker sticker = timeline.getFirstAnimatedSticker();
        while (sticker != null) {
            if (TimeLineAttachment.getStickerInfo(sticker) == stickerInfo) {
                timeline.removeAnimatedSticker(sticker);
                break;
            }
            sticker = timeline.getNextAnimatedSticker(sticker);
        }
    }

    /**
     * 移除字幕
     */
    static void removeCaption(NvsTimeline timeline, CaptionInfo captionInfo) {
        if (timeline == null || captionInfo == null) {
            return;
        }
        // Removes at most one caption: the first whose attached CaptionInfo is this same object.
        NvsTimelineCaption caption = timeline.getFirstCaption();
        while (caption != null) {
            if (TimeLineAttachment.getCaptionInfo(caption) == captionInfo) {
                timeline.removeCaption(caption);
                break;
            }
            caption = timeline.getNextCaption(caption);
        }
    }

    /**
     * 移除主视频轨道上类型为201的剪辑
     */
    static void removeFirstTypeClips(NvsTimeline timeline) {
        if (timeline == null) {
            return;
        }
        NvsVideoTrack clips = TimeLineHelper.getMainVideoTrack(timeline);
        if (clips == null) {
            return;
        }
        // getClipCount is re-read each pass because removals shrink the track. Clips without a
        // ClipInfo are skipped and kept. Example with types [201, 100, 201]: index 0 is removed
        // and i drops back to 0; the 100 clip, now at 0, is kept; index 1 is removed; the count
        // becomes 1 and the loop ends.
        for (int i = 0; i < clips.getClipCount(); i++) {
            NvsVideoClip clip = clips.getClipByIndex(i);
            if (clip == null) {
                continue;
            }
            ClipInfo temp = TimeLineAttachment.getClipInfo(clip);
            if (temp == null) {
                continue;
            }
            if (temp.getClipInfoType() == 201) {
                clips.removeClip(i, false);
                //删除后需要重置为初始状态
                i--;
            }
        }
    }

    /**
     * 移除主视频轨道上类型为202的剪辑
     */
    static void removeSecondTypeClips(NvsTimeline timeline) {
        if (timeline == null) {
            return;
        }
        NvsVideoTrack clips = TimeLineHelper.getMainVideoTrack(timeline);
        if (clips == null) {
            return;
        }
        // Same scan as removeFirstTypeClips, matching type 202 instead.
        for (int i = 0; i < clips.getClipCount(); i++) {
            NvsVideoClip clip = clips.getClipByIndex(i);
            if (clip == null) {
                continue;
            }
            ClipInfo temp = TimeLineAttachment.getClipInfo(clip);
            if (temp == null) {
                continue;
            }
            if (temp.getClipInfoType() == 202) {
                clips.removeClip(i, false);
                //删除后需要重置为初始状态
                i--;
            }
        }
    }

    /**
     * 移除所有转场
     */
    static void removeAllTransitions(NvsVideoTrack nvVideoTrack) {
        if (nvVideoTrack == null) {
            return;
        }
        int count = nvVideoTrack.getClipCount();
        // Tracks with zero or one clip are left untouched. Otherwise null is set as the built-in
        // transition at every clip index, the last one included.
        if (count > 1) {
            for (int i = 0; i < count; i++) {
                nvVideoTrack.setBuiltinTransition(i, null);
            }
        }
    }

    /**
     * 移除空转场
     */
    static void removeEmptyTransitions(NvsVideoTrack nvVideoTrack) {
        if (nvVideoTrack == null) {
            return;
        }
        int count = nvVideoTrack.getClipCount();
        if (count > 1) {
            for (int i = 0; i < count; i++) {
                NvsVideoClip clip = nvVideoTrack.getClipByIndex(i);
                ClipInfo temp = TimeLineAttachment.getClipInfo(clip);
                if (temp == null) {
                    continue;
                }
                // A clip's transition is cleared only when its TransitionInfo id is null or empty
                // per TextUtils.isEmpty; clips with no ClipInfo keep theirs.
                if (TextUtils.isEmpty(temp.getTransitionInfo().getTransitionId())) {
                    nvVideoTrack.setBuiltinTransition(i, null);
                }
            }
        }
    }

    /**
     * 清空视频轨道
     */
    static void clearPrimaryTrack(NvsTimeline timeline) {
        if (timeline == null) {
            return;
        }
        // This empties the photo-cut video track from TimeLineHelper, not the main track;
        // clearTrack ignores a null result.
        NvsVideoTrack videoTrack = TimeLineHelper.getPhotoCutVideoTrack(timeline);
        clearTrack(videoTrack);
    }

    /**
     * 移除音乐的音频特效
     */
    static void removeAudioFxFromMusicClip(NvsTimeline timeline, MusicInfo musicInfo, NvsAudioFx audioFx) {
        if (timeline == null || musicInfo == null || audioFx == null) {
            return;
        }

        // Every audio track and clip is searched for a clip whose MusicInfo from TimelineUtil2 is
        // this same object, and then for the effect by reference. The method returns after the
        // first removal, so at most one effect is removed. A matching clip that lacks the effect
        // does not stop the search.
        int audioTrackCount = timeline.audioTrackCount();
        for (int i = 0; i < audioTrackCount; i++) {
            NvsAudioTrack audioTrack = timeline.getAudioTrackByIndex(i);
            if (audioTrack == null) {
                continue;
            }
            int audioClipCount = audioTrack.getClipCount();
            for (int j = 0; j < audioClipCount; j++) {
                NvsAudioClip clip = audioTrack.getClipByIndex(j);
                if (clip == null) {
                    continue;
                }
                MusicInfo tempInfo = TimelineUtil2.getMusicInfo(clip);
                if (musicInfo == tempInfo) {
                    int audioFxCount = clip.getFxCount();
                    for (int k = 0; k < audioFxCount; k++) {
                        NvsAudioFx audioFx1 = clip.getFxByIndex(k);
                        if (audioFx == audioFx1) {
                            clip.removeFx(k);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * 移除视频中的视频特效
     *
     * @param timeline 时间线
     * @param clipInfo 视频的信息
     * @param videoFx  要移除的视频特效对象
     */
    static void removeVideoFxFromClip(NvsTimeline timeline,
                                      ClipInfo clipInfo,
                                      NvsVideoFx videoFx) {
        if (timeline == null || clipInfo == null || videoFx == null) {
            return;
        }
        // Only the main video track is searched. The break leaves only the effect loop, so
        // scanning goes on, and every clip matching clipInfo loses at most one effect. Counts
        // captured up front stay valid because clips are never removed and the effect loop stops
        // right after its removal.
        NvsVideoTrack videoTrack = TimeLineHelper.getMainVideoTrack(timeline);
        if (videoTrack == null) {
            return;
        }
        int videoClipCount = videoTrack.getClipCount();
        for (int j = 0; j < videoClipCount; j++) {
            NvsVideoClip videoClip = videoTrack.getClipByIndex(j);
            if (videoClip == null) {
                continue;
            }
            ClipInfo tempInfo = TimelineUtil2.getClipInfo(videoClip);
            if (clipInfo == tempInfo) {
                int videoFxCount = videoClip.getFxCount();
                for (int k = 0; k < videoFxCount; k++) {
                    NvsVideoFx videoFx1 = videoClip.getFxByIndex(k);
                    if (videoFx == videoFx1) {
                        videoClip.removeFx(k);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 删除视频特效
     *
     * @param timeline 时间线
     * @param clipInfo 视频的信息
     * @param videoFx  要删除的特效
     */
    static void removeVideoFxInfoFromClip(NvsTimeline timeline,
                                          ClipInfo clipInfo,
                                          VideoFxInfo videoFx) {
        if (timeline == null || clipInfo == null || videoFx == null) {
            return;
        }
        // Every video track is searched, not just the main one. The effect's index comes from
        // TimeLineAttachment.indexOfFx, and a negative index means it was not found. The method
        // returns at the first clip whose ClipInfo matches, whether or not an effect was removed.
        int trackCount = timeline.videoTrackCount();
        for (int i = 0; i < trackCount; i++) {
            NvsVideoTrack nvVideoTrack = timeline.getVideoTrackByIndex(i);
            if (nvVideoTrack == null) {
                continue;
            }
            int clipCount = nvVideoTrack.getClipCount();
            for (int j = 0; j < clipCount; j++) {
                NvsVideoClip nvVideoClip = nvVideoTrack.getClipByIndex(j);
                if (nvVideoClip == null) {
                    continue;
                }
                ClipInfo tempInfo = TimeLineAttachment.getClipInfo(nvVideoClip);
                if (tempInfo == clipInfo) {
                    int fxIndex = TimeLineAttachment.indexOfFx(nvVideoClip, videoFx);
                    if (fxIndex >= 0) {
                        nvVideoClip.removeFx(fxIndex);
                        LogUtils.logDebug("removeVideoFxToNvVideoClip ==> delete success");
                    }
                    return;
                }
            }
        }
    }

    /**
     * 移除画中画视频轨道中的剪辑
     */
    static void clearMarkedVideoTracks(NvsTimeline timeline) {
        if (timeline == null) {
            return;
        }
        // Only tracks marked as picture-in-picture are emptied. The tracks stay, so the captured
        // count remains valid.
        int count = timeline.videoTrackCount();
        for (int i = 0; i < count; i++) {
            NvsVideoTrack videoTrack = timeline.getVideoTrackByIndex(i);
            if (videoTrack == null) {
                continue;
            }
            if (TimeLineAttachment.isPictureInPictureTrack(videoTrack)) {
                videoTrack.removeAllClips();
            }
        }
    }

    /**
     * 移除画中画轨道
     */
    static void removePictureInPictureTrack(NvsTimeline timeline, PictureToPictureClipInfo pipInfo) {
        if (timeline == null || pipInfo == null) {
            return;
        }
        // Removes the first picture-in-picture track whose attached info is this same pipInfo
        // object. Breaking right after removal keeps the captured count from going stale.
        int count = timeline.videoTrackCount();
        for (int i = 0; i < count; i++) {
            NvsVideoTrack videoTrack = timeline.getVideoTrackByIndex(i);
            if (TimeLineAttachment.isPictureInPictureTrack(videoTrack)) {
                if (TimeLineAttachment.getPictureInPictureInfo(videoTrack) == pipInfo) {
                    timeline.removeVideoTrack(i);
                    break;
                }
            }
        }
    }
}
