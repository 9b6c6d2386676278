/*
 * Describes a photo clip whose image path falls back to a bundled asset when the stored path is
 * empty or points to no file on disk. clone() builds a new instance field by field through the
 * inherited setters. It also rebuilds the transition and clip-effect objects, so the copy does not
 * share those two with the original.
 */
package com.nv.sdk.dataInfo;

import android.text.TextUtils;

import java.io.File;

public class PhotoCutClipInfo extends ClipInfo {
    private static final String PHOTO_CUT_PATH = "assets:/custom.png";

    @Override
    public String getFilePath() {
        // The parent path is read up to three times. An empty string and a path to a missing file
        // both return the asset path, so callers always get a non-empty value.
        if (TextUtils.isEmpty(super.getFilePath())) {
            return PHOTO_CUT_PATH;
        }
        File file = new File(super.getFilePath());
        if (!file.exists()) {
            return PHOTO_CUT_PATH;
        }
        return super.getFilePath();
    }

    @Override
    protected void iniInfo() {
    }

    @Override
    public PhotoCutClipInfo clone() {
        PhotoCutClipInfo outClip = new PhotoCutClipInfo();
        outClip.setRecFile(this.isRecFile());
        outClip.setRotation(this.getRotation());
        // This goes through the overriding getter. If the stored path is empty or the file is
        // gone, the clone stores the asset path rather than the original value.
        outClip.setFilePath(this.getFilePath());
        outClip.setMute(this.getMute());

        outClip.setSpeed(this.getSpeed());

        outClip.changeTrimIn(this.getTrimIn());
        outClip.changeTrimOut(this.getTrimOut());

        outClip.setBrightnessVal(this.getBrightnessVal());
        outClip.setSaturationVal(this.getSaturationVal());
        outClip.setContrastVal(this.getContrastVal());
        outClip.setVignetteVal(this.getVignetteVal());
        outClip.setSharpenVal(this.getSharpenVal());
        outClip.setVolume(this.getVolume());
        outClip.setRotateAngle(this.getRotateAngle());
        outClip.setScaleX(this.getScaleX());
        outClip.setScaleY(this.getScaleY());
        outClip.setImgDispalyMode(this.getImgDispalyMode());
        outClip.setOpenPhotoMove(this.isOpenPhotoMove());
        outClip.setNormalStartROI(this.getNormalStartROI());
        outClip.setNormalEndROI(this.getNormalEndROI());
        outClip.setPan(this.getPan());
        outClip.setScan(this.getScan());
        outClip.setFile_duration(this.getFile_duration());
        outClip.setM_original_trimIn(this.getM_original_trimIn());
        outClip.setM_original_trimOut(this.getM_original_trimOut());
        outClip.setRecallIndex(this.getRecallIndex());
        outClip.setWidth(this.getWidth());
        outClip.setHeight(this.getHeight());
        outClip.setPhoto(this.isPhoto());
        outClip.setClipInfoType(this.getClipInfoType());
        outClip.setTransx(this.getTransx());
        outClip.setTransy(this.getTransy());

        // The original's transition and effect objects are read without null checks, so both must
        // be set before clone() is called. Only the fields listed here reach the new objects.
        TransitionInfo outTrans = new TransitionInfo();
        outTrans.setTransitionId(this.getTransitionInfo().getTransitionId());
        outTrans.setTransitionMode(this.getTransitionInfo().getTransitionMode());
        outClip.setTransitionInfo(outTrans);

        VideoClipFxInfo videoClipFxInfo = new VideoClipFxInfo();
        videoClipFxInfo.setFxId(this.getVideoClipFxInfo().getFxId());
        videoClipFxInfo.setFxIntensity(this.getVideoClipFxInfo().getFxIntensity());
        videoClipFxInfo.setFxMode(this.getVideoClipFxInfo().getFxMode());

        videoClipFxInfo.setGrayScale(this.getVideoClipFxInfo().getGrayScale());
        videoClipFxInfo.setIsCartoon(this.getVideoClipFxInfo().getIsCartoon());
        videoClipFxInfo.setStrokenOnly(this.getVideoClipFxInfo().getStrokenOnly());
        outClip.setVideoClipFxInfo(videoClipFxInfo);
        return outClip;
    }


}
