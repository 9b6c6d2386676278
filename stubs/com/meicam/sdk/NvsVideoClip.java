/* Stand-in for the Meishe video SDK (not served): a clip on a video track. Keeps its fx chain,
 * pan and scan, image motion settings, background mode, extra rotation and the transition that
 * follows it; renders nothing. */
package com.meicam.sdk;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class NvsVideoClip extends NvsClip {
    static final int VIDEO_CLIP_TYPE_AV = 0;
    static final int VIDEO_CLIP_TYPE_IMAGE = 1;

    private final int videoType;
    private final List<NvsVideoFx> fxs = new ArrayList<>();
    private float pan;
    private float scan;
    private int imageMotionMode;
    private boolean imageMotionAnimationEnabled = true;
    private RectF startROI;
    private RectF endROI;
    private int sourceBackgroundMode;
    private int extraVideoRotation;
    NvsVideoTransition transition;

    NvsVideoClip(String filePath, int videoType, long fileDuration, long trimIn, long trimOut) {
        super(filePath, fileDuration, trimIn, trimOut);
        this.videoType = videoType;
    }

    public int getVideoType() {
        return videoType;
    }

    public NvsVideoFx appendBuiltinFx(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        NvsVideoFx fx = new NvsVideoFx(name, null);
        fxs.add(fx);
        return fx;
    }

    /** Returns null unless the package was installed through the asset package manager. */
    public NvsVideoFx appendPackagedFx(String packageId) {
        if (!NvsAssetPackageManager.installed(packageId)) {
            return null;
        }
        NvsVideoFx fx = new NvsVideoFx(null, packageId);
        fxs.add(fx);
        return fx;
    }

    public int getFxCount() {
        return fxs.size();
    }

    public NvsVideoFx getFxByIndex(int index) {
        return index >= 0 && index < fxs.size() ? fxs.get(index) : null;
    }

    public boolean removeFx(int index) {
        if (index < 0 || index >= fxs.size()) {
            return false;
        }
        fxs.remove(index);
        return true;
    }

    public void setPanAndScan(float pan, float scan) {
        this.pan = pan;
        this.scan = scan;
    }

    public NvsPanAndScan getPanAndScan() {
        return new NvsPanAndScan(pan, scan);
    }

    public void setImageMotionMode(int mode) {
        imageMotionMode = mode;
    }

    public void setImageMotionAnimationEnabled(boolean enabled) {
        imageMotionAnimationEnabled = enabled;
    }

    public void setImageMotionROI(RectF start, RectF end) {
        startROI = start == null ? null : new RectF(start);
        endROI = end == null ? null : new RectF(end);
    }

    public RectF getStartROI() {
        return startROI == null ? null : new RectF(startROI);
    }

    public RectF getEndROI() {
        return endROI == null ? null : new RectF(endROI);
    }

    public void setSourceBackgroundMode(int mode) {
        sourceBackgroundMode = mode;
    }

    public void setExtraVideoRotation(int rotation) {
        extraVideoRotation = rotation;
    }

    @Override
    String describe() {
        StringBuilder sb = new StringBuilder(super.describe());
        sb.append(" type=").append(videoType).append(" rotation=").append(extraVideoRotation).append(" panScan=").append(pan).append(',').append(scan)
                .append(" background=").append(sourceBackgroundMode).append(" motion=").append(imageMotionMode).append(imageMotionAnimationEnabled ? " animated" : "")
                .append(startROI != null ? " roi=" + startROI + "->" + endROI : "");
        for (NvsVideoFx fx : fxs) {
            sb.append("\n    fx ").append(fx.describe());
        }
        if (transition != null) {
            sb.append("\n    transition ").append(transition.describe());
        }
        return sb.toString();
    }
}
