/* Stand-in for the Meishe effect SDK (not served): hands out render cores; renders nothing. */
package com.meicam.effect.sdk;

public class NvsEffectSdkContext {
    public NvsEffectRenderCore createEffectRenderCore() {
        return new NvsEffectRenderCore();
    }
}
