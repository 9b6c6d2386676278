package com.nv.sdk.dataInfo;

import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsStreamingContext;
import com.syrifen.liblibrary.utils.media.BaseInfo;

/**
 * One voice-over recording placed on the timeline at inPoint, playing trimIn..trimOut of its file.
 * The fx id "None" means no audio effect.
 */
public class RecordAudioInfo extends BaseInfo implements Cloneable {
    private String path;
    private long inPoint;
    private long trimIn;
    private long trimOut;
    private long duration;
    private float volume = 1.0f;
    private String fxID = "None";
    private boolean isVipRecod;

    public RecordAudioInfo() {
        setBaseTime(System.currentTimeMillis());
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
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

    public void setTrimIn(long trimIn) {
        this.trimIn = trimIn;
    }

    public long getTrimOut() {
        return trimOut;
    }

    public void setTrimOut(long trimOut) {
        this.trimOut = trimOut;
    }

    /**
     * Length of the whole recorded file in microseconds, read from the file the first time.
     */
    public long getDuration() {
        if (duration <= 0 && path != null && NvsStreamingContext.getInstance() != null) {
            NvsAVFileInfo fileInfo = NvsStreamingContext.getInstance().getAVFileInfo(path);
            if (fileInfo != null) {
                duration = fileInfo.getDuration();
            }
        }
        return duration;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public String getFxID() {
        return fxID;
    }

    public void setFxID(String fxID) {
        this.fxID = fxID;
    }

    public boolean isVipRecod() {
        return isVipRecod;
    }

    /**
     * Takes over every value of the given recording; a null recording changes nothing.
     */
    public void cloneToInfo(RecordAudioInfo other) {
        if (other == null) {
            return;
        }
        setBaseTime(other.getBaseTime());
        path = other.path;
        inPoint = other.inPoint;
        trimIn = other.trimIn;
        trimOut = other.trimOut;
        duration = other.duration;
        volume = other.volume;
        fxID = other.fxID;
        isVipRecod = other.isVipRecod;
    }

    @Override
    public RecordAudioInfo clone() {
        RecordAudioInfo info = new RecordAudioInfo();
        info.cloneToInfo(this);
        return info;
    }
}
