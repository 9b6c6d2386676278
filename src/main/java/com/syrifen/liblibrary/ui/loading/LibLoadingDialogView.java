/*
 * Loading dialog wrapper that holds the page context weakly and builds a LoadingDialog only when
 * it is first shown or hidden. initLoading (for a context or a fragment) also registers with
 * LifecycleHelper, so the dialog is dismissed when the page is destroyed. Most callback methods
 * are empty here.
 */
package com.syrifen.liblibrary.ui.loading;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.syrifen.liblibrary.R;
import com.syrifen.liblibrary.helper.lifecycle.LifcycleDestroyCallback;
import com.syrifen.liblibrary.helper.lifecycle.LifecycleHelper;
import com.syrifen.liblibrary.ui.dialog.LoadingDialog;
import com.syrifen.liblibrary.utils.LogUtils;

import java.lang.ref.WeakReference;

public class LibLoadingDialogView implements LoadingDialogView {

    /**
     * Stored by setDialogCallback but never invoked in this class.
     */
    protected LoadingDialogView.OnDialogCallback dialogCallback;

    private LifecycleHelper lifecycleHelper;

    private LoadingDialog loadingDialog;

    /**
     * Stays null until initLoading runs; prepareDialog refuses to build the dialog while it is
     * null.
     */
    private WeakReference<Context> contextRef;

    public LibLoadingDialogView() {
    }

    @Override
    public void initLoading(Bundle bundle, Context context) {
        //防止内存泄漏
        contextRef = new WeakReference<>(context);

        lifecycleHelper = new LifecycleHelper(context);
        registerDestroyCallback();

        LogUtils.logDebug("LibLoadingDialogView : initLoading => Context");
    }

    @Override
    public void initLoading(Bundle bundle, Fragment fragment) {
        //防止内存泄漏
        contextRef = new WeakReference<>(fragment.getContext());

        lifecycleHelper = new LifecycleHelper(fragment);
        registerDestroyCallback();

        LogUtils.logDebug("LibLoadingDialogView : initLoading => Fragment");
    }

    @Override
    public void onInit(Bundle bundle) {

    }

    @Override
    public void onBeforeShow(Bundle bundle) {

    }

    @Override
    public void showLoading(Bundle bundle) {
        // Shows only when prepareDialog finds a live context, so calls after the page is gone do
        // nothing.
        if (prepareDialog()) {
            loadingDialog.show();
            LogUtils.logDebug("LibLoadingDialogView : showLoading => ");
        }
    }

    @Override
    public void hideLoading(Bundle bundle) {
        // Goes through prepareDialog, so it may build the dialog just to dismiss it;
        // dismissLoading instead acts only on an existing dialog that is showing.
        if (prepareDialog()) {
            loadingDialog.dismiss();
            LogUtils.logDebug("LibLoadingDialogView : hindLoading => ");
        }
    }

    @Override
    public void onLoadingCancel(Bundle bundle) {

    }

    @Override
    public void onCode(Bundle bundle, int code) {

    }

    @Override
    public void onLoadingSuccess(Bundle bundle) {

    }

    @Override
    public void onLoadingError(Bundle bundle) {

    }

    @Override
    public void dismissLoading(Bundle bundle) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onData(Bundle bundle, Object object) {

    }

    @Override
    public void setDialogCallback(LoadingDialogView.OnDialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    //页面销毁时关闭加载框
    private void registerDestroyCallback() {
        // Dismisses the dialog when the page is destroyed.
        lifecycleHelper.setDestroyCallback(new LifcycleDestroyCallback() {
            @Override
            public void onDestroy() {
                dismissLoading(null);
            }
        });
    }

    /**
     * Returns false when initLoading was not called, the context was collected, or the activity is
     * finishing. Otherwise it builds the dialog once and reuses it.
     */
    private boolean prepareDialog() {
        if (contextRef == null) return false;

        Context context = contextRef.get();
        if (context == null) return false;

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) return false;
        }

        if (loadingDialog == null) {
            LoadingDialog.Builder builder = new LoadingDialog.Builder(context);
            // Touches outside do not close the dialog, but the back key still cancels it.
            builder.setCanceledOnTouchOutside(false);
            builder.setCancelable(true);
            //提示文字
            builder.setMessage(context.getResources().getString(R.string.loading));
            builder.setShowMessage(true);
            loadingDialog = builder.build();
        }

        return loadingDialog != null;
    }
}
