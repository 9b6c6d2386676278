/*
 * Base dialog that sets its content from the class's annotated layout and runs init and then
 * initDialogData once in onCreate. Each later show on a created dialog runs initDialogData again
 * before showing, so init sets up views once while initDialogData refreshes data. Views registered
 * with setOnClickListener share one LibDoubleClickListener that dismisses the dialog when a click
 * throws. Helpers adjust the window's transparency, width, bottom placement and animation. A touch
 * outside the window plus the touch slop calls hindSoft, which dismiss also calls.
 */
package com.syrifen.liblibrary.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.syrifen.liblibrary.R;
import com.syrifen.liblibrary.anotate.AnotateHelper;
import com.syrifen.liblibrary.click.LibDoubleClickListener;
import com.syrifen.liblibrary.crash.LibCrashHelper;
import com.syrifen.liblibrary.utils.LibUtils;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    protected Context mContext;

    private LibDoubleClickListener clickListener;

    /**
     * Set only after init and initDialogData finish. show checks it so the first show, which
     * triggers onCreate, does not run initDialogData twice.
     */
    protected boolean isCreate;

    public BaseDialog(@NonNull Context context) {
        this(context, R.style.dialog);
    }

    public BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        // A click handler that throws closes the dialog.
        clickListener = new LibDoubleClickListener(this) {
            @Override
            public void onClickException(Exception e) {
                BaseDialog.this.dismiss();
            }
        };
    }

    protected abstract void init();

    protected void initDialogData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int lid = AnotateHelper.getLayoutId(getClass());
        // A missing layout annotation throws a NullPointerException naming the class.
        if (lid == 0) {
            throw new NullPointerException("not have @BindLayout in " + getClass().toString());
        }
        setContentView(lid);
        try {
            init();
            initDialogData();
            isCreate = true;
        } catch (Exception e) {
            if (LibUtils.isDebugEnabled()) {
                throw e;
            } else {
                LibCrashHelper.handleException(e);
                dismiss();
            }
        }
    }


    @Override
    public void show() {
        // Nothing is shown while the owning activity is finishing.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        if (isCreate) {
            initDialogData();
        }
        super.show();
    }


    @Override
    public void onClick(View view) {
    }

    protected void setOnClickListener(@IdRes int id) {
        setOnClickListener(findViewById(id));
    }

    protected void setOnClickListener(View view) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(clickListener);
    }


    protected void setTransparent() {
        if (getWindow() == null) {
            return;
        }
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams alayoutParams = getWindow().getAttributes();
        alayoutParams.dimAmount = 0.0f; //去背景遮盖
        getWindow().setAttributes(alayoutParams);
    }


    /**
     * all is a fraction of the screen width: 0.8 on a 1080 px wide screen gives an 864 px wide
     * window.
     */
    protected void setCenter(float all) {
        Window dialogWindow = getWindow();
        if (dialogWindow == null) {
            return;
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        lp.width = (int) (d.widthPixels * all);
        dialogWindow.setAttributes(lp);
    }

    public BaseDialog cancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        setCancelable(cancelable);
        return this;
    }

    protected void setBottom() {
        Window dialogWindow = getWindow();
        if (dialogWindow == null) {
            return;
        }
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Color 0 is fully transparent, so only the layout's own background shows.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    protected void setBottomIn() {
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialog_bottom);
        }
    }


    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Only an ACTION_DOWN outside the bounds, on a dialog whose decor view exists, triggers
        // hindSoft; the event still goes to Dialog's default handling.
        if (isShowing() && shouldcloseontouch(mContext, event)) {
            hindSoft();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Empty by default; it is called on dismiss and on outside touches.
     */
    protected void hindSoft() {
    }

    @Override
    public void dismiss() {
        // 隐藏软键盘
        hindSoft();
        super.dismiss();
    }

    private boolean shouldcloseontouch(Context context, MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_DOWN && isOutOfBounds(context, event) && getWindow().peekDecorView() != null;
    }

    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        // Coordinates are relative to the decor view, so points beyond its size plus the window
        // touch slop, or below minus the slop, count as outside.
        return x < -slop || y < -slop || x > (decorView.getWidth() + slop) || y > (decorView.getHeight() + slop);
    }
}
