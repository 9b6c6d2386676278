/* Stand-in for the Meishe video SDK (not served): what can be told about a media file without a
 * codec: its kind, duration, picture size and rotation (read by MediaFileProbe). Renders nothing. */
package com.meicam.sdk;

public class NvsAVFileInfo {
    static final int AV_FILE_TYPE_UNKNOWN = -1;
    static final int AV_FILE_TYPE_AUDIOVIDEO = 0;
    static final int AV_FILE_TYPE_AUDIO = 1;
    static final int AV_FILE_TYPE_IMAGE = 2;

    int type = AV_FILE_TYPE_UNKNOWN;
    long duration;
    long audioDuration;
    int width;
    int height;
    /** Rotation of the video stream in quarter turns (0..3). */
    int rotation;
    boolean hasVideo;
    boolean hasAudio;

    int getAVFileType() {
        return type;
    }

    public long getDuration() {
        return duration;
    }

    public NvsSize getVideoStreamDimension(int streamIndex) {
        return streamIndex == 0 && hasVideo ? new NvsSize(width, height) : null;
    }

    public int getVideoStreamRotation(int streamIndex) {
        return streamIndex == 0 && hasVideo ? rotation : 0;
    }

    public long getAudioStreamDuration(int streamIndex) {
        return streamIndex == 0 && hasAudio ? audioDuration : 0;
    }
}
