package com.syrifen.liblibrary.ui.loading;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Contract for loading indicators. One initLoading overload binds the view to an Activity or a
 * Fragment before showLoading or hideLoading is used.
 */
public interface LoadingDialogView {

    interface OnDialogCallback {
        void callback(int code, Object object);
    }

    void setDialogCallback(LoadingDialogView.OnDialogCallback dialogCallback);

    void initLoading(Bundle bundle, Context context);    //Activity

    void initLoading(Bundle bundle, Fragment fragment);  //Fragment

    void onInit(Bundle bundle);

    void onBeforeShow(Bundle bundle);

    void showLoading(Bundle bundle);

    void hideLoading(Bundle bundle);

    void onLoadingCancel(Bundle bundle);

    void onCode(Bundle bundle, int code);

    void onLoadingSuccess(Bundle bundle);

    void onLoadingError(Bundle bundle);

    void dismissLoading(Bundle bundle);

    void onData(Bundle bundle, Object object);

    /**
     * Short forms the pages call: show/hide/dismiss run showLoading/hideLoading/dismissLoading.
     */
    default void show(Bundle bundle) {
        showLoading(bundle);
    }

    default void hide(Bundle bundle) {
        hideLoading(bundle);
    }

    default void dismiss(Bundle bundle) {
        dismissLoading(bundle);
    }

    default void setOnDialogCallback(LoadingDialogView.OnDialogCallback dialogCallback) {
        setDialogCallback(dialogCallback);
    }

    /**
     * Gives the loading view its content (e.g. a title), as onInit does.
     */
    default void setDialogInfo(Bundle bundle) {
        onInit(bundle);
    }

    /**
     * Shows the loading view set up by the given configuration.
     */
    default void showCustomLoading(Bundle bundle) {
        onInit(bundle);
        showLoading(bundle);
    }

    /**
     * Progress in percent, passed on as onCode.
     */
    default void updateProgress(Bundle bundle, int progress) {
        onCode(bundle, progress);
    }
}
