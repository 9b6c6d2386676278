/*
 * Shows a tip dialog that names the app and has one button to open the floating-window permission
 * flow. The tip text is built by formatting a template decoded from the short table with the app's
 * name. The button closes the dialog, calls LibPermission.applyFloatWindowPermission, and then
 * tells the listener if there is one. After the layout is set, the window width is set to a
 * fraction of the screen width.
 */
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

class AccessSPAVivoFloatTipDialog extends Dialog {
    /**
     * Each character of a decoded string is one short XORed with the key given to decodeString,
     * taken over the half-open range [begin, end).
     */
    private static short[] encodedStrings = {21952, 21981, 14221, 1987, 26083, 21974, 21954, 21975, 21888, 26082, 9546,
            1032, 14240, 2803};
    private Utils.GoFloatWindowSettingListener listener;

    public AccessSPAVivoFloatTipDialog(@NonNull Context context, Utils.GoFloatWindowSettingListener listener) {
        super(context, R.style.PmsSpaDialogStyle);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pms_spa_dialog_vivo_float_tip);
        TextView vivoDestTip = findViewById(R.id.vivo_dest_tip);
        // String.format puts the application name into the template decoded from entries 0 to 14.
        String str = String.format(decodeString(0, 14, 22003), Utils.getApplicationName(getContext()));
        vivoDestTip.setText(str);
        findViewById(R.id.dlg_right_btn).setOnClickListener(view -> {
            dismiss();
            LibPermission.applyFloatWindowPermission(getContext());
            // The listener may be null; the permission request has already been made before this
            // check.
            if (listener != null) {
                listener.goSetting();
            }
        });

        // For a 1080 px wide screen, 1080 × 0.8888889 truncates to 960 px.
        setCenter(0.8888889f);
    }

    protected void setCenter(float widthPercent) {
        Window window = this.getWindow();
        if (null != window) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // The cast truncates toward zero, and the window height is left as it is.
            int maxWidth = (int) (getContext().getResources().getDisplayMetrics().widthPixels * widthPercent);
            lp.width = maxWidth;
            window.setAttributes(lp);
        }
    }

    /**
     * Returns end − begin characters. begin must not be greater than end, and end must not exceed
     * the table length, or the array access throws.
     */
    private static String decodeString(int begin, int end, int key) {
        char[] chars = new char[end - begin];
        for (int i = 0; i < end - begin; i++) {
            chars[i] = (char) (encodedStrings[begin + i] ^ key);
        }
        return new String(chars);
    }

}
