/* Stand-in for the Meishe video SDK (not served): a clip's pan and scan values; renders nothing. */
package com.meicam.sdk;

public class NvsPanAndScan {
    public float pan;
    public float scan;

    public NvsPanAndScan(float pan, float scan) {
        this.pan = pan;
        this.scan = scan;
    }
}
