/* Stand-in for the Meishe video SDK (not served): a compound caption (from an installed package) in
 * the timeline model, keeping in/out points, position, scale and rotation. Renders nothing. */
package com.meicam.sdk;

public class NvsTimelineCompoundCaption extends TimelineObject {
    NvsTimelineCompoundCaption(NvsTimeline timeline, String packageId, long inPoint, long duration) {
        super(timeline, packageId, inPoint, duration);
    }

    @Override
    float[] baseSize() {
        NvsVideoResolution res = timeline.getVideoRes();
        return new float[]{res.imageWidth / 2f, res.imageHeight / 6f};
    }
}
