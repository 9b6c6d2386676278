package com.syrifen.liblibrary.update;

/**
 * Download progress of an update, in percent (0-100).
 */
public interface UpdateProcessListener {

    void onProgress(int progress);
}
