package com.jalsator.VideoEdit.helper;

import com.syrifen.liblibrary.downFiles.OkDownLoad;

/**
 * Holds the single listener for background image downloads (FileNameUtils.backDownloadDir); a
 * screen clears it with null when it goes away.
 */
public class BackHelper {

    private static OkDownLoad.OkDownCallback2 downCallback;

    public static void setDownCallback(OkDownLoad.OkDownCallback2 callback) {
        downCallback = callback;
    }
}
