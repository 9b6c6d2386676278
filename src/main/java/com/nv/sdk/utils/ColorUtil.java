package com.nv.sdk.utils;

import android.graphics.Color;
import android.text.TextUtils;

import com.meicam.sdk.NvsColor;

/**
 * Converts the editor's colour strings ("#rrggbb" or "#aarrggbb") to engine colours.
 */
public class ColorUtil {

    /**
     * Returns null for an empty or unreadable string.
     */
    public static NvsColor toNvsColor(String colorString) {
        if (TextUtils.isEmpty(colorString)) {
            return null;
        }
        int color;
        try {
            color = Color.parseColor(colorString);
        } catch (IllegalArgumentException e) {
            return null;
        }
        return new NvsColor(Color.red(color) / 255f, Color.green(color) / 255f,
                Color.blue(color) / 255f, Color.alpha(color) / 255f);
    }
}
