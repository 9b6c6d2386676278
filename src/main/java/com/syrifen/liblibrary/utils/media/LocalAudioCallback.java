package com.syrifen.liblibrary.utils.media;

import java.util.List;

/**
 * Result of AudioUtils.scanLocalAudio, on the main thread.
 */
public interface LocalAudioCallback {

    void onLoaded(List<MusicInfo> musicInfos);
}
