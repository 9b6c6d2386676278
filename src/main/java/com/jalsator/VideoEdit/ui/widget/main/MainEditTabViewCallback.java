/*
 * Receives the actions picked in MainEditTabView, one method per button, each called only once a
 * callback has been set there.
 */
package com.jalsator.VideoEdit.ui.widget.main;

public interface MainEditTabViewCallback {
    public void toDelete();

    public void toCopy();

    public void toCut();

    public void toUpend();

    public void toSpeed();

    public void toBreak();

    public void toFilter();

    public void toSticker();

    public void toMosic();

    public void toTurn();

    public void toBack();

    public void toRecord();

    public void toMusic();

    public void toMusicSpecial();

    /**
     * Called for the music group's tvMusicEdit button; toVoiceDelete serves tvMusicDelete.
     */
    public void toVoiceEdit();

    public void toVoiceDelete();

    public void toTxtAdd();

    public void toTxtEdit();

    public void toTxtRepeat();

    public void toTxtDelete();
}
