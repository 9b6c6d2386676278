/*
 * Mutable snapshot of a clip's state, carried by BaseKeyClipInfo entries and BaseFunsRedoRevoke
 * handlers. Each field has a plain getter and setter that store and return the reference as given,
 * with no checks made here, so lists and SDK objects placed in it stay shared with the caller.
 * Fields not passed to a constructor keep Java defaults: zero, false or null.
 */
package com.jalsator.VideoEdit.utils.redo.bean;

import com.syrifen.liblibrary.utils.media.MusicInfo;
import com.nv.sdk.dataInfo.CaptionInfo;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.RecordAudioInfo;

import java.util.ArrayList;

public class RedoRevokeClipInfoBean {
    /**
     * Timeline points. The three-long constructor sets inPoint, outPoint and offset, while the
     * boolean overload sets inPoint, offset and selected but leaves outPoint at 0.
     */
    long inPoint;
    long outPoint;
    long offset;
    boolean selected;
    String name;


    String fileName;
    int flag;
    long startTime;
    long endTime;
    /**
     * Clip pair set by the two-argument constructor or by setLeftClip and setRightClip. Either may
     * stay null.
     */
    ClipInfo leftClip,rightClip;
    /**
     * order and index are independent ints, both 0 by default. Nothing here keeps them in step
     * with KeyClipInfo's order.
     */
    int order;
    int index;
    String label;
    boolean locked;
    String tag;

    /**
     * muted and the later muteAudio are separate flags with separate accessors, isMuted and
     * isMuteAudio. Setting one leaves the other unchanged.
     */
    boolean muted;
    boolean visible;
    String remark;
    String extra;
    int layer;
    String caption;

    /**
     * StackManager.removeCaption finds a SUBTITLE entry by comparing this reference with ==. A
     * snapshot must hold the same CaptionInfo instance, not an equal copy, to be found.
     */
    CaptionInfo captionInfo;

    ClipInfo lastClip,primaryClip,secondaryClip;
    /**
     * Main and extra slots for music and for recorded audio. The extra ones are reached only
     * through getMusicExtra, setMusicExtra, getRecordAudioExtra and setRecordAudioExtra.
     */
    MusicInfo musicInfo,musicInfo_extra;
    RecordAudioInfo recordInfo,recordInfo_extra;
    /**
     * Defaults are 0.0 unless set, so a snapshot built without setScaleX and setScaleY reports a
     * scale of zero rather than one.
     */
    double scaleX,scaleY,positionX,positionY;
    /**
     * Both default to 0.0f. Under float rules, dividing by an unset speed gives Infinity: for
     * example, 1000 / 0.0f.
     */
    float volume,speed;
    long duration;

    /**
     * Stored by reference through setClips, so adding to the caller's list afterwards also changes
     * this snapshot.
     */
    ArrayList<ClipInfo> clips;

    /**
     * Exposed as getStickers and setStickers, and null until set.
     */
    ArrayList<StickerTxtBean> stickerTxtInfos;

    /**
     * Nested snapshots exposed through getChildren and setChildren, and null until set.
     */
    ArrayList<RedoRevokeClipInfoBean>subList;
    boolean flipped;
    boolean muteAudio;

    float alpha;
    float rotation;
    String title;
    String path;
    String displayName;
    String subtitle;
    int mode;
    /**
     * Only the two clips are set; positions, flags and lists stay at their defaults.
     */
    public RedoRevokeClipInfoBean(ClipInfo leftClip, ClipInfo rightClip) {
        this.leftClip = leftClip;
        this.rightClip = rightClip;
    }

    /**
     * Everything starts at defaults: numeric fields 0, booleans false, and references and lists
     * null. So getClips returns null rather than an empty list until setClips is called.
     */
    public RedoRevokeClipInfoBean() {
    }

    /**
     * Parameter order is inPoint, outPoint, offset, even though the body assigns offset before
     * outPoint. For example, (100, 500, 20) gives inPoint 100, outPoint 500 and offset 20.
     */
    public RedoRevokeClipInfoBean(long inPoint, long outPoint, long offset) {
        this.inPoint = inPoint;
        this.offset = offset;
        this.outPoint = outPoint;
    }

    /**
     * The second argument is offset here, not outPoint as in the all-long overload. (100, 500,
     * true) gives inPoint 100, offset 500, selected true and outPoint 0. Java picks this overload
     * only when the third argument is boolean.
     */
    public RedoRevokeClipInfoBean(long inPoint, long offset,boolean selected) {
        this.inPoint = inPoint;
        this.offset = offset;
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public void setLeftClip(ClipInfo leftClip) {
        this.leftClip = leftClip;
    }

    public MusicInfo getMusicExtra() {
        return musicInfo_extra;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public RecordAudioInfo getRecordAudioExtra() {
        return recordInfo_extra;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getFlag() {
        return flag;
    }

    public void setMusicExtra(MusicInfo musicInfo) {
        this.musicInfo_extra = musicInfo;
    }

    public double getPositionX() {
        return positionX;
    }

    public void setRecordAudioExtra(RecordAudioInfo recordInfo) {
        this.recordInfo_extra = recordInfo;
    }

    public double getPositionY() {
        return positionY;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getLayer() {
        return layer;
    }

    public void setPositionX(double positionX) {
        this.positionX = positionX;
    }

    public String getCaption() {
        return caption;
    }

    public void setPositionY(double positionY) {
        this.positionY = positionY;
    }

    public String getRemark() {
        return remark;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public RecordAudioInfo getRecordAudio() {
        return recordInfo;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public long getInPoint() {
        return inPoint;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public ArrayList<StickerTxtBean> getStickers() {
        return stickerTxtInfos;
    }

    public void setRecordAudio(RecordAudioInfo recordAudioInfo) {
        this.recordInfo = recordAudioInfo;
    }

    public int getOrder() {
        return order;
    }

    public void setInPoint(long inPoint) {
        this.inPoint = inPoint;
    }

    public String getLabel() {
        return label;
    }

    public void setStickers(ArrayList<StickerTxtBean> stickers) {
        this.stickerTxtInfos = stickers;
    }

    public String getTag() {
        return tag;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getIndex() {
        return index;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getExtra() {
        return extra;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isFlipped() {
        return flipped;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isMuteAudio() {
        return muteAudio;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setClips(ArrayList<ClipInfo> clipInfos) {
        this.clips = clipInfos;
    }

    public void setCaptionInfo(CaptionInfo captionInfo) {
        this.captionInfo = captionInfo;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public ArrayList<ClipInfo> getClips() {
        return clips;
    }

    public void setMuteAudio(boolean muteAudio) {
        this.muteAudio = muteAudio;
    }

    public CaptionInfo getCaptionInfo() {
        return captionInfo;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public String getFileName() {
        return fileName;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public ClipInfo getLastClip() {
        return lastClip;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public ClipInfo getSecondaryClip() {
        return secondaryClip;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setLastClip(ClipInfo lastClip) {
        this.lastClip = lastClip;
    }

    public String getPath() {
        return path;
    }

    public void setSecondaryClip(ClipInfo secondaryClip) {
        this.secondaryClip = secondaryClip;
    }

    public int getMode() {
        return mode;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public double getScaleX() {
        return scaleX;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public double getScaleY() {
        return scaleY;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public ClipInfo getRightClip() {
        return rightClip;
    }

    public void setScaleX(double scaleX) {
        this.scaleX = scaleX;
    }

    public long getDuration() {
        return duration;
    }

    public void setScaleY(double scaleY) {
        this.scaleY = scaleY;
    }

    public ArrayList<RedoRevokeClipInfoBean> getChildren() {
        return subList;
    }

    public void setRightClip(ClipInfo rightClip) {
        this.rightClip = rightClip;
    }

    public long getOffset() {
        return offset;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setChildren(ArrayList<RedoRevokeClipInfoBean> subList) {
        this.subList = subList;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public String getName() {
        return name;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getOutPoint() {
        return outPoint;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MusicInfo getMusic() {
        return musicInfo;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public float getVolume() {
        return volume;
    }

    public void setOutPoint(long outPoint) {
        this.outPoint = outPoint;
    }

    public float getSpeed() {
        return speed;
    }

    public void setMusic(MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
    }

    public float getRotation() {
        return rotation;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public ClipInfo getPrimaryClip() {
        return primaryClip;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public ClipInfo getLeftClip() {
        return leftClip;
    }

    public void setPrimaryClip(ClipInfo primaryClip) {
        this.primaryClip = primaryClip;
    }
}
