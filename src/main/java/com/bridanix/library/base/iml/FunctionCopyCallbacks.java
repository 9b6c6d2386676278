package com.bridanix.library.base.iml;

/**
 * The host's part of the copy-link flow: the copied text when the clipboard gives none, and the
 * end of the flow.
 */
public interface FunctionCopyCallbacks {

    String getCopyTxt();

    void stopVideo();
}
