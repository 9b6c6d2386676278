package com.nv.sdk.dataInfo;

import android.graphics.PointF;

import java.io.Serializable;

/**
 * One animated sticker of the timeline: its package id (or custom image), time range and
 * placement.
 */
public class StickerInfo implements Serializable, Cloneable {
    private long inPoint;
    private long duration;
    private String id;
    private boolean isCustomSticker;
    private String customImagePath;
    private int animateStickerZVal;
    private boolean isHorizFlip;
    private PointF translation;
    private PointF curentPoint;
    private float scaleFactor = 1.0f;
    private float rotation;
    private float volumeGain = 1.0f;
    private boolean isVipSticker;

    public long getInPoint() {
        return inPoint;
    }

    public void setInPoint(long inPoint) {
        this.inPoint = inPoint;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isCustomSticker() {
        return isCustomSticker;
    }

    public void setCustomSticker(boolean customSticker) {
        isCustomSticker = customSticker;
    }

    public String getCustomImagePath() {
        return customImagePath;
    }

    public void setCustomImagePath(String customImagePath) {
        this.customImagePath = customImagePath;
    }

    public int getAnimateStickerZVal() {
        return animateStickerZVal;
    }

    public void setAnimateStickerZVal(int animateStickerZVal) {
        this.animateStickerZVal = animateStickerZVal;
    }

    public boolean isHorizFlip() {
        return isHorizFlip;
    }

    public void setHorizFlip(boolean horizFlip) {
        isHorizFlip = horizFlip;
    }

    public PointF getTranslation() {
        return translation;
    }

    public void setTranslation(PointF translation) {
        this.translation = translation;
    }

    public void setCurentPoint(PointF curentPoint) {
        this.curentPoint = curentPoint;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getVolumeGain() {
        return volumeGain;
    }

    public void setVolumeGain(float volumeGain) {
        this.volumeGain = volumeGain;
    }

    public boolean isVipSticker() {
        return isVipSticker;
    }

    public void setVipSticker(boolean vipSticker) {
        isVipSticker = vipSticker;
    }

    @Override
    public StickerInfo clone() {
        StickerInfo info = new StickerInfo();
        info.inPoint = inPoint;
        info.duration = duration;
        info.id = id;
        info.isCustomSticker = isCustomSticker;
        info.customImagePath = customImagePath;
        info.animateStickerZVal = animateStickerZVal;
        info.isHorizFlip = isHorizFlip;
        info.translation = translation == null ? null : new PointF(translation.x, translation.y);
        info.curentPoint = curentPoint == null ? null : new PointF(curentPoint.x, curentPoint.y);
        info.scaleFactor = scaleFactor;
        info.rotation = rotation;
        info.volumeGain = volumeGain;
        info.isVipSticker = isVipSticker;
        return info;
    }
}
