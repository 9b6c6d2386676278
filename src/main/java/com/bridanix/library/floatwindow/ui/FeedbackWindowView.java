/*
 * Shows a centred feedback dialog window whose result text can scroll and is centred when it fits
 * on one line. The confirm button dismisses it, clears every floating window, calls
 * UploadLog.uploadFunc, shows a decoded toast and posts MessageEvent 5 with funcType; the close
 * icon only dismisses.
 */
package com.bridanix.library.floatwindow.ui;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridanix.library.base.log.UploadLog;
import com.bridanix.library.base.utils.BaseUtils;
import com.bridanix.library.floatwindow.R;
import com.bridanix.library.floatwindow.YyInter;
import com.bridanix.library.floatwindow.event.MessageEvent;
import com.bridanix.library.floatwindow.event.RxBus;
import com.bridanix.library.function_core.window.BaseWindow;
import com.bridanix.library.function_core.window.FloatWindowManager;

/**
 * 反馈窗口
 */
public class FeedbackWindowView extends BaseWindow<FeedbackWindowView> {
    /**
     * 编码后的字符串数据，由 decode 按区间和密钥还原
     */
    private static short[] ENCODED_CHARS = {24952, -29627, 24783, 30435, 21418, -26129, -149, 23957, 25207, 21240, 20077, 25282,
            32446, 25319, 26440, 20189, 21567};

    @Override
    public Bundle getData() {
        // No extra data is added; the base bundle is returned unchanged.
        return super.getData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.spa_window_feedback;
    }

    @Override
    protected void initLayoutParams(WindowManager.LayoutParams params) {
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.CENTER;
        // Centred with 72dp subtracted from the screen width, which leaves 36dp on each side; at
        // 1080px and density 3 the width is 1080 - 216 = 864.
        params.width = BaseUtils.getScreenWidth(getContext()) - BaseUtils.dip2px(getContext(),  72);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void initView(View view) {
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        TextView tvResult = (TextView) view.findViewById(R.id.tv_result);
        TextView tvSure = (TextView) view.findViewById(R.id.tv_sure);

        // ScrollingMovementMethod lets long result text scroll inside the TextView instead of
        // growing the window without limit.
        tvResult.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvResult.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes the gravity check run once, on the first draw
                // after layout, when getLineCount is known.
                tvResult.getViewTreeObserver().removeOnPreDrawListener(this);

                // Two or more lines are start-aligned; a single line is centred.
                if (tvResult.getLineCount() >= 2) {
                    tvResult.setGravity(Gravity.START);
                } else {
                    tvResult.setGravity(Gravity.CENTER);
                }
                // Returning false cancels this frame's draw, so the text is first drawn in the
                // next frame with the new gravity.
                return false;
            }
        });

        tvSure.setOnClickListener(v -> {
            dismiss();

            // Clearing every floating window after dismiss closes any windows still open besides
            // this one.
            FloatWindowManager.get().removeAll();
            UploadLog.get().uploadFunc();
            // The toast text is decoded from the whole 17-entry table, and the toast is shown with
            // the application context from YyInter.
            BaseUtils.showToast(YyInter.application, decode(0, 17, 103));
            RxBus.getInstance().post(new MessageEvent(5, funcType));
        });
        ivClose.setOnClickListener(v -> dismiss());
    }

    /**
     * Each character is the table entry at start + index XORed with key, for end - start entries.
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (ENCODED_CHARS[start + index] ^ key);
        }
        return new String(chars);
    }

}
