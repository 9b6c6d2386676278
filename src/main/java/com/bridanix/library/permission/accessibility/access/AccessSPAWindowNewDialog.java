/*
 * Shows a bottom-anchored dialog asking for the floating-window permission, with one button to
 * grant and one to close. Each button sends two report requests through BaseExternal.syncObtain,
 * and each request carries a Bundle of key/value pairs decoded from the short table. The grant
 * button starts the permission flow but leaves the dialog open. The close button reports first and
 * then dismisses. Because cancel() is empty, the back key and Dialog's own cancel paths never
 * close the dialog, so from its own views the dialog closes only through dismissWithReport.
 */
package com.bridanix.library.permission.accessibility.access;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bridanix.library.base.external.BaseExternal;
import com.bridanix.library.base.external.Request;
import com.bridanix.library.base.utils.BaseUtils;
import com.bridanix.library.permission.LibPermission;
import com.bridanix.library.permission.R;

public class AccessSPAWindowNewDialog extends Dialog {
    /**
     * decodeString reads ranges from this table. Entries 32–60 form the request target shared by
     * both grant-button reports; entries 161–189 form the target shared by both close reports.
     */
    private static short[] encodedStrings = {5552, 5567, 5562, 5552, 5560, 5516, 5565, 5554, 5566, 5558, 25693, 27039,
            32358, 23537, 20702, 3476, 3461, 3459, 3457, 3515, 3466, 3461, 3465, 3457, 31162, 29816, 25473, 19117, 17942,
            19769, -32413, -29068, 5980, 5968, 5970, 5905, 5975, 5974, 5958, 5962, 5958, 5974, 5905, 5971, 5974, 5981,
            5965, 5982, 5965, 5958, 5905, 5982, 5969, 5982, 5971, 5958, 5963, 5974, 5980, 5964, 7748, 7750, 7755, 7798,
            7744, 7751, 7759, 7750, 2844, 2834, 2830, 6728, 6775, 6754, 6761, 6744, 6753, 6763, 6760, 6758, 6771, 6766,
            6761, 6752, 6744, 6768, 6766, 6761, 6755, 6760, 6768, 1189, 1202, 1215, 1190, 1206, 21360, 22623, 27868,
            24862, 30439, 1598, 1581, 1598, 1589, 1583, 1554, 1599, 2500, 2536, 2528, 2535, 2504, 2538, 2557, 2528, 2559,
            2528, 2557, 2544, 7446, 7438, 7438, 7436, 7425, 7484, 7434, 7437, 7429, 7436, 1164, 1155, 1158, 1164, 1156,
            1200, 1153, 1166, 1154, 1162, 26083, 26657, 32728, 22169, 26823, 8461, 8476, 8474, 8472, 8482, 8467, 8476,
            8464, 8472, 27225, 26523, 28770, 22005, 24282, -28032, -25193, 6517, 6521, 6523, 6456, 6526, 6527, 6511,
            6499, 6511, 6527, 6456, 6522, 6527, 6516, 6500, 6519, 6500, 6511, 6456, 6519, 6520, 6519, 6522, 6511, 6498,
            6527, 6517, 6501, 9249, 9251, 9262, 9235, 9253, 9250, 9258, 9251, 2408, 2406, 2426, 5417, 5387, 5380, 5385,
            5391, 5382, 5467, 5429, 5417, 5382, 5379, 5385, 5377, 544, 567, 570, 547, 563, 16631, 32425, 9115, 9096,
            9115, 9104, 9098, 9143, 9114, 9688, 9716, 9724, 9723, 9684, 9718, 9697, 9724, 9699, 9724, 9697, 9708, 2955,
            2963, 2963, 2961, 2972, 2977, 2967, 2960, 2968, 2961};

    public AccessSPAWindowNewDialog(@NonNull Context context) {
        super(context, R.style.PmsSpaNewDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pms_spa_dialog_new_window);
        TextView tvTip = findViewById(R.id.tv_tip);
        String appName = BaseUtils.getAppName(getContext());
        // The app name comes from BaseUtils here and is put into a string resource rather than a
        // decoded template.
        String str = getContext().getString(R.string.pms_spa_float_tip, appName);
        tvTip.setText(str);
        findViewById(R.id.tvKaqi).setOnClickListener(view -> {
            // The dialog does not dismiss on this path; it only starts the permission flow and
            // sends the reports.
            LibPermission.applyFloatWindowPermission(view.getContext());

            Bundle bundle = new Bundle();
            bundle.putString(decodeString(0, 10, 5587), decodeString(10, 15, 1265));
            bundle.putString(decodeString(15, 24, 3556), decodeString(24, 32, 6422));
            // First report: a two-pair Bundle sent with the action decoded from entries 60–68. The
            // result of syncObtain is ignored.
            BaseExternal.syncObtain(new Request(decodeString(32, 60, 5951), decodeString(60, 68, 7721), bundle));

            Bundle bundle1 = new Bundle();
            bundle1.putString(decodeString(68, 71, 2935), decodeString(71, 91, 6663));
            bundle1.putString(decodeString(91, 96, 1235), decodeString(96, 101, 3184));
            bundle1.putString(decodeString(101, 108, 1627), decodeString(108, 120, 2441));
            // The second report goes to the same target with a different action (entries 120–130)
            // and a three-pair Bundle.
            BaseExternal.syncObtain(new Request(decodeString(32, 60, 5951), decodeString(120, 130, 7523), bundle1));
        });
        // The method reference fits View.OnClickListener because dismissWithReport takes a View.
        findViewById(R.id.tvDiss).setOnClickListener(this::dismissWithReport);
        setBottomIn();
    }

    /**
     * Dialog.cancel() would normally dismiss. An empty body keeps the dialog open on back press or
     * an outside touch, so that dismissing always goes through the reporting path.
     */
    @Override
    public void cancel() {
        //禁止返回键 取消弹窗在上报接口
    }

    private void dismissWithReport(View view) {
        Bundle bundle = new Bundle();
        bundle.putString(decodeString(130, 140, 1263), decodeString(140, 145, 1359));
        bundle.putString(decodeString(145, 154, 8573), decodeString(154, 161, 2805));
        // Both close reports use the target from entries 161–189. They mirror the grant-button
        // pair, but with their own keys and actions.
        BaseExternal.syncObtain(new Request(decodeString(161, 189, 6422), decodeString(189, 197, 9292), bundle));

        Bundle bundle1 = new Bundle();
        bundle1.putString(decodeString(197, 200, 2307), decodeString(200, 213, 5482));
        bundle1.putString(decodeString(213, 218, 598), decodeString(218, 220, 4897));
        bundle1.putString(decodeString(220, 227, 9214), decodeString(227, 239, 9621));
        BaseExternal.syncObtain(new Request(decodeString(161, 189, 6422), decodeString(239, 249, 3070), bundle1));
        // Dismissal happens only after both synchronous reports have returned.
        dismiss();
        cancel();
    }

    /**
     * 底部弹入
     */
    protected void setBottomIn() {
        // getWindow() can return null; in that case the dialog keeps its theme's size and
        // position.
        Window window = this.getWindow();
        if (null != window) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // The window is full width with content height, pinned to the bottom and given a slide
            // animation style, so it appears as a bottom sheet.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.pms_dialog_bottom);
        }
    }

    /**
     * Uses the same XOR scheme as the other dialogs, but over this class's own table.
     */
    private static String decodeString(int begin, int end, int key) {
        char[] chars = new char[end - begin];
        for (int i = 0; i < end - begin; i++) {
            chars[i] = (char) (encodedStrings[begin + i] ^ key);
        }
        return new String(chars);
    }
}
