package com.bridanix.library.base.iml;

/**
 * Progress of a file download. canUse is asked before each chunk: false stops the download.
 */
public interface FileDownCallback {

    boolean canUse();

    void downCallback(int currentBytes, int totalBytes);
}
