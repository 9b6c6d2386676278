/*
 * Shows a full-screen prompt for one function in one of two layouts: updateCheckStop offers exit
 * or continue, and updateRest offers confirm, skip or close. The prompt text comes from getData,
 * which extends the base Bundle with entries chosen by funcType. Some of those entries are built
 * from the JSON that the function's getInterruptData returns. Exit removes all windows; every
 * other button dismisses this window and shows the ControlWindowView for the same funcType. Exit,
 * confirm and skip also post an RxBus MessageEvent with code 4, 6 or 7. Bundle keys and button
 * labels are decoded at run time from the encryptedChars table through decodeWindowText.
 */
package com.bridanix.library.floatwindow.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bridanix.library.floatwindow.R;
import com.bridanix.library.floatwindow.event.MessageEvent;
import com.bridanix.library.floatwindow.event.RxBus;
import com.bridanix.library.floatwindow.ext.Function;
import com.bridanix.library.function_core.window.BaseWindow;
import com.bridanix.library.function_core.window.FloatWindowManager;

/**
 * Description: 动态显示提示文字的通用窗口
 */

public class CommonWindowView extends BaseWindow<CommonWindowView> {
    /**
     * Source for decodeWindowText, which reads a half-open slice on each call. It must precede
     * KEY_CHECK_STOP and KEY_REST_CONTENT, because those static fields read it during class
     * initialization in textual order.
     */
    private static short[] encryptedChars = new short[]{24417, 24431, 24435, 24393, 24418, 24431, 24425, 24417, 24409, 24446, 24421, 24442,
            14612, 8658, 550, 10764, 3732, 2528, 13022, 3499, -22877, 20256, 20270, 20274, 20249, 20270, 20280, 20287,
            20232, 20260, 20261, 20287, 20270, 20261, 20287, 10082, 8937, 7570, 12042, 424, 9347, 10082, 8937, 7882,
            -8374, 5855, 7273, 399, -8266, 8190, 9408, -20306, 10637, 7044, 12613, 12623, 424, 418, 9347, 14630, 10082,
            8937, -20291, 20392, 8587, -10742, 11378, 13976, -20296, -12985, 12042, 4688, 7589, 11456, 4108, 67, -20306,
            -15275, -8277, 11595, -8593, 10770, 7283, -8285, 5168, 4539, 11968, 7256, 13050, 6097, 13199, 2520, 852,
            12065, 4472, 7327, 11887, -1011, 13021, -4892, 568, 6034, -31748, 6879, 10454, 535, 541, 13050, 13040, 6097,
            2676, 12065, -4879, -31761, 31994, 4825, -6824, 7968, 1482, -31766, -491, 7256, 8450, 12023, 8082, 9054,
            13073, -31748, -2297, -4871, 7705, -4803, 6464, 12065, -4879, 17321, 17316, 17334, 17329, 17297, 17316,
            17314, 11917, 11014, 5245, 9957, 2119, 11628, 2354, 13157, 14825, 5532, 11205, 9762, 5330, -14672, 2144,
            -10663, 14469, 11567, -18111, 7103, 5532, -10676, 7617, 18029, 16315, 11458, 22416, 12691, 922, 10587,
            10577, 1133, -14403, -22365, 22454, 14741, -12780, 13420, 11910, -22362, -10919, 14100, 2638, 1467, 13534,
            2066, 6237, -22352, -9141, -14411, 13653, -14735, 12812, 1133, -14403, 14096, 12955, 3552, 16248, 4570,
            13553, 24464, 15760, 14553, 4458, 4605, -12348, 3980, 13490, -24356, 14847, 3062, 8503, 8509, 4570, 4560,
            13553, 10580, 14096, 12955, -24369, 24538, 12793, -14728, 15360, 9962, -24374, -8907, 16248, 546, 3543,
            15538, 126, 4145, -24356, -11225, -12327, 15673, -12771, 14944, 3073, -12335, 23531, 23525, 23545, 23491,
            23528, 23525, 23523, 23531, 23507, 23540, 23535, 23536, 7072, 8350, -15316, -15440, 5073, 11663, 31379,
            31389, 31361, 31402, 31389, 31371, 31372, 31419, 31383, 31382, 31372, 31389, 31382, 31372, -2254, 847,
            14847, 16180, 7369, 7363, 15662, 15333, 17940, 17946, 17926, 17980, 17943, 17946, 17948, 17940, 17964,
            17931, 17936, 17935, -13757, -13747, -13743, -13702, -13747, -13733, -13732, -13717, -13753, -13754, -13732,
            -13747, -13754, -13732};
    /**
     * Decoded from slices of 12 and 14 characters, the same lengths as the keys that
     * updateCheckStop and updateRest read.
     */
    private static String KEY_CHECK_STOP = decodeWindowText(284, 296, 18047);
    private static String KEY_REST_CONTENT = decodeWindowText(296, 310, -13784);

    /**
     * Assigned in initView, so updateCheckStop and updateRest must not run before the view is
     * created.
     */
    private ImageView mClose;
    private TextView mContent;
    private TextView mLeft;
    private TextView mRight;

    @Override
    public Bundle getData() {
        // Looked up on every call, before the switch, even for types that do not use it.
        String triggerData = Function.getExtInterFunctionByFuncType(funcType).getInterruptData();
        // Builds on whatever the base class puts in the bundle and adds to it.
        Bundle data = super.getData();
        // Added for every funcType.
        data.putString(decodeWindowText(0, 12, 24330), decodeWindowText(12, 21, 22972));
        switch (funcType) {
            // Each funcType group writes the same key, from slot 21 to 35, with its own text;
            // types outside these cases get only the first entry.
            case 100:
                data.putString(decodeWindowText(21, 35, 20299), decodeWindowText(197, 244, 24528));
                break;
            case 151:
            case 154:
            case 157:
            case 160:
            case 162:
            case 164:
            case 167:
            case 170:
                // Without interrupt data, this entry is left out.
                if (!TextUtils.isEmpty(triggerData)) {
                    // fastjson parses the data into an object, and its string field from slot 135
                    // to 142 is placed between two fixed text fragments.
                    JSONObject jsonObject = JSON.parseObject(triggerData);
                    String value = jsonObject.getString(decodeWindowText(135, 142, 17349));
                    String text = decodeWindowText(142, 166, 17997) + value + decodeWindowText(166, 197, 22460);
                    data.putString(decodeWindowText(21, 35, 20299), text);
                }
                break;
            case 152:
            case 155:
            case 158:
            case 161:
            case 165:
            case 168:
            case 171:
                data.putString(decodeWindowText(21, 35, 20299), decodeWindowText(84, 135, 31984));
                break;
            case 304:
            case 305:
            case 306:
            case 307:
                data.putString(decodeWindowText(21, 35, 20299), decodeWindowText(35, 84, 20386));
                break;
        }
        return data;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.spa_window_common;
    }

    @Override
    protected void initLayoutParams(WindowManager.LayoutParams layoutParams) {
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected void initView(View view) {
        mClose = view.findViewById(R.id.iv_close);
        mContent = view.findViewById(R.id.tv_result);
        mLeft = view.findViewById(R.id.tv_left);
        mRight = view.findViewById(R.id.tv_right);
    }

    /**
     * Check-stop layout: hides close, wires left to exit and right to continue, and returns this
     * so a caller can chain show().
     */
    public CommonWindowView updateCheckStop() {
        mClose.setVisibility(View.GONE);
        mContent.setVisibility(View.VISIBLE);
        mLeft.setVisibility(View.VISIBLE);
        mRight.setVisibility(View.VISIBLE);
        // Calls getData again, so the text reflects the interrupt data at the time of this call.
        String content = getData().getString(decodeWindowText(244, 256, 23424));

        mContent.setText(content);
        mLeft.setText(decodeWindowText(256, 260, 19452));
        mRight.setText(decodeWindowText(260, 262, 16391));
        mLeft.setOnClickListener(this::onExitClick);
        mRight.setOnClickListener(this::onContinueClick);

        return this;
    }

    /**
     * Rest layout: close is visible and cancels, left confirms and right skips.
     */
    public CommonWindowView updateRest() {
        mClose.setVisibility(View.VISIBLE);
        mContent.setVisibility(View.VISIBLE);
        mLeft.setVisibility(View.VISIBLE);
        mRight.setVisibility(View.VISIBLE);
        String content = getData().getString(decodeWindowText(262, 276, 31480));
        mContent.setText(content);
        mLeft.setText(decodeWindowText(276, 280, 26367));
        mRight.setText(decodeWindowText(280, 284, 25134));
        mClose.setOnClickListener(this::onCancelClick);
        mLeft.setOnClickListener(this::onConfirmClick);
        mRight.setOnClickListener(this::onSkipClick);

        return this;
    }

    /**
     * Posts code 4 only after removeAll returns.
     */
    private void onExitClick(View v) {
        FloatWindowManager.get().removeAll();
        RxBus.getInstance().post(new MessageEvent(4, funcType));
    }

    /**
     * Continue and cancel are the only buttons that post no event; they differ in the flag passed
     * to update, which is true here and false in onCancelClick.
     */
    private void onContinueClick(View v) {
        dismiss();
        FloatWindowManager.get().getWindow(ControlWindowView.class, funcType).update(true).show();
    }

    private void onCancelClick(View v) {
        dismiss();
        FloatWindowManager.get().getWindow(ControlWindowView.class, funcType).update(false).show();
    }

    /**
     * Shows the control window with update(true) first and then posts code 6; onSkipClick does the
     * same with code 7.
     */
    private void onConfirmClick(View v) {
        dismiss();
        FloatWindowManager.get().getWindow(ControlWindowView.class, funcType).update(true).show();
        RxBus.getInstance().post(new MessageEvent(6, funcType));
    }

    private void onSkipClick(View v) {
        dismiss();
        FloatWindowManager.get().getWindow(ControlWindowView.class, funcType).update(true).show();
        RxBus.getInstance().post(new MessageEvent(7, funcType));
    }

    /**
     * Same XOR scheme as the model classes: each char in [start, end) is the stored short XOR-ed
     * with key, narrowed to 16 bits.
     */
    private static String decodeWindowText(int start, int end, int key) {
        char[] chars = new char[end - start];

        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encryptedChars[(start + i)] ^ key);
        }

        return new String(chars);
    }
}
