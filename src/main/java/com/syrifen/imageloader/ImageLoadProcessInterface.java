package com.syrifen.imageloader;

/**
 * Progress of one image load.
 */
public interface ImageLoadProcessInterface {

    void onStart();

    void onLoading();

    void onSuccess();

    void onFailed();

    /**
     * The load was cleared (e.g. the view got another request); nothing to do by default.
     */
    default void onLoadCleared() {
    }
}
