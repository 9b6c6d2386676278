/* Stand-in for the Meishe convertor library (not served): the settings of one conversion, kept as
 * given; nothing is encoded. Times are in seconds. */
package com.meicam.nvconvertorlib;

public class NvFileConvertConfig {
    public int videoResolution;
    public float convertStart;
    public float convertEnd;
    public int gopsize;
}
