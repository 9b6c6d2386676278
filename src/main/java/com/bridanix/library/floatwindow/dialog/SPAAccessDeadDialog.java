/*
 * Shows a dialog telling the user that the accessibility service has stopped, and offers either to
 * open the accessibility service settings or to restart the app. The constructor stores the title,
 * both buttons and the child layout in SPABaseDialog's fields. SPABaseDialog.onCreate later
 * inflates that layout and calls assembleChildView, which picks the tip text and image by ROM and
 * SDK level. All visible strings except the accessibility name come from decryptString slices of
 * the encodedStrings table.
 */
package com.bridanix.library.floatwindow.dialog;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridanix.library.base.utils.RomUtils;
import com.bridanix.library.floatwindow.R;
import com.bridanix.library.permission.accessibility.AccessibilityPermission;

/**
 * 无障碍服务被Kill的Dialog
 */
public class SPAAccessDeadDialog extends SPABaseDialog {
 
    /**
     * Kept for the restart path and assembleChildView, which both run after the constructor and
     * need the Activity for the package manager, system services and resources.
     */
    private Activity activity;

    public SPAAccessDeadDialog(Activity context) {
        super(context);
        this.activity = context;
        setTitleText(decryptString(0, 9, 6490));
        // Button setup only stores values in the base class; they reach the views when
        // SPABaseDialog.onCreate runs on the first show.
        setRightButton(decryptString(9, 13, 2883), R.drawable.spa_dlg_right_bg, R.color.spa_dlg_right_text,
                view -> onGoSettingClick(context, view));
        setLeftButton(decryptString(13, 17, 5533), R.drawable.spa_dlg_left_bg, R.color.spa_dlg_left_text,
                view -> onRestartClick(view));
        setContainer(R.layout.spa_dialog_access_dead);
    }

    private void onGoSettingClick(Activity context, View view) {
        dismiss();
        AccessibilityPermission.goServiceSetting(context);
    }

    /**
     * Restarts by scheduling the app's launch intent and then ending the process. The alarm must
     * be set before System.exit, since nothing after exit runs. The RTC time of now plus 250 ms
     * gives the process time to die before the launch fires. FLAG_CANCEL_CURRENT drops any earlier
     * PendingIntent with request code 919, so the fresh intent is the one delivered.
     */
    private void onRestartClick(View view) {
        dismiss();
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        PendingIntent restartIntent = PendingIntent.getActivity(activity, 919, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) activity.getSystemService(decryptString(17, 22, 1144));
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 250, restartIntent); // 250毫秒后重启应用
        System.exit(0);
    }


    @Override
    public void assembleChildView(View view) {
        TextView tvAdTip = view.findViewById(R.id.tv_access_tip);
        ImageView ivAdTip = view.findViewById(R.id.iv_access_tip);
        int sdk = Build.VERSION.SDK_INT;
        String accessibility = activity.getString(R.string.spa_accessibility_name);
        // Branches are tried in order, so a MIUI device or a Huawei device above SDK 25 never
        // reaches the Meizu or Samsung checks. Samsung and the fallback share the same text slice
        // (90 to 122) and differ only in the image.
        if ((RomUtils.checkIsHuaweiRom() && sdk > 25) || RomUtils.checkIsMiuiRom()) {
            tvAdTip.setText(String.format(decryptString(22, 53, 466), accessibility));
            ivAdTip.setImageResource(R.mipmap.spa_ic_access2);
        } else if (RomUtils.checkIsMeizuRom() && sdk > 21) {
            tvAdTip.setText(String.format(decryptString(53, 90, 6604), accessibility));
            ivAdTip.setImageResource(R.mipmap.spa_ic_access2);
        } else if (RomUtils.checkIsSamsungRom()) {
            tvAdTip.setText(String.format(decryptString(90, 122, 7016), accessibility));
            ivAdTip.setImageResource(R.mipmap.spa_ic_access3);
        } else {
            tvAdTip.setText(String.format(decryptString(90, 122, 7016), accessibility));
            ivAdTip.setImageResource(R.mipmap.spa_ic_access);
        }
    }
	 /**
	  * Read only through decryptString with a per-call start, end and key. The ranges used by this
	  * class run back to back from 0 to 122.
	  */
	 private static short[] encodedStrings = {-26913, 19443, 19397, -26201, 32368, 29241, 18274, -26998, -28394, -25970, 28403, 21571,
            24428, -31664, 16818, 19209, 24757, 1049, 1044, 1049, 1034, 1045, 483, 508, 498, -30171, 21407, 24146, 498,
            -30100, 32444, 511, 511, 25650, -26802, 31071, 498, 20479, -290, 20634, 20641, -27585, 20575, 24274, 22013,
            498, 503, 483, 502, 417, 26335, 21363, 12752, 6653, 6626, 6636, -28101, 19329, 17996, 6636, -28046, 26274,
            6625, 6625, -27063, 19301, 19283, -26319, 6625, 6625, 31788, -28848, 24897, 6636, 22497, -6464, 18564,
            18623, -29663, 18497, 18124, 19939, 6636, 6633, 6653, 6632, 6591, 32449, 19309, 10702, 7001, 6982, 6984,
            -28513, 18725, 17640, 6984, -28458, 25606, 6981, 6981, -27411, 18881, 18935, -25707, 6984, 21829, -7068,
            18976, 18971, -29051, 19173, 17512, 20295, 6984, 6989, 7001, 6988, 6939, 31845, 18889, 11114};
	 
 	/**
 	 * Builds a string from encodedStrings[start, end): each short is XORed with key and cast to a
 	 * char, so the result has end - start characters, for example 9 for (0, 9). When start equals
 	 * end the result is an empty string. An end past the table throws
 	 * ArrayIndexOutOfBoundsException.
 	 */
 	private static String decryptString(int start, int end, int key) {
		char[] charArray = new char[end - start];
		for (int i = 0; i < end - start; i++) {
			charArray[i] = (char) (encodedStrings[start + i] ^ key);
		}
		return new String(charArray); 
	}
}
