/*
 * Shows a centred result dialog with scrollable text and one button, whose role is set by update()
 * to close or by updateCopyMsg() to copy text to the clipboard. Both methods decide the text
 * alignment only after layout: two or more lines align to the start and one line is centred.
 * getData() follows the failure window's pattern for a smaller set of funcTypes. Both button
 * actions dismiss the dialog and post MessageEvent code 5; copying also writes to the clipboard
 * and shows a ToastWindowView.
 */
package com.bridanix.library.floatwindow.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bridanix.library.base.utils.BaseUtils;
import com.bridanix.library.floatwindow.R;
import com.bridanix.library.floatwindow.event.MessageEvent;
import com.bridanix.library.floatwindow.event.RxBus;
import com.bridanix.library.floatwindow.ext.Function;
import com.bridanix.library.function_core.window.BaseWindow;
import com.bridanix.library.function_core.window.FloatWindowManager;

public class ResultWindowView extends BaseWindow<ResultWindowView> {

    /**
     * Each constant in this class is a fixed index slice of this table, decoded by
     * decodeWindowText with its own key.
     */
    private static short[] encodedStrings = {5067, 5060, 5057, 5080, 5066, 5063, 5065, 5082, 5068, 24092, 23267, 20952, 20608, 20622, 20626, 20648, 20611, 20622, 20616, 20608, 20664, 20639, 20612, 20635, 10209, 16167, 7379, 13561, 4193, 5909, 11307, 4958, -18346, 16669, 16659, 16655, 16676, 16659, 16645, 16642, 16693, 16665, 16664, 16642, 16659, 16664, 16642, 13925, 13294, 3221, 15885, 4271, 13700, 4570, 11149, 8449, 3444, 13101, 16074, 3130, -8616, 4232, -12623, 8301, 13767, -24151, 14474, 2691, 8258, 8264, 4271, 4261, 13700, 10273, 3444, -12636, -24134, 24239, 12428, -14579, 15733, 10143, -24129, -9152, 15885, 855, 3234, 15815, 267, 4420, -24151, -10926, -12628, 15436, -12440, 15125, 3444, -12636, 17180, 17169, 17155, 17156, 17188, 17169, 17175, 14847, 15476, 783, 12695, 7989, 14878, 7744, 9239, 11931, 750, 15543, 12624, 928, -11838, 7954, -16085, 12279, 14941, -20941, 3277, 750, -16066, 2739, 20767, 5457, 1576, 32122, 7033, 10608, 945, 955, 11911, -4777, -32183, 32092, 4991, -6914, 7814, 1132, -32180, -77, 7678, 8356, 12113, 7732, 8952, 12983, -32166, -2399, -4769, 8127, -4965, 6374, 11911, -4777, 20029, 28105, -19381, -26689, -28077, -27352, -25069, 17625, 17623, 17611, 17649, 17626, 17623, 17617, 17625, 17633, 17606, 17629, 17602, -10035, -10045, -10017, -9996, -10045, -10027, -10030, -10011, -10039, -10040, -10030, -10045, -10040, -10030};

    private TextView result;
    private TextView sure;

    /**
     * Decoded once, when the class is initialised, from entries 167 to 178.
     */
    private static String KEY_CHECK_STOP = decodeWindowText(167, 179, 17586);

    /**
     * Decoded once, when the class is initialised, from entries 179 to 192.
     */
    private static String KEY_REST_CONTENT = decodeWindowText(179, 193, -10074);

    @Override
    public Bundle getData() {
        String interData = Function.getExtInterFunctionByFuncType(funcType).getInterruptData();
        Bundle bundle = super.getData();
        bundle.putString(decodeWindowText(12, 24, 20715), decodeWindowText(24, 33, 18249));
        // Only 151, 154, 157, 160 and 162 parse the interrupt data, and 152, 155, 158 and 161 get
        // a fixed text; other types, including 164 to 171, keep just the base entry here.
        switch (funcType) {
            case 151:
            case 154:
            case 157:
            case 160:
            case 162:
                // interData must be a JSON object here, and its count field is spliced between two
                // fixed texts.
                JSONObject jsonObject = JSON.parseObject(interData);
                String finishCount = jsonObject.getString(decodeWindowText(98, 105, 17264));
                bundle.putString(decodeWindowText(33, 47, 16758), decodeWindowText(105, 129, 20799) + finishCount + decodeWindowText(129, 160, 32086));
                break;
            case 152:
            case 155:
            case 158:
            case 161:
                bundle.putString(decodeWindowText(33, 47, 16758), decodeWindowText(47, 98, 24229));
                break;
        }
        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.spa_window_result;
    }

    @Override
    protected void initLayoutParams(WindowManager.LayoutParams layoutParams) {
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.gravity = Gravity.CENTER;
        // The width is the screen width less 72 dp, leaving a 36 dp margin on each side of the
        // centred dialog.
        layoutParams.width = BaseUtils.getScreenWidth(getContext()) - BaseUtils.dip2px(getContext(), 72.0F);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void initView(@NonNull View view) {
        result = view.findViewById(R.id.tv_result);
        // The button has no listener until update() or updateCopyMsg() sets one.
        sure = view.findViewById(R.id.tv_sure);
    }

    private void onCloseClick(View v) {
        dismiss();
        RxBus.getInstance().post(new MessageEvent(5, funcType));
    }

    public ResultWindowView update(String content, boolean isCenter) {
        result.setText(content);
        result.setMovementMethod(ScrollingMovementMethod.getInstance());

        // The line count is known only after layout, so the gravity choice waits for the next
        // pre-draw; for example, text wrapping to 3 lines aligns to START.
        result.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes it run once per update call, so listeners do
                // not pile up.
                result.getViewTreeObserver().removeOnPreDrawListener(this);
                if (result.getLineCount() >= 2) {
                    result.setGravity(Gravity.START);
                } else {
                    result.setGravity(Gravity.CENTER);
                }
                // Returning false cancels this draw pass, so the frame is redrawn with the new
                // gravity instead of flashing the old one.
                return false;
            }
        });

        //恢复按钮文来与点击事件
        sure.setText(decodeWindowText(160, 162, 13907));
        // Replaces any copy listener left by updateCopyMsg, so the button only closes.
        sure.setOnClickListener(this::onCloseClick);

        return ResultWindowView.this;
    }


    /**
     * data is the text shown in the dialog, while copyMsg is what goes to the clipboard; the two
     * may differ.
     */
    public ResultWindowView updateCopyMsg(String data, String copyMsg) {
        result.setText(data);
        result.setMovementMethod(ScrollingMovementMethod.getInstance());

        result.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                result.getViewTreeObserver().removeOnPreDrawListener(this);
                if (result.getLineCount() >= 2) {
                    result.setGravity(Gravity.START);
                } else {
                    result.setGravity(Gravity.CENTER);
                }
                return false;
            }
        });

        sure.setText(decodeWindowText(162, 167, -13275));
        // The lambda captures copyMsg, so the text copied is fixed when this call is made.
        sure.setOnClickListener((v) -> onCopyClick(copyMsg, v));

        return ResultWindowView.this;
    }

    private void onCopyClick(String content, View view) {
        dismiss();
        // The cast relies on the decoded service name returning a ClipboardManager; a null result
        // would make setPrimaryClip throw.
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(decodeWindowText(0, 9, 5032));
        // The clip label is null and only the plain text content is copied.
        ClipData mClipData = ClipData.newPlainText(null, content);
        cm.setPrimaryClip(mClipData);
        FloatWindowManager.get()
                .getWindow(ToastWindowView.class, funcType)
                .update(decodeWindowText(9, 12, 1006)).show();
        // Posts the same event code 5 as the close button, after the clipboard write and the
        // toast.
        RxBus.getInstance().post(new MessageEvent(5, funcType));
    }

    /**
     * Slice-and-XOR decoder over this class's table: end - start chars, each entry XOR num.
     */
    private static String decodeWindowText(int start, int end, int num) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ num);
        }
        return new String(chars);
    }
}
