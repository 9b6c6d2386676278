package com.jalsator.VideoEdit.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.syrifen.liblibrary.ui.loading.LibLoadingDialogView;

import java.lang.ref.WeakReference;

/**
 * Loading view for long jobs (compiling, converting, downloading): a dialog with a title, the
 * percentage once progress is reported and, while a dialog callback is set, a cancel button that
 * reports CODE_CANCEL to it.
 * The screens drive it through the loading calls: onInit sets a config from createProcessInfo (or
 * DialogHelper), showLoading sets one and opens the dialog, onCode opens it if needed and sets the
 * percentage, and onBeforeShow closes it, so the next job starts again from 0.
 */
public class DialogSaveProcessHelper extends LibLoadingDialogView {

    /**
     * The code the dialog callback receives when the user taps cancel.
     */
    public static final int CODE_CANCEL = 1;

    static final String KEY_TITLE = "process_title";

    private WeakReference<Context> contextRef;
    private Dialog dialog;
    private TextView tvTitle;
    private TextView tvProgress;
    private ProgressBar pbProcess;
    private View tvCancel;
    private String title;

    /**
     * A config that titles the dialog, e.g. "Downloading".
     */
    public static Bundle createProcessInfo(String title) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        return bundle;
    }

    @Override
    public void initLoading(Bundle bundle, Context context) {
        super.initLoading(bundle, context);
        contextRef = new WeakReference<>(context);
    }

    @Override
    public void initLoading(Bundle bundle, Fragment fragment) {
        super.initLoading(bundle, fragment);
        contextRef = new WeakReference<>(fragment.getContext());
    }

    /**
     * Sets the config; an open dialog takes the new title at once.
     */
    @Override
    public void onInit(Bundle bundle) {
        applyConfig(bundle);
        if (dialog != null && dialog.isShowing()) {
            open();
        }
    }

    @Override
    public void showLoading(Bundle bundle) {
        applyConfig(bundle);
        open();
    }

    @Override
    public void onCode(Bundle bundle, int code) {
        if (open()) {
            pbProcess.setVisibility(View.VISIBLE);
            tvProgress.setVisibility(View.VISIBLE);
            pbProcess.setProgress(code);
            tvProgress.setText(code + "%");
        }
    }

    @Override
    public void onBeforeShow(Bundle bundle) {
        close();
    }

    @Override
    public void hideLoading(Bundle bundle) {
        close();
    }

    @Override
    public void dismissLoading(Bundle bundle) {
        close();
    }

    private void applyConfig(Bundle bundle) {
        title = bundle == null ? null : bundle.getString(KEY_TITLE);
    }

    /**
     * Shows the dialog unless the page is gone; true when it is showing.
     */
    private boolean open() {
        Context context = contextRef == null ? null : contextRef.get();
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return false;
        }
        if (dialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_save_process, null);
            tvTitle = view.findViewById(R.id.tvProcessTitle);
            tvProgress = view.findViewById(R.id.tvProcessProgress);
            pbProcess = view.findViewById(R.id.pbProcess);
            tvCancel = view.findViewById(R.id.tvProcessCancel);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                    if (dialogCallback != null) {
                        dialogCallback.callback(CODE_CANCEL, null);
                    }
                }
            });
            dialog = new Dialog(context);
            dialog.setContentView(view);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        tvTitle.setText(title == null ? context.getString(R.string.appcore_processing) : title);
        tvCancel.setVisibility(dialogCallback != null ? View.VISIBLE : View.GONE);
        if (!dialog.isShowing()) {
            // The percentage shows from the first progress report on.
            pbProcess.setVisibility(View.GONE);
            tvProgress.setVisibility(View.GONE);
            pbProcess.setProgress(0);
            tvProgress.setText("0%");
            dialog.show();
        }
        return true;
    }

    private void close() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
