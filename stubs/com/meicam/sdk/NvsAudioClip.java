/* Stand-in for the Meishe video SDK (not served): a clip on an audio track. Keeps its audio fx
 * and fade in/out durations; renders nothing. */
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

public class NvsAudioClip extends NvsClip {
    private final List<NvsAudioFx> fxs = new ArrayList<>();
    private long fadeInDuration;
    private long fadeOutDuration;

    NvsAudioClip(String filePath, long fileDuration, long trimIn, long trimOut) {
        super(filePath, fileDuration, trimIn, trimOut);
    }

    public NvsAudioFx appendFx(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        NvsAudioFx fx = new NvsAudioFx(name);
        fxs.add(fx);
        return fx;
    }

    public int getFxCount() {
        return fxs.size();
    }

    public NvsAudioFx getFxByIndex(int index) {
        return index >= 0 && index < fxs.size() ? fxs.get(index) : null;
    }

    public boolean removeFx(int index) {
        if (index < 0 || index >= fxs.size()) {
            return false;
        }
        fxs.remove(index);
        return true;
    }

    public void setFadeInDuration(long duration) {
        fadeInDuration = Math.max(0, duration);
    }

    public long getFadeInDuration() {
        return fadeInDuration;
    }

    public void setFadeOutDuration(long duration) {
        fadeOutDuration = Math.max(0, duration);
    }

    public long getFadeOutDuration() {
        return fadeOutDuration;
    }

    @Override
    String describe() {
        StringBuilder sb = new StringBuilder(super.describe());
        sb.append(" fadeIn=").append(fadeInDuration).append(" fadeOut=").append(fadeOutDuration);
        for (NvsAudioFx fx : fxs) {
            sb.append("\n    fx ").append(fx.describe());
        }
        return sb.toString();
    }
}
