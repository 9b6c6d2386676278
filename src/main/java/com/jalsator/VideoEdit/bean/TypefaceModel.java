/*
 * Pairs a display text with a file string for one typeface.
 */
package com.jalsator.VideoEdit.bean;

import java.io.Serializable;

public class TypefaceModel implements Serializable {
    public String typefaceTxt;
    public String ttsFile;
}
