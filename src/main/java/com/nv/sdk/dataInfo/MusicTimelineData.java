/*
 * Holds a single process-wide pair of music lists, primary and secondary, for a timeline. Callers
 * reach it only through getInstance(). The getters hand out the live lists, so any change a caller
 * makes shows up for every other user of the instance.
 */
package com.nv.sdk.dataInfo;

import com.syrifen.liblibrary.utils.media.MusicInfo;

import java.util.ArrayList;

public class MusicTimelineData {
    /**
     * Stays null until the first getInstance() call creates it.
     */
    private static MusicTimelineData instance;

    private ArrayList<MusicInfo> primaryMusic = new ArrayList<>();

    private ArrayList<MusicInfo> secondaryMusic = new ArrayList<>();

    public ArrayList<MusicInfo> getPrimaryMusic() {
        return primaryMusic;
    }

    public ArrayList<MusicInfo> getSecondaryMusic() {
        return secondaryMusic;
    }

    public void clear() {
        primaryMusic.clear();
        secondaryMusic.clear();
    }

    /**
     * A null argument is ignored and leaves the current list as it is. Otherwise the contents are
     * copied into the existing list object, so references obtained earlier from getPrimaryMusic()
     * stay current.
     */
    public void setPrimaryMusic(ArrayList<MusicInfo> primaryMusicList) {
        if (primaryMusicList == null) {
            return;
        }
        primaryMusic.clear();
        primaryMusic.addAll(primaryMusicList);
    }

    public void addMusic(MusicInfo musicInfo) {
        primaryMusic.add(musicInfo);
    }

    public void setSecondaryMusic(ArrayList<MusicInfo> secondaryMusicList) {
        if (secondaryMusicList == null) {
            return;
        }
        secondaryMusic.clear();
        secondaryMusic.addAll(secondaryMusicList);
    }

    private MusicTimelineData() {

    }

    /**
     * Checks again while holding the class lock, so threads that both see null on the first check
     * still create only one instance.
     */
    public static MusicTimelineData getInstance() {
        if (instance == null) {
            synchronized (MusicTimelineData.class) {
                if (instance == null) {
                    instance = new MusicTimelineData();
                }
            }
        }
        return instance;
    }
}
