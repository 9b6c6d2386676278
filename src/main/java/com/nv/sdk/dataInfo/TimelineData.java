package com.nv.sdk.dataInfo;

import com.meicam.sdk.NvsVideoResolution;
import com.syrifen.liblibrary.utils.media.MusicInfo;

import java.util.ArrayList;

/**
 * The editor's state: the clips of the main track, music, recordings, captions, stickers,
 * picture-in-picture tracks, background and cover clips, the make ratio and the video resolution.
 * The timeline is always built from here, and drafts save it.
 * <p>
 * The getters return the held lists, so changes made through them are seen by everyone; the
 * setters keep the list they are given. The clone methods return new lists of copied entries.
 */
public class TimelineData {
    private static TimelineData instance;

    private NvsVideoResolution videoResolution;
    // 1 = 16:9, 2 = 1:1, 4 = 9:16, 8 = 3:4, 16 = 4:3, 32 = 2:3, 100 = 原视频比例
    private int makeRatio = 1;
    private float originVideoVolume = 1.0f;
    private float fullTime;
    private String themeCptionTitle = "";
    private String themeCptionTrailer = "";

    private ArrayList<ClipInfo> clipInfoData = new ArrayList<>();
    private ArrayList<MusicInfo> musicData = new ArrayList<>();
    private ArrayList<RecordAudioInfo> recordAudioData = new ArrayList<>();
    private ArrayList<CaptionInfo> captionData = new ArrayList<>();
    private ArrayList<StickerInfo> stickerData = new ArrayList<>();
    private ArrayList<PictureToPictureClipInfo> pictureToPictureInfoArray = new ArrayList<>();
    private ClipInfo backInfo;
    private ClipInfo coverInfo;

    private TimelineData() {
    }

    public static TimelineData instance() {
        if (instance == null) {
            synchronized (TimelineData.class) {
                if (instance == null) {
                    instance = new TimelineData();
                }
            }
        }
        return instance;
    }

    /**
     * Empties the project and puts every setting back to its starting value.
     */
    public void clear() {
        videoResolution = null;
        makeRatio = 1;
        originVideoVolume = 1.0f;
        fullTime = 0;
        themeCptionTitle = "";
        themeCptionTrailer = "";
        clipInfoData = new ArrayList<>();
        musicData = new ArrayList<>();
        recordAudioData = new ArrayList<>();
        captionData = new ArrayList<>();
        stickerData = new ArrayList<>();
        pictureToPictureInfoArray = new ArrayList<>();
        backInfo = null;
        coverInfo = null;
    }

    public NvsVideoResolution getVideoResolution() {
        return videoResolution;
    }

    public void setVideoResolution(NvsVideoResolution videoResolution) {
        this.videoResolution = videoResolution;
    }

    public int getMakeRatio() {
        return makeRatio;
    }

    public void setMakeRatio(int makeRatio) {
        this.makeRatio = makeRatio;
    }

    public float getOriginVideoVolume() {
        return originVideoVolume;
    }

    public void setOriginVideoVolume(float originVideoVolume) {
        this.originVideoVolume = originVideoVolume;
    }

    public float getFullTime() {
        return fullTime;
    }

    public void setFullTime(float fullTime) {
        this.fullTime = fullTime;
    }

    public String getThemeCptionTitle() {
        return themeCptionTitle;
    }

    public void setThemeCptionTitle(String themeCptionTitle) {
        this.themeCptionTitle = themeCptionTitle == null ? "" : themeCptionTitle;
    }

    public String getThemeCptionTrailer() {
        return themeCptionTrailer;
    }

    public void setThemeCptionTrailer(String themeCptionTrailer) {
        this.themeCptionTrailer = themeCptionTrailer == null ? "" : themeCptionTrailer;
    }

    public ArrayList<ClipInfo> getClipInfoData() {
        return clipInfoData;
    }

    public void setClipInfoData(ArrayList<ClipInfo> clipInfoData) {
        this.clipInfoData = clipInfoData == null ? new ArrayList<ClipInfo>() : clipInfoData;
    }

    public ArrayList<ClipInfo> cloneClipInfoData() {
        ArrayList<ClipInfo> list = new ArrayList<>();
        for (ClipInfo clipInfo : clipInfoData) {
            list.add(clipInfo.clone());
        }
        return list;
    }

    public ArrayList<MusicInfo> getMusicData() {
        return musicData;
    }

    public void setMusicList(ArrayList<MusicInfo> musicList) {
        this.musicData = musicList == null ? new ArrayList<MusicInfo>() : musicList;
    }

    public ArrayList<MusicInfo> cloneMusicData() {
        ArrayList<MusicInfo> list = new ArrayList<>();
        for (MusicInfo musicInfo : musicData) {
            list.add(musicInfo.clone());
        }
        return list;
    }

    public ArrayList<RecordAudioInfo> getRecordAudioData() {
        return recordAudioData;
    }

    public void setRecordAudioData(ArrayList<RecordAudioInfo> recordAudioData) {
        this.recordAudioData = recordAudioData == null ? new ArrayList<RecordAudioInfo>() : recordAudioData;
    }

    public ArrayList<RecordAudioInfo> cloneRecordAudioData() {
        ArrayList<RecordAudioInfo> list = new ArrayList<>();
        for (RecordAudioInfo recordAudioInfo : recordAudioData) {
            list.add(recordAudioInfo.clone());
        }
        return list;
    }

    public ArrayList<CaptionInfo> getCaptionData() {
        return captionData;
    }

    public void setCaptionData(ArrayList<CaptionInfo> captionData) {
        this.captionData = captionData == null ? new ArrayList<CaptionInfo>() : captionData;
    }

    public ArrayList<CaptionInfo> cloneCaptionData() {
        ArrayList<CaptionInfo> list = new ArrayList<>();
        for (CaptionInfo captionInfo : captionData) {
            list.add(captionInfo.clone());
        }
        return list;
    }

    public ArrayList<StickerInfo> getStickerData() {
        return stickerData;
    }

    public void setStickerData(ArrayList<StickerInfo> stickerData) {
        this.stickerData = stickerData == null ? new ArrayList<StickerInfo>() : stickerData;
    }

    public ArrayList<StickerInfo> cloneStickerData() {
        ArrayList<StickerInfo> list = new ArrayList<>();
        for (StickerInfo stickerInfo : stickerData) {
            list.add(stickerInfo.clone());
        }
        return list;
    }

    public ArrayList<PictureToPictureClipInfo> getPictureToPictureInfoArray() {
        return pictureToPictureInfoArray;
    }

    public ClipInfo getBackInfo() {
        return backInfo;
    }

    public void setBackInfo(ClipInfo backInfo) {
        this.backInfo = backInfo;
    }

    public ClipInfo getCoverInfo() {
        return coverInfo;
    }

    public void setCoverInfo(ClipInfo coverInfo) {
        this.coverInfo = coverInfo;
    }
}
