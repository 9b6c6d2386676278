/* Stand-in for the Meishe video SDK (not served): the preview view. A plain FrameLayout that keeps
 * the timeline connected to it and its fill mode, and maps between view coordinates and the
 * timeline's canonical coordinates (origin at the frame centre, y up). It draws no video. */
package com.meicam.sdk;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NvsLiveWindow extends FrameLayout {
    private static final int FILLMODE_PRESERVEASPECTFIT = 1;
    private static final int FILLMODE_STRETCH = 2;

    private NvsTimeline timeline;
    /** 0: crop to fill, 1: fit, 2: stretch. */
    private int fillMode;

    public NvsLiveWindow(Context context) {
        super(context);
    }

    public NvsLiveWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void connect(NvsTimeline timeline) {
        this.timeline = timeline;
    }

    public void setFillMode(int fillMode) {
        this.fillMode = fillMode;
    }

    /** View pixels per canonical unit on x and y, by the fill mode. */
    private float[] scale() {
        int w = timeline == null ? getWidth() : timeline.getVideoRes().imageWidth;
        int h = timeline == null ? getHeight() : timeline.getVideoRes().imageHeight;
        if (w <= 0 || h <= 0 || getWidth() <= 0 || getHeight() <= 0) {
            return new float[]{1f, 1f};
        }
        float sx = (float) getWidth() / w;
        float sy = (float) getHeight() / h;
        if (fillMode == FILLMODE_STRETCH) {
            return new float[]{sx, sy};
        }
        float s = fillMode == FILLMODE_PRESERVEASPECTFIT ? Math.min(sx, sy) : Math.max(sx, sy);
        return new float[]{s, s};
    }

    public PointF mapCanonicalToView(PointF p) {
        float[] s = scale();
        return new PointF(getWidth() / 2f + p.x * s[0], getHeight() / 2f - p.y * s[1]);
    }

    public PointF mapViewToCanonical(PointF p) {
        float[] s = scale();
        return new PointF((p.x - getWidth() / 2f) / s[0], (getHeight() / 2f - p.y) / s[1]);
    }
}
