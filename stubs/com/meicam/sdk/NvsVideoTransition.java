/* Stand-in for the Meishe video SDK (not served): a transition after a clip on a video track
 * (built-in by name or from an installed package); renders nothing. */
package com.meicam.sdk;

public class NvsVideoTransition extends NvsFx {
    NvsVideoTransition(String builtinName, String packageId) {
        super(builtinName, packageId);
    }
}
