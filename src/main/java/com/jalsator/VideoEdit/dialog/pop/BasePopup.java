/*
 * Base for popups whose layout is named by an annotation on the concrete subclass. The constructor
 * inflates that layout and runs the subclass hooks initView, initClick and initData in that order.
 * It then builds a CustomPopWindow around the view, sized by getWidth and getHeight. Because the
 * hooks run inside the super constructor, subclass field initializers have not run yet when they
 * execute. Clicks go through a LibDoubleClickListener that wraps this object, and dismissals are
 * passed on to an optional listener. Each subclass decides placement by implementing show(View,
 * CustomPopWindow).
 */
package com.jalsator.VideoEdit.dialog.pop;

import android.content.Context;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.syrifen.liblibrary.anotate.AnotateHelper;
import com.syrifen.liblibrary.click.LibDoubleClickListener;

public abstract class BasePopup implements View.OnClickListener, PopupWindow.OnDismissListener {

    private CustomPopWindow popWindow;
    private LibDoubleClickListener clickListener;
    private View mRootView;
    private PopupWindow.OnDismissListener onDismissListener;
    private Context context;

    BasePopup(Context context) {
        this.context = context;
        // getClass() gives the concrete subclass, so the layout id comes from that subclass's
        // annotation. Inflating with a null parent leaves the root's XML layout params unapplied.
        mRootView = LayoutInflater.from(context).inflate(AnotateHelper.getLayoutId(getClass()), null);
        clickListener = new LibDoubleClickListener(this);
        // These hooks run before the window is built, so initView must bind every view that
        // initClick and initData use.
        initView();
        initClick();
        initData();
        CustomPopWindow.PopupWindowBuilder builder = new CustomPopWindow.PopupWindowBuilder(context);
        builder.setContentView(mRootView);
        // A zero from either getter makes CustomPopWindow wrap and measure that side.
        builder.setSize(getWidth(), getHeight());
        popWindow = builder.build();
        // This replaces the listener that CustomPopWindow put on its PopupWindow during build, so
        // closing is reported to BasePopup.onDismiss instead.
        popWindow.getPopupWindow().setOnDismissListener(this);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Placement is left to the subclass hook, and nothing happens if building left no window.
     */
    public void show(View v) {
        if (popWindow != null)
            show(v, popWindow);
    }

    protected int getHeight() {
        return 0;
    }

    protected int getWidth() {
        return 0;
    }

    protected abstract void initView();

    protected void initData() {
    }

    protected void initClick() {
    }

    public void dissmiss() {
        if (popWindow != null) {
            popWindow.dismiss();
        }
    }

    protected abstract void show(View target, CustomPopWindow popWindow);

    @Override
    public void onClick(View v) {
    }

    protected void setOnClickListener(@IdRes int id) {
        setOnClickListener(findViewById(id));
    }

    /**
     * A null view is ignored, so an id that is not in the layout is skipped.
     */
    protected void setOnClickListener(View view) {
        if (view == null)
            return;
        view.setOnClickListener(clickListener);
    }

    protected <T extends View> T findViewById(@IdRes int id) {
        return mRootView.findViewById(id);
    }

    /**
     * Passes the PopupWindow's close on to the listener given through setOnDismissListener, if one
     * is set.
     */
    @Override
    public void onDismiss() {
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }
}
