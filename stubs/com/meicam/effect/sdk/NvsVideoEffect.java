/* Stand-in for the Meishe effect SDK (not served): a video effect, built-in by name or from a
 * package; keeps its identity and renders nothing. */
package com.meicam.effect.sdk;

public class NvsVideoEffect extends NvsEffect {
    private final String builtinName;
    private final String packageId;

    NvsVideoEffect(String builtinName, String packageId) {
        this.builtinName = builtinName;
        this.packageId = packageId;
    }

    public String getBuiltinVideoFxName() {
        return builtinName;
    }

    public String getVideoFxPackageId() {
        return packageId;
    }
}
