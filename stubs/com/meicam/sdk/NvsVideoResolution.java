/* Stand-in for the Meishe video SDK (not served): a timeline's video size and pixel aspect; renders nothing. */
package com.meicam.sdk;

public class NvsVideoResolution {
    public int imageWidth;
    public int imageHeight;
    public NvsRational imagePAR;
}
