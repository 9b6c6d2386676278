/*
 * Reports a selected time, as a long, to its implementer.
 */
package com.jalsator.VideoEdit.ui.widget.main;

public interface MainPictureToPictureCallback {
    public void onTimeSelected(long time);

}
