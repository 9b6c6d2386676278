/* Stand-in for the Meishe video SDK (not served): a timeline's audio sample rate and channels; renders nothing. */
package com.meicam.sdk;

public class NvsAudioResolution {
    public int sampleRate;
    public int channelCount;
}
