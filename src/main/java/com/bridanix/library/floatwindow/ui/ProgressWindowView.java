/*
 * Shows a full-screen floating progress text that keeps the screen on. update() shows the given
 * text, or a value from getData() when the text is empty, and renders it as HTML when it contains
 * a fixed marker substring. Each update resets the window flags to a touchable set, and
 * updateTouch(true) makes the window ignore touches so they reach whatever is behind it. Tapping
 * the progress container opens a ToastWindowView with a fixed message. Every text constant is
 * rebuilt at runtime from encodedStrings by decodeWindowText.
 */
package com.bridanix.library.floatwindow.ui;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bridanix.library.floatwindow.R;
import com.bridanix.library.function_core.window.BaseWindow;
import com.bridanix.library.function_core.window.FloatWindowManager;

/**
 * desc 进度界面
 */
public class ProgressWindowView extends BaseWindow<ProgressWindowView> {

    /**
     * Each text constant in this class is a contiguous slice of this table, which decodeWindowText
     * turns into characters using a per-call key.
     */
    private static short[] encodedStrings = {-27168, -28036, 21533, -6852, -28217, 27273, 19403, 19052, 29010, 20030, 19389, 32509, 21868, 17822, 21969, 19741, 19731, 19727, 19750, 19716, 19737, 19729, 19716, 19731, 19717, 19717, -13751, -12843, 2996, -17771, -12690, 5990, 8532, 2757, 6711, 2680, 17847, 17847, 17847, 17847, 17847, 17847, 15395, 15405, 15409, 15384, 15418, 15399, 15407, 15418, 15405, 15419, 15419, 15383, 15390, 15391, 15365, -10359, -10361, -10341, -10318, -10352, -10355, -10363, -10352, -10361, -10351, -10351};

    private TextView mProgressView;

    /**
     * Decoded once, when the class is initialised, from an 11-entry slice.
     */
    private static String KEY_PROGRESS = decodeWindowText(57, 68, -10270);

    @Override
    public Bundle getData() {
        // Adds one fixed string entry on top of the base bundle, and update() reads a value from
        // this bundle when it is given empty text.
        Bundle bundle = super.getData();
        bundle.putString(decodeWindowText(15, 26, 19830), decodeWindowText(26, 42, 17817));
        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.spa_window_progress;
    }

    @Override
    protected void initLayoutParams(WindowManager.LayoutParams layoutParams) {
        // FLAG_KEEP_SCREEN_ON stops the display from sleeping while progress shows, and
        // FLAG_LAYOUT_IN_SCREEN lays the window out against the whole screen.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected void initView(@NonNull View view) {
        mProgressView = view.findViewById(R.id.tv_scan_progerss);
        View container = view.findViewById(R.id.ll_progress_container);
        container.setOnClickListener(this::onContainerClick);
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either one falls back to the bundle
     * value.
     */
    public ProgressWindowView update(String progress) {
        // 传入内容为空时读取bundle中的默认文字
        if (TextUtils.isEmpty(progress)) {
            Bundle data = getData();
            progress = data.getString(decodeWindowText(42, 53, 15432));
            mProgressView.setText(progress);
        } else if (progress.contains(decodeWindowText(53, 57, 15473))) {
            // Html.fromHtml parses the markup into styled text, so tags are rendered instead of
            // shown literally.
            mProgressView.setText(Html.fromHtml(progress));
        } else {
            mProgressView.setText(progress);
        }
        // Resets the flags to the touchable set on every update, which undoes an earlier
        // updateTouch(true).
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        return ProgressWindowView.this;
    }

    /**
     * Passing true adds FLAG_NOT_TOUCHABLE: the window then gets no touches at all, so the
     * container click cannot fire and taps pass to what lies below.
     */
    public ProgressWindowView updateTouch(boolean touch) {
        if (touch) {
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        } else {
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        }
        return ProgressWindowView.this;
    }


    /**
     * Shows the toast window for the same funcType, and that window dismisses itself about three
     * seconds after update().
     */
    private void onContainerClick(View v) {
        FloatWindowManager.get().getWindow(ToastWindowView.class, funcType)
                .update(decodeWindowText(0, 15, 6704)).show();
    }

    /**
     * Builds a string of end - start chars, each being encodedStrings[start + i] XOR num cut to 16
     * bits; for example (53, 57, k) yields 4 chars. It needs 0 <= start <= end <=
     * encodedStrings.length, otherwise array creation or indexing throws.
     */
    private static String decodeWindowText(int start, int end, int num) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ num);
        }
        return new String(chars);
    }
}
