/*
 * Creates and shows this library's permission dialogs through static methods. showFWPTipDlg
 * chooses between the vivo-specific dialog on SDK below 23 and a floating-window permission dialog
 * built directly on SPABaseDialog. The accessibility dialogs are simply constructed and shown.
 * Listeners passed in are notified when the user chooses to go to settings.
 */
package com.bridanix.library.floatwindow.dialog;

import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.view.View;

import com.bridanix.library.base.utils.RomUtils;
import com.bridanix.library.floatwindow.R;
import com.bridanix.library.permission.LibPermission;

/**
 * 创建Dialog管理类
 *
 */
public class SPADialogManager {

    /**
     * 自定义 权限提示Dialog
     */
    public static void showFloatPermissionDialog(Activity context, final GoFloatWindowSettingListener listener) {
        final SPABaseDialog dlg = new SPABaseDialog(context);
        dlg.setTitleText(R.string.spa_set_float_permission);
        // Only SDK 23 vivo devices whose getIqooVersion returns 5 get the Html-formatted tip;
        // every other device gets plain formatted text. Both versions insert the accessibility
        // name.
        if (Build.VERSION.SDK_INT == 23 && RomUtils.checkIsVivoRom() && RomUtils.getIqooVersion(context) == 5) {
            dlg.setContentText(Html.fromHtml(String.format(context.getString(R.string.spa_apply_vivo_permission_tip), context.getString(R.string.spa_accessibility_name))));
        } else {
            dlg.setContentText(String.format(context.getString(R.string.spa_apply_permission_tip), context.getString(R.string.spa_accessibility_name)));
        }
        // The click closes the dialog, starts the permission request, and then notifies the
        // listener, which may be null.
        dlg.setRightButton(decryptString(0, 4, 10073), R.drawable.spa_dlg_right_bg, R.color.spa_dlg_right_text, view -> {
            dlg.dismiss();
            LibPermission.applyFloatWindowPermission(context);
            if (listener != null) {
                listener.goSetting();
            }
        });
        dlg.show();
    }

    /**
     * 自定义开启服务弹窗
     * @param activity 上下文
     * @param listener 回调监听
     */
    public static void showOpenServiceDialog(Activity activity, SPAAccessDialog.GoAccessSettingListener listener) {
        SPAAccessDialog dialog = new SPAAccessDialog(activity, listener);
        dialog.show();
    }

    /**
     * 自定义服务Kill弹窗
     * @param activity 上下文
     */
    public static void showServiceDeadDialog(Activity activity) {
        SPAAccessDeadDialog dialog = new SPAAccessDeadDialog(activity);
        dialog.show();
    }

    /**
     * 显示vivo 6.0以下的系统弹出特殊提示dialog
     * @param activity 上下文
     */
    public static void showVivoFloatPermissionDialog(Activity activity, GoFloatWindowSettingListener listener) {
        SPAVivoFloatTipDialog dialog = new SPAVivoFloatTipDialog(activity, listener);
        dialog.show();
    }

    public static void showFWPTipDlg(Activity activity, GoFloatWindowSettingListener fwpDlgListener) {
        // vivo below SDK 23 goes to the dedicated dialog; every other case, including vivo on 23
        // and above, uses showFloatPermissionDialog.
        if (RomUtils.checkIsVivoRom() && Build.VERSION.SDK_INT < 23) {
            showVivoFloatPermissionDialog(activity, fwpDlgListener);
        } else {
            showFloatPermissionDialog(activity, fwpDlgListener);
        }
    }

    public interface GoFloatWindowSettingListener {
        /**
         * 决定去设置的通知
         */
        void goSetting();
    }
	 private static short[] encodedStrings = {29972, 30937, -21273, 22583};
	 
 	/**
 	 * XORs the shorts in [start, end) with key to build chars. This class's table supplies only
 	 * the four characters of the right button's text.
 	 */
 	private static String decryptString(int start, int end, int key) {
		char[] charArray = new char[end - start];
		for (int i = 0; i < end - start; i++) {
			charArray[i] = (char) (encodedStrings[start + i] ^ key);
		}
		return new String(charArray); 
	}
}
