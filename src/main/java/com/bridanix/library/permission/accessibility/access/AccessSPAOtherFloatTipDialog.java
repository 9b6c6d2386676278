package com.bridanix.library.permission.accessibility.access;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bridanix.library.permission.LibPermission;
import com.bridanix.library.permission.R;

/**
 * Tip dialog before the float-window permission screen, for every phone but old vivo ones
 * (AccessSPAVivoFloatTipDialog). The listener may be null.
 */
class AccessSPAOtherFloatTipDialog extends Dialog {

    private final Utils.GoFloatWindowSettingListener listener;

    public AccessSPAOtherFloatTipDialog(@NonNull Context context, Utils.GoFloatWindowSettingListener listener) {
        super(context, R.style.PmsSpaDialogStyle);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pms_spa_dialog_other_float_tip);
        TextView tip = findViewById(R.id.other_dest_tip);
        tip.setText(getContext().getString(R.string.pms_spa_float_tip, Utils.getApplicationName(getContext())));
        findViewById(R.id.dlg_right_btn).setOnClickListener(view -> {
            dismiss();
            LibPermission.applyFloatWindowPermission(getContext());
            if (listener != null) {
                listener.goSetting();
            }
        });
        setCenter(0.8888889f);
    }

    private void setCenter(float widthPercent) {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * widthPercent);
            window.setAttributes(lp);
        }
    }
}
