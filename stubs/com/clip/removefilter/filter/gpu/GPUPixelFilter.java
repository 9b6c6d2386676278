/* Stand-in for the mosaic/blur renderer com.clip.removefilter (not served): what a region filter
 * keeps, its strength in pixels within its own range; it renders nothing. */
package com.clip.removefilter.filter.gpu;

public abstract class GPUPixelFilter {
    private final float minPixel;
    private final float maxPixel;
    private float pixel;

    GPUPixelFilter(float minPixel, float maxPixel, float pixel) {
        this.minPixel = minPixel;
        this.maxPixel = maxPixel;
        setPixel(pixel);
    }

    public float getMinPixel() {
        return minPixel;
    }

    public float getMaxPixel() {
        return maxPixel;
    }

    public float getPixel() {
        return pixel;
    }

    /** Sets the strength, kept within the filter's range. */
    public void setPixel(float pixel) {
        this.pixel = Math.max(minPixel, Math.min(maxPixel, pixel));
    }
}
