package com.syrifen.liblibrary.utils.file;

/**
 * Result of FileUtils.saveBitmap.
 */
public interface FileSaveCallback {

    void onSuccess(String filePath);

    void onError(FileCode code);
}
