package com.jalsator.VideoEdit.utils;

import android.os.Build;

/**
 * Device checks for saving into the gallery.
 */
public class RomUtils {

    /**
     * vivo phones keep camera media in the "相机" folder at the storage root, so saved works are
     * copied there before they are added to the album.
     */
    public static boolean needsCameraDirCopy() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
