/* Stand-in for the Meishe video SDK (not served): an audio fx on a clip, keeping its parameters; renders nothing. */
package com.meicam.sdk;

public class NvsAudioFx extends NvsFx {
    NvsAudioFx(String builtinName) {
        super(builtinName, null);
    }
}
