/* Stand-in for the Meishe video SDK (not served): a video fx on a clip (built-in by name or from an
 * installed package), keeping its parameters; renders nothing. */
package com.meicam.sdk;

public class NvsVideoFx extends NvsFx {
    NvsVideoFx(String builtinName, String packageId) {
        super(builtinName, packageId);
    }

    /** The built-in name; an empty string for an fx from a package (callers compare it unchecked). */
    public String getBuiltinVideoFxName() {
        return builtinName == null ? "" : builtinName;
    }
}
