/*
 * Holds one video effect's name, its parameter map and an optional region, with a flag saying
 * whether the region applies; clone and cloneToFx both produce copies through the same path.
 */
package com.nv.sdk.dataInfo;

import java.io.Serializable;
import java.util.HashMap;

public class VideoFxInfo implements Serializable {
    private String fxName = "";
    private HashMap<String, Object> fxParam = new HashMap<>();
    private float[] region;
    private boolean isRegional;

    public void setRegional(boolean regional) {
        isRegional = regional;
    }

    public void setRegion(float[] region) {
        this.region = region;
    }

    public float[] getRegion() {
        return region;
    }

    public boolean isRegional() {
        return isRegional;
    }

    public void setFxName(String fxName) {
        this.fxName = fxName;
    }

    public String getFxName() {
        return fxName;
    }

    public void setFxParam(HashMap<String, Object> fxParam) {
        this.fxParam = fxParam;
    }

    public HashMap<String, Object> getFxParam() {
        // Replaces a null map left by setFxParam(null) with an empty one, so callers and cloneToFx
        // can always read from it or putAll from it.
        if (fxParam == null) {
            fxParam = new HashMap<>();
        }
        return fxParam;
    }

    @Override
    protected VideoFxInfo clone() {
        return cloneToFx(this);
    }

    /**
     * The copy gets its own parameter map holding the same values, so adding or removing keys on
     * one leaves the other alone; the region array is passed by reference, so both copies share
     * it.
     */
    public static VideoFxInfo cloneToFx(VideoFxInfo fxInfo) {
        VideoFxInfo clipFxInfo = new VideoFxInfo();

        clipFxInfo.setFxName(fxInfo.getFxName());
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.putAll(fxInfo.getFxParam());
        clipFxInfo.setFxParam(hashMap);

        clipFxInfo.setRegion(fxInfo.getRegion());
        clipFxInfo.setRegional(fxInfo.isRegional());

        return clipFxInfo;
    }
}
