/* Stand-in for the Meishe video SDK (not served): a video track of the timeline model. Adds clips
 * for files it can read (videos of known length, images) and keeps the transitions between clips;
 * renders nothing. */
package com.meicam.sdk;

public class NvsVideoTrack extends NvsTrack {
    /** Length given to a still image clip until its trim-out is changed. */
    static final long DEFAULT_IMAGE_DURATION = 4000000L;

    static NvsVideoClip openClip(String path, long trimIn, long trimOut) {
        NvsAVFileInfo info = NvsStreamingContext.probe(path);
        if (info == null) {
            return null;
        }
        if (info.getAVFileType() == NvsAVFileInfo.AV_FILE_TYPE_IMAGE) {
            long in = trimIn < 0 ? 0 : trimIn;
            long out = trimOut < 0 ? in + DEFAULT_IMAGE_DURATION : trimOut;
            return out > in ? new NvsVideoClip(path, NvsVideoClip.VIDEO_CLIP_TYPE_IMAGE, 0, in, out) : null;
        }
        long duration = info.getDuration();
        long in = Math.max(0, trimIn);
        long out = trimOut < 0 ? duration : Math.min(trimOut, duration);
        return duration > 0 && out > in ? new NvsVideoClip(path, NvsVideoClip.VIDEO_CLIP_TYPE_AV, duration, in, out) : null;
    }

    public NvsVideoClip appendClip(String filePath) {
        return append(openClip(filePath, -1, -1));
    }

    public NvsVideoClip appendClip(String filePath, long trimIn, long trimOut) {
        return append(openClip(filePath, trimIn, trimOut));
    }

    public NvsVideoClip insertClip(String filePath, int clipIndex) {
        return insert(openClip(filePath, -1, -1), clipIndex);
    }

    public NvsVideoClip getClipByIndex(int index) {
        return index >= 0 && index < clips.size() ? (NvsVideoClip) clips.get(index) : null;
    }

    /** Sets the built-in transition after clip srcClipIndex; a null or empty name removes it. */
    public NvsVideoTransition setBuiltinTransition(int srcClipIndex, String name) {
        if (name != null && !name.isEmpty() && !NvsStreamingContext.BUILTIN_VIDEO_TRANSITIONS.contains(name)) {
            return null;
        }
        return setTransition(srcClipIndex, name == null || name.isEmpty() ? null : new NvsVideoTransition(name, null));
    }

    /** Sets a transition from an installed package after clip srcClipIndex; a null id removes it. */
    public NvsVideoTransition setPackagedTransition(int srcClipIndex, String packageId) {
        if (packageId != null && !packageId.isEmpty() && !NvsAssetPackageManager.installed(packageId)) {
            return null;
        }
        return setTransition(srcClipIndex, packageId == null || packageId.isEmpty() ? null : new NvsVideoTransition(null, packageId));
    }

    private NvsVideoTransition setTransition(int srcClipIndex, NvsVideoTransition transition) {
        NvsVideoClip clip = getClipByIndex(srcClipIndex);
        // A transition joins a clip to the next one, so the last clip takes none.
        if (clip == null || srcClipIndex >= clips.size() - 1) {
            return null;
        }
        clip.transition = transition;
        return transition;
    }

    @Override
    void clipsChanged(int index) {
        NvsVideoClip before = getClipByIndex(index - 1);
        if (before != null) {
            before.transition = null;
        }
        NvsVideoClip last = getClipByIndex(clips.size() - 1);
        if (last != null) {
            last.transition = null;
        }
    }
}
