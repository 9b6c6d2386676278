/* Stand-in for the mosaic/blur renderer com.clip.removefilter (not served): a Gaussian blur filter;
 * keeps its blur radius (1..30 pixels, 10 by default) and renders nothing. */
package com.clip.removefilter.filter.gpu;

public class GPUGaussianFilter extends GPUPixelFilter {
    public GPUGaussianFilter() {
        super(1, 30, 10);
    }
}
