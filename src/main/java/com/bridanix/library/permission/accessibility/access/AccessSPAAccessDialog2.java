package com.bridanix.library.permission.accessibility.access;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bridanix.library.permission.R;
import com.bridanix.library.permission.accessibility.AccessibilityPermission;

/**
 * Tip dialog of the permission screen before the system's accessibility settings: the open button
 * goes there and tells the listener, which then watches for the service.
 */
class AccessSPAAccessDialog2 extends Dialog {

    private final Activity activity;
    private final GoAccessSettingListener listener;

    AccessSPAAccessDialog2(@NonNull Activity activity, GoAccessSettingListener listener) {
        super(activity, R.style.PmsSpaDialogStyle);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pms_spa_dialog_access_tip);
        TextView tip = findViewById(R.id.access_dest_tip);
        tip.setText(activity.getString(R.string.pms_spa_access_tip, Utils.getApplicationName(activity)));
        findViewById(R.id.dlg_right_btn).setOnClickListener(view -> {
            dismiss();
            // The permission screen, not a dialog, is what the guide window returns to.
            AccessUtils.get().setDialogAccess(false);
            AccessibilityPermission.goServiceSetting(activity);
            if (listener != null) {
                listener.goSetting();
            }
        });
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8888889f);
            window.setAttributes(lp);
        }
    }

    interface GoAccessSettingListener {
        void goSetting();
    }
}
