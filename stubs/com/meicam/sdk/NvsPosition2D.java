/* Stand-in for the Meishe video SDK (not served): a 2D position fx parameter; renders nothing. */
package com.meicam.sdk;

public class NvsPosition2D {
    public float x;
    public float y;

    public NvsPosition2D(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
