/*
 * Pushes edited values from the app's info objects (clip, caption, sticker, recorded audio, music,
 * picture-in-picture and video-effect info) onto the live NvsTimeline objects that show them. Most
 * methods find their target by walking the main video track or the audio tracks and comparing, by
 * reference, the info object that TimeLineAttachment returns for each SDK object with the info
 * passed in. They then change that one SDK object and usually stop. Transform edits find the
 * clip's "Transform 2D" builtin effect, or append one, and often write the new value back into
 * ClipInfo so the data and the effect stay in step. Stickers, captions and resolution also read
 * and write the shared TimelineData.instance() store.
 */
package com.nv.sdk.timeline;

import android.graphics.PointF;
import android.text.TextUtils;

import com.syrifen.liblibrary.utils.LogUtils;
import com.syrifen.liblibrary.utils.media.MusicInfo;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsColor;
import com.meicam.sdk.NvsPanAndScan;
import com.meicam.sdk.NvsPosition2D;
import com.meicam.sdk.NvsPosition3D;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.meicam.sdk.NvsTimelineCaption;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoFx;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;
import com.nv.sdk.dataInfo.CaptionInfo;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.PictureToPictureClipInfo;
import com.nv.sdk.dataInfo.RecordAudioInfo;
import com.nv.sdk.dataInfo.StickerInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.dataInfo.TransitionInfo;
import com.nv.sdk.dataInfo.VideoFxInfo;
import com.nv.sdk.utils.ColorUtil;
import com.nv.sdk.utils.Util;

import java.util.Map;

/**
 * Holder of package-private static helpers with no fields of its own; callers are expected to
 * update the info objects first and then call the matching method here to push those values to the
 * SDK.
 */
class TimeLineRefreshHelper {

    /**
     * 给剪辑添加过渡效果
     *
     * @param timeline
     * @param clipInfo
     */
    static long applyClipTransition(NvsTimeline timeline, ClipInfo clipInfo) {
        // Returns -1 when there is no timeline or main video track; otherwise returns a
        // playback-time sum (see below), and as a side effect sets the transition of the matching
        // clip.
        if (timeline == null) {
            return -1;
        }

        NvsVideoTrack videoTrack = TimeLineHelper.getMainVideoTrack(timeline);
        if (videoTrack == null) {
            return -1;
        }

        int clipCount = videoTrack.getClipCount();

        // Adds each attached clip's trimmed length divided by its speed, from the first clip up to
        // and including the matching one. The long/float division gives a float, and the compound
        // assignment truncates the running total back to long. Example: a clip trimmed to
        // 4,000,000 at speed 2 followed by the matching clip trimmed to 3,000,000 at speed 1 gives
        // 2,000,000 + 3,000,000 = 5,000,000. Clips with no attached ClipInfo add nothing.
        long dropTime = 0;
        for (int i = 0; i < clipCount; i++) {
            NvsVideoClip clip = videoTrack.getClipByIndex(i);
            ClipInfo curClipInfo = TimeLineAttachment.getClipInfo(clip);
            if (curClipInfo != null) {
                dropTime += (clip.getTrimOut() - clip.getTrimIn()) / clip.getSpeed();

                // Reference equality picks out the clip that owns this exact ClipInfo. The break
                // stops both the summing and the search, so if no clip matches, the result is the
                // total over all attached clips and no transition is set.
                if (clipInfo == curClipInfo) {
                    TransitionInfo transitionInfo = clipInfo.getTransitionInfo();
                    // The transition mode decides whether the id is treated as a builtin
                    // transition name or as a packaged transition id; either one is placed at this
                    // clip's index on the track.
                    if (transitionInfo.getTransitionMode() == TransitionInfo.TRANSITIONMODE_BUILTIN) {
                        videoTrack.setBuiltinTransition(i, transitionInfo.getTransitionId());
                    } else {
                        videoTrack.setPackagedTransition(i, transitionInfo.getTransitionId());
                    }
                    break;
                }
            }
        }

        return dropTime;
    }

    /**
     * 变换剪辑位置
     *
     * @param timeline
     * @param clipInfo
     */
    static void applyClipTransform(NvsTimeline timeline, ClipInfo clipInfo) {
        // Applies the ClipInfo's extra rotation and Transform 2D scale to the clip that carries
        // that exact ClipInfo; a null timeline or a missing main track is a no-op.
        if (timeline == null) {
            return;
        }

        NvsVideoTrack videoTrack = TimeLineHelper.getMainVideoTrack(timeline);
        if (videoTrack == null) {
            return;
        }

        int clipCount = videoTrack.getClipCount();
        for (int i = 0; i < clipCount; i++) {
            NvsVideoClip clip = videoTrack.getClipByIndex(i);
            if (clip == null) {
                continue;
            }

            ClipInfo curClipInfo = TimeLineAttachment.getClipInfo(clip);
            if (curClipInfo == null) {
                continue;
            }

            if (curClipInfo == clipInfo) {
                // Rotation is set on every match before the effect is looked at, so it still
                // applies even if no Transform 2D effect can be obtained.
                clip.setExtraVideoRotation(clipInfo.getRotateAngle());
                int fxCount = clip.getFxCount();
                NvsVideoFx transform2DFx = null;
                // Looks for the first builtin effect named "Transform 2D"; only when none exists
                // is a new one appended. Later calls therefore reuse the same effect instead of
                // stacking more.
                for (int j = 0; j < fxCount; j++) {
                    NvsVideoFx fx = clip.getFxByIndex(j);
                    if (fx == null) {
                        continue;
                    }
                    if (fx.getBuiltinVideoFxName().compareTo("Transform 2D") == 0) {
                        transform2DFx = fx;
                        break;
                    }
                }

                if (transform2DFx == null) {
                    transform2DFx = clip.appendBuiltinFx("Transform 2D");
                }

                if (transform2DFx != null) {
                    // -2 marks a scale component that must not be written, so the effect keeps its
                    // current value. Example: scaleX = -2 and scaleY = 0.5 updates only Scale Y.
                    // Unlike applyClipScale, any other negative value, such as -1.5, is still
                    // written here.
                    if (clipInfo.getScaleX() != -2) {
                        transform2DFx.setFloatVal("Scale X", clipInfo.getScaleX());
                    }
                    if (clipInfo.getScaleY() != -2) {
                        transform2DFx.setFloatVal("Scale Y", clipInfo.getScaleY());
                    }
                }
            }
        }
    }

    /**
     * 更新某一剪辑相关设置
     *
     * @param timeline
     * @param clipInfo
     */
    static void refreshClip(NvsTimeline timeline, ClipInfo clipInfo) {
        // Re-applies the effect chain of every main-track clip whose attached ClipInfo is this
        // exact object; there is no break, so clips that share the same info are all refreshed.
        if (timeline == null) {
            return;
        }
        NvsVideoTrack videoTrack = TimeLineHelper.getMainVideoTrack(timeline);
        if (videoTrack == null) {
            return;
        }

        int clipCount = videoTrack.getClipCount();
        for (int i = 0; i < clipCount; i++) {
            NvsVideoClip clip = videoTrack.getClipByIndex(i);
            if (clip == null) {
                continue;
            }
            ClipInfo curClipInfo = TimeLineAttachment.getClipInfo(clip);
            if (curClipInfo == clipInfo) {
                //刷新时间线特效
                TimeLineRemoveHelper.removeUnsupportedFx(clip);
                TimeLineAddHelper.applyClipFx(clip);
            }
        }
    }

    /**
     * 刷新时间线
     *
     * @param timeline
     */
    static void refreshTimeline(NvsTimeline timeline) {
        // Runs the whole-timeline version of the same remove-then-apply pass as refreshClip. There
        // is no null guard here, so the null handling depends on the two helpers.
        TimeLineRemoveHelper.removeUnsupportedClipFx(timeline);
        TimeLineAddHelper.applyClipFxToTrack(timeline);
    }

    /**
     * 给剪辑添加特效
     *
     * @param timeline
     * @param clipInfo
     */
    static void applyClipFxIntensity(NvsTimeline timeline, ClipInfo clipInfo) {
        // Sets the filter intensity from the ClipInfo's video-clip effect info on one effect of
        // the matching main-track clip.
        if (timeline == null) {
            return;
        }

        NvsVideoTrack videoTrack = TimeLineHelper.getMainVideoTrack(timeline);
        if (videoTrack == null) {
            return;
        }

        int clipCount = videoTrack.getClipCount();

        for (int i = 0; i < clipCount; i++) {
            NvsVideoClip clip = videoTrack.getClipByIndex(i);
            if (clip == null) {
                continue;
            }

            ClipInfo curClipInfo = TimeLineAttachment.getClipInfo(clip);
            if (curClipInfo == null) {
                continue;
            }

            if (curClipInfo == clipInfo) {
                //刷新时间线特效
                int fxCount = clip.getFxCount();
                for (int j = 0; j < fxCount; j++) {
                    NvsVideoFx fx = clip.getFxByIndex(j);
                    if (fx == null) {
                        continue;
                    }
                    String fxName = fx.getBuiltinVideoFxName();
                    if (fxName == null) {
                        continue;
                    }
                    if (fxName.equals("Color Property") || fxName.equals("Vignette") || fxName.equals("Sharpen")
                            || fxName.equals("Transform 2D")) {
                        continue;
                    }
                    fx.setFilterIntensity(clipInfo.getVideoClipFxInfo().getFxIntensity());
                    break;
                }
                break;
            }
        }
    }

    /**
     * 更新字幕
     *
     * @param timeline
     */
    static void refreshCaptions(NvsTimeline timeline) {
        if (timeline == null) {
            return;
        }
        // Captions are walked as a chain from getFirstCaption through getNextCaption until null,
        // and each one is rebuilt from its attached CaptionInfo.
        NvsTimelineCaption caption = timeline.getFirstCaption();
        while (caption != null) {
            applyCaptionInfo(caption);
            caption = timeline.getNextCaption(caption);
        }
    }

    /***
     * 刷新贴纸
     * @param timeline
     */
    static void refreshStickers(NvsTimeline timeline) {
        if (timeline == null) {
            return;
        }
        // Stickers are rebuilt instead of patched: all animated stickers are removed, then
        // re-added from TimelineData's sticker list. Any edit must already be in that list before
        // calling, or it is lost.
        TimeLineRemoveHelper.removeAllAnimatedStickers(timeline);
        TimeLineAddHelper.addStickers(timeline, TimelineData.instance().getStickerData());
    }

    /**
     * 改变视频分辨率
     *
     * @param timeline
     */
    static void changeVideoResolution(NvsTimeline timeline) {
        if (timeline == null) {
            return;
        }
        // The current size is read before changeVideoSize so the old-to-new ratios can be computed
        // afterwards.
        NvsVideoResolution videoRes = timeline.getVideoRes();

        // The new resolution comes from TimelineData's make ratio and is stored back into
        // TimelineData before the timeline is resized, so the shared store and the timeline agree.
        NvsVideoResolution curVideoRes = Util.getVideoResolution(TimelineData.instance().getMakeRatio());
        TimelineData.instance().setVideoResolution(curVideoRes);
        timeline.changeVideoSize(curVideoRes.imageWidth, curVideoRes.imageHeight);

        // Per-axis scale for stored positions. Example: a width going from 1280 to 720 gives
        // ratioX = 0.5625, so a sticker translation x of 100 becomes 56.25. The 1.0f factor forces
        // float division; int division would give 0 here.
        float ratioX = curVideoRes.imageWidth * 1.0f / videoRes.imageWidth;
        float ratioY = curVideoRes.imageHeight * 1.0f / videoRes.imageHeight;

        PointF translation;
        NvsTimelineAnimatedSticker stickerCaption = timeline.getFirstAnimatedSticker();
        // If stickers exist on the timeline, their attached StickerInfo translations are scaled
        // and then all stickers are rebuilt. Otherwise only the stored sticker data is scaled, so
        // stickers added later start at positions that fit the new size.
        if (stickerCaption != null) {
            while (stickerCaption != null) {
                StickerInfo stickerInfo = TimeLineAttachment.getStickerInfo(stickerCaption);
                if (stickerInfo != null) {
                    translation = stickerInfo.getTranslation();
                    if (translation != null) {
                        stickerInfo.setTranslation(new PointF(translation.x * ratioX, translation.y * ratioY));
                    }
                }
                stickerCaption = timeline.getNextAnimatedSticker(stickerCaption);
            }
            // The rebuild runs only after every attached StickerInfo has been scaled, so the
            // re-added stickers pick up the new positions.
            refreshStickers(timeline);
        } else {
            // Null entries in the stored sticker list are skipped; the scaled point replaces the
            // old PointF object instead of being changed in place.
            for (StickerInfo capInfo : TimelineData.instance().getStickerData()) {
                if (capInfo == null) {
                    continue;
                }
                translation = capInfo.getTranslation();
                capInfo.setTranslation(new PointF(translation.x * ratioX, translation.y * ratioY));
            }
        }


        // Captions are updated in place rather than rebuilt: each attached CaptionInfo with a
        // translation is scaled and then re-applied to its own caption through applyCaptionInfo.
        NvsTimelineCaption caption = timeline.getFirstCaption();
        if (caption != null) {
            while (caption != null) {
                CaptionInfo capInfo = TimeLineAttachment.getCaptionInfo(caption);
                if (capInfo != null) {
                    translation = capInfo.getTranslation();
                    if (translation != null) {
                        capInfo.setTranslation(new PointF(translation.x * ratioX, translation.y * ratioY));
                        applyCaptionInfo(caption);
                    }
                }
                caption = timeline.getNextCaption(caption);
            }
        } else {
            // With no captions on the timeline, only the stored caption data is scaled, so later
            // captions are placed for the new resolution.
            for (CaptionInfo capInfo : TimelineData.instance().getCaptionData()) {
                translation = capInfo.getTranslation();
                capInfo.setTranslation(new PointF(translation.x * ratioX, translation.y * ratioY));
            }
        }
    }


    /***
     * 贴纸信息应用到AnimatedSticker
     * @param animateCaption
     */
    static void applyStickerInfo(NvsTimelineAnimatedSticker animateCaption) {
        // Copies z-order, horizontal flip, scale, rotation, translation and volume from the
        // StickerInfo attached under "video_order" onto the sticker; a missing attachment, or one
        // that is not a StickerInfo, leaves the sticker unchanged.
        if (animateCaption == null) {
            return;
        }
        Object attachment = animateCaption.getAttachment("video_order");
        if (attachment != null && attachment instanceof StickerInfo) {
            StickerInfo stickerInfo = (StickerInfo) attachment;
            animateCaption.setZValue(stickerInfo.getAnimateStickerZVal());
            animateCaption.setHorizontalFlip(stickerInfo.isHorizFlip());

            PointF translation = stickerInfo.getTranslation();
            float scaleFactor = stickerInfo.getScaleFactor();
            float rotation = stickerInfo.getRotation();
            animateCaption.setScale(scaleFactor);
            animateCaption.setRotationZ(rotation);
            // A null translation leaves the sticker's current position as it is; the other
            // properties are still applied.
            if (translation != null) {
                LogUtils.logDebug("StickerInfoToStickerCaption ==> " + translation.toString());
                animateCaption.setTranslation(translation);
            }
            LogUtils.logDebug("StickerInfoToStickerCaption ==> " + animateCaption.getTranslation().toString());
            float volumeGain = stickerInfo.getVolumeGain();
            // The same gain is passed for both channel arguments, so the sticker's sound is never
            // panned.
            animateCaption.setVolumeGain(volumeGain, volumeGain);
            // The same StickerInfo is attached again under the same key, so the sticker keeps its
            // link to its info after the update.
            animateCaption.setAttachment("video_order", stickerInfo);
        }
    }

    /**
     * 字幕转成Caption 对象
     *
     * @param caption
     */
    static void applyCaptionInfo(NvsTimelineCaption caption) {
        if (caption == null) {
            return;
        }
        // Captions with no attached CaptionInfo are left as they are. Every property below is then
        // written from the info, so the caption ends up fully matching it.
        CaptionInfo captionInfo = TimeLineAttachment.getCaptionInfo(caption);
        if (captionInfo == null) {
            return;
        }

        caption.setText(captionInfo.getText());
        caption.applyCaptionStyle(captionInfo.getCaptionStyleUuid());
        int alignVal = captionInfo.getAlignVal();
        // A negative alignment value means "not set", and the caption keeps its current alignment.
        if (alignVal >= 0) {
            caption.setTextAlignment(alignVal);
        }
        NvsColor enTextColor = ColorUtil.toNvsColor(captionInfo.getCaptionColor());
        if (enTextColor != null) {
            // The stored alpha is a percentage: 50 becomes 0.5 for the SDK colour. The alpha is
            // only applied if the stored colour could be converted to an NvsColor.
            enTextColor.a = captionInfo.getCaptionColorAlpha() / 100.0f;
            caption.setTextColor(enTextColor);
        }

        float scaleFactorX = captionInfo.getScaleFactorX();
        float scaleFactorY = captionInfo.getScaleFactorY();
        caption.setScaleX(scaleFactorX);
        caption.setScaleY(scaleFactorY);

        float rotation = captionInfo.getRotation();
        caption.setRotationZ(rotation);

        float zVal = captionInfo.getCaptionZVal();
        caption.setZValue(zVal);

        boolean hasOutline = captionInfo.isHasOutline();
        // The outline flag is always written, but the colour and width are only set while the
        // outline is on and the colour converts, so a disabled outline keeps its old colour
        // settings.
        caption.setDrawOutline(hasOutline);
        if (hasOutline) {
            NvsColor outlineColor = ColorUtil.toNvsColor(captionInfo.getOutlineColor());
            if (outlineColor != null) {
                outlineColor.a = captionInfo.getOutlineColorAlpha() / 100.0f;
                caption.setOutlineColor(outlineColor);
                caption.setOutlineWidth(captionInfo.getOutlineWidth());
            }
        }

        String captionFont = captionInfo.getCaptionFont();
        // Both branches pass a file path to the caption; when the stored font path is empty, that
        // empty path is passed.
        if (!captionFont.isEmpty()) {
            caption.setFontByFilePath(captionFont);
        } else {
            caption.setFontByFilePath("");
        }

        // Bold, italic and shadow are each applied only when their used-flag equals
        // ATTRIBUTE_USED_FLAG; otherwise they are switched off, so an unset attribute never keeps
        // an older value.
        if (captionInfo.getUsedIsBoldFlag() == CaptionInfo.ATTRIBUTE_USED_FLAG) {
            caption.setBold(captionInfo.isBold());
        } else {
            caption.setBold(false);
        }

        if (captionInfo.getUsedIsItalicFlag() == CaptionInfo.ATTRIBUTE_USED_FLAG) {
            boolean italic = captionInfo.isItalic();
            caption.setItalic(italic);
        } else {
            caption.setItalic(false);
        }

        if (captionInfo.getUsedShadowFlag() == CaptionInfo.ATTRIBUTE_USED_FLAG) {
            boolean shadow = captionInfo.isShadow();
            caption.setDrawShadow(shadow);
            if (shadow) {
                // The shadow always uses the fixed offset (7, -7) and half-transparent black; only
                // whether it is drawn comes from the info.
                PointF offset = new PointF(7, -7);
                NvsColor color = new NvsColor(0, 0, 0, 0.5f);
                caption.setShadowOffset(offset);
                caption.setShadowColor(color);
            }
        } else {
            caption.setDrawShadow(false);
        }

        float fontSize = captionInfo.getCaptionSize();
        // A negative size means "not set", and the caption keeps its current font size.
        if (fontSize >= 0) {
            caption.setFontSize(fontSize);
        }

        PointF translation = captionInfo.getTranslation();
        // A missing translation puts the caption back at the origin (0, 0) instead of leaving its
        // old offset.
        if (translation != null) {
            caption.setCaptionTranslation(translation);
        } else {
            caption.setCaptionTranslation(new PointF(0, 0));
        }
    }

    /**
     * 改变剪辑速度
     *
     * @param timeline
     * @param clipInfo
     * @return long[0] = inPoint, long[1] = outPoint
     */
    static long[] applyClipSpeed(NvsTimeline timeline, ClipInfo clipInfo) {
        // The result starts as {0, 0} and stays so on null input, a missing main track, or when no
        // clip carries this ClipInfo, so callers cannot tell those cases from a real zero range.
        long[] ret = new long[2];
        if (timeline == null || clipInfo == null) {
            return ret;
        }

        NvsVideoTrack videoTrack = TimeLineHelper.getMainVideoTrack(timeline);
        if (videoTrack == null) {
            return ret;
        }

        int clipCount = videoTrack.getClipCount();
        for (int i = 0; i < clipCount; i++) {
            NvsVideoClip clip = videoTrack.getClipByIndex(i);
            if (clip == null) {
                continue;
            }

            ClipInfo curClipInfo = TimeLineAttachment.getClipInfo(clip);
            if (curClipInfo == clipInfo) {
                // The in and out points are read after the speed change, so they describe the
                // clip's new place on the timeline. Example: a clip at speed 1 that lasts 4
                // seconds lasts 2 seconds after changing to speed 2.
                clip.changeSpeed(clipInfo.getSpeed(), true);
                ret[0] = clip.getInPoint();
                ret[1] = clip.getOutPoint();
                break;
            }
        }
        return ret;
    }

    /**
     * 设置全局速度
     *
     * @param timeline
     * @param speed
     */
    static void setAllClipsSpeed(NvsTimeline timeline, float speed) {
        // Writes one speed into every attached ClipInfo on the main track and applies it; clips
        // with no attached info keep their speed.
        if (timeline == null) {
            return;
        }

        NvsVideoTrack videoTrack = TimeLineHelper.getMainVideoTrack(timeline);
        if (videoTrack == null) {
            return;
        }

        int clipCount = videoTrack.getClipCount();
        for (int i = 0; i < clipCount; i++) {
            NvsVideoClip clip = videoTrack.getClipByIndex(i);
            if (clip == null) {
                continue;
            }

            ClipInfo clipInfo = TimeLineAttachment.getClipInfo(clip);
            if (clipInfo == null) {
                continue;
            }
            // The speed is stored first and then read back from the info, so the clip gets
            // whatever value ClipInfo ends up holding.
            clipInfo.setSpeed(speed);
            clip.changeSpeed(clipInfo.getSpeed(), true);
        }
    }

    /**
     * 应用剪辑的旋转角度和缩放值
     *
     * @param timeline
     * @param clipInfo
     */
    static void    applyClipScale(NvsTimeline timeline, ClipInfo clipInfo) {
        // Applies rotation and Transform 2D scale from the ClipInfo to the matching main-track
        // clip, ignoring scale components below -1.
        if (timeline == null || clipInfo == null) {
            return;
        }

        NvsVideoTrack videoTrack = TimeLineHelper.getMainVideoTrack(timeline);
        if (videoTrack == null) {
            return;
        }
        int clipCount = videoTrack.getClipCount();
        for (int i = 0; i < clipCount; i++) {
            NvsVideoClip clip = videoTrack.getClipByIndex(i);
            if (clip == null) {
                continue;
            }

            ClipInfo curClipInfo = TimeLineAttachment.getClipInfo(clip);
            if (curClipInfo == clipInfo) {
                NvsVideoFx transform2DFx = null;
                int fxCount = clip.getFxCount();
                for (int j = 0; j < fxCount; j++) {
                    NvsVideoFx fx = clip.getFxByIndex(j);
                    if (fx == null) {
                        continue;
                    }

                    if (fx.getBuiltinVideoFxName().compareTo("Transform 2D") == 0) {
                        transform2DFx = fx;
                        break;
                    }
                }
                // Rotation is set before the effect is fetched, so it still applies if appending a
                // Transform 2D effect fails.
                clip.setExtraVideoRotation(clipInfo.getRotateAngle());
                double scaleX = clipInfo.getScaleX();
                double scaleY = clipInfo.getScaleY();
                if (transform2DFx == null) {
                    transform2DFx = clip.appendBuiltinFx("Transform 2D");
                }
                // If no Transform 2D effect exists and none can be appended, the search ends with
                // only the rotation applied.
                if (transform2DFx == null) {
                    break;
                }
                // Components below -1 are treated as unset. Example: scaleX = -2 and scaleY = 0.8
                // writes only Scale Y, and scaleX = scaleY = -2 writes nothing. Values from -1
                // upward, including negative (mirrored) ones, are written.
                if (scaleX >= -1 || scaleY >= -1) {
                    if (scaleX >= -1) {
                        transform2DFx.setFloatVal("Scale X", scaleX);
                    }
                    if (scaleY >= -1) {
                        transform2DFx.setFloatVal("Scale Y", scaleY);
                    }
                } else {
                    break;
                }
                break;
            }
        }
    }

    /**
     * 刷新录音轨道
     *
     * @param timeline
     * @param curInfo
     */
    static void refreshRecordAudio(NvsTimeline timeline, RecordAudioInfo curInfo) {
        // Rebuilds the clips of the one recording track whose attached RecordAudioInfo is this
        // exact object; other tracks and non-recording tracks are skipped.
        if (timeline == null) {
            return;
        }

        for (int i = 0; i < timeline.audioTrackCount(); i++) {
            NvsAudioTrack track = timeline.getAudioTrackByIndex(i);
            if (track == null) {
                continue;
            }
            if (!TimeLineAttachment.isRecordAudioTrack(track)) {
                continue;
            }

            RecordAudioInfo tempRecordAudioInfo = TimeLineAttachment.getRecordAudioInfo(track);
            if (curInfo == tempRecordAudioInfo) {
                // All existing clips are removed before the track is filled again, so the fill
                // starts from an empty track and old clips do not stay alongside the new ones.
                track.removeAllClips();
                TimeLineAddHelper.fillRecordTrack(track, tempRecordAudioInfo);
                break;
            }
        }
    }

    /**
     * 设置录音轨道的音量
     *
     * @param timeline
     * @param curInfo
     */
    static void applyRecordAudioVolume(NvsTimeline timeline, RecordAudioInfo curInfo) {
        // Sets the recording's volume on the matching recording track, using the same gain for
        // both channel arguments.
        if (timeline == null) {
            return;
        }

        for (int i = 0; i < timeline.audioTrackCount(); i++) {
            NvsAudioTrack track = timeline.getAudioTrackByIndex(i);
            if (track == null) {
                continue;
            }
            if (!TimeLineAttachment.isRecordAudioTrack(track)) {
                continue;
            }

            RecordAudioInfo tempRecordAudioInfo = TimeLineAttachment.getRecordAudioInfo(track);
            if (curInfo == tempRecordAudioInfo) {
                // Only the track's first clip gets the gain; any further clips on that track keep
                // their volume.
                NvsAudioClip clip = track.getClipByIndex(0);
                if (clip != null) {
                    clip.setVolumeGain(curInfo.getVolume(), curInfo.getVolume());
                }
                break;
            }
        }
    }

    /***
     * 更新音效
     * @param timeline
     * @param curInfo
     */
    static void applyRecordAudioFx(NvsTimeline timeline, RecordAudioInfo curInfo) {
        // Replaces the audio effect on the first clip of the matching recording track with the one
        // named by the info's effect id.
        if (timeline == null) {
            return;
        }

        for (int i = 0; i < timeline.audioTrackCount(); i++) {
            NvsAudioTrack track = timeline.getAudioTrackByIndex(i);
            if (track == null) {
                continue;
            }
            if (!TimeLineAttachment.isRecordAudioTrack(track)) {
                continue;
            }

            RecordAudioInfo tempRecordAudioInfo = TimeLineAttachment.getRecordAudioInfo(track);
            if (curInfo == tempRecordAudioInfo) {
                NvsAudioClip clip = track.getClipByIndex(0);
                if (clip != null) {
                    // Only the effect at index 0 is removed before the new one is appended. An id
                    // of "None" means "no effect", so the removal is all that happens.
                    clip.removeFx(0);
                    if (!curInfo.getFxID().equals("None")) {
                        clip.appendFx(curInfo.getFxID());
                    }

                }
                break;
            }
        }
    }

    /***
     * 更新音效
     * @param timeline
     * @param curInfo
     */
    static void applyMusicFx(NvsTimeline timeline, MusicInfo curInfo) {
        // Same effect replacement as applyRecordAudioFx, but for the music track whose attached
        // MusicInfo is this exact object.
        if (timeline == null) {
            return;
        }

        for (int i = 0; i < timeline.audioTrackCount(); i++) {
            NvsAudioTrack track = timeline.getAudioTrackByIndex(i);
            if (track == null) {
                continue;
            }
            if (!TimeLineAttachment.isMusicAudioTrack(track)) {
                continue;
            }

            MusicInfo musicInfo = TimeLineAttachment.getMusicInfoFromTrack(track);
            if (curInfo == musicInfo) {
                NvsAudioClip clip = track.getClipByIndex(0);
                if (clip != null) {
                    clip.removeFx(0);
                    if (!curInfo.getFxID().equals("None")) {
                        clip.appendFx(curInfo.getFxID());
                    }

                }
                break;
            }
        }
    }

    /**
     * 刷新所有的录音轨道
     *
     * @param timeline
     */
    static void refreshRecordAudios(NvsTimeline timeline) {
        // Rebuilds every recording track that has an attached RecordAudioInfo by clearing its
        // clips and filling it again from that info.
        if (timeline == null) {
            return;
        }

        for (int i = 0; i < timeline.audioTrackCount(); i++) {
            NvsAudioTrack track = timeline.getAudioTrackByIndex(i);
            if (track == null) {
                continue;
            }
            if (!TimeLineAttachment.isRecordAudioTrack(track)) {
                continue;
            }

            RecordAudioInfo recordAudioInfo = TimeLineAttachment.getRecordAudioInfo(track);
            if (recordAudioInfo == null) {
                continue;
            }
            track.removeAllClips();
            TimeLineAddHelper.fillRecordTrack(track, recordAudioInfo);
        }
    }

    /**
     * 刷新音乐剪辑
     *
     * @param timeline
     * @param curInfo
     */
    static void refreshMusic(NvsTimeline timeline, MusicInfo curInfo) {
        // Clears and refills the music track that carries this exact MusicInfo; the search stops
        // at the first match.
        if (timeline == null) {
            return;
        }

        for (int i = 0; i < timeline.audioTrackCount(); i++) {
            NvsAudioTrack track = timeline.getAudioTrackByIndex(i);
            if (track == null) {
                continue;
            }

            if (!TimeLineAttachment.isMusicAudioTrack(track)) {
                continue;
            }

            MusicInfo tempMusicInfo = TimeLineAttachment.getMusicInfoFromTrack(track);
            if (curInfo == tempMusicInfo) {
                track.removeAllClips();
                TimeLineAddHelper.fillMusicTrack(track, tempMusicInfo, false);
                break;
            }
        }
    }

    /**
     * 设置音乐轨道的音量
     *
     * @param timeline
     * @param curTrackInfo
     */
    static void applyMusicVolume(NvsTimeline timeline, MusicInfo curTrackInfo) {
        // Unlike the recording volume, music volume is set on the whole track rather than on a
        // clip, so it covers every clip on that track.
        if (timeline == null) {
            return;
        }

        for (int i = 0; i < timeline.audioTrackCount(); i++) {
            NvsAudioTrack track = timeline.getAudioTrackByIndex(i);
            if (track == null) {
                continue;
            }
            if (!TimeLineAttachment.isMusicAudioTrack(track)) {
                continue;
            }

            MusicInfo trackInfo = TimeLineAttachment.getMusicInfoFromTrack(track);
            if (curTrackInfo == trackInfo) {
                track.setVolumeGain(curTrackInfo.getVolume(), curTrackInfo.getVolume());
                break;
            }
        }
    }

    /**
     * 给剪辑添加音量
     *
     * @param timeline
     * @param clipInfo
     */
    static void applyClipVolume(NvsTimeline timeline, ClipInfo clipInfo) {
        // Sets the clip's audio gain from the ClipInfo on the first main-track clip carrying it,
        // using the same value for both channel arguments.
        if (timeline == null || clipInfo == null) {
            return;
        }

        NvsVideoTrack videoTrack = TimeLineHelper.getMainVideoTrack(timeline);
        if (videoTrack == null) {
            return;
        }

        int clipCount = videoTrack.getClipCount();
        for (int i = 0; i < clipCount; i++) {
            NvsVideoClip clip = videoTrack.getClipByIndex(i);
            if (clip == null) {
                continue;
            }

            ClipInfo curClipInfo = TimeLineAttachment.getClipInfo(clip);
            if (curClipInfo == clipInfo) {
                clip.setVolumeGain(clipInfo.getVolume(), clipInfo.getVolume());
                break;
            }
        }
    }

    /**
     * 根据比例设置剪辑的scan值
     *
     * @param timeline
     * @param clipInfo
     * @param ratio
     */
    static void applyClipPan(NvsTimeline timeline, ClipInfo clipInfo, float ratio) {
        // Changes only the scan part of pan-and-scan by a ratio step and keeps pan as it is.
        if (timeline == null || clipInfo == null) {
            return;
        }

        NvsVideoTrack videoTrack = TimeLineHelper.getMainVideoTrack(timeline);
        if (videoTrack == null) {
            return;
        }
        ClipInfo curClipInfo;
        int clipCount = videoTrack.getClipCount();
        for (int i = 0; i < clipCount; i++) {
            NvsVideoClip clip = videoTrack.getClipByIndex(i);
            if (clip == null) {
                continue;
            }

            curClipInfo = TimeLineAttachment.getClipInfo(clip);
            if (curClipInfo == clipInfo) {
                NvsPanAndScan panScan = clip.getPanAndScan();

                float nRate = panScan.pan;
                float nRate_1 = panScan.scan;
                // A ratio becomes a scan step of (ratio - 1) * 2, clamped to 0..1. Example: scan
                // 0.5 with ratio 1.1 gives 0.5 + 0.2 = 0.7, and ratio 1.5 from 0.5 gives 1.5,
                // which is clamped to 1.
                nRate_1 += (ratio - 1) * 2;
                if (nRate_1 > 1) {
                    nRate_1 = 1;
                }
                if (nRate_1 < 0) {
                    nRate_1 = 0;
                }
                clip.setPanAndScan(nRate, nRate_1);

                break;
            }
        }
    }

    /**
     * 设置剪辑的pan值, value in -1.0 to +1.0
     *
     * @param timeline
     * @param clipInfo
     * @param value       Offset
     */
    static void offsetClipPan(NvsTimeline timeline, ClipInfo clipInfo, float value) {
        // Moves the pan part of pan-and-scan by a signed offset and keeps scan. There is no break
        // after a match, so every main-track clip sharing this ClipInfo is shifted.
        if (timeline == null || clipInfo == null) {
            return;
        }

        NvsVideoTrack videoTrack = TimeLineHelper.getMainVideoTrack(timeline);
        if (videoTrack == null) {
            return;
        }
        ClipInfo curClipInfo;
        int clipCount = videoTrack.getClipCount();
        for (int i = 0; i < clipCount; i++) {
            NvsVideoClip clip = videoTrack.getClipByIndex(i);
            if (clip == null) {
                continue;
            }

            curClipInfo = TimeLineAttachment.getClipInfo(clip);
            if (curClipInfo == clipInfo) {
                NvsPanAndScan panScan = clip.getPanAndScan();
                float nRate = panScan.pan;
                nRate += value;

                // Pan is clamped to -1..1. Example: pan 0.8 plus 0.5 gives 1.3, which becomes 1;
                // scan is passed back unchanged.
                if (nRate > 1) {
                    nRate = 1;
                }

                if (nRate < -1) {
                    nRate = -1;
                }
                LogUtils.logDebug("VideoScanToTimeline ==> " + nRate + "   " + value + "   " + panScan.pan);
                clip.setPanAndScan(nRate, panScan.scan);
            }
        }
    }

    /***
     * 根据比例设置剪辑的缩放比
     * @param timeline
     * @param clipInfo
     * @param ratio
     */
    static void adjustClipScale(NvsTimeline timeline, ClipInfo clipInfo, float ratio) {
        // Grows or shrinks the matching clip's Transform 2D scale by a ratio step, keeps the sign
        // of each axis, and writes the result back into the ClipInfo.
        if (timeline == null || clipInfo == null) {
            return;
        }

        NvsVideoTrack videoTrack = TimeLineHelper.getMainVideoTrack(timeline);
        if (videoTrack == null) {
            return;
        }

        ClipInfo curClipInfo;
        NvsVideoFx transform2DFx;
        int clipCount = videoTrack.getClipCount();
        for (int i = 0; i < clipCount; i++) {
            NvsVideoClip clip = videoTrack.getClipByIndex(i);
            if (clip == null) {
                continue;
            }

            curClipInfo = TimeLineAttachment.getClipInfo(clip);
            if (curClipInfo == clipInfo) {
                transform2DFx = null;
                for (int j = 0; j < clip.getFxCount(); j++) {
                    NvsVideoFx fx = clip.getFxByIndex(j);
                    if (fx == null) {
                        continue;
                    }

                    if (TextUtils.equals(fx.getBuiltinVideoFxName(), "Transform 2D")) {
                        transform2DFx = fx;
                        break;
                    }
                }

                if (transform2DFx == null) {
                    transform2DFx = clip.appendBuiltinFx("Transform 2D");
                }

                // The step is (ratio - 1) * 2, added for a positive scale and subtracted for a
                // negative one, so the size changes the same way on mirrored axes. Example: ratio
                // 1.1 gives a step of 0.2, which turns 1.0 into 1.2 and -1.0 into -1.2.
                double nRate = (ratio - 1) * 2;
                double fScaleX = transform2DFx.getFloatVal("Scale X");
                if (fScaleX >= 0.0) {
                    fScaleX += nRate;
                    // If the step would cross zero, the value is pinned to a tiny non-zero number
                    // of the same sign, so the axis keeps its mirror state. Example: ratio 0.4
                    // gives a step of -1.2, and 1.0 becomes -0.2, which is pinned to
                    // +0.0000000001.
                    if (fScaleX < 0.0)
                        fScaleX = 0.0 + 0.0000000001;
                } else {
                    fScaleX -= nRate;
                    if (fScaleX > 0.0)
                        fScaleX = 0.0 - 0.0000000001;
                }
                transform2DFx.setFloatVal("Scale X", fScaleX);
                clipInfo.setScaleX(fScaleX);

                double fScaleY = transform2DFx.getFloatVal("Scale Y");
                if (fScaleY >= 0.0) {
                    fScaleY += nRate;
                    if (fScaleY < 0.0)
                        fScaleY = 0.0 + 0.0000000001;
                } else {
                    fScaleY -= nRate;
                    if (fScaleY > 0.0)
                        fScaleY = 0.0 - 0.0000000001;
                }
                transform2DFx.setFloatVal("Scale Y", fScaleY);
                clipInfo.setScaleY(fScaleY);

                break;
            }
        }
    }

    /***
     * 设置剪辑缩放范围
     *  @param timeline
     * @param clipInfo
     */
    static void clampClipScale(NvsTimeline timeline, ClipInfo clipInfo, boolean wide) {
        if (timeline == null || clipInfo == null) {
            return;
        }

        NvsVideoTrack videoTrack = TimeLineHelper.getMainVideoTrack(timeline);
        if (videoTrack == null) {
            return;
        }

        ClipInfo curClipInfo;
        NvsVideoFx transform2DFx;
        int clipCount = videoTrack.getClipCount();
        for (int i = 0; i < clipCount; i++) {
            NvsVideoClip clip = videoTrack.getClipByIndex(i);
            if (clip == null) {
                continue;
            }

            curClipInfo = TimeLineAttachment.getClipInfo(clip);
            if (curClipInfo == clipInfo) {
                transform2DFx = null;
                for (int j = 0; j < clip.getFxCount(); j++) {
                    NvsVideoFx fx = clip.getFxByIndex(j);
                    if (fx == null) {
                        continue;
                    }

                    if (TextUtils.equals(fx.getBuiltinVideoFxName(), "Transform 2D")) {
                        transform2DFx = fx;
                        break;
                    }
                }

                // After this line there is no null check on the effect, unlike applyClipScale, so
                // the code below relies on the append succeeding.
                if (transform2DFx == null) {
                    transform2DFx = clip.appendBuiltinFx("Transform 2D");
                }

                double fScaleX = transform2DFx.getFloatVal("Scale X");
                // In wide mode, scale is clamped to -0.9..0.9. Example: 1.2 becomes 0.9, -1.5
                // becomes -0.9, and 0.4 stays 0.4.
                if (wide) {
                    double nRate = 0.9;
                    if (fScaleX >= nRate)
                        fScaleX = nRate;
                    else if (fScaleX <= -nRate)
                        fScaleX = -nRate;
                } else {
                    // Otherwise only the sign is kept and the magnitude is forced to 1. A value of
                    // exactly 0 is not greater than 0, so it becomes -1.0.
                    if (fScaleX > 0.0)
                        fScaleX = 1.0;
                    else
                        fScaleX = -1.0;
                }


                transform2DFx.setFloatVal("Scale X", fScaleX);
                clipInfo.setScaleX(fScaleX);

                double fScaleY = transform2DFx.getFloatVal("Scale Y");
                if (wide) {
                    double nRate = 0.9;
                    if (fScaleY >= nRate)
                        fScaleY = nRate;
                    else if (fScaleY <= -nRate)
                        fScaleY = -nRate;

                } else {
                    if (fScaleY > 0.0)
                        fScaleY = 1.0;
                    else
                        fScaleY = -1.0;
                }
                transform2DFx.setFloatVal("Scale Y", fScaleY);
                clipInfo.setScaleY(fScaleY);
                break;
            }
        }
    }

    /**
     * 设置剪辑预览的位置
     *
     * @param timeline
     * @param clipInfo
     * @param offsetX
     * @param offsetY
     */
    static void offsetClipTranslation(NvsTimeline timeline, ClipInfo clipInfo, float offsetX, float offsetY) {
        // Moves the matching clip's Transform 2D translation by the given offsets and writes the
        // new values into the ClipInfo.
        if (timeline == null || clipInfo == null) {
            return;
        }

        NvsVideoTrack videoTrack = TimeLineHelper.getMainVideoTrack(timeline);
        if (videoTrack == null) {
            return;
        }

        ClipInfo curClipInfo;
        NvsVideoFx transform2DFx;
        int clipCount = videoTrack.getClipCount();
        for (int i = 0; i < clipCount; i++) {
            NvsVideoClip clip = videoTrack.getClipByIndex(i);
            if (clip == null) {
                continue;
            }

            curClipInfo = TimeLineAttachment.getClipInfo(clip);
            if (curClipInfo == clipInfo) {
                transform2DFx = null;
                for (int j = 0; j < clip.getFxCount(); j++) {
                    NvsVideoFx fx = clip.getFxByIndex(j);
                    if (fx == null) {
                        continue;
                    }
                    if (TextUtils.equals(fx.getBuiltinVideoFxName(), "Transform 2D")) {
                        transform2DFx = fx;
                        break;
                    }
                }
                if (transform2DFx == null) {
                    transform2DFx = clip.appendBuiltinFx("Transform 2D");
                }
                double fTransX = transform2DFx.getFloatVal("Trans X");
                fTransX += offsetX;
                // Results strictly between -4 and 4 snap to 0, so a small offset from the centre
                // lands back on the centre. Example: 0 + 3 gives 0, but 0 + 5 gives 5 and 10 - 7
                // gives 0.
                if (fTransX > -4 && fTransX < 4)
                    fTransX = 0;
                transform2DFx.setFloatVal("Trans X", fTransX);
                clipInfo.setTransx(fTransX);

                double fTransY = transform2DFx.getFloatVal("Trans Y");
                fTransY += offsetY;
                if (fTransY > -4 && fTransY < 4)
                    fTransY = 0;
                transform2DFx.setFloatVal("Trans Y", fTransY);
                clipInfo.setTransy(fTransY);

                break;
            }
        }
    }

    //从裁剪轨道中删除对应的剪辑
    static void removePhotoCutClip(NvsTimeline timeline, ClipInfo srcClipInfo) {
        // Removes from the photo-cut track the clip whose attached info is the photo-cut ClipInfo
        // stored inside srcClipInfo.
        if (timeline == null || srcClipInfo == null) {
            return;
        }

        NvsVideoTrack videoTrack = TimeLineHelper.getPhotoCutVideoTrack(timeline);
        if (videoTrack == null) {
            return;
        }
        int clipCount = videoTrack.getClipCount();
        for (int i = 0; i < clipCount; i++) {
            NvsVideoClip clip = videoTrack.getClipByIndex(i);
            // The comparison is against srcClipInfo.getPhotoCutClipInfo(), not srcClipInfo itself.
            // Only the first match is removed by index, and the break stops before indices shift
            // further.
            if (TimeLineAttachment.getClipInfo(clip) == srcClipInfo.getPhotoCutClipInfo()) {
                videoTrack.removeClip(i, true);
                break;
            }
        }
    }

    //修改剪辑出点
    static void applyClipTrimOut(NvsTimeline timeline, ClipInfo srcClipInfo) {
        // Pushes the ClipInfo's stored trim-out point onto the matching main-track clip; the in
        // point and speed are not changed.
        if (timeline == null || srcClipInfo == null) {
            return;
        }

        NvsVideoTrack videoTrack = TimeLineHelper.getMainVideoTrack(timeline);
        if (videoTrack == null) {
            return;
        }
        int clipCount = videoTrack.getClipCount();
        for (int i = 0; i < clipCount; i++) {
            NvsVideoClip clip = videoTrack.getClipByIndex(i);
            if (clip == null) {
                continue;
            }

            ClipInfo clipInfo = TimeLineAttachment.getClipInfo(clip);
            if (clipInfo == srcClipInfo) {
                clip.changeTrimOutPoint(clipInfo.getTrimOut(), true);
                break;
            }
        }
    }

    /***
     * 音乐的淡入
     * @param timeline
     * @param curMusicInfo
     */
    static void applyMusicFadeIn(NvsTimeline timeline, MusicInfo curMusicInfo) {
        // Applies the stored fade-in to the first clip of the music track carrying this exact
        // MusicInfo; turning the fade off writes a duration of 0.
        if (timeline == null || curMusicInfo == null) {
            return;
        }

        for (int i = 0; i < timeline.audioTrackCount(); i++) {
            NvsAudioTrack track = timeline.getAudioTrackByIndex(i);
            if (track == null) {
                continue;
            }
            if (!TimeLineAttachment.isMusicAudioTrack(track)) {
                continue;
            }
            MusicInfo musicInfo = TimeLineAttachment.getMusicInfoFromTrack(track);
            if (curMusicInfo == musicInfo) {
                NvsAudioClip clip = track.getClipByIndex(0);
                // A matching track with no first clip ends the whole method, not just this
                // iteration.
                if (clip == null) {
                    return;
                }
                if (curMusicInfo.isHasFadeIn()) {
                    long fadeInDuration = curMusicInfo.getFadeInDuration();
                    clip.setFadeInDuration(fadeInDuration);
                } else {
                    clip.setFadeInDuration(0);
                }
            }
        }
    }


    /***
     * 音乐的淡出
     * @param timeline
     * @param curMusicInfo
     */
    static void applyMusicFadeOut(NvsTimeline timeline, MusicInfo curMusicInfo) {
        // Fade-out goes on the last clip (index count - 1), the counterpart of fade-in going on
        // the first, so a music track made of several clips fades in at its start and out at its
        // end.
        if (timeline == null || curMusicInfo == null) {
            return;
        }

        for (int i = 0; i < timeline.audioTrackCount(); i++) {
            NvsAudioTrack track = timeline.getAudioTrackByIndex(i);
            if (track == null) {
                continue;
            }
            if (!TimeLineAttachment.isMusicAudioTrack(track)) {
                continue;
            }
            MusicInfo musicInfo = TimeLineAttachment.getMusicInfoFromTrack(track);
            if (curMusicInfo == musicInfo) {
                NvsAudioClip clip = track.getClipByIndex(track.getClipCount() - 1);
                if (clip == null) {
                    return;
                }
                if (curMusicInfo.isHasFadeOut()) {
                    clip.setFadeOutDuration(curMusicInfo.getFadeOutDuration());
                } else {
                    clip.setFadeOutDuration(0);
                }
            }
        }
    }

    /***
     * 更新时间线上特效的值
     * @param fx
     */
    static void applyFxParams(NvsVideoFx fx) {
        // Copies a VideoFxInfo's region and parameters onto its effect; effects without attached
        // info are left alone.
        if (fx == null) {
            return;
        }
        VideoFxInfo videoFxInfo = TimeLineAttachment.getVideoFxInfo(fx);

        if (videoFxInfo == null) {
            return;
        }
        boolean isRegional = videoFxInfo.isRegional();
        // The region is set only for regional effects; turning regional off does not clear a
        // region set earlier.
        if (isRegional) {
            fx.setRegion(videoFxInfo.getRegion());
        }
        Map<String, Object> fxParamVal = videoFxInfo.getFxParam();
        // Each parameter goes to the setter that matches its runtime type: Integer goes to int,
        // Double and Float both go to the float setter, and Boolean, String, NvsColor and 2D/3D
        // positions each go to their own setter. Values of any other type are skipped without
        // error.
        for (Map.Entry<String, Object> entry : fxParamVal.entrySet()) {
            String key = entry.getKey();
            Object obj = entry.getValue();
            if (obj instanceof Integer) {
                fx.setIntVal(key, ((Integer) obj).intValue());
            } else if (obj instanceof Double) {
                fx.setFloatVal(key, ((Double) obj).doubleValue());
            } else if (obj instanceof Float) {
                fx.setFloatVal(key, ((Float) obj).floatValue());
            } else if (obj instanceof Boolean) {
                fx.setBooleanVal(key, ((Boolean) obj).booleanValue());
            } else if (obj instanceof String) {
                fx.setStringVal(key, (String) obj);
            } else if (obj instanceof NvsColor) {
                fx.setColorVal(key, (NvsColor) obj);
            } else if (obj instanceof NvsPosition2D) {
                fx.setPosition2DVal(key, (NvsPosition2D) obj);
            } else if (obj instanceof NvsPosition3D) {
                fx.setPosition3DVal(key, (NvsPosition3D) obj);
            }
        }
    }

    /***
     * 用画中画信息重建视频轨道上的剪辑
     * @param videoTrack
     * @param pipInfo
     */
    static void applyPictureInPictureTrack(NvsVideoTrack videoTrack, PictureToPictureClipInfo pipInfo) {
        // Rebuilds a video track from scratch as a picture-in-picture track: it clears the clips,
        // tags the track, appends each ClipInfo in list order, and then tidies up transitions.
        if (videoTrack == null || pipInfo == null) {
            return;
        }
        videoTrack.removeAllClips();
        // The two attachments mark the track as picture-in-picture and link it to pipInfo;
        // findPictureInPictureTrack and the picture-in-picture lookups elsewhere use such tags to
        // find the track again.
        videoTrack.setAttachment("key_videotrack", "value_videotrack_picture_picture");
        videoTrack.setAttachment("video_picture_picture", pipInfo);

        for (ClipInfo clipInfo : pipInfo.getPictureToPictures()) {
            TimeLineAddHelper.appendClipToTrack(videoTrack, clipInfo);
        }
        // Empty transitions are cleaned only after all clips are appended, so the whole new
        // sequence is covered.
        TimeLineRemoveHelper.removeEmptyTransitions(videoTrack);
    }

    /***
     * 查找画中画对应的轨道并刷新
     * @param timeline
     * @param pipInfo
     */
    static NvsVideoTrack createPictureInPictureTrack(NvsTimeline timeline, PictureToPictureClipInfo pipInfo) {
        // Returns the rebuilt track, or null when the input is null or no track is linked to
        // pipInfo. Nothing is created here; an existing linked track is only refilled.
        if (pipInfo == null || timeline == null) {
            return null;
        }

        NvsVideoTrack videoTrack = TimeLineAttachment.findPictureInPictureTrack(timeline, pipInfo);
        if (videoTrack == null) {
            return null;
        }

        applyPictureInPictureTrack(videoTrack, pipInfo);
        return videoTrack;
    }

    /***
     * 将画中画中各剪辑的缩放限制在 -0.9 到 0.9 之间
     * @param timeline
     * @param pipInfo
     */
    static void normalizePictureInPictureScale(NvsTimeline timeline, PictureToPictureClipInfo pipInfo) {
        // Clamps every clip's Transform 2D scale on the picture-in-picture track linked to pipInfo
        // into -0.9..0.9, keeps values inside that range, and copies the results into each
        // ClipInfo.
        if (timeline == null || pipInfo == null) {
            return;
        }

        int videoTrackCount = timeline.videoTrackCount();
        for (int i = 0; i < videoTrackCount; i++) {
            NvsVideoTrack track = timeline.getVideoTrackByIndex(i);
            if (!TimeLineAttachment.isPictureInPictureTrack(track)) {
                continue;
            }

            PictureToPictureClipInfo info = TimeLineAttachment.getPictureInPictureInfo(track);
            if (info == pipInfo) {
                int clipCount = track.getClipCount();
                for (int clipIndex = 0; clipIndex < clipCount; clipIndex++) {
                    NvsVideoClip clip = track.getClipByIndex(clipIndex);
                    if (clip == null) {
                        continue;
                    }

                    ClipInfo clipInfo = TimeLineAttachment.getClipInfo(clip);

                    NvsVideoFx videoFx = null;
                    // Each non-matching effect resets videoFx to null, so after the loop it holds
                    // either the Transform 2D effect or null, and the append below runs only when
                    // none was found.
                    for (int fxIndex = 0; fxIndex < clip.getFxCount(); fxIndex++) {
                        videoFx = clip.getFxByIndex(fxIndex);
                        if (videoFx == null) {
                            continue;
                        }

                        if (TextUtils.equals(videoFx.getBuiltinVideoFxName(), "Transform 2D")) {
                            break;
                        }
                        videoFx = null;
                    }
                    if (videoFx == null) {
                        videoFx = clip.appendBuiltinFx("Transform 2D");
                    }

                    double fScaleX = videoFx.getFloatVal("Scale X");
                    // Example: 1.2 becomes 0.9, -1.0 becomes -0.9, and -0.5 stays -0.5.
                    if (fScaleX >= 0.9) {
                        fScaleX = 0.9;
                    } else if (fScaleX <= -0.9) {
                        fScaleX = -0.9;
                    }
                    clipInfo.setScaleX(fScaleX);
                    videoFx.setFloatVal("Scale X", fScaleX);

                    double fScaleY = videoFx.getFloatVal("Scale Y");
                    if (fScaleY >= 0.9) {
                        fScaleY = 0.9;
                    } else if (fScaleY <= -0.9) {
                        fScaleY = -0.9;
                    }
                    videoFx.setFloatVal("Scale Y", fScaleY);
                    clipInfo.setScaleY(fScaleY);
                }
                break;
            }
        }
    }

    /**
     * 剪辑放大缩小处理
     *
     * @param clip
     * @param ratio
     */
    static void applyClipScaleFactor(NvsVideoClip clip, float ratio) {
        // Works like adjustClipScale but on a given clip; the ClipInfo is taken from the clip's
        // attachment instead of being passed in.
        if (clip == null) {
            return;
        }

        ClipInfo clipInfo = TimeLineAttachment.getClipInfo(clip);
        if (clipInfo == null) {
            return;
        }

        NvsVideoFx videoFx = null;
        for (int fxIndex = 0; fxIndex < clip.getFxCount(); fxIndex++) {
            videoFx = clip.getFxByIndex(fxIndex);
            if (videoFx == null) {
                continue;
            }

            if (TextUtils.equals(videoFx.getBuiltinVideoFxName(), "Transform 2D")) {
                break;
            }
            videoFx = null;
        }
        if (videoFx == null) {
            videoFx = clip.appendBuiltinFx("Transform 2D");
        }
        if (videoFx == null) {
            return;
        }
        // Same step rule: (ratio - 1) * 2, added to positive and subtracted from negative scales.
        // Example: ratio 0.9 gives a step of -0.2, so 1.0 becomes 0.8 and -1.0 becomes -0.8.
        // Values that would cross zero are pinned to ±0.0000000001.
        double nRate = (ratio - 1) * 2;
        double fScaleX = videoFx.getFloatVal("Scale X");
        if (fScaleX >= 0.0) {
            fScaleX += nRate;
            if (fScaleX < 0.0) {
                fScaleX = 0.0 + 0.0000000001;
            }
        } else {
            fScaleX -= nRate;
            if (fScaleX > 0.0) {
                fScaleX = 0.0 - 0.0000000001;
            }
        }
        videoFx.setFloatVal("Scale X", fScaleX);
        clipInfo.setScaleX(fScaleX);

        double fScaleY = videoFx.getFloatVal("Scale Y");
        if (fScaleY >= 0.0) {
            fScaleY += nRate;
            if (fScaleY < 0.0)
                fScaleY = 0.0 + 0.0000000001;
        } else {
            fScaleY -= nRate;
            if (fScaleY > 0.0)
                fScaleY = 0.0 - 0.0000000001;
        }
        videoFx.setFloatVal("Scale Y", fScaleY);
        clipInfo.setScaleY(fScaleY);
    }

    /***
     * 剪辑移动设置
     * @param clip
     * @param x
     * @param y
     */
    static void offsetClipPosition(NvsVideoClip clip, float x, float y) {
        // Moves the clip's Transform 2D translation by x and y and stores the results in its
        // attached ClipInfo. Unlike offsetClipTranslation, there is no snap to the centre and no
        // clamp.
        if (clip == null) {
            return;
        }

        ClipInfo clipInfo = TimeLineAttachment.getClipInfo(clip);
        if (clipInfo == null) {
            return;
        }

        NvsVideoFx videoFx = null;
        for (int fxIndex = 0; fxIndex < clip.getFxCount(); fxIndex++) {
            videoFx = clip.getFxByIndex(fxIndex);
            if (videoFx == null) {
                continue;
            }

            if (TextUtils.equals(videoFx.getBuiltinVideoFxName(), "Transform 2D")) {
                break;
            }
            videoFx = null;
        }
        if (videoFx == null) {
            videoFx = clip.appendBuiltinFx("Transform 2D");
        }
        double fTransX = videoFx.getFloatVal("Trans X");
        fTransX += x;

        videoFx.setFloatVal("Trans X", fTransX);
        clipInfo.setTransx(fTransX);

        double fTransY = videoFx.getFloatVal("Trans Y");
        fTransY += y;
        videoFx.setFloatVal("Trans Y", fTransY);
        clipInfo.setTransy(fTransY);
    }

    /***
     * 刷新画中画中对应的剪辑
     * @param timeline
     * @param pipInfo
     * @param curClipInfo
     */
    static void refreshPictureInPictureClip(NvsTimeline timeline, PictureToPictureClipInfo pipInfo, ClipInfo curClipInfo) {
        // Re-runs the effect remove-then-apply pass on the picture-in-picture clip that
        // TimeLineHelper finds for this pipInfo and ClipInfo pair.
        if (timeline == null || pipInfo == null || curClipInfo == null) {
            return;
        }

        NvsVideoClip clip = TimeLineHelper.findPipClip(timeline, pipInfo, curClipInfo);
        //删除视频特效
        TimeLineRemoveHelper.removeUnsupportedFx(clip);
        //添加视频特效
        TimeLineAddHelper.applyClipFx(clip);
    }

    /***
     * 更新画中画的特效强度
     * @param timeline
     * @param pipInfo
     * @param curClipInfo
     */
    static void applyPictureInPictureFxIntensity(NvsTimeline timeline, PictureToPictureClipInfo pipInfo, ClipInfo curClipInfo) {
        // Picture-in-picture counterpart of applyClipFxIntensity: the first effect whose builtin
        // name is present and is not an excluded adjustment or transform effect gets the
        // ClipInfo's intensity, and at most one effect changes.
        if (timeline == null || pipInfo == null || curClipInfo == null) {
            return;
        }

        NvsVideoClip clip = TimeLineHelper.findPipClip(timeline, pipInfo, curClipInfo);
        if (clip == null) {
            return;
        }
        //刷新时间线特效
        int fxCount = clip.getFxCount();
        for (int j = 0; j < fxCount; j++) {
            NvsVideoFx fx = clip.getFxByIndex(j);
            if (fx == null) {
                continue;
            }
            String fxName = fx.getBuiltinVideoFxName();
            if (fxName == null) {
                continue;
            }
            if (fxName.equals("Color Property") || fxName.equals("Vignette") || fxName.equals("Sharpen")
                    || fxName.equals("Transform 2D")) {
                continue;
            }
            fx.setFilterIntensity(curClipInfo.getVideoClipFxInfo().getFxIntensity());
            break;
        }
    }
}
