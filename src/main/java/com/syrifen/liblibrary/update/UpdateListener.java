/*
 * Events a download task reports, on its handler's thread, about size, progress, speed and
 * outcome.
 */
package com.syrifen.liblibrary.update;

import java.io.File;

public interface UpdateListener {
    void onDownloadStopped();
    void onTotalSize(int size);
    void onProgress(float progress, int downloaded);
    void onSpeedChanged(String msg);
    void onDownloadSuccess(File file, Build build);
    void onError(String msg);
}
