/* Stand-in for the Meishe video SDK (not served): a clip on a track in the timeline model. Keeps the
 * file path, trim in/out, speed and volume; in/out points on the timeline are laid out by the track
 * and follow trim and speed changes. Renders nothing. */
package com.meicam.sdk;

public class NvsClip extends NvsObject {
    final String filePath;
    /** Length of the source in microseconds; 0 when the source has no end (still images). */
    final long fileDuration;
    NvsTrack track;
    long trimIn;
    long trimOut;
    long inPoint;
    double speed = 1.0;
    private float leftGain = 1f;
    private float rightGain = 1f;

    NvsClip(String filePath, long fileDuration, long trimIn, long trimOut) {
        this.filePath = filePath;
        this.fileDuration = fileDuration;
        this.trimIn = trimIn;
        this.trimOut = trimOut;
    }

    long length() {
        return Math.round((trimOut - trimIn) / speed);
    }

    public String getFilePath() {
        return filePath;
    }

    public long getTrimIn() {
        return trimIn;
    }

    public long getTrimOut() {
        return trimOut;
    }

    public long getInPoint() {
        return inPoint;
    }

    public long getOutPoint() {
        return inPoint + length();
    }

    public double getSpeed() {
        return speed;
    }

    /** Moves the trim-in point (kept inside the source and before trim-out); returns the value applied. */
    public long changeTrimInPoint(long newTrimIn, boolean affectSibling) {
        long before = length();
        trimIn = Math.max(0, Math.min(newTrimIn, trimOut - 1));
        relayout(before, affectSibling);
        return trimIn;
    }

    /** Moves the trim-out point (kept after trim-in and inside the source); returns the value applied. */
    public long changeTrimOutPoint(long newTrimOut, boolean affectSibling) {
        long before = length();
        long max = fileDuration > 0 ? fileDuration : Long.MAX_VALUE;
        trimOut = Math.min(Math.max(newTrimOut, trimIn + 1), max);
        relayout(before, affectSibling);
        return trimOut;
    }

    public void changeSpeed(double newSpeed, boolean keepAudioPitch) {
        if (newSpeed <= 0) {
            return;
        }
        long before = length();
        speed = newSpeed;
        relayout(before, true);
    }

    private void relayout(long lengthBefore, boolean affectSibling) {
        if (track != null && affectSibling) {
            track.shiftAfter(this, length() - lengthBefore);
        }
    }

    public void setVolumeGain(float left, float right) {
        leftGain = left;
        rightGain = right;
    }

    String describe() {
        return filePath + " trim=" + trimIn + ".." + trimOut + " at=" + inPoint + ".." + getOutPoint() + " speed=" + speed + " volume=" + leftGain;
    }
}
