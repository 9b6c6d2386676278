/*
 * Shows a dialog asking the user to enable the accessibility service, with a single right-hand
 * button. That button notifies an optional listener, closes the dialog and opens the accessibility
 * service settings. The constructor stores the title, button and child layout in SPABaseDialog.
 * When onCreate inflates the layout it calls assembleChildView, which chooses the tip text and
 * image by ROM and SDK level, using this class's own string table.
 */
package com.bridanix.library.floatwindow.dialog;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridanix.library.base.utils.RomUtils;
import com.bridanix.library.floatwindow.R;
import com.bridanix.library.permission.accessibility.AccessibilityPermission;

/**
 * 添加无障碍
 */
public class SPAAccessDialog extends SPABaseDialog {
	
	/**
	 * May be null; onGoSettingClick checks it before calling.
	 */
	private final GoAccessSettingListener mListener;
	private final Activity mActivity;

    public SPAAccessDialog(Activity context, GoAccessSettingListener listener) {
        super(context);
		this.mActivity = context;
		this.mListener = listener;
        setTitleText(decryptString(0, 6, 5860));
        setRightButton(decryptString(6, 10, 1607), R.drawable.spa_dlg_right_bg, R.color.spa_dlg_right_text, view -> onGoSettingClick(view));
        setContainer(R.layout.spa_dialog_access);
    }

    /**
     * The listener is told first, then the dialog closes and the settings screen opens, so the
     * listener runs before navigation starts.
     */
    private void onGoSettingClick(View view) {
    	if (this.mListener != null) {
    		this.mListener.goSetting();
    	}
        dismiss();
        AccessibilityPermission.goServiceSetting(this.mActivity);

    }

    @Override
    public void assembleChildView(View view) {
        TextView tvAdTip = view.findViewById(R.id.tv_access_tip);
        ImageView ivAdTip = view.findViewById(R.id.iv_access_tip);
        int sdk = Build.VERSION.SDK_INT;
        String accessibility = mActivity.getString(R.string.spa_accessibility_name);
        // The first matching branch wins. Samsung and the fallback use the same text slice (50 to
        // 68) and differ only in the image.
        if ((RomUtils.checkIsHuaweiRom() && sdk > 25) || RomUtils.checkIsMiuiRom()) {
            tvAdTip.setText(String.format(decryptString(10, 27, 1192), accessibility));
            ivAdTip.setImageResource(R.mipmap.spa_ic_access2);
        } else if (RomUtils.checkIsMeizuRom() && sdk > 21) {
            tvAdTip.setText(String.format(decryptString(27, 50, 3730), accessibility));
            ivAdTip.setImageResource(R.mipmap.spa_ic_access2);
        } else if (RomUtils.checkIsSamsungRom()) {
            tvAdTip.setText(String.format(decryptString(50, 68, 6306), accessibility));
            ivAdTip.setImageResource(R.mipmap.spa_ic_access3);
        } else {
            tvAdTip.setText(String.format(decryptString(50, 68, 6306), accessibility));
            ivAdTip.setImageResource(R.mipmap.spa_ic_access);
        }
    }
	 /**
	  * Slices are read only by decryptString; the calls in this class cover indexes 0 to 68 back
	  * to back, each with its own key.
	  */
	 private static short[] encodedStrings = {18916, 17099, -26271, 17485, 17531, -27111, 31884, 21812, 22855, 21096, -28906, 31686,
            1157, 1157, 24904, -28108, 31781, 1160, 19077, 23464, 20615, 1165, 1177, 1164, 1243, 25509, 22025, -31444,
            29180, 3775, 3775, -32489, 23611, 23565, -29073, 3775, 3775, 27506, -26610, 30239, 3762, 16575, 20882,
            23229, 3767, 3747, 3766, 3809, 27039, 23603, -27876, 26572, 6287, 6287, -26841, 18955, 19005, -26529, 6274,
            22159, 18338, 19597, 6279, 6291, 6278, 6353, 32687, 18947};
	 
 	/**
 	 * Same XOR scheme as the other dialogs but over this class's own table, so the indexes and
 	 * keys only have meaning here. An empty range gives an empty string.
 	 */
 	private static String decryptString(int start, int end, int key) {
		char[] charArray = new char[end - start];
		for (int i = 0; i < end - start; i++) {
			charArray[i] = (char) (encodedStrings[start + i] ^ key);
		}
		return new String(charArray); 
	}
	
    /**
     * 接口点击去设置的通知
     */
    public interface GoAccessSettingListener {
    	void goSetting();
    }
}
