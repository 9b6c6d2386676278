/* Stand-in for the mosaic/blur renderer com.clip.removefilter (not served): one filtered region:
 * its filter and strength, its box (x, y from the bottom, width, height) and its time range in
 * microseconds. Nothing is rendered. */
package com.clip.removefilter.filter;

import android.graphics.RectF;

import com.clip.removefilter.filter.gpu.GPUPixelFilter;

public class FilterInfo {
    public GPUPixelFilter filter;
    public float pixel;
    public int positionX;
    public int positionY;
    public int positionWidth;
    public int positionHeight;
    public final RectF positionRectF = new RectF();
    public long startTime;
    public long endTime;
}
