/*
 * Shows a centred failure dialog with scrollable result text, a close icon, a confirm button, a
 * feedback link and a selectable check mark. getData() builds a bundle from the interrupt data of
 * the ext function for this funcType, picking one of two message forms by funcType. The confirm,
 * feedback and check listeners are wired only in update(content), which also clears the check each
 * time. Confirm needs the check selected: it then dismisses, uploads the function log, shows a
 * system toast and posts MessageEvent code 5, which is the same event the close icon posts without
 * uploading.
 */
package com.bridanix.library.floatwindow.ui;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bridanix.library.base.log.UploadLog;
import com.bridanix.library.base.utils.BaseUtils;
import com.bridanix.library.floatwindow.R;
import com.bridanix.library.floatwindow.YyInter;
import com.bridanix.library.floatwindow.event.MessageEvent;
import com.bridanix.library.floatwindow.event.RxBus;
import com.bridanix.library.floatwindow.ext.Function;
import com.bridanix.library.function_core.window.BaseWindow;
import com.bridanix.library.function_core.window.FloatWindowManager;

public class ResultFailWindowView extends BaseWindow<ResultFailWindowView> {

    /**
     * This table is sliced and decoded by this class's own decodeWindowText, with each constant
     * occupying a fixed index range.
     */
    private static short[] encodedStrings = {-21971, 28818, 30166, 16597, 21746, 17389, 28297, -17578, 29207, -18350, 29333, -21900, 31609, -27068, 31438, 27874, 18859, -31762, -6806, 18324, 30838, 18681, 21612, 30915, 25791, 30950, 32073, 21724, 20030, 22101, 22107, 22087, 22141, 22102, 22107, 22109, 22101, 22125, 22090, 22097, 22094, 6828, 618, 8606, 2484, 11564, 10840, 4454, 11795, -31461, 22217, 22215, 22235, 22256, 22215, 22225, 22230, 22241, 22221, 22220, 22230, 22215, 22220, 22230, 10285, 11686, 4829, 8261, 3815, 11212, 3986, 13765, 16201, 4924, 11621, 8322, 4722, -16368, 3776, -12039, 15909, 11151, -16415, 9922, 5323, 15882, 15872, 3815, 3821, 11212, 13929, 4924, -12052, -16398, 16615, 11972, -9915, 9021, 14807, -16393, -15864, 8261, 7455, 4842, 9103, 8003, 3852, -16415, -13542, -12060, 8708, -12000, 9565, 4924, -12052, 19429, 19432, 19450, 19453, 19421, 19432, 19438, 15122, 16025, 482, 13178, 7640, 14579, 7341, 9978, 11382, 3, 15962, 13245, 333, -11473, 7679, -15418, 11546, 14512, -21282, 3616, 3, -15405, 2142, 21490, 10771, 14698, 16952, 9275, 5682, 15603, 15609, 4549, -11755, -17141, 16926, 11325, -9284, 8644, 15150, -17138, -16143, 8892, 8166, 4115, 8566, 7610, 3573, -17128, -13853, -11747, 8445, -11303, 10148, 4549, -11755, 21125, 21131, 21143, 21165, 21126, 21131, 21133, 21125, 21181, 21146, 21121, 21150, -12331, -12325, -12345, -12308, -12325, -12339, -12342, -12291, -12335, -12336, -12342, -12325, -12336, -12342};

    private TextView result;
    private TextView sure;
    private TextView tvFeedback;
    private ImageView cbFeedback;

    /**
     * Decoded once, when the class is initialised, from entries 177 to 188.
     */
    private static String KEY_CHECK_STOP = decodeWindowText(177, 189, 21230);

    /**
     * Decoded once, when the class is initialised, from entries 189 to 202.
     */
    private static String KEY_REST_CONTENT = decodeWindowText(189, 203, -12354);

    @Override
    public Bundle getData() {
        // The interrupt data is fetched for every funcType, but only the first case group parses
        // it.
        String interData = Function.getExtInterFunctionByFuncType(funcType).getInterruptData();
        Bundle bundle = super.getData();
        // This base entry is added for every funcType, so types outside both case lists get only
        // this entry.
        bundle.putString(decodeWindowText(29, 41, 22078), decodeWindowText(41, 50, 31236));
        switch (funcType) {
            case 151:
            case 154:
            case 157:
            case 160:
            case 162:
            case 164:
            case 167:
            case 170:
                // interData must hold a JSON object for this branch; the count field's string is
                // placed between two fixed texts, so a count of "3" gives prefix + "3" + suffix,
                // and a missing field becomes the text "null".
                JSONObject jsonObject = JSON.parseObject(interData);
                String finishCount = jsonObject.getString(decodeWindowText(115, 122, 19337));
                bundle.putString(decodeWindowText(50, 64, 22178), decodeWindowText(122, 146, 21458) + finishCount + decodeWindowText(146, 177, 16916));
                break;
            case 152:
            case 155:
            case 158:
            case 161:
            case 165:
            case 168:
            case 171:
                // These funcTypes get a fixed message and never parse the interrupt data.
                bundle.putString(decodeWindowText(50, 64, 22178), decodeWindowText(64, 115, 16621));
                break;
        }
        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.spa_window_fail_result;
    }

    @Override
    protected void initLayoutParams(WindowManager.LayoutParams layoutParams) {
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.gravity = Gravity.CENTER;
        // The width is the screen width less 72 dp, which leaves 36 dp on each side of the centred
        // dialog: a 1080 px screen at density 3 gives 1080 - 216 = 864 px.
        layoutParams.width = BaseUtils.getScreenWidth(getContext()) - BaseUtils.dip2px(getContext(), 72.0F);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void initView(@NonNull View view) {
        tvFeedback = view.findViewById(R.id.tv_feedback);
        result = view.findViewById(R.id.tv_result);
        sure = view.findViewById(R.id.tv_sure);
        cbFeedback = view.findViewById(R.id.cb_feedback);
        // Only the close icon is wired here; the other buttons get listeners in update(), so they
        // do nothing until it runs.
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
    }

    /**
     * Closing posts the same event code 5 as confirming, but uploads no log.
     */
    private void onCloseClick(View v) {
        dismiss();
        RxBus.getInstance().post(new MessageEvent(5, funcType));
    }

    private void onSureClick(View v) {
        // Without the check mark, confirming only shows a toast and leaves the dialog open.
        if (!cbFeedback.isSelected()) {
            BaseUtils.showToast(YyInter.application, decodeWindowText(0, 12, 8666));
            return;
        }
        dismiss();
        // The log upload is started before the success toast and event, after the dialog is
        // already gone.
        UploadLog.get().uploadFunc();
        BaseUtils.showToast(YyInter.application, decodeWindowText(12, 29, 6758));
        RxBus.getInstance().post(new MessageEvent(5, funcType));
    }

    /**
     * Opens the feedback window on top of this dialog and leaves this one showing.
     */
    private void onFeedbackClick(View v) {
        FloatWindowManager.get()
                .getWindow(FeedbackWindowView.class, funcType)
                .show();
    }

    private void toggleFeedbackCheck(View view) {
        // The ImageView's selected state acts as the checkbox value that onSureClick tests.
        cbFeedback.setSelected(!cbFeedback.isSelected());
    }


    public ResultFailWindowView update(String content) {
        result.setText(content);
        result.setMovementMethod(ScrollingMovementMethod.getInstance());
        result.setGravity(Gravity.CENTER);

        sure.setOnClickListener(this::onSureClick);

        tvFeedback.setOnClickListener(this::onFeedbackClick);

        // Clearing the selection on each update means a check from an earlier display never lets
        // confirm through.
        cbFeedback.setSelected(false);
        cbFeedback.setOnClickListener(this::toggleFeedbackCheck);

        return ResultFailWindowView.this;
    }

    /**
     * Same slice-and-XOR decoder as the other windows, reading this class's own table.
     */
    private static String decodeWindowText(int start, int end, int num) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ num);
        }
        return new String(chars);
    }
}
