/* Stand-in for the Meishe video SDK (not served): an animated sticker in the timeline model (from an
 * installed package, optionally with a custom image). Keeps position, scale, rotation, flip, volume
 * and in/out points; its box is a fixed share of the frame. Renders nothing. */
package com.meicam.sdk;

import android.graphics.PointF;

public class NvsTimelineAnimatedSticker extends TimelineObject {
    final String customImagePath;
    private boolean horizontalFlip;
    private float leftGain = 1f;
    private float rightGain = 1f;

    NvsTimelineAnimatedSticker(NvsTimeline timeline, String packageId, String customImagePath, long inPoint, long duration) {
        super(timeline, packageId, inPoint, duration);
        this.customImagePath = customImagePath;
    }

    @Override
    float[] baseSize() {
        NvsVideoResolution res = timeline.getVideoRes();
        float side = Math.min(res.imageWidth, res.imageHeight) / 3f;
        return new float[]{side, side};
    }

    public String getAnimatedStickerPackageId() {
        return packageId;
    }

    public void setScale(float scale) {
        scaleX = scale;
        scaleY = scale;
    }

    public float getScale() {
        return scaleX;
    }

    public void setTranslation(PointF t) {
        translation.set(t);
    }

    public PointF getTranslation() {
        return new PointF(translation.x, translation.y);
    }

    public void translateAnimatedSticker(PointF offset) {
        translate(offset);
    }

    public void scaleAnimatedSticker(float factor, PointF anchor) {
        scale(factor, anchor);
    }

    public void rotateAnimatedSticker(float degrees) {
        rotationZ += degrees;
    }

    public void setHorizontalFlip(boolean flip) {
        horizontalFlip = flip;
    }

    public boolean getHorizontalFlip() {
        return horizontalFlip;
    }

    /** The stand-in keeps no sound from sticker packages. */
    public boolean hasAudio() {
        return false;
    }

    public void setVolumeGain(float left, float right) {
        leftGain = left;
        rightGain = right;
    }

    public NvsVolume getVolumeGain() {
        return new NvsVolume(leftGain, rightGain);
    }
}
