package com.jalsator.VideoEdit.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nv.sdk.dataInfo.ClipInfo;

import java.util.ArrayList;

/**
 * The clip dialog of a theme project: VideoFunsPositionChangeDialog, answering the theme screen's
 * callback (its cut is the theme's edit, a deletion asks the screen to refresh).
 */
public class VideoThemePositionChangeDialog extends VideoFunsPositionChangeDialog {

    public VideoThemePositionChangeDialog(@NonNull Context context) {
        super(context);
    }

    public void setOnChangeCallback(final OnChangeCallback onChangeCallback) {
        super.setOnChangeCallback(new VideoFunsPositionChangeDialog.OnChangeCallback() {
            @Override
            public void onClipCut(int clipPosition) {
                onChangeCallback.onEdit(clipPosition);
            }

            @Override
            public void onClipCopied(int clipPosition) {
                onChangeCallback.onCopy(clipPosition);
            }

            @Override
            public void onClipListChanged(ArrayList<ClipInfo> clips) {
                // A copy: the list given is the dialog's own, which it clears when it reloads.
                onChangeCallback.onClipsChanged(new ArrayList<>(clips));
            }

            @Override
            public void onClipDeleted() {
                onChangeCallback.onRefresh();
            }

            @Override
            public void onPositionSeek(long startPosition, long endPosition, boolean clip, int alpha) {
                onChangeCallback.onPlayRange(startPosition, endPosition, clip, alpha);
            }
        });
    }

    public interface OnChangeCallback {
        void onPlayRange(long start, long duration, boolean cleanCanBack, int playType);

        void onEdit(int selectPosition);

        void onCopy(int selectPosition);

        void onRefresh();

        void onClipsChanged(ArrayList<ClipInfo> clips);
    }
}
