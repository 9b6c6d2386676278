/*
 * Holds the whole state of an editing draft: timing, default frame size, lists of clips, music,
 * recorded audio, stickers and captions, export resolution choices, volume, aspect ratio, and
 * background and cover clips. Each accessor reads or writes one field directly. The getters hand
 * out the stored lists themselves, so a caller that edits a returned list edits the draft. Lists
 * stay null until set, and numbers default to zero.
 */
package com.jalsator.VideoEdit.bean;

import com.syrifen.liblibrary.utils.media.MusicInfo;
import com.nv.sdk.dataInfo.CaptionInfo;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.RecordAudioInfo;
import com.nv.sdk.dataInfo.StickerInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * For a draft to serialize, every element in its lists must itself be serializable, because
 * ArrayList serializes each element it holds.
 */
public class DraftsBean implements Serializable {
    /**
     * fullTime is a float and duration is a long. The class keeps them independent and never
     * derives one from the other.
     */
    private float fullTime;
    private int defultHeight;
    private int defultWidth;

    private String name;
    private long duration;
    private ArrayList<MusicInfo> musicInfos;
    private ArrayList<RecordAudioInfo> recordAudios;
    private ArrayList<StickerInfo> stickerInfos;
    private ArrayList<CaptionInfo> captionInfos;
    private ArrayList<ClipInfo> clipInfos;

    /**
     * selectCompileRes and compileRes are separate fields, so setting one leaves the other
     * unchanged.
     */
    private int selectCompileRes;

    private int compileRes;
    private float volem;
    private int makeRatio;

    /**
     * backInfo and coverInfo are single ClipInfo objects held apart from clipInfos, so they do not
     * appear in that list.
     */
    private ClipInfo backInfo;
    private ClipInfo coverInfo;
    /**
     * The accessors drop the "is" prefix (setToClickSave and isToClickSave), so bean-style tools
     * see this property as "toClickSave".
     */
    private boolean isToClickSave;

    public void setFullTime(float fullTime) {
        this.fullTime = fullTime;
    }

    public float getFullTime() {
        return fullTime;
    }

    public void setDefultHeight(int defultHeight) {
        this.defultHeight = defultHeight;
    }

    public void setDefultWidth(int defultWidth) {
        this.defultWidth = defultWidth;
    }

    public int getDefultHeight() {
        return defultHeight;
    }

    public int getDefultWidth() {
        return defultWidth;
    }

    public void setBackInfo(ClipInfo backInfo) {
        this.backInfo = backInfo;
    }

    public ClipInfo getBackInfo() {
        return backInfo;
    }

    public void setCoverInfo(ClipInfo coverInfo) {
        this.coverInfo = coverInfo;
    }

    public ClipInfo getCoverInfo() {
        return coverInfo;
    }

    public void setToClickSave(boolean toClickSave) {
        isToClickSave = toClickSave;
    }

    public boolean isToClickSave() {
        return isToClickSave;
    }

    public void setCompileRes(int compileRes) {
        this.compileRes = compileRes;
    }

    public int getCompileRes() {
        return compileRes;
    }

    public void setVolem(float volem) {
        this.volem = volem;
    }

    public float getVolem() {
        return volem;
    }



    public void setCaptionInfos(ArrayList<CaptionInfo> captionInfos) {
        this.captionInfos = captionInfos;
    }

    public ArrayList<CaptionInfo> getCaptionInfos() {
        return captionInfos;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Stores the ratio as given, with no range check.
     */
    public void setMakeRatio(int makeRatio) {
        this.makeRatio = makeRatio;
    }


    public void setMusicInfos(ArrayList<MusicInfo> musicInfos) {
        this.musicInfos = musicInfos;
    }

    public void setClipInfos(ArrayList<ClipInfo> clipInfos) {
        this.clipInfos = clipInfos;
    }

    public ArrayList<ClipInfo> getClipInfos() {
        return clipInfos;
    }

    public long getDuration() {
        return duration;
    }

    public ArrayList<MusicInfo> getMusicInfos() {
        return musicInfos;
    }

    public ArrayList<RecordAudioInfo> getRecordAudios() {
        return recordAudios;
    }

    public ArrayList<StickerInfo> getStickerInfos() {
        return stickerInfos;
    }

    public int getMakeRatio() {
        return makeRatio;
    }

    public void setRecordAudios(ArrayList<RecordAudioInfo> recordAudios) {
        this.recordAudios = recordAudios;
    }

    public void setStickerInfos(ArrayList<StickerInfo> stickerInfos) {
        this.stickerInfos = stickerInfos;
    }

    public void setSelectCompileRes(int selectCompileRes) {
        this.selectCompileRes = selectCompileRes;
    }

    public int getSelectCompileRes() {
        return selectCompileRes;
    }
}
