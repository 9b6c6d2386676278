package com.nv.sdk.clip;

import java.io.Serializable;

/**
 * One recorded or picked clip handed to the converters: its file, trim range, durations, speed and
 * rotation, and whether converting it succeeded. Times are in microseconds.
 */
public class RecordClip implements Serializable {
    private String filePath;
    private long trimIn;
    private long trimOut;
    private long duration;
    private long durationBySpeed;
    private float speed = 1.0f;
    private int rotateAngle;
    private boolean isConvertSuccess;
    private boolean isCaptureVideo;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getTrimIn() {
        return trimIn;
    }

    public void setTrimIn(long trimIn) {
        this.trimIn = trimIn;
    }

    public long getTrimOut() {
        return trimOut;
    }

    public void setTrimOut(long trimOut) {
        this.trimOut = trimOut;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDurationBySpeed() {
        return durationBySpeed;
    }

    public void setDurationBySpeed(long durationBySpeed) {
        this.durationBySpeed = durationBySpeed;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(int rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public boolean getIsConvertSuccess() {
        return isConvertSuccess;
    }

    public void setIsConvertSuccess(boolean convertSuccess) {
        isConvertSuccess = convertSuccess;
    }

    public boolean isCaptureVideo() {
        return isCaptureVideo;
    }

    public void setCaptureVideo(boolean captureVideo) {
        isCaptureVideo = captureVideo;
    }
}
