/*
 * Full-screen prompt shown when a running sync is stopped, offering to abandon the remaining work
 * or to go back to it. updateCheckStop() needs the views bound by initView; it fills the texts and
 * wires the two buttons. The left button removes every floating window and posts MessageEvent code
 * 4. The right button dismisses this prompt and shows ControlWindowView with update(true).
 * getData() adds a fixed entry to the base bundle, and updateCheckStop() reads its message text
 * from the bundle that getData() returns.
 */
package com.bridanix.library.floatwindow.ui.publishmomentswstz;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridanix.library.floatwindow.R;
import com.bridanix.library.floatwindow.event.MessageEvent;
import com.bridanix.library.floatwindow.event.RxBus;
import com.bridanix.library.floatwindow.ui.ControlWindowView;
import com.bridanix.library.function_core.window.BaseWindow;
import com.bridanix.library.function_core.window.FloatWindowManager;

/**
 * 同步微商图片
 * 提示窗口
 */
public class PmWstzStopWinowView extends BaseWindow<PmWstzStopWinowView> {

    // 必须在下面的静态字段之前初始化
    private static short[] encodedChars = {19215, 19201, 19229, 19239, 19212, 19201, 19207, 19215, 19255, 19216, 19211, 19220, 14135, 12273, 3077, 9263, 183, 1987, 15613, 904, -22400, 22513, 22527, 22499, 22489, 22514, 22527, 22521, 22513, 22473, 22510, 22517, 22506, 9635, 7837, -1489, -589, 6627, 10173, 19132, 19122, 19118, 19092, 19135, 19122, 19124, 19132, 19076, 19107, 19128, 19111, -5497, -5495, -5483, -5442, -5495, -5473, -5480, -5457, -5501, -5502, -5480, -5495, -5502, -5480};

    private static String KEY_CHECK_STOP = decodeWindowText(39, 51, 19159);
    private static String KEY_REST_CONTENT = decodeWindowText(51, 65, -5396);

    private ImageView mClose;
    private TextView mContent;
    private TextView mLeft;
    private TextView mRight;

    @Override
    protected void initLayoutParams(WindowManager.LayoutParams params) {
        // Covers the whole screen but stays not focusable, so key events keep going to the app
        // below.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.spa_window_common;
    }

    @Override
    protected void initView(View rootView) {
        mClose = (ImageView) rootView.findViewById(R.id.iv_close);
        mContent = (TextView) rootView.findViewById(R.id.tv_result);
        mLeft = (TextView) rootView.findViewById(R.id.tv_left);
        mRight = (TextView) rootView.findViewById(R.id.tv_right);
    }

    @Override
    public Bundle getData() {
        Bundle data = super.getData();
        // Adds one fixed key/value pair to the bundle from BaseWindow.getData().
        data.putString(decodeWindowText(0, 12, 19300), decodeWindowText(12, 21, 22431));
        return data;
    }

    public PmWstzStopWinowView updateCheckStop() {
        // The close icon is hidden, so the user has to pick one of the two buttons.
        mClose.setVisibility(View.GONE);
        mContent.setVisibility(View.VISIBLE);
        mLeft.setVisibility(View.VISIBLE);
        mRight.setVisibility(View.VISIBLE);

        // Read through getData(), so a key that is missing from the bundle yields null and the
        // TextView shows empty text.
        String s = getData().getString(decodeWindowText(21, 33, 22426));
        mContent.setText(s);

        mLeft.setText(decodeWindowText(33, 37, 30207));

        mRight.setText(decodeWindowText(37, 39, 18997));

        mLeft.setOnClickListener(this::stopAllWindows);
        mRight.setOnClickListener(this::backToControlWindow);
        return this;
    }

    /**
     * 取消任务退出 放弃剩余任务
     */
    private void stopAllWindows(View v) {
        // Windows are removed before code 4 is posted, so subscribers see the floating UI already
        // gone.
        FloatWindowManager.get().removeAll();
        RxBus.getInstance().post(new MessageEvent(4, funcType));
    }

    /**
     * 返回继续同步
     */
    private void backToControlWindow(View v) {
        // Dismissed first so the prompt does not cover the control window shown next.
        dismiss();
        FloatWindowManager.get().getWindow(ControlWindowView.class, funcType).update(true).show();
    }

    /**
     * 用异或密钥解出 encodedChars 中 [start, end) 段的文字
     */
    private static String decodeWindowText(int start, int end, int key) {
        // Same XOR scheme as the control window, applied to this class's own array; out-of-range
        // indices throw.
        char[] chars = new char[end - start];

        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedChars[start + i] ^ key);
        }

        return new String(chars);
    }

}
