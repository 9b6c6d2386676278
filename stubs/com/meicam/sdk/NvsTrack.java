/* Stand-in for the Meishe video SDK (not served): a track of the timeline model. Keeps its clips in
 * timeline order with their in/out points (later clips move when a clip is inserted, removed,
 * trimmed or sped up) and the track volume; renders nothing. */
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

public class NvsTrack extends NvsObject {
    final List<NvsClip> clips = new ArrayList<>();
    private float leftGain = 1f;
    private float rightGain = 1f;

    public int getClipCount() {
        return clips.size();
    }

    public long getDuration() {
        long end = 0;
        for (NvsClip clip : clips) {
            end = Math.max(end, clip.getOutPoint());
        }
        return end;
    }

    /** Removes a clip; without keepSpace the clips after it move back to close the gap. */
    public boolean removeClip(int index, boolean keepSpace) {
        if (index < 0 || index >= clips.size()) {
            return false;
        }
        NvsClip clip = clips.get(index);
        if (!keepSpace) {
            shiftAfter(clip, -clip.length());
        }
        clips.remove(index);
        clip.track = null;
        clipsChanged(index);
        return true;
    }

    public boolean removeAllClips() {
        for (NvsClip clip : clips) {
            clip.track = null;
        }
        clips.clear();
        return true;
    }

    public void setVolumeGain(float left, float right) {
        leftGain = left;
        rightGain = right;
    }

    public NvsVolume getVolumeGain() {
        return new NvsVolume(leftGain, rightGain);
    }

    /** Puts a clip at the track end. */
    <T extends NvsClip> T append(T clip) {
        if (clip == null) {
            return null;
        }
        clip.inPoint = getDuration();
        clip.track = this;
        clips.add(clip);
        return clip;
    }

    /** Puts a clip before the clip at index; that clip and the ones after it move later. */
    <T extends NvsClip> T insert(T clip, int index) {
        if (clip == null) {
            return null;
        }
        if (index < 0 || index >= clips.size()) {
            return append(clip);
        }
        clip.inPoint = clips.get(index).inPoint;
        clip.track = this;
        for (int i = index; i < clips.size(); i++) {
            clips.get(i).inPoint += clip.length();
        }
        clips.add(index, clip);
        clipsChanged(index);
        return clip;
    }

    /** Puts a clip at a given timeline position, keeping the clips ordered by in point. */
    <T extends NvsClip> T add(T clip, long inPoint) {
        if (clip == null || inPoint < 0) {
            return null;
        }
        clip.inPoint = inPoint;
        clip.track = this;
        int index = 0;
        while (index < clips.size() && clips.get(index).inPoint <= inPoint) {
            index++;
        }
        clips.add(index, clip);
        clipsChanged(index);
        return clip;
    }

    void shiftAfter(NvsClip clip, long delta) {
        int index = clips.indexOf(clip);
        for (int i = index + 1; index >= 0 && i < clips.size(); i++) {
            clips.get(i).inPoint += delta;
        }
    }

    /** Called when the clip at index was inserted or removed. */
    void clipsChanged(int index) {
    }

    String describe(String kind) {
        StringBuilder sb = new StringBuilder(kind).append(" track volume=").append(leftGain).append('\n');
        for (NvsClip clip : clips) {
            sb.append("  clip ").append(clip.describe()).append('\n');
        }
        return sb.toString();
    }
}
