package com.bridanix.library.floatwindow.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bridanix.library.floatwindow.R;

/**
 * A waiting dialog: a spinner and an optional message. It can't be cancelled by the user; the
 * screen that shows it dismisses it.
 */
public class SPALoadingDialog extends Dialog {

    private final String message;

    private SPALoadingDialog(@NonNull Context context, String message) {
        super(context, R.style.SpaDialogStyle);
        this.message = message;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spa_dialog_loading);
        TextView tvMessage = findViewById(R.id.tv_loading_message);
        if (TextUtils.isEmpty(message)) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setText(message);
        }
    }

    public static class Builder {
        private final Context context;
        private String message;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public SPALoadingDialog create() {
            return new SPALoadingDialog(context, message);
        }
    }
}
