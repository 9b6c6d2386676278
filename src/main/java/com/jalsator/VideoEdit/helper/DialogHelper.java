package com.jalsator.VideoEdit.helper;

import android.os.Bundle;

import com.jalsator.VideoEdit.R;
import com.meicam.sdk.NvsStreamingContext;
import com.syrifen.liblibrary.ui.loading.LoadingDialogView;
import com.syrifen.liblibrary.utils.LibUtils;

/**
 * The loading view of the main screens (the same progress dialog as DialogSaveProcessHelper) and
 * the configs the screens open their loading dialogs with.
 */
public class DialogHelper extends DialogSaveProcessHelper {

    /**
     * Downloading an update.
     */
    public static Bundle progressLoading() {
        return createProcessInfo(LibUtils.getContext().getString(R.string.appcore_downloading));
    }

    /**
     * Saving (compiling) a video or an audio file.
     */
    public static Bundle saveLoadingConfig() {
        return createProcessInfo(LibUtils.getContext().getString(R.string.appcore_saving));
    }

    public static Bundle saveLoading() {
        return saveLoadingConfig();
    }

    /**
     * Converting a clip (reverse).
     */
    public static Bundle getLoadingConfig() {
        return createProcessInfo(LibUtils.getContext().getString(R.string.appcore_processing));
    }

    /**
     * Cancel of a save: stops the engine, which ends the running compile.
     */
    public static LoadingDialogView.OnDialogCallback getLoadingCallback() {
        return new LoadingDialogView.OnDialogCallback() {
            @Override
            public void callback(int code, Object object) {
                NvsStreamingContext context = NvsStreamingContext.getInstance();
                if (context != null) {
                    context.stop();
                }
            }
        };
    }
}
