/*
 * Reads and writes the tagged attachments that link SDK timeline objects to this app's data.
 * Tracks carry a role string under KEY_VIDEO_TRACK or KEY_AUDIO_TRACK, and a track matches a role
 * when the attachment's toString equals that role constant. Clips, captions, stickers and effects
 * carry their data object under KEY_VIDEO_ORDER, KEY_AUDIO_ORDER, KEY_VIDEO_FX or
 * KEY_VIDEO_PICTURE_PICTURE. Stored data is matched to SDK objects by reference identity, so a
 * lookup succeeds only for the exact instance that was attached. Each helper returns early with
 * null, false, -1 or 0 when given a null timeline, track, clip or effect.
 */
package com.nv.sdk.timeline;

import android.text.TextUtils;

import com.syrifen.liblibrary.utils.media.MusicInfo;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsObject;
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

class TimeLineAttachment {

    //VideoTrack TAG
    final static String KEY_VIDEO_TRACK                 = "key_videotrack";
    final static String VALUE_VIDEO_TRACK_MAIN          = "value_videotrack_main";   //主视频轨道
    final static String VALUE_VIDEO_TRACK_PHOTO_CUT     = "value_videotrack_photo_cut";
    final static String VALUE_VIDEO_TRACK_PICTURE_PICTURE = "value_videotrack_picture_picture";  //画中画
    final static String VALUE_VIDEO_TRACK_BACK          = "value_videotrack_back";   //视频背景轨道
    //VideoTrack Attachment TAG
    final static String KEY_VIDEO_FX = "key_video_fx";  //视频滤镜特效TAG
    final static String KEY_VIDEO_PICTURE_PICTURE = "video_picture_picture"; //画中画Attachment TAG

    //AudioTrack TAG
    final static String KEY_AUDIO_TRACK                = "key_audiotrack"; //AudioTrack TAG
    final static String VALUE_AUDIO_TRACK_MAIN         = "value_audiotrack_main";   //主音频轨道
    final static String VALUE_AUDIO_TRACK_MUSIC        = "value_audiotrack_music";   //音乐轨道
    final static String VALUE_AUDIO_TRACK_RECORD       = "value_audiotrack_record";   //录音轨道
    //Attachment TAG
    final static String KEY_VIDEO_ORDER = "video_order";  //clip,字幕,贴纸  Attachment TAG
    final static String KEY_AUDIO_ORDER = "audio_order";  //音乐、录音 Attachment TAG


    static boolean isRecordAudioTrack (NvsAudioTrack audioTrack){
        if (audioTrack == null){
            return false;
        }

        Object value = audioTrack.getAttachment(KEY_AUDIO_TRACK);
        if (value != null && TextUtils.equals(value.toString(), VALUE_AUDIO_TRACK_RECORD)){
            return true;
        }

        return false;
    }

    static boolean isMusicAudioTrack (NvsAudioTrack audioTrack){
        if (audioTrack == null){
            return false;
        }

        Object value = audioTrack.getAttachment(KEY_AUDIO_TRACK);
        if (value != null && TextUtils.equals(value.toString(), VALUE_AUDIO_TRACK_MUSIC)){
            return true;
        }

        return false;
    }

    /**
     * The main track is recognised only by its tag, not by its position among the video tracks.
     */
    static boolean isMainVideoTrack(NvsVideoTrack videoTrack){
        if (videoTrack == null){
            return false;
        }

        Object o = videoTrack.getAttachment(KEY_VIDEO_TRACK);
        if (o != null && TextUtils.equals(o.toString(), VALUE_VIDEO_TRACK_MAIN)){
            return true;
        }

        return false;
    }

    static RecordAudioInfo getRecordAudioInfo (NvsAudioTrack audioTrack){
        if (audioTrack == null){
            return null;
        }
        if (!isRecordAudioTrack(audioTrack)){
            return null;
        }

        // Only the first clip is read, so the record data is expected on clip 0 of a record track;
        // an empty track yields null.
        NvsAudioClip nvsAudioClip = audioTrack.getClipByIndex(0);
        if (nvsAudioClip == null){
            return null;
        }

        Object o = nvsAudioClip.getAttachment(KEY_AUDIO_ORDER);
        if (o != null && o instanceof RecordAudioInfo){
            return (RecordAudioInfo)o;
        }

        return null;
    }


    static MusicInfo getMusicInfoFromTrack (NvsAudioTrack audioTrack){
        if (audioTrack == null){
            return null;
        }
        if (!isMusicAudioTrack(audioTrack)){
            return null;
        }

        NvsAudioClip nvsAudioClip = audioTrack.getClipByIndex(0);
        if (nvsAudioClip == null){
            return null;
        }

        return getMusicInfo(nvsAudioClip);
    }

    static MusicInfo getMusicInfo(NvsAudioClip audioClip){
        if (audioClip == null){
            return null;
        }

        Object o = audioClip.getAttachment(KEY_AUDIO_ORDER);
        if (o != null && o instanceof MusicInfo){
            return (MusicInfo)o;
        }

        return null;
    }

    static StickerInfo getStickerInfo(NvsTimelineAnimatedSticker animatedSticker){
        if (animatedSticker == null){
            return null;
        }

        Object o = animatedSticker.getAttachment(KEY_VIDEO_ORDER);
        if (o != null && o instanceof StickerInfo){
            return (StickerInfo)o;
        }

        return null;
    }

    static CaptionInfo getCaptionInfo(NvsTimelineCaption timelineCaption){
        if (timelineCaption == null){
            return null;
        }

        Object o = timelineCaption.getAttachment(KEY_VIDEO_ORDER);
        if (o != null && o instanceof CaptionInfo){
            return (CaptionInfo)o;
        }

        return null;
    }


    static ClipInfo getClipInfo(NvsVideoClip videoClip){
        if (videoClip == null){
            return null;
        }

        Object o = videoClip.getAttachment(KEY_VIDEO_ORDER);
        if (o != null && o instanceof ClipInfo){
            return (ClipInfo)o;
        }

        return null;
    }

    /**
     * Does nothing for a null object, so callers need not check before tagging.
     */
    static void putAttachment(NvsObject object, String key, Object attachment){
        if (object == null){
            return;
        }

        object.setAttachment(key, attachment);
    }


    /**
     * Sets the left and right gain to the same value on every video track of the timeline,
     * whatever its role tag.
     */
    static void setAllVideoTrackVolume(NvsTimeline timeline, float gain) {
        if (timeline ==  null) {
            return;
        }

        int count = timeline.videoTrackCount();
        for (int i = 0; i < count;i++) {
            NvsVideoTrack nvsVideoTrack = timeline.getVideoTrackByIndex(i);
            if (nvsVideoTrack!= null){
                nvsVideoTrack.setVolumeGain(gain,gain);
            }
        }

    }


    static float getMainVolume(NvsTimeline timeline){
        if (timeline == null){
            return 0.0f;
        }

        NvsVideoTrack videoTrack = TimeLineHelper.getMainVideoTrack(timeline);
        if (videoTrack == null){
            return 0.0f;
        }

        // Only the left channel is read; setAllVideoTrackVolume writes equal left and right gains,
        // so after that call the left value stands for both. A null timeline, or a timeline
        // without a main track, yields 0.0f.
        return videoTrack.getVolumeGain().leftVolume;
    }

    /**
     * Walks the clip's effects in order and returns the index of the first one whose attached
     * VideoFxInfo is the same instance as the argument. An equal but distinct copy, such as one
     * made by cloneToFx, is not found and gives -1. With three effects and a match on the second,
     * the result is 1.
     */
    static int indexOfFx(NvsVideoClip videoClip, VideoFxInfo videoFxInfo){
        if (videoClip == null){
            return -1;
        }
        if (videoFxInfo == null){
            return -1;
        }

        int count = videoClip.getFxCount();
        for (int i = 0; i < count; ++i) {
            NvsVideoFx videoFx = videoClip.getFxByIndex(i);
            if (TimeLineAttachment.getVideoFxInfo(videoFx) == videoFxInfo){
                return i;
            }
        }

        return -1;
    }


    /**
     * Unlike the order getters, this casts without a type check, so only VideoFxInfo values may be
     * stored under KEY_VIDEO_FX; any other value throws ClassCastException here. A missing
     * attachment returns null.
     */
    static VideoFxInfo getVideoFxInfo(NvsVideoFx videoFx){
        if (videoFx == null){
            return null;
        }
        return (VideoFxInfo)videoFx.getAttachment(KEY_VIDEO_FX);
    }

    /**
     * Reads the clip data stored on an effect under the same key that clips use, also with an
     * unchecked cast.
     */
    static ClipInfo getClipInfoFromFx(NvsVideoFx videoFx){
        if (videoFx == null){
            return null;
        }

        return (ClipInfo)videoFx.getAttachment(KEY_VIDEO_ORDER);
    }


    static boolean isPictureInPictureTrack(NvsVideoTrack videoTrack){
        if (videoTrack == null){
            return false;
        }

        Object value = videoTrack.getAttachment(KEY_VIDEO_TRACK);
        if (value != null && TextUtils.equals(value.toString(), VALUE_VIDEO_TRACK_PICTURE_PICTURE)){
            return true;
        }

        return false;
    }

    /**
     * The picture-in-picture data is stored on the track itself under its own key, separate from
     * the role tag that isPictureInPictureTrack checks.
     */
    static PictureToPictureClipInfo getPictureInPictureInfo(NvsVideoTrack videoTrack){
        if (videoTrack == null){
            return null;
        }

        Object value = videoTrack.getAttachment(KEY_VIDEO_PICTURE_PICTURE);
        if (value != null && value instanceof PictureToPictureClipInfo){
            return (PictureToPictureClipInfo)value;
        }

        return null;
    }

    /**
     * Scans every video track and skips those not tagged as picture-in-picture. Returns the first
     * track whose attached info is this exact instance, or null if none matches.
     */
    static NvsVideoTrack findPictureInPictureTrack(NvsTimeline timeline,
                                                   PictureToPictureClipInfo pictureToPictureClipInfo){
        if (timeline == null){
            return null;
        }
        if (pictureToPictureClipInfo == null){
            return null;
        }

        int vCount = timeline.videoTrackCount();
        for (int i = 0; i < vCount; ++i) {
            NvsVideoTrack nvsVideoTrack = timeline.getVideoTrackByIndex(i);
            if (!isPictureInPictureTrack(nvsVideoTrack)){
                continue;
            }

            PictureToPictureClipInfo clipInfo = getPictureInPictureInfo(nvsVideoTrack);
            if (clipInfo == pictureToPictureClipInfo){
                return nvsVideoTrack;
            }
        }

        return null;
    }
}
