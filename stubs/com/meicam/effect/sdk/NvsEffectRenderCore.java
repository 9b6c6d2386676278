/* Stand-in for the Meishe effect SDK (not served): a render core that renders nothing, so every
 * render request reports failure and the caller keeps its input texture. */
package com.meicam.effect.sdk;

import com.meicam.sdk.NvsVideoResolution;

public class NvsEffectRenderCore {
    /** Returned by renderEffect: the stand-in draws nothing. */
    private static final int NOT_RENDERED = 1;

    NvsEffectRenderCore() {
    }

    public boolean initialize() {
        return true;
    }

    public int renderEffect(NvsEffect effect, int inputTexture, NvsVideoResolution resolution, int outputTexture, long timestamp, int flags) {
        return NOT_RENDERED;
    }

    public void clearEffectResources(NvsEffect effect) {
    }

    public void clearCacheResources() {
    }

    public void cleanUp() {
    }
}
