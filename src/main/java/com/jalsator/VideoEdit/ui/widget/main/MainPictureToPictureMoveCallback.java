/*
 * Reports three events: a thumbnail sequence view selected, its time changed, and a clip view
 * moved by a horizontal offset dx.
 */
package com.jalsator.VideoEdit.ui.widget.main;

public interface MainPictureToPictureMoveCallback {

    void onThumbnailSelected(MainPictureToPictureMultiThumbnailSequenceView multiThumbnail);

    void onThumbnailTimeChanged(MainPictureToPictureMultiThumbnailSequenceView thumbnail, long time);

    void onClipMoved(MainPictureToPictureBase clip, float dx);

}
