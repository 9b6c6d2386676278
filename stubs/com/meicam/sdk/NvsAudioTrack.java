/* Stand-in for the Meishe video SDK (not served): an audio track of the timeline model. Adds clips
 * for files of known length; renders nothing. */
package com.meicam.sdk;

public class NvsAudioTrack extends NvsTrack {
    static NvsAudioClip openClip(String path, long trimIn, long trimOut) {
        NvsAVFileInfo info = NvsStreamingContext.probe(path);
        if (info == null || info.getAVFileType() == NvsAVFileInfo.AV_FILE_TYPE_IMAGE) {
            return null;
        }
        long duration = info.getDuration();
        long in = Math.max(0, trimIn);
        long out = trimOut < 0 ? duration : Math.min(trimOut, duration);
        return duration > 0 && out > in ? new NvsAudioClip(path, duration, in, out) : null;
    }

    public NvsAudioClip appendClip(String filePath, long trimIn, long trimOut) {
        return append(openClip(filePath, trimIn, trimOut));
    }

    public NvsAudioClip addClip(String filePath, long inPoint, long trimIn, long trimOut) {
        return add(openClip(filePath, trimIn, trimOut), inPoint);
    }

    public NvsAudioClip getClipByIndex(int index) {
        return index >= 0 && index < clips.size() ? (NvsAudioClip) clips.get(index) : null;
    }
}
