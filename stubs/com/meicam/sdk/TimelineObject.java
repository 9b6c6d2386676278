/* Stand-in for the Meishe video SDK (not served): what captions, compound captions and animated
 * stickers share in the timeline model: in/out points, position (canonical coordinates: origin at
 * the frame centre, y up), scale, rotation and z order. Renders nothing. */
package com.meicam.sdk;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

abstract class TimelineObject extends NvsFx {
    final NvsTimeline timeline;
    long inPoint;
    long outPoint;
    final PointF translation = new PointF();
    float scaleX = 1f;
    float scaleY = 1f;
    float rotationZ;
    float zValue;

    TimelineObject(NvsTimeline timeline, String packageId, long inPoint, long duration) {
        super(null, packageId);
        this.timeline = timeline;
        this.inPoint = inPoint;
        this.outPoint = inPoint + duration;
    }

    /** Unscaled width and height of the object in canonical units. */
    abstract float[] baseSize();

    public long getInPoint() {
        return inPoint;
    }

    public long getOutPoint() {
        return outPoint;
    }

    /** Moves the in point (kept before the out point); returns the value applied. */
    public long changeInPoint(long newInPoint) {
        inPoint = Math.max(0, Math.min(newInPoint, outPoint - 1));
        return inPoint;
    }

    /** Moves the out point (kept after the in point); returns the value applied. */
    public long changeOutPoint(long newOutPoint) {
        outPoint = Math.max(newOutPoint, inPoint + 1);
        return outPoint;
    }

    public void setZValue(float z) {
        zValue = z;
    }

    public float getZValue() {
        return zValue;
    }

    public void setRotationZ(float degrees) {
        rotationZ = degrees;
    }

    public float getRotationZ() {
        return rotationZ;
    }

    void translate(PointF offset) {
        translation.offset(offset.x, offset.y);
    }

    /** Scales about an anchor point (canonical coordinates); the object's centre moves with it. */
    void scale(float factor, PointF anchor) {
        scaleX *= factor;
        scaleY *= factor;
        if (anchor != null) {
            translation.set(anchor.x + (translation.x - anchor.x) * factor, anchor.y + (translation.y - anchor.y) * factor);
        }
    }

    /** The four corners of the object's box, in canonical coordinates, going round the box. */
    public List<PointF> getBoundingRectangleVertices() {
        float[] size = baseSize();
        float hw = size[0] * Math.abs(scaleX) / 2;
        float hh = size[1] * Math.abs(scaleY) / 2;
        double rad = Math.toRadians(rotationZ);
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);
        float[][] corners = {{-hw, hh}, {-hw, -hh}, {hw, -hh}, {hw, hh}};
        List<PointF> list = new ArrayList<>();
        for (float[] c : corners) {
            list.add(new PointF(translation.x + c[0] * cos - c[1] * sin, translation.y + c[0] * sin + c[1] * cos));
        }
        return list;
    }

    String describeObject() {
        return "at=" + inPoint + ".." + outPoint + " pos=" + translation.x + "," + translation.y + " scale=" + scaleX + "," + scaleY + " rotation=" + rotationZ + " z=" + zValue;
    }
}
