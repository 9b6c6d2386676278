package com.bridanix.library.permission.accessibility.access;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bridanix.library.base.utils.BaseUtils;
import com.bridanix.library.permission.LibPermission;
import com.bridanix.library.permission.R;
import com.bridanix.library.permission.accessibility.AccessibilityPermission;

/**
 * Bottom sheet asking the user to turn on the accessibility service, the counterpart of
 * AccessSPAWindowNewDialog. The open button goes to the system's accessibility settings with the
 * guide window over them; the back key does nothing, the dismiss button closes it and cancels.
 */
public class AccessSPAAccessNewDialog extends Dialog {

    public AccessSPAAccessNewDialog(@NonNull Context context) {
        super(context, R.style.PmsSpaNewDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pms_spa_dialog_new_access);
        TextView tvTip = findViewById(R.id.tv_tip);
        tvTip.setText(getContext().getString(R.string.pms_spa_access_tip, BaseUtils.getAppName(getContext())));
        findViewById(R.id.tvKaqi).setOnClickListener(view -> openSetting());
        findViewById(R.id.tvDiss).setOnClickListener(view -> {
            dismiss();
            cancel();
        });
        setBottomIn();
    }

    private void openSetting() {
        Context context = getContext();
        if (context instanceof Activity) {
            AccessibilityPermission.goServiceSetting((Activity) context);
        }
        // The guide floats over the settings only with the float-window permission.
        if (LibPermission.checkFloatWindowPermission(context)) {
            AccessUtils.get().setDialogAccess(true);
            AccessUtils.get().showAccessWindow(context, true);
        }
    }

    /**
     * Left empty so the back key doesn't close it.
     */
    @Override
    public void cancel() {
    }

    private void setBottomIn() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.pms_dialog_bottom);
        }
    }
}
