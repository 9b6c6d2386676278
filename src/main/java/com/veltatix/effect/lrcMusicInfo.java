/*
 * Holds one lyric line and its start time; the time is stored as an int and widened to long by the
 * getter.
 */
package com.veltatix.effect;

public class lrcMusicInfo {
    private int startTime;
    private String lyric;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setLyric(String lyric) {
        this.lyric = lyric;
    }

    public String getLyric() {
        return lyric;
    }
}
