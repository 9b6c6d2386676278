/*
 * Holds a text color string with background and VIP flags.
 */
package com.jalsator.VideoEdit.bean;

import java.io.Serializable;

public class TxtColorModel implements Serializable {
    public String txtColor;
    public int txtBack;
    public boolean isVip;

    /**
     * Sets only txtColor, leaving txtBack at 0 and isVip false. The no-arg constructor leaves
     * every field at its default.
     */
    public TxtColorModel(String color){
        txtColor =color;
    }

    public TxtColorModel() {
    }
}
