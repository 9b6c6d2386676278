/*
 * Builds and edits a Meicam NvsTimeline from the app's data-info objects: video clips on the main,
 * back and photo-cut tracks, music and recording audio tracks, captions, animated stickers, clip
 * effects, transitions, themes and picture-in-picture tracks. Each SDK object created here is
 * tagged with setAttachment, mostly under "video_order" or "audio_order", pointing back to the
 * info object it was built from. Later steps such as applyClipFx, applyTransitions and
 * applyFxToClip find their data through TimeLineAttachment reading those tags. So clips must be
 * placed through appendClipToTrack or applyClipInfo before transitions or clip effects are applied
 * to them. Several methods also write values back into the info objects (a clip's timeline
 * in-point, its file duration, the photo-cut trim) and read shared settings from the TimelineData
 * and ParameterSettingValues singletons.
 */
package com.nv.sdk.timeline;

import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import com.syrifen.liblibrary.utils.media.MusicInfo;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsColor;
import com.meicam.sdk.NvsPosition2D;
import com.meicam.sdk.NvsPosition3D;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.meicam.sdk.NvsTimelineCaption;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoFx;
import com.meicam.sdk.NvsVideoTrack;
import com.meicam.sdk.NvsVolume;
import com.nv.sdk.dataInfo.CaptionInfo;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.FilterItem;
import com.nv.sdk.dataInfo.PhotoCutClipInfo;
import com.nv.sdk.dataInfo.PictureToPictureClipInfo;
import com.nv.sdk.dataInfo.RecordAudioInfo;
import com.nv.sdk.dataInfo.StickerInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.dataInfo.TransitionInfo;
import com.nv.sdk.dataInfo.VideoClipFxInfo;
import com.nv.sdk.dataInfo.VideoFxInfo;
import com.nv.sdk.utils.ParameterSettingValues;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*package*/ class TimeLineAddHelper {

    // Add zero or more sticker to the specified timeline.
    static void addStickers(NvsTimeline timeline, ArrayList<StickerInfo> stickerInfoList) {
        if (timeline == null) {
            return;
        }

        // Each StickerInfo becomes one sticker spanning getInPoint for getDuration. A custom
        // sticker also passes its own image path, while a normal one is chosen by its package id
        // alone.
        for (StickerInfo stickerInfo : stickerInfoList) {
            NvsTimelineAnimatedSticker sticker = null;
            if (stickerInfo.isCustomSticker()) {
                sticker = timeline.addCustomAnimatedSticker(stickerInfo.getInPoint(),
                        stickerInfo.getDuration(),
                        stickerInfo.getId(),
                        stickerInfo.getCustomImagePath());
            } else {
                sticker = timeline.addAnimatedSticker(stickerInfo.getInPoint(),
                        stickerInfo.getDuration(),
                        stickerInfo.getId());
            }

            // A sticker the SDK could not create is skipped, so the rest of the list is still
            // added.
            if (sticker == null) {
                continue;
            }

            // The z value sets the sticker's stacking order against other stickers; flip, scale,
            // rotation and translation then reproduce the saved on-screen placement.
            sticker.setZValue(stickerInfo.getAnimateStickerZVal());
            sticker.setHorizontalFlip(stickerInfo.isHorizFlip());

            PointF pointF = stickerInfo.getTranslation();
            float scale = stickerInfo.getScaleFactor();
            float rotationZ = stickerInfo.getRotation();

            sticker.setScale(scale);
            sticker.setRotationZ(rotationZ);
            sticker.setTranslation(pointF);

            // Set volume
            float val = stickerInfo.getVolumeGain();
            // The same gain goes to both channels, so the sticker's sound stays centred.
            sticker.setVolumeGain(val, val);

            // Stores the StickerInfo on the SDK sticker so later code can map the sticker back to
            // the data it came from.
            sticker.setAttachment("video_order", stickerInfo);
        }

    }

    /**
     * Walks the main track's clips in order and passes each to applyClipFx. A clip without a
     * ClipInfo attachment is skipped there, so this only has an effect after the clips were placed
     * by appendClipToTrack or applyClipInfo.
     */
    static void applyClipFxToTrack(NvsTimeline timeline) {
        if (timeline == null) {
            return;
        }
        NvsVideoTrack vtk = TimeLineHelper.getMainVideoTrack(timeline);
        if (vtk == null) {
            return;
        }

        int clipCount = vtk.getClipCount();
        for (int i = 0; i < clipCount; i++) {
            NvsVideoClip clip = vtk.getClipByIndex(i);
            if (clip != null) {
                applyClipFx(clip);
            }
        }
    }

    /**
     * Sets one transition per clip index from that clip's own TransitionInfo. With zero or one
     * clip nothing is set, since a transition needs a clip on each side.
     */
    static void applyTransitions(NvsTimeline timeline) {
        if (timeline == null) {
            return;
        }
        NvsVideoTrack vtk = TimeLineHelper.getMainVideoTrack(timeline);
        if (vtk == null) {
            return;
        }

        int clipCount = vtk.getClipCount();
        if (clipCount > 1) {
            for (int i = 0; i < clipCount; i++) {
                ClipInfo nsClipInfo = TimeLineAttachment.getClipInfo(vtk.getClipByIndex(i));
                if (nsClipInfo != null) {
                    TransitionInfo transInfo = nsClipInfo.getTransitionInfo();
                    // The mode chooses the SDK call: builtin transitions are named by id in
                    // setBuiltinTransition, any other mode is treated as a packaged transition id.
                    if (transInfo.getTransitionMode() == TransitionInfo.TRANSITIONMODE_BUILTIN) {
                        vtk.setBuiltinTransition(i, transInfo.getTransitionId());
                    } else {
                        vtk.setPackagedTransition(i, transInfo.getTransitionId());
                    }
                }
            }
        }
    }

    // Add more than zero track of background musics to the specified timeline.
    static void addMusicTracks(NvsTimeline timeline, List<MusicInfo> musicInfoList) {
        if (timeline == null || musicInfoList == null) {
            return;
        }

        // One new audio track per MusicInfo. The fill uses append=false, so the clip is placed at
        // the info's own in-point rather than at the end of the track.
        for (MusicInfo musicInfo : musicInfoList) {
            NvsAudioTrack track = timeline.appendAudioTrack();
            if (track == null) {
                continue;
            }
            fillMusicTrack(track, musicInfo, false);
        }
    }

    // Add just one audio track into the specified timeline.
    static void addMusic(NvsTimeline timeline, MusicInfo musicInfo, boolean append) {
        // The track is always freshly appended, so with append=true appendClip places the music at
        // the start of the empty track and getInPoint is not used; with false the clip starts at
        // getInPoint.
        NvsAudioTrack track = timeline.appendAudioTrack();
        if (track == null) {
            return;
        }

        fillMusicTrack(track, musicInfo, append);
    }

    /**
     * Puts one music file on a track, then repeats it to fill a longer span. getExtraMusic full
     * copies are placed back to back after the original out-point, followed by an optional shorter
     * remainder of getExtraMusicLeft length. Example with original in 0, out 10, extra 2, left 3:
     * copies start at 10 and 20, the remainder starts at 30 and plays trim range originalTrimIn to
     * originalTrimIn+3. The fade-in stays on the main clip while the fade-out moves to whichever
     * piece ends last.
     */
    static void fillMusicTrack(NvsAudioTrack track, MusicInfo musicInfo, boolean append) {
        if (musicInfo == null || track == null) {
            return;
        }

        // Without append the track is cleared first, so refilling the same track replaces its
        // music instead of stacking a second copy.
        if (!append) {
            track.removeAllClips();
        }
        // Tags the track as music; fillRecordTrack writes "value_audiotrack_record" under the same
        // key, which is how the two kinds of audio track are told apart.
        track.setAttachment("key_audiotrack", "value_audiotrack_music");
        NvsAudioClip ac;
        if (append) {
            ac = track.appendClip(musicInfo.getFilePath(), musicInfo.getTrimIn(),
                    musicInfo.getTrimOut());

        } else {
            ac = track.addClip(musicInfo.getFilePath(), musicInfo.getInPoint(),
                    musicInfo.getTrimIn(),
                    musicInfo.getTrimOut());
        }
        if (ac == null) {
            return;
        }

        ac.setAttachment("audio_order", musicInfo);
        // Gain is set on the track, not the clip, so it also covers every extra copy added below.
        track.setVolumeGain(musicInfo.getVolume(), musicInfo.getVolume());

        if (musicInfo.isHasFadeIn()) {
            ac.setFadeInDuration(musicInfo.getFadeInDuration());
        }

        // Only when no copies follow is the main clip itself the end of the music, so only then
        // does it get the fade-out.
        if (musicInfo.getExtraMusic() <= 0 && musicInfo.getExtraMusicLeft() <= 0) {
            if (musicInfo.isHasFadeOut()) {
                ac.setFadeOutDuration(musicInfo.getFadeOutDuration());
            }
        }

        if (musicInfo.getExtraMusic() > 0) {
            for (int i = 0; i < musicInfo.getExtraMusic(); i++) {
                // Copy i starts at originalOutPoint + i * (originalOutPoint - originalInPoint),
                // one original length after the previous piece, and always plays the full original
                // trim range.
                NvsAudioClip acExtra = track.addClip(musicInfo.getFilePath(),
                        musicInfo.getOriginalOutPoint() + i * (musicInfo.getOriginalOutPoint() - musicInfo.getOriginalInPoint()),
                        musicInfo.getOriginalTrimIn(),
                        musicInfo.getOriginalTrimOut());
                if (acExtra == null) {
                    continue;
                }
                // Every copy stores the main clip's in-point under "extra", linking it to the main
                // clip; "extra_last" additionally marks the final piece.
                acExtra.setAttachment("extra", musicInfo.getInPoint());
                // The last full copy is the end of the music only when no remainder follows, so
                // only then does it take the fade-out.
                if (i == musicInfo.getExtraMusic() - 1 && musicInfo.getExtraMusicLeft() <= 0) {
                    acExtra.setAttachment("extra_last", musicInfo.getInPoint());

                    if (musicInfo.isHasFadeIn()) {
                        ac.setFadeInDuration(musicInfo.getFadeInDuration());
                    }
                    if (musicInfo.isHasFadeOut()) {
                        acExtra.setFadeOutDuration(musicInfo.getFadeOutDuration());
                    }
                }
            }
        }

        // The remainder starts right after the last full copy, at originalOutPoint + extraMusic *
        // length, and is cut to getExtraMusicLeft from the original trim-in.
        if (musicInfo.getExtraMusicLeft() > 0) {
            NvsAudioClip acExtra = track.addClip(musicInfo.getFilePath(),
                    musicInfo.getOriginalOutPoint() + musicInfo.getExtraMusic() * (musicInfo.getOriginalOutPoint() - musicInfo.getOriginalInPoint()),
                    musicInfo.getOriginalTrimIn(),
                    musicInfo.getOriginalTrimIn() + musicInfo.getExtraMusicLeft());
            if (acExtra != null) {
                acExtra.setAttachment("extra", musicInfo.getInPoint());
                acExtra.setAttachment("extra_last", musicInfo.getInPoint());

                if (musicInfo.isHasFadeIn()) {
                    ac.setFadeInDuration(musicInfo.getFadeInDuration());
                }
                if (musicInfo.isHasFadeOut()) {
                    acExtra.setFadeOutDuration(musicInfo.getFadeOutDuration());
                }
            }
        }

        // An fx id of "None" means no audio effect; otherwise the effect goes on the main clip
        // only, not on the copies.
        if (musicInfo.getFxID() != null && !musicInfo.getFxID().equals("None")) {
            ac.appendFx(musicInfo.getFxID());
        }
    }

    /**
     * Same layout as fillMusicTrack, but the main clip is trimmed to getCutTrimin..getCutTrimout;
     * the extra copies and the remainder still use the original trim and in/out points.
     */
    static void fillMusicTrackCut(NvsAudioTrack track, MusicInfo musicInfo, boolean append) {
        if (musicInfo == null || track == null) {
            return;
        }

        if (!append) {
            track.removeAllClips();
        }
        track.setAttachment("key_audiotrack", "value_audiotrack_music");
        NvsAudioClip ac;
        if (append) {
            ac = track.appendClip(musicInfo.getFilePath(), musicInfo.getCutTrimin(),
                    musicInfo.getCutTrimout());

        } else {
            ac = track.addClip(musicInfo.getFilePath(), musicInfo.getInPoint(),
                    musicInfo.getCutTrimin(),
                    musicInfo.getCutTrimout());
        }
        if (ac == null) {
            return;
        }

        ac.setAttachment("audio_order", musicInfo);
        track.setVolumeGain(musicInfo.getVolume(), musicInfo.getVolume());

        if (musicInfo.isHasFadeIn()) {
            ac.setFadeInDuration(musicInfo.getFadeInDuration());
        }

        if (musicInfo.getExtraMusic() <= 0 && musicInfo.getExtraMusicLeft() <= 0) {
            if (musicInfo.isHasFadeOut()) {
                ac.setFadeOutDuration(musicInfo.getFadeOutDuration());
            }
        }

        if (musicInfo.getExtraMusic() > 0) {
            for (int i = 0; i < musicInfo.getExtraMusic(); i++) {
                NvsAudioClip acExtra = track.addClip(musicInfo.getFilePath(),
                        musicInfo.getOriginalOutPoint() + i * (musicInfo.getOriginalOutPoint() - musicInfo.getOriginalInPoint()),
                        musicInfo.getOriginalTrimIn(),
                        musicInfo.getOriginalTrimOut());
                if (acExtra == null) {
                    continue;
                }
                acExtra.setAttachment("extra", musicInfo.getInPoint());
                if (i == musicInfo.getExtraMusic() - 1 && musicInfo.getExtraMusicLeft() <= 0) {
                    acExtra.setAttachment("extra_last", musicInfo.getInPoint());

                    if (musicInfo.isHasFadeIn()) {
                        ac.setFadeInDuration(musicInfo.getFadeInDuration());
                    }
                    if (musicInfo.isHasFadeOut()) {
                        acExtra.setFadeOutDuration(musicInfo.getFadeOutDuration());
                    }
                }
            }
        }

        if (musicInfo.getExtraMusicLeft() > 0) {
            NvsAudioClip acExtra = track.addClip(musicInfo.getFilePath(),
                    musicInfo.getOriginalOutPoint() + musicInfo.getExtraMusic() * (musicInfo.getOriginalOutPoint() - musicInfo.getOriginalInPoint()),
                    musicInfo.getOriginalTrimIn(),
                    musicInfo.getOriginalTrimIn() + musicInfo.getExtraMusicLeft());
            if (acExtra != null) {
                acExtra.setAttachment("extra", musicInfo.getInPoint());
                acExtra.setAttachment("extra_last", musicInfo.getInPoint());

                if (musicInfo.isHasFadeIn()) {
                    ac.setFadeInDuration(musicInfo.getFadeInDuration());
                }
                if (musicInfo.isHasFadeOut()) {
                    ac.setFadeOutDuration(musicInfo.getFadeOutDuration());
                }
            }
        }

        if (musicInfo.getFxID() != null && !musicInfo.getFxID().equals("None")) {
            ac.appendFx(musicInfo.getFxID());
        }
    }

    // Add more than zero track of record audios onto the specified timeline.
    static void addRecordAudios(NvsTimeline timeline, ArrayList<RecordAudioInfo> recordInfoList) {
        if (timeline == null || recordInfoList == null) {
            return;
        }
        // One new track per recording; a track the SDK failed to create is passed on as null and
        // fillRecordTrack then does nothing.
        for (RecordAudioInfo recordInfo : recordInfoList) {
            NvsAudioTrack track = timeline.appendAudioTrack();
            fillRecordTrack(track, recordInfo);
        }
    }

    // Add just one audio track into the specified timeline.
    static void addRecordAudio(NvsTimeline timeline, RecordAudioInfo recordInfo) {
        if (timeline == null || recordInfo == null) {
            return;
        }

        NvsAudioTrack track = timeline.appendAudioTrack();
        fillRecordTrack(track, recordInfo);
    }

    static void fillRecordTrack(NvsAudioTrack track, RecordAudioInfo recordInfo) {
        if (track == null) {
            return;
        }

        // The track is always cleared and tagged as a recording track, so it holds exactly one
        // recorded clip afterwards.
        track.removeAllClips();
        track.setAttachment("key_audiotrack", "value_audiotrack_record");
        NvsAudioClip ac = track.addClip(recordInfo.getPath(), recordInfo.getInPoint(),
                recordInfo.getTrimIn(), recordInfo.getTrimOut());
        if (ac == null) {
            return;
        }
        ac.setAttachment("audio_order", recordInfo);
        // Unlike music, recording gain is set on the clip rather than on the track.
        ac.setVolumeGain(recordInfo.getVolume(), recordInfo.getVolume());

        // The fx id "None" means no effect; any other non-null id is appended to the recorded
        // clip.
        if (recordInfo.getFxID() != null && !recordInfo.getFxID().equals("None")) {
            ac.appendFx(recordInfo.getFxID());
        }
    }

    // Add more than zero captions to the specified timeline.
    static void addCaptions(NvsTimeline timeline, ArrayList<CaptionInfo> captionInfoList) {
        if (timeline == null) {
            return;
        }
        // Captions not belonging to the theme are removed first, so calling this again replaces
        // the user captions instead of adding duplicates, while theme captions survive.
        TimeLineRemoveHelper.removeNonThemeCaptions(timeline);
        for (CaptionInfo captionInfo : captionInfoList) {
            if (captionInfo == null) {
                continue;
            }
            // The null style package gives a caption in default style; its look comes from
            // applyCaptionInfo afterwards.
            NvsTimelineCaption caption = timeline.addCaption(captionInfo.getText(), captionInfo.getInPoint(), captionInfo.getDuration(), null);
            if (caption == null) {
                continue;
            }
            // applyCaptionInfo receives only the caption, so the CaptionInfo has to be attached
            // before it is called.
            caption.setAttachment("video_order", captionInfo);
            TimeLineRefreshHelper.applyCaptionInfo(caption);
        }
    }

    // Add one caption to the specified timeline.
    static NvsTimelineCaption addCaption(NvsTimeline timeline, CaptionInfo captionInfo) {
        if (timeline == null || captionInfo == null) {
            return null;
        }

        // Unlike addCaptions, existing captions are left in place and the new caption is returned,
        // or null if the SDK could not add it.
        NvsTimelineCaption caption = timeline.addCaption(captionInfo.getText(), captionInfo.getInPoint(), captionInfo.getDuration(), null);
        if (caption == null) {
            return null;
        }
        caption.setAttachment("video_order", captionInfo);
        TimeLineRefreshHelper.applyCaptionInfo(caption);
        return caption;
    }

    // Append more than zero clips to the main video track.
    static void setClips(NvsTimeline timeline, ArrayList<ClipInfo> clipInfoList) {
        if (timeline == null) {
            return;
        }
        // An existing main track is reused and emptied; only when none exists is a new video track
        // appended for it.
        NvsVideoTrack mainTrack = TimeLineHelper.getMainVideoTrack(timeline);
        if (mainTrack == null) {
            mainTrack = timeline.appendVideoTrack();
        } else {
            mainTrack.removeAllClips();
        }

        if (mainTrack == null) {
            return;
        }

        // This tag is what marks the track as the main one for TimeLineAttachment.isMainVideoTrack
        // and the main-track lookup.
        mainTrack.setAttachment("key_videotrack", "value_videotrack_main");
        // 获取PhotoCutVideoTrack
        NvsVideoTrack photoCutVideoTrack = TimeLineHelper.getPhotoCutVideoTrack(timeline);
        if (photoCutVideoTrack != null) {
            photoCutVideoTrack.removeAllClips();
        }
        // The main clip must be appended first: appendClipToTrack on the main track sets the
        // PhotoCutClipInfo trim to the main clip's length, and the photo-cut clip appended next
        // then uses that trim, keeping both tracks aligned clip for clip.
        for (ClipInfo clipInfo : clipInfoList) {
            appendClipToTrack(mainTrack, clipInfo);
            if (photoCutVideoTrack != null) {
                appendClipToTrack(photoCutVideoTrack, clipInfo.getPhotoCutClipInfo());
            }
        }

        // Original video volume is a single timeline-wide setting, applied to the whole main track
        // rather than per clip.
        float videoVolume = TimelineData.instance().getOriginVideoVolume();
        mainTrack.setVolumeGain(videoVolume, videoVolume);
        // The photo-cut track carries no transitions; it is passed here even when it is null.
        TimeLineRemoveHelper.removeAllTransitions(photoCutVideoTrack);

    }

    // Append just one clip to the specified video track.
    static void appendClipToTrack(NvsVideoTrack videoTrack, ClipInfo clipInfo) {
        if (videoTrack == null || clipInfo == null) {
            return;
        }

        // The clip always goes at the end of the track, so clips appear in the order they are
        // appended.
        NvsVideoClip nvsClip = videoTrack.appendClip(clipInfo.getFilePath());
        if (nvsClip == null) {
            return;
        }
        // The clip's timeline in-point and its untrimmed trim-out are written back into the
        // ClipInfo, so the info reflects where the clip really landed.
        clipInfo.setInPoint(nvsClip.getInPoint());
        nvsClip.setAttachment("video_order", clipInfo);
        clipInfo.setFile_duration(nvsClip.getTrimOut());

        // Background mode 1 is used only while the global background-blur setting is on; otherwise
        // the SDK default stays.
        if (ParameterSettingValues.instance().isUseBackgroudBlur()) {
            nvsClip.setSourceBackgroundMode(1);
        }

        float brightnessVal = clipInfo.getBrightnessVal();
        float contrastVal = clipInfo.getContrastVal();
        float saturationVal = clipInfo.getSaturationVal();
        float vignetteVal = clipInfo.getVignetteVal();
        float sharpenVal = clipInfo.getSharpenVal();

        // Apply Color Property fx to the clip if the color property settings is valid.
        if ((brightnessVal >= 0) || (contrastVal >= 0) || (saturationVal >= 0)) {
            NvsVideoFx colorProp = nvsClip.appendBuiltinFx("Color Property");
            if (colorProp != null) {
                if (brightnessVal >= 0) {
                    colorProp.setFloatVal("Brightness", brightnessVal);
                }

                if (contrastVal >= 0) {
                    colorProp.setFloatVal("Contrast", contrastVal);
                }

                if (saturationVal >= 0) {
                    colorProp.setFloatVal("Saturation", saturationVal);
                }
            }
        }

        //Apply Vignette Fx to the clip if the Vignette parameter value is valid.
        if (vignetteVal >= 0) {
            NvsVideoFx vignette = nvsClip.appendBuiltinFx("Vignette");
            vignette.setFloatVal("Degree", vignetteVal);
        }

        //Apply Sharpen Fx to the clip if the Sharpen parameter value is valid.
        if (sharpenVal >= 0) {
            NvsVideoFx sharpen = nvsClip.appendBuiltinFx("Sharpen");
            sharpen.setFloatVal("Amount", sharpenVal);
        }

        // A speed of zero or less leaves the clip at normal speed; the second argument to
        // changeSpeed keeps the audio pitch.
        float speed = clipInfo.getSpeed();
        if (speed > 0.0f) {
            nvsClip.changeSpeed(speed, true);
        }

        nvsClip.setExtraVideoRotation(clipInfo.getRotateAngle());
        double scaleX = clipInfo.getScaleX();
        double scaleY = clipInfo.getScaleY();
        double transX = clipInfo.getTransx();
        double transY = clipInfo.getTransy();
        // Transform 2D is appended to every clip; scale values below -1 are treated as unset,
        // while the translation is always written.
        NvsVideoFx transform = nvsClip.appendBuiltinFx("Transform 2D");
        if ((scaleX >= -1 || scaleY >= -1) && transform != null) {
            if (scaleX >= -1) {
                transform.setFloatVal("Scale X", scaleX);
            }
            if (scaleY >= -1) {
                transform.setFloatVal("Scale Y", scaleY);
            }
        }
        if (transform != null) {
            transform.setFloatVal("Trans X", transX);
            transform.setFloatVal("Trans Y", transY);
        }

        nvsClip.setPanAndScan(clipInfo.getPan(), clipInfo.getScan());

        // Video type 1 is a still image
        if (nvsClip.getVideoType() == 1) {
            // For a still image the requested trim-out is applied only when it is positive and
            // past the clip's trim-in. Example: trim-in 0 and trimOut 5000000 extend the image to
            // 5000000.
            long durationClip = nvsClip.getTrimIn();
            long durationSet = clipInfo.getTrimOut();
            if (durationSet > 0 && durationSet > durationClip) {
                nvsClip.changeTrimOutPoint(durationSet, true);
            }
            // Display mode 2001 selects image motion mode 2 with a start and end region, used only
            // when both regions exist; any other mode turns motion off with mode 0.
            if (clipInfo.getImgDispalyMode() == 2001) {
                nvsClip.setImageMotionMode(2);
                RectF normalStartROI = clipInfo.getNormalStartROI();
                RectF normalEndROI = clipInfo.getNormalEndROI();
                if (normalStartROI != null && normalEndROI != null) {
                    nvsClip.setImageMotionROI(normalStartROI, normalEndROI);
                }
            } else {
                nvsClip.setImageMotionMode(0);
            }

            nvsClip.setImageMotionAnimationEnabled(clipInfo.isOpenPhotoMove());

        } else {
            float volumeVal = clipInfo.getVolume();
            nvsClip.setVolumeGain(volumeVal, volumeVal);

            // For video the trim-in is applied when positive and the trim-out only when it lies
            // after the trim-in. Example: trimIn 2000000 with trimOut 1000000 changes only the
            // trim-in.
            long tirmInSet = clipInfo.getTrimIn();
            long trimOutSet = clipInfo.getTrimOut();
            if (tirmInSet > 0) {
                nvsClip.changeTrimInPoint(tirmInSet, true);
            }
            if (trimOutSet > 0 && trimOutSet > tirmInSet) {
                nvsClip.changeTrimOutPoint(trimOutSet, true);
            }
        }
        // Only for the main track, the photo-cut info is trimmed to 0..the clip's length on the
        // timeline, measured after speed and trims, which setClips relies on for the photo-cut
        // clip appended next.
        if (TimeLineAttachment.isMainVideoTrack(videoTrack)) {
            PhotoCutClipInfo photoCutClipInfo = clipInfo.getPhotoCutClipInfo();
            photoCutClipInfo.changeTrimIn(0);
            photoCutClipInfo.changeTrimOut(nvsClip.getOutPoint() - nvsClip.getInPoint());

        }
        // Per-clip effects go last, so they stack after the color, vignette, sharpen and transform
        // effects added above.
        applyVideoFxs(nvsClip, clipInfo);
    }

    private static void applyVideoFxs(NvsVideoClip clip, ClipInfo clipInfo) {
        if (clip == null || clipInfo == null) {
            return;
        }

        // Effects are appended in list order, which is also their order in the clip's fx chain.
        List<VideoFxInfo> infos = clipInfo.getVideoFxInfos();

        for (VideoFxInfo videoFxInfo : infos) {
            applyVideoFx(clip, videoFxInfo, clipInfo);
        }
    }

    private static NvsVideoFx applyVideoFx(NvsVideoClip clip, VideoFxInfo videoFxInfo, ClipInfo clipInfo) {
        // The effect is always a builtin fx named by getFxName. Its two attachments link it to its
        // VideoFxInfo and to the owning ClipInfo, and applyFxToClip uses the first to find and
        // replace it later.
        NvsVideoFx videoFx = clip.appendBuiltinFx(videoFxInfo.getFxName());
        videoFx.setAttachment("key_video_fx", videoFxInfo);
        videoFx.setAttachment("video_order", clipInfo);
        videoFx.setRegional(videoFxInfo.isRegional());
        // A region is set only for regional effects; the flag itself is always written.
        if (videoFxInfo.isRegional()) {
            videoFx.setRegion(videoFxInfo.getRegion());
        }

        Map<String, Object> fxParamMap = videoFxInfo.getFxParam();
        Set<Map.Entry<String, Object>> set = fxParamMap.entrySet();
        // Each parameter is routed by its runtime type. Integer goes to setIntVal, Double and
        // Float both go to setFloatVal, and values of any other type are skipped.
        for (Map.Entry<String, Object> entry : set) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof Integer) {
                videoFx.setIntVal(key, (Integer) value);
            } else if (value instanceof Double) {
                videoFx.setFloatVal(key, (Double) value);
            } else if (value instanceof Float) {
                videoFx.setFloatVal(key, (Float) value);
            } else if (value instanceof Boolean) {
                videoFx.setBooleanVal(key, (Boolean) value);
            } else if (value instanceof String) {
                videoFx.setStringVal(key, (String) value);
            } else if (value instanceof NvsColor) {
                videoFx.setColorVal(key, (NvsColor) value);
            } else if (value instanceof NvsPosition2D) {
                videoFx.setPosition2DVal(key, (NvsPosition2D) value);
            } else if (value instanceof NvsPosition3D) {
                videoFx.setPosition3DVal(key, (NvsPosition3D) value);
            }
        }
        return videoFx;
    }

    // Apply fx or filter to the specified clip.
    static void applyClipFx(NvsVideoClip clip) {
        // Only clips carrying a ClipInfo attachment get an effect, and an empty fx id means none
        // is wanted. Nothing already on the clip is removed first, so each call appends one more
        // effect.
        ClipInfo clipInfo = TimeLineAttachment.getClipInfo(clip);
        if (clipInfo == null) {
            return;
        }

        VideoClipFxInfo videoClipFxInfo = clipInfo.getVideoClipFxInfo();
        String fxid = videoClipFxInfo.getFxId();
        if (TextUtils.isEmpty(fxid)) {
            return;
        }

        int mode = videoClipFxInfo.getFxMode();
        float fxIntensity = videoClipFxInfo.getFxIntensity();
        if (mode == FilterItem.FILTERMODE_BUILTIN) {
            NvsVideoFx nvsVideoFx;
            // If the builtin filter is cartoon filter, need set some parameters.
            if (videoClipFxInfo.getIsCartoon()) {
                nvsVideoFx = clip.appendBuiltinFx("Cartoon");
                if (nvsVideoFx != null) {
                    nvsVideoFx.setBooleanVal("Stroke Only", videoClipFxInfo.getStrokenOnly());
                    nvsVideoFx.setBooleanVal("Grayscale", videoClipFxInfo.getGrayScale());
                }
            } else {
                // builtin filter，isnot cartoon
                nvsVideoFx = clip.appendBuiltinFx(fxid);
            }
            if (nvsVideoFx != null) {
                nvsVideoFx.setFilterIntensity(fxIntensity);
            }
        } else {
            // packaged fx
            NvsVideoFx nvsVideoFx = clip.appendPackagedFx(fxid);
            if (nvsVideoFx != null) {
                nvsVideoFx.setFilterIntensity(fxIntensity);
            }
        }
    }

    // Apply one theme to the specified timeline.
    static void applyTheme(NvsTimeline timeline, String themeName) {
        if (timeline == null || TextUtils.isEmpty(themeName)) {
            return;
        }

        // The theme music volume is read before the current theme is removed, so it can be carried
        // over to the new theme.
        NvsVolume volume = timeline.getThemeMusicVolumeGain();
        timeline.removeCurrentTheme();
        String title = TimelineData.instance().getThemeCptionTitle();
        // Saved title and trailer texts are set before applyTheme runs; empty texts leave the
        // theme's own captions alone.
        if (!title.isEmpty()) {
            timeline.setThemeTitleCaptionText(title);
        }
        String tailer = TimelineData.instance().getThemeCptionTrailer();
        if (!tailer.isEmpty()) {
            timeline.setThemeTrailerCaptionText(tailer);
        }
        // If the theme cannot be applied the method stops with no theme at all, because the
        // previous one was already removed.
        if (!timeline.applyTheme(themeName)) {
            return;
        }
        // The previous left and right gains are kept; with no previous volume both channels go to
        // 1.0.
        if (volume != null) {
            timeline.setThemeMusicVolumeGain(volume.leftVolume, volume.rightVolume);
        } else {
            timeline.setThemeMusicVolumeGain(1.0f, 1.0f);
        }
    }

    /**
     * Places a clip at the very start of the timeline and pushes every caption and sticker later
     * by its length, so they stay over the same footage. Example: a new clip lasting 3000000 moves
     * a caption from 1000000..4000000 to 4000000..7000000.
     */
    static void insertClipAtStart(NvsTimeline timeline, ClipInfo clipInfo) {
        if (timeline == null || clipInfo == null) {
            return;
        }
        // Clips of the first type are removed before inserting, so repeated calls replace the
        // leading clip instead of stacking more.
        TimeLineRemoveHelper.removeFirstTypeClips(timeline);

        if (TimelineData.instance().getBackInfo() != null) {
            NvsVideoTrack backTrack = TimeLineHelper.getBackVideoTrack(timeline);
            if (backTrack != null) {
                // The back track gets a copy of the info pointed at a bundled asset image, so the
                // caller's ClipInfo keeps its own file path.
                ClipInfo cloneInfo = clipInfo.clone();
                cloneInfo.setFilePath("assets:/custom.png");
                NvsVideoClip backVideoClip = backTrack.insertClip(cloneInfo.getFilePath(), 0);
                applyClipInfo(backVideoClip, cloneInfo);
            }
        }

        NvsVideoTrack mainTrack = TimeLineHelper.getMainVideoTrack(timeline);
        if (mainTrack == null) {
            return;
        }
        NvsVideoClip nvsClip = mainTrack.insertClip(clipInfo.getFilePath(), 0);
        if (nvsClip == null) {
            return;
        }

        applyClipInfo(nvsClip, clipInfo);
        // The shift is the clip's length on the timeline after applyClipInfo applied speed and
        // trims.
        long duration = nvsClip.getOutPoint() - nvsClip.getInPoint();

        NvsTimelineCaption caption = timeline.getFirstCaption();
        while (caption != null) {
            long inPoint = caption.getInPoint();
            long outPoint = caption.getOutPoint();
            caption.changeInPoint(inPoint + duration);
            caption.changeOutPoint(outPoint + duration);
            caption = timeline.getNextCaption(caption);
        }

        NvsTimelineAnimatedSticker sticker = timeline.getFirstAnimatedSticker();
        while (sticker != null) {
            long inPoint = sticker.getInPoint();
            long outPoint = sticker.getOutPoint();
            sticker.changeInPoint(inPoint + duration);
            sticker.changeOutPoint(outPoint + duration);
            sticker = timeline.getNextAnimatedSticker(sticker);
        }
    }

    /**
     * Appends a clip at the end of the main track, then cuts back the first clip of every audio
     * track that runs past the new clip's start, so music ends where the appended clip begins.
     */
    static void appendClipToTimeline(NvsTimeline timeline, ClipInfo clipInfo) {
        if (timeline == null || clipInfo == null) {
            return;
        }
        // Clips of the second type are removed first, so repeated calls replace the trailing clip
        // instead of stacking more.
        TimeLineRemoveHelper.removeSecondTypeClips(timeline);
        NvsVideoTrack vtk = TimeLineHelper.getMainVideoTrack(timeline);
        if (vtk == null) {
            return;
        }
        NvsVideoClip nvsClip = vtk.appendClip(clipInfo.getFilePath());
        if (nvsClip == null) {
            return;
        }
        applyClipInfo(nvsClip, clipInfo);
        // Holds the appended clip's timeline in-point. Example: a new clip at 20000000 and a music
        // clip ending at 25000000 give that music clip a trim-out of 20000000.
        long trimOutPoint = nvsClip.getInPoint();

        for (int i = 0; i < timeline.audioTrackCount(); i++) {
            NvsAudioTrack track = timeline.getAudioTrackByIndex(i);
            if (track == null) {
                continue;
            }
            // Only the first clip of each audio track is checked; empty tracks are skipped.
            if (track.getClipCount() <= 0) {
                continue;
            }
            NvsAudioClip clip = track.getClipByIndex(0);
            long outPoint = clip.getOutPoint();
            if (outPoint > trimOutPoint) {
                clip.changeTrimOutPoint(trimOutPoint, true);
            }
        }
    }

    /**
     * Configures a clip that is already on a track with the same settings appendClipToTrack uses,
     * but without the photo-cut trim update and without the per-clip VideoFxInfo list. It writes
     * the clip's timeline in-point back into the ClipInfo.
     */
    static void applyClipInfo(NvsVideoClip nvsClip, ClipInfo clipInfo) {
        clipInfo.setInPoint(nvsClip.getInPoint());
        nvsClip.setAttachment("video_order", clipInfo);
        clipInfo.setFile_duration(nvsClip.getTrimOut());

        if (ParameterSettingValues.instance().isUseBackgroudBlur()) {
            nvsClip.setSourceBackgroundMode(1);
        }

        float brightnessVal = clipInfo.getBrightnessVal();
        float contrastVal = clipInfo.getContrastVal();
        float saturationVal = clipInfo.getSaturationVal();
        float vignetteVal = clipInfo.getVignetteVal();
        float sharpenVal = clipInfo.getSharpenVal();

        // Apply Color Property fx to the clip if the color property settings is valid.
        if ((brightnessVal >= 0) || (contrastVal >= 0) || (saturationVal >= 0)) {
            NvsVideoFx colorProp = nvsClip.appendBuiltinFx("Color Property");
            if (colorProp != null) {
                if (brightnessVal >= 0) {
                    colorProp.setFloatVal("Brightness", brightnessVal);
                }

                if (contrastVal >= 0) {
                    colorProp.setFloatVal("Contrast", contrastVal);
                }

                if (saturationVal >= 0) {
                    colorProp.setFloatVal("Saturation", saturationVal);
                }
            }
        }

        //Apply Vignette Fx to the clip if the Vignette parameter value is valid.
        if (vignetteVal >= 0) {
            NvsVideoFx vignette = nvsClip.appendBuiltinFx("Vignette");
            vignette.setFloatVal("Degree", vignetteVal);
        }

        //Apply Sharpen Fx to the clip if the Sharpen parameter value is valid.
        if (sharpenVal >= 0) {
            NvsVideoFx sharpen = nvsClip.appendBuiltinFx("Sharpen");
            sharpen.setFloatVal("Amount", sharpenVal);
        }

        float speed = clipInfo.getSpeed();
        if (speed > 0.0f) {
            nvsClip.changeSpeed(speed, true);
        }

        nvsClip.setExtraVideoRotation(clipInfo.getRotateAngle());
        double scaleX = clipInfo.getScaleX();
        double scaleY = clipInfo.getScaleY();
        double transX = clipInfo.getTransx();
        double transY = clipInfo.getTransy();
        NvsVideoFx transform = nvsClip.appendBuiltinFx("Transform 2D");
        if ((scaleX >= -1 || scaleY >= -1) && transform != null) {
            if (scaleX >= -1) {
                transform.setFloatVal("Scale X", scaleX);
            }
            if (scaleY >= -1) {
                transform.setFloatVal("Scale Y", scaleY);
            }
        }
        if (transform != null) {
            transform.setFloatVal("Trans X", transX);
            transform.setFloatVal("Trans Y", transY);
        }

        nvsClip.setPanAndScan(clipInfo.getPan(), clipInfo.getScan());

        // Video type 1 is a still image
        if (nvsClip.getVideoType() == 1) {
            long durationClip = nvsClip.getTrimIn();
            long durationSet = clipInfo.getTrimOut();
            if (durationSet > 0 && durationSet > durationClip) {
                nvsClip.changeTrimOutPoint(durationSet, true);
            }
            if (clipInfo.getImgDispalyMode() == 2001) {
                nvsClip.setImageMotionMode(2);
                RectF normalStartROI = clipInfo.getNormalStartROI();
                RectF normalEndROI = clipInfo.getNormalEndROI();
                if (normalStartROI != null && normalEndROI != null) {
                    nvsClip.setImageMotionROI(normalStartROI, normalEndROI);
                }
            } else {
                nvsClip.setImageMotionMode(0);
            }

            nvsClip.setImageMotionAnimationEnabled(clipInfo.isOpenPhotoMove());

        } else {
            float volumeVal = clipInfo.getVolume();
            nvsClip.setVolumeGain(volumeVal, volumeVal);

            long tirmInSet = clipInfo.getTrimIn();
            long trimOutSet = clipInfo.getTrimOut();
            if (tirmInSet > 0) {
                nvsClip.changeTrimInPoint(tirmInSet, true);
            }
            if (trimOutSet > 0 && trimOutSet > tirmInSet) {
                nvsClip.changeTrimOutPoint(trimOutSet, true);
            }

        }
    }


    static void resetClips(NvsTimeline timeline) {
        if (timeline == null) {
            return;
        }
        // Rebuilds the back track from the shared clip list, one copy per clip, without any
        // transition or clip effect and with pan 0 and scan 1.
        NvsVideoTrack backTrack = TimeLineHelper.getBackVideoTrack(timeline);
        if (backTrack == null) {
            return;
        }
        backTrack.removeAllClips();
        List<ClipInfo> infoList = TimelineData.instance().getClipInfoData();
        for (ClipInfo clipInfo : infoList) {
            // A fresh copy is used so that appendClipToTrack writes its in-point and file duration
            // into the copy, leaving the shared ClipInfo and its transition and fx settings
            // unchanged.
            ClipInfo backClipInfo = new ClipInfo();
            backClipInfo.cloneFrom(clipInfo);
            backClipInfo.setTransitionInfo(null);
            backClipInfo.setVideoClipFxInfo(null);
            backClipInfo.setScan(1);
            backClipInfo.setPan(0);
            appendClipToTrack(backTrack, backClipInfo);
        }
    }

    // Fill the background track with one clip spanning the whole timeline.
    static void setSingleClip(NvsTimeline timeline, ClipInfo info) {
        if (timeline == null) {
            return;
        }
        // Without a back track nothing changes; with one, it is emptied even when info is null,
        // leaving it blank.
        NvsVideoTrack backTrack = TimeLineHelper.getBackVideoTrack(timeline);
        if (backTrack == null) {
            return;
        }
        backTrack.removeAllClips();
        if (info == null) {
            return;
        }
        // This changes the caller's ClipInfo: its trim becomes 0..the current timeline duration,
        // so the single clip covers the whole timeline.
        info.changeTrimIn(0);
        info.changeTrimOut(timeline.getDuration());
        appendClipToTrack(backTrack, info);
    }

    // Apply one fx to a clip on the timeline
    static NvsVideoFx applyFxToClip(NvsTimeline timeline, ClipInfo clipInfo, VideoFxInfo videoFxInfo) {
        // Searches every video track for the clip whose attached ClipInfo is this exact object,
        // compared by reference. It replaces that clip's earlier instance of the same VideoFxInfo
        // with a fresh one built from the current parameters and returns it, or returns null when
        // no clip matches.
        if (timeline == null || clipInfo == null || videoFxInfo == null) {
            return null;
        }
        int videoTrackCount = timeline.videoTrackCount();
        for (int i = 0; i < videoTrackCount; i++) {
            NvsVideoTrack videoTrack = timeline.getVideoTrackByIndex(i);
            if (videoTrack == null) {
                continue;
            }
            int clipCount = videoTrack.getClipCount();
            for (int j = 0; j < clipCount; j++) {
                NvsVideoClip videoClip = videoTrack.getClipByIndex(j);
                if (videoClip == null) {
                    continue;
                }
                if (TimeLineAttachment.getClipInfo(videoClip) != clipInfo) {
                    continue;
                }

                // Removing the old instance first keeps a re-applied effect from stacking; the new
                // one is appended at the end of the clip's fx chain.
                int index = TimeLineAttachment.indexOfFx(videoClip, videoFxInfo);
                if (index >= 0) {
                    videoClip.removeFx(index);
                }
                return applyVideoFx(videoClip, videoFxInfo, clipInfo);
            }
        }
        return null;
    }

    // Add one picture to picture object into the specified timeline.
    static void addPictureToPicture(NvsTimeline timeline, PictureToPictureClipInfo pictureToPictureClipInfo) {
        if (timeline == null || pictureToPictureClipInfo == null) {
            return;
        }
        // Looks for an existing picture-in-picture track whose attached info is this exact object,
        // so re-adding the same info reuses its track instead of adding a second one.
        NvsVideoTrack pictureInPictureVideoTrack = null;
        int avTrackCount = timeline.videoTrackCount();
        for (int videoTrackIndex = 0; videoTrackIndex < avTrackCount; videoTrackIndex++) {
            NvsVideoTrack videoTrack = timeline.getVideoTrackByIndex(videoTrackIndex);
            if (videoTrack == null) {
                continue;
            }
            if (TimeLineAttachment.isPictureInPictureTrack(videoTrack) &&
                    pictureToPictureClipInfo == TimeLineAttachment.getPictureInPictureInfo(videoTrack)) {
                pictureInPictureVideoTrack = videoTrack;
                break;
            }
        }
        if (pictureInPictureVideoTrack == null) {
            pictureInPictureVideoTrack = timeline.appendVideoTrack();
        }

        // The picture-in-picture track copies the main track's current gain, so its sound matches
        // the main video.
        NvsVideoTrack mainVideoTrack = TimeLineHelper.getMainVideoTrack(timeline);
        if (mainVideoTrack != null) {
            NvsVolume mainVolume = mainVideoTrack.getVolumeGain();
            pictureInPictureVideoTrack.setVolumeGain(mainVolume.leftVolume, mainVolume.rightVolume);
        }
        // Filling the track's clips from the info is left to TimeLineRefreshHelper.
        TimeLineRefreshHelper.applyPictureInPictureTrack(pictureInPictureVideoTrack, pictureToPictureClipInfo);
    }

    // Apply the clip fx to every clip of the picture in picture tracks.
    static void setMainClipsSpeedPlaceholder(NvsTimeline timeline) {
        if (timeline == null) {
            return;
        }
        int avTrackCount = timeline.videoTrackCount();
        for (int videoTrackIndex = 0; videoTrackIndex < avTrackCount; videoTrackIndex++) {
            NvsVideoTrack videoTrack = timeline.getVideoTrackByIndex(videoTrackIndex);
            // Only picture-in-picture tracks are touched; their clips need a ClipInfo attachment,
            // otherwise applyClipFx leaves them unchanged.
            if (TimeLineAttachment.isPictureInPictureTrack(videoTrack)) {
                int clipCount = videoTrack.getClipCount();
                for (int clipIndex = 0; clipIndex < clipCount; clipIndex++) {
                    NvsVideoClip videoClip = videoTrack.getClipByIndex(clipIndex);
                    applyClipFx(videoClip);
                }
            }
        }
    }
}
