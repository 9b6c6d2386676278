/* Stand-in for the Meishe video SDK (not served): a 3D position fx parameter; renders nothing. */
package com.meicam.sdk;

public class NvsPosition3D {
    public float x;
    public float y;
    public float z;

    public NvsPosition3D(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
