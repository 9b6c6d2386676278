/*
 * Loading dialog whose Builder inflates the dialog_loading layout, fills or hides its tipTextView,
 * and applies the cancel settings. The Builder returns the dialog without showing it. setTipText
 * changes that text on a built dialog and does nothing if the view is absent or is not a TextView.
 */
package com.syrifen.liblibrary.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.syrifen.liblibrary.R;

public class LoadingDialog extends Dialog {


    public LoadingDialog(Context context) {
        super(context);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setTipText(String text) {
        View tipTextView = findViewById(R.id.tipTextView);
        if (tipTextView == null || !(tipTextView instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) tipTextView;
        textView.setText(text);
    }

    public static class Builder {

        private Context context;
        private String message;
        /**
         * Defaults: the message is shown, and the dialog cannot be cancelled by back press or by
         * an outside touch.
         */
        private boolean showMessage = true;
        private boolean cancelable = false;
        private boolean canceledOnTouchOutside = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setShowMessage(boolean showMessage) {
            this.showMessage = showMessage;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public LoadingDialog build() {
            // Inflated without a parent, so the layout root's own layout attributes are not
            // applied.
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
            LoadingDialog dialog = new LoadingDialog(this.context, R.style.MyDialogStyle);
            TextView tipTextView = layout.findViewById(R.id.tipTextView);
            // A null message with showMessage left true keeps the text view visible but empty.
            if (showMessage) {
                tipTextView.setText(message);
            } else {
                tipTextView.setVisibility(View.GONE);
            }
            // The dialog is created with the MyDialogStyle theme and takes this inflated view as
            // its whole content.
            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }
    }
}
