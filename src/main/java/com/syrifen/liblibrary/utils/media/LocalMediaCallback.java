package com.syrifen.liblibrary.utils.media;

import java.util.List;

/**
 * Result of MediaUtils.loadMedia, on the main thread.
 */
public interface LocalMediaCallback {

    void onMediaLoaded(List<MediaData> list);
}
