package com.jalsator.VideoEdit.ui.widget.player.p;

/**
 * What a control overlay reports back to the video view. Times are in milliseconds, progress in
 * percent.
 */
public interface PlayOptionListener {

    void onProgress(long position, long duration, int progress);

    void onSeekTo(long position);

    void onSeekStart();

    void onSeekStop();

    void onPlayStateChanged(boolean isPlay);
}
