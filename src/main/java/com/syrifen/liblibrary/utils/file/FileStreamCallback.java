package com.syrifen.liblibrary.utils.file;

import java.io.File;

/**
 * Progress of a stream written to a file; fileLength is -1 when the total is not known.
 */
public interface FileStreamCallback {

    void onProgress(long writeLength, long fileLength);

    void onComplete(File file);
}
