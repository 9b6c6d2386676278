/*
 * Wraps an Android PopupWindow that is configured through the nested PopupWindowBuilder. The
 * builder writes its options straight into a private instance, and build() calls createPopupWindow
 * to make the PopupWindow from them. Creation can dim the host activity's window, picks a fixed or
 * wrap-content size, applies the other options and measures the content to fill any zero side. It
 * then chooses between a normal focusable mode and a mode where the content view holds key focus
 * and back closes it. The instance registers itself as dismiss listener, so dismiss() and
 * onDismiss together close the window, call the builder's listener and restore the activity's
 * alpha.
 */
package com.jalsator.VideoEdit.dialog.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class CustomPopWindow implements PopupWindow.OnDismissListener {

    private static final String TAG = "CustomPopWindow";

    /**
     * Used when dimming is on and dimAmount is not strictly between 0 and 1.
     */
    private static final float DEFAULT_DIM_AMOUNT = 0.7f;
    private Context context;
    private boolean focusable = true;
    private boolean outsideTouchable = true;
    private View contentView;
    private int width, height;
    private PopupWindow.OnDismissListener dismissListener;
    private PopupWindow popupWindow;
    /**
     * In this field and the others set to -1, -1 marks an option as unset, and creation then skips
     * it.
     */
    private int layoutId = -1;
    private int animationStyle = -1;
    private boolean clippingEnabled = true;
    private boolean ignoreCheekPress = false;
    private int inputMethodMode = -1;
    private int softInputMode = -1;

    private View.OnTouchListener touchInterceptor;
    private boolean touchable = true;
    private Window window;
    private boolean dimBackground = false;
    /**
     * Values outside the open range (0, 1), including the default 0, fall back to
     * DEFAULT_DIM_AMOUNT.
     */
    private float dimAmount = 0.f;
    /**
     * False switches createPopupWindow to key-focus mode, which has its own back handling and
     * touch interceptor.
     */
    private boolean keyboardFocusable = true;

    private CustomPopWindow(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * After build, width and height hold the measured size for any side that was given as 0.
     */
    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Each show method does nothing before build() and returns this so calls can be chained.
     */
    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchor, xOff, yOff);
        }
        return this;
    }

    public CustomPopWindow showAsDropDown(View anchor) {
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchor);
        }
        return this;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public CustomPopWindow showAsDropDownWithGravity(View anchor, int offset_x, int offset_y, int gravity) {
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchor, offset_x, offset_y, gravity);
        }
        return this;
    }

    public CustomPopWindow showAtLocation(View anchor, int gravity, int x, int y) {
        if (popupWindow != null) {
            popupWindow.showAtLocation(anchor, gravity, x, y);
        }
        return this;
    }

    /**
     * Called right after construction. The dismiss listener set here is always overwritten later
     * in createPopupWindow, and the touch interceptor is overwritten when keyboardFocusable is
     * false.
     */
    private void applyConfig(PopupWindow popupWindow) {
        popupWindow.setClippingEnabled(clippingEnabled);
        if (ignoreCheekPress) {
            popupWindow.setIgnoreCheekPress();
        }
        if (inputMethodMode != -1) {
            popupWindow.setInputMethodMode(inputMethodMode);
        }
        if (softInputMode != -1) {
            popupWindow.setSoftInputMode(softInputMode);
        }
        // Replaced by this at the end of createPopupWindow, but dismiss() still calls the
        // builder's listener itself.
        if (dismissListener != null) {
            popupWindow.setOnDismissListener(dismissListener);
        }
        if (touchInterceptor != null) {
            popupWindow.setTouchInterceptor(touchInterceptor);
        }
        popupWindow.setTouchable(touchable);
    }

    private PopupWindow createPopupWindow() {
        // A content view that was set wins, and the layout id is inflated only when no view was
        // given.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(layoutId, null);
        }
        // The content view's context is cast to Activity, so a view made from any other kind of
        // context throws ClassCastException here.
        Activity activity = (Activity) contentView.getContext();
        if (activity != null && dimBackground) {
            float dim = DEFAULT_DIM_AMOUNT;
            // Example: a dimAmount of 0.5 is used as it is, while 0 or 1.2 gives 0.7.
            if (dimAmount > 0 && dimAmount < 1) {
                dim = dimAmount;
            }
            window = activity.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // This lowers the alpha of the whole activity window, and the cleanup in dismiss()
            // sets it back to 1.0.
            params.alpha = dim;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setAttributes(params);
        }

        // A zero side means wrap content. Example: width 1080 and height 0 give a window 1080 px
        // wide with wrap-content height.
        if (width != 0 && height != 0) {
            popupWindow = new PopupWindow(contentView, width, height);
        } else {
            if (width != 0) {
                popupWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                if (height != 0) {
                    popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, height);
                } else {
                    popupWindow = new PopupWindow(contentView,
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        }
        if (animationStyle != -1) {
            popupWindow.setAnimationStyle(animationStyle);
        }
        applyConfig(popupWindow);

        // Measuring with UNSPECIFIED fills any zero side with the content's natural size, so
        // getWidth, getHeight and the touch bounds below use real pixels.
        if (width == 0 || height == 0) {
            popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

            if (width == 0) {
                width = popupWindow.getContentView().getMeasuredWidth();
            }
            if (height == 0) {
                height = popupWindow.getContentView().getMeasuredHeight();
            }
        }
        popupWindow.setOnDismissListener(this);

        // In key-focus mode the window is focusable, not outside-touchable and has no background.
        // The content view takes focus so that its key listener receives the back key.
        if (!keyboardFocusable) {
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);

            popupWindow.setBackgroundDrawable(null);
            popupWindow.getContentView().setFocusable(true);
            popupWindow.getContentView().setFocusableInTouchMode(true);
            popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Back closes the window and consumes the event, and other keys pass through.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        popupWindow.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    final int x = (int) event.getX();
                    final int y = (int) event.getY();
                    // Example: with width 300, a down event at x = -5 or x = 300 lies outside the
                    // content, so it is consumed and goes no further.
                    if ((event.getAction() == MotionEvent.ACTION_DOWN) && (x < 0 || x >= width || y < 0 || y >= height)) {
                        Log.e(TAG, "out side ");
                        Log.e(TAG, "width:" + popupWindow.getWidth() + "height:" +
                                popupWindow.getHeight() + " x:" + x + " y  :" + y);
                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        Log.e(TAG, "out side ...");
                        return true;
                    }
                    return false;
                }
            });
        } else {
            // Normal mode uses a transparent background plus the focusable and outsideTouchable
            // options, both of which default to true.
            popupWindow.setFocusable(focusable);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(outsideTouchable);
        }
        // Pushes the settings changed after construction to the window.
        popupWindow.update();
        return popupWindow;
    }

    /**
     * Runs once the PopupWindow has closed, so dismiss() finds it not showing and goes on to the
     * cleanup.
     */
    @Override
    public void onDismiss() {
        dismiss();
    }

    /**
     * While the window is showing, a direct call only closes it. The listener and alpha reset then
     * run once, via onDismiss, after the window has closed.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        // A direct call on a window that was never shown or is already closed also reaches this
        // point, so the listener and alpha reset can run more than once.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        // window is set only when dimming was applied, so the alpha is reset only in that case.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = 1.0f;
            window.setAttributes(params);
        }
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * Each setter writes into the single CustomPopWindow made in the constructor, and build()
     * reads those values when it creates the PopupWindow, so settings belong before build().
     */
    public static class PopupWindowBuilder {
        private CustomPopWindow popWindow;

        public PopupWindowBuilder(Context context) {
            popWindow = new CustomPopWindow(context);
        }

        public PopupWindowBuilder setSize(int width, int height) {
            popWindow.width = width;
            popWindow.height = height;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            popWindow.focusable = focusable;
            return this;
        }

        /**
         * setLayoutId and setContentView clear each other, so whichever is called last decides the
         * content.
         */
        public PopupWindowBuilder setLayoutId(int layoutId) {
            popWindow.layoutId = layoutId;
            popWindow.contentView = null;
            return this;
        }

        public PopupWindowBuilder setContentView(View contentView) {
            popWindow.contentView = contentView;
            popWindow.layoutId = -1;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            popWindow.outsideTouchable = outsideTouchable;
            return this;
        }

        public PopupWindowBuilder setAnimationStyle(int animationStyle) {
            popWindow.animationStyle = animationStyle;
            return this;
        }

        public PopupWindowBuilder setClippingEnabled(boolean enable) {
            popWindow.clippingEnabled = enable;
            return this;
        }

        public PopupWindowBuilder setIgnoreCheekPress(boolean ignoreCheekPress) {
            popWindow.ignoreCheekPress = ignoreCheekPress;
            return this;
        }

        public PopupWindowBuilder setInputMethodMode(int mode) {
            popWindow.inputMethodMode = mode;
            return this;
        }

        public PopupWindowBuilder setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
            popWindow.dismissListener = onDismissListener;
            return this;
        }

        public PopupWindowBuilder setSoftInputMode(int softInputMode) {
            popWindow.softInputMode = softInputMode;
            return this;
        }

        public PopupWindowBuilder setTouchable(boolean touchable) {
            popWindow.touchable = touchable;
            return this;
        }

        public PopupWindowBuilder setTouchInterceptor(View.OnTouchListener touchInterceptor) {
            popWindow.touchInterceptor = touchInterceptor;
            return this;
        }

        public PopupWindowBuilder setDimBackground(boolean dimBackground) {
            popWindow.dimBackground = dimBackground;
            return this;
        }

        public PopupWindowBuilder setDimAmount(float dimAmount) {
            popWindow.dimAmount = dimAmount;
            return this;
        }

        public PopupWindowBuilder setKeyboardFocusable(boolean keyboardFocusable) {
            popWindow.keyboardFocusable = keyboardFocusable;
            return this;
        }

        /**
         * Each call creates a new PopupWindow and replaces the stored reference.
         */
        public CustomPopWindow build() {
            popWindow.createPopupWindow();
            return popWindow;
        }
    }
}
