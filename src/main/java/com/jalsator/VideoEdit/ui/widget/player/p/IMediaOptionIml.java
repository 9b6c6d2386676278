package com.jalsator.VideoEdit.ui.widget.player.p;

import android.widget.MediaController;

/**
 * A playback control overlay as the video view drives it: it gets the player to read position and
 * duration from, a listener for the user's actions, and the player's state changes.
 */
public interface IMediaOptionIml {

    void setMediaPlayerCallback(MediaController.MediaPlayerControl mediaPlayer);

    void setPlayOptionListener(PlayOptionListener listener);

    void setShowPlayOption(boolean isShow);

    void setDirectionSelected(boolean isLand);

    void onProgressUpdate(long currentTime, long totalTime);

    void onPlayStart();

    void onPlayPause();

    void onPlayComplete();
}
