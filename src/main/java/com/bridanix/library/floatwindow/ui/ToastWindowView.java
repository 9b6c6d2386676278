/*
 * Shows a centred, wrap-content floating text that dismisses itself three seconds after the most
 * recent update() call, with each call restarting the countdown.
 */
package com.bridanix.library.floatwindow.ui;

import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bridanix.library.floatwindow.R;
import com.bridanix.library.function_core.window.BaseWindow;

/**
 * desc  代替Toast
 */
public class ToastWindowView extends BaseWindow<ToastWindowView> {

    private TextView mToastView;

    /**
     * One timer per window, replaced on every update.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.spa_window_toast;
    }

    @Override
    protected void initLayoutParams(WindowManager.LayoutParams layoutParams) {
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void initView(@NonNull View view) {
        mToastView = view.findViewById(R.id.window_toast);
    }

    public ToastWindowView update(String text) {
        mToastView.setText(text);
        // Cancelling the old countdown stops it from closing the window early: updates at 0 s and
        // 2 s dismiss the window at 5 s, not at 3 s.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // Counts down 3000 ms with 500 ms ticks; the ticks do nothing, and only onFinish acts.
        mCountDownTimer = new CountDownTimer(3000, 500) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                ToastWindowView.this.dismiss();
            }
        };
        // The countdown starts inside update(), so the three seconds run from this call, not from
        // a later show().
        mCountDownTimer.start();
        return ToastWindowView.this;
    }

}
