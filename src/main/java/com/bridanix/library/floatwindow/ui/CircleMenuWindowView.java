/*
 * Shows the full-screen menu that opens from the floating button for one function, identified by
 * the funcType inherited from BaseWindow. Most buttons first dismiss this window and then hand
 * off: back to the app, to the ControlWindowView of the same funcType, or to RxBus subscribers
 * through a MessageEvent. The close button instead removes every window held by
 * FloatWindowManager. Releasing any touch this window receives also switches to the control
 * window.
 */
package com.bridanix.library.floatwindow.ui;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.bridanix.library.floatwindow.R;
import com.bridanix.library.floatwindow.event.MessageEvent;
import com.bridanix.library.floatwindow.event.RxBus;
import com.bridanix.library.floatwindow.utils.FloatUtils;
import com.bridanix.library.function_core.window.BaseWindow;
import com.bridanix.library.function_core.window.FloatWindowManager;

/**
 * Description: 展开悬浮按钮后,对应的菜单项窗口
 */
public class CircleMenuWindowView extends BaseWindow<CircleMenuWindowView> implements View.OnClickListener {


    @Override
    protected int getLayoutId() {
        return R.layout.spa_window_circle_menu;
    }

    @Override
    protected void initLayoutParams(WindowManager.LayoutParams layoutParams) {
        // Not focusable, so key input keeps going to whatever is underneath, while the window
        // still covers the whole screen.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected void initView(View view) {
        // The container's listener has no branch in onClick, but setting it makes the container
        // clickable, so a tap on it is taken by the view and then ignored.
        view.findViewById(R.id.iv_home).setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.iv_menu).setOnClickListener(this);
        view.findViewById(R.id.iv_delete).setOnClickListener(this);
        view.findViewById(R.id.ll_circle_menu_container).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_home) {
            // dismiss runs before the hand-off in every branch except close, which relies on
            // removeAll instead.
            dismiss();
            FloatUtils.backToApp(getContext());
        } else if (id == R.id.iv_close) {
            FloatWindowManager.get().removeAll();
        } else if (id == R.id.iv_menu) {
            dismiss();
            // Passes update(false), the same as the touch fallback below.
            FloatWindowManager.get().getWindow(ControlWindowView.class, funcType).update(false).show();
        } else if (id == R.id.iv_delete) {
            dismiss();
            // Only notifies subscribers with code 2 and funcType; nothing else changes here.
            RxBus.getInstance().post(new MessageEvent(2, funcType));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            //隐藏
            dismiss();
            //显示控制条窗口
            FloatWindowManager.get().getWindow(ControlWindowView.class, funcType).update(false).show();
        }
        // Returning true consumes every event, including those that come before ACTION_UP.
        return true;
    }
}
