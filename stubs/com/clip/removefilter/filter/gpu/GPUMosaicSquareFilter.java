/* Stand-in for the mosaic/blur renderer com.clip.removefilter (not served): a square mosaic filter;
 * keeps its square size (10..100 pixels, 50 by default) and renders nothing. */
package com.clip.removefilter.filter.gpu;

public class GPUMosaicSquareFilter extends GPUPixelFilter {
    public GPUMosaicSquareFilter() {
        this(50);
    }

    public GPUMosaicSquareFilter(float mosaicSize) {
        super(10, 100, mosaicSize);
    }

    public void setMosaicSize(float size) {
        setPixel(size);
    }
}
