package com.nv.sdk.dataInfo;

import android.graphics.RectF;
import android.text.TextUtils;

import com.nv.sdk.revoke.RevokeHelper;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One clip of the editor: its file, trim range, speed, volume, colour settings, transform, filter,
 * transition and effects. Drafts store it as JSON, so every field is plain data.
 * <p>
 * Trim points are in microseconds of the source file; 0 for the trim out keeps the file's own end.
 * The five colour values are -1 when unset, and a scale of -2 means unset.
 */
public class ClipInfo implements Serializable, Cloneable {

    private String filePath;
    private long duration;
    private int width;
    private int height;
    private boolean isPhoto;
    private boolean isRecFile;
    private int rotation;
    private boolean mute;

    private long inPoint;
    private long trimIn;
    private long trimOut;
    private long file_duration;
    private long m_original_trimIn;
    private long m_original_trimOut;
    private float speed = 1.0f;
    private float volume = 1.0f;

    private float brightnessVal = -1;
    private float contrastVal = -1;
    private float saturationVal = -1;
    private float vignetteVal = -1;
    private float sharpenVal = -1;

    private int rotateAngle;
    private double scaleX = -2;
    private double scaleY = -2;
    private double transx;
    private double transy;
    private float pan;
    private float scan;

    // 图片显示模式：2001 区域运动，2002 全图
    private int imgDispalyMode = 2002;
    private boolean openPhotoMove = true;
    private RectF normalStartROI;
    private RectF normalEndROI;

    // Finds the clip again on undo: unique for a new clip, copied by clone/cloneFrom, so both
    // halves of a split keep the index of the clip they came from.
    private int recallIndex = RevokeHelper.getInstance().obtainUniqueHash(this);
    // 201 封面片段，202 默认图片片段
    private int clipInfoType;
    private boolean isUpend;

    private boolean isVipClipBack;
    private boolean isVipClipCover;
    private boolean isVipClipCut;
    private boolean isVipClipSpeed;
    private boolean isVipCutTow;

    private TransitionInfo transitionInfo = new TransitionInfo();
    private VideoClipFxInfo videoClipFxInfo = new VideoClipFxInfo();
    private ArrayList<VideoFxInfo> videoFxInfos = new ArrayList<>();
    private PhotoCutClipInfo photoCutClipInfo;

    public ClipInfo() {
        iniInfo();
    }

    /**
     * Creates the linked photo-cut clip that shares this clip's place on the photo-cut track.
     */
    protected void iniInfo() {
        photoCutClipInfo = new PhotoCutClipInfo();
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isPhoto() {
        return isPhoto;
    }

    public void setPhoto(boolean photo) {
        isPhoto = photo;
    }

    public boolean isRecFile() {
        return isRecFile;
    }

    public void setRecFile(boolean recFile) {
        isRecFile = recFile;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public boolean getMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public long getInPoint() {
        return inPoint;
    }

    public void setInPoint(long inPoint) {
        this.inPoint = inPoint;
    }

    public long getTrimIn() {
        return trimIn;
    }

    public void changeTrimIn(long trimIn) {
        this.trimIn = trimIn;
    }

    public long getTrimOut() {
        return trimOut;
    }

    public void changeTrimOut(long trimOut) {
        this.trimOut = trimOut;
    }

    public long getFile_duration() {
        return file_duration;
    }

    public void setFile_duration(long file_duration) {
        this.file_duration = file_duration;
    }

    public long getM_original_trimIn() {
        return m_original_trimIn;
    }

    public void setM_original_trimIn(long m_original_trimIn) {
        this.m_original_trimIn = m_original_trimIn;
    }

    public long getM_original_trimOut() {
        return m_original_trimOut;
    }

    public void setM_original_trimOut(long m_original_trimOut) {
        this.m_original_trimOut = m_original_trimOut;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getBrightnessVal() {
        return brightnessVal;
    }

    public void setBrightnessVal(float brightnessVal) {
        this.brightnessVal = brightnessVal;
    }

    public float getContrastVal() {
        return contrastVal;
    }

    public void setContrastVal(float contrastVal) {
        this.contrastVal = contrastVal;
    }

    public float getSaturationVal() {
        return saturationVal;
    }

    public void setSaturationVal(float saturationVal) {
        this.saturationVal = saturationVal;
    }

    public float getVignetteVal() {
        return vignetteVal;
    }

    public void setVignetteVal(float vignetteVal) {
        this.vignetteVal = vignetteVal;
    }

    public float getSharpenVal() {
        return sharpenVal;
    }

    public void setSharpenVal(float sharpenVal) {
        this.sharpenVal = sharpenVal;
    }

    public int getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(int rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public double getScaleX() {
        return scaleX;
    }

    public void setScaleX(double scaleX) {
        this.scaleX = scaleX;
    }

    public double getScaleY() {
        return scaleY;
    }

    public void setScaleY(double scaleY) {
        this.scaleY = scaleY;
    }

    public double getTransx() {
        return transx;
    }

    public void setTransx(double transx) {
        this.transx = transx;
    }

    public double getTransy() {
        return transy;
    }

    public void setTransy(double transy) {
        this.transy = transy;
    }

    public float getPan() {
        return pan;
    }

    public void setPan(float pan) {
        this.pan = pan;
    }

    public float getScan() {
        return scan;
    }

    public void setScan(float scan) {
        this.scan = scan;
    }

    public int getImgDispalyMode() {
        return imgDispalyMode;
    }

    public void setImgDispalyMode(int imgDispalyMode) {
        this.imgDispalyMode = imgDispalyMode;
    }

    public boolean isOpenPhotoMove() {
        return openPhotoMove;
    }

    public void setOpenPhotoMove(boolean openPhotoMove) {
        this.openPhotoMove = openPhotoMove;
    }

    public RectF getNormalStartROI() {
        return normalStartROI;
    }

    public void setNormalStartROI(RectF normalStartROI) {
        this.normalStartROI = normalStartROI;
    }

    public RectF getNormalEndROI() {
        return normalEndROI;
    }

    public void setNormalEndROI(RectF normalEndROI) {
        this.normalEndROI = normalEndROI;
    }

    public int getRecallIndex() {
        return recallIndex;
    }

    public void setRecallIndex(int recallIndex) {
        this.recallIndex = recallIndex;
    }

    public int getClipInfoType() {
        return clipInfoType;
    }

    public void setClipInfoType(int clipInfoType) {
        this.clipInfoType = clipInfoType;
    }

    public boolean isUpend() {
        return isUpend;
    }

    public void setUpend(boolean upend) {
        isUpend = upend;
    }

    public boolean isVipClipBack() {
        return isVipClipBack;
    }

    public boolean isVipClipCover() {
        return isVipClipCover;
    }

    public boolean isVipClipCut() {
        return isVipClipCut;
    }

    public void setVipClipCut(boolean vipClipCut) {
        isVipClipCut = vipClipCut;
    }

    public boolean isVipClipSpeed() {
        return isVipClipSpeed;
    }

    public boolean isVipCutTow() {
        return isVipCutTow;
    }

    public void setVipCutTow(boolean vipCutTow) {
        isVipCutTow = vipCutTow;
    }

    public TransitionInfo getTransitionInfo() {
        return transitionInfo;
    }

    public void setTransitionInfo(TransitionInfo transitionInfo) {
        this.transitionInfo = transitionInfo;
    }

    public VideoClipFxInfo getVideoClipFxInfo() {
        return videoClipFxInfo;
    }

    public void setVideoClipFxInfo(VideoClipFxInfo videoClipFxInfo) {
        this.videoClipFxInfo = videoClipFxInfo;
    }

    /**
     * The clip's own effect list (mosaic, blur ...); the returned list is the one held here.
     */
    public ArrayList<VideoFxInfo> getVideoFxInfos() {
        if (videoFxInfos == null) {
            videoFxInfos = new ArrayList<>();
        }
        return videoFxInfos;
    }

    public PhotoCutClipInfo getPhotoCutClipInfo() {
        return photoCutClipInfo;
    }

    public void setPhotoCutClipInfo(PhotoCutClipInfo photoCutClipInfo) {
        this.photoCutClipInfo = photoCutClipInfo;
    }

    /**
     * True when the picture of the clip was edited: a colour value, a filter, an effect, a turn
     * or flip, or reversal.
     */
    public boolean isChange() {
        if (brightnessVal >= 0 || contrastVal >= 0 || saturationVal >= 0 || vignetteVal >= 0 || sharpenVal >= 0) {
            return true;
        }
        if (videoClipFxInfo != null && !TextUtils.isEmpty(videoClipFxInfo.getFxId())) {
            return true;
        }
        if (!getVideoFxInfos().isEmpty()) {
            return true;
        }
        if (rotateAngle != 0 || scaleX < 0 && scaleX != -2 || scaleY < 0 && scaleY != -2) {
            return true;
        }
        return isUpend;
    }

    /**
     * Takes over every value of the given clip. Transition, filter, effects and the photo-cut clip
     * become copies, so later edits of one clip leave the other alone.
     */
    public void cloneFrom(ClipInfo other) {
        if (other == null) {
            return;
        }
        filePath = other.filePath;
        duration = other.duration;
        width = other.width;
        height = other.height;
        isPhoto = other.isPhoto;
        isRecFile = other.isRecFile;
        rotation = other.rotation;
        mute = other.mute;
        inPoint = other.inPoint;
        trimIn = other.trimIn;
        trimOut = other.trimOut;
        file_duration = other.file_duration;
        m_original_trimIn = other.m_original_trimIn;
        m_original_trimOut = other.m_original_trimOut;
        speed = other.speed;
        volume = other.volume;
        brightnessVal = other.brightnessVal;
        contrastVal = other.contrastVal;
        saturationVal = other.saturationVal;
        vignetteVal = other.vignetteVal;
        sharpenVal = other.sharpenVal;
        rotateAngle = other.rotateAngle;
        scaleX = other.scaleX;
        scaleY = other.scaleY;
        transx = other.transx;
        transy = other.transy;
        pan = other.pan;
        scan = other.scan;
        imgDispalyMode = other.imgDispalyMode;
        openPhotoMove = other.openPhotoMove;
        normalStartROI = other.normalStartROI == null ? null : new RectF(other.normalStartROI);
        normalEndROI = other.normalEndROI == null ? null : new RectF(other.normalEndROI);
        recallIndex = other.recallIndex;
        clipInfoType = other.clipInfoType;
        isUpend = other.isUpend;
        isVipClipBack = other.isVipClipBack;
        isVipClipCover = other.isVipClipCover;
        isVipClipCut = other.isVipClipCut;
        isVipClipSpeed = other.isVipClipSpeed;
        isVipCutTow = other.isVipCutTow;
        transitionInfo = other.transitionInfo == null ? null : other.transitionInfo.clone();
        videoClipFxInfo = other.videoClipFxInfo == null ? null : other.videoClipFxInfo.clone();
        videoFxInfos = new ArrayList<>();
        for (VideoFxInfo fxInfo : other.getVideoFxInfos()) {
            videoFxInfos.add(VideoFxInfo.cloneToFx(fxInfo));
        }
        photoCutClipInfo = other.photoCutClipInfo == null ? null : other.photoCutClipInfo.clone();
    }

    @Override
    public ClipInfo clone() {
        ClipInfo clipInfo = new ClipInfo();
        clipInfo.cloneFrom(this);
        return clipInfo;
    }
}
