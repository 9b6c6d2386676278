package com.syrifen.liblibrary.utils.file;

import java.io.File;

/**
 * Progress of a deletion: onDelete for each file removed (on the deleting thread), onDeleted
 * once when the whole deletion is done (on the main thread, for FileUtils.deleteFileAsync).
 */
public abstract class FileDeleteCallback {

    public void onDelete(File file) {
    }

    public abstract void onDeleted(File file);
}
