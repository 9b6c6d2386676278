package com.syrifen.liblibrary.click;

import android.os.SystemClock;
import android.view.View;

import com.syrifen.liblibrary.crash.LibCrashHelper;
import com.syrifen.liblibrary.utils.LibUtils;

/**
 * Click listener that drops repeated clicks within MIN_CLICK_INTERVAL, lets the global
 * interceptor of LibClickHelper see each accepted click, then forwards it to the wrapped listener.
 */
public class LibDoubleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 500;

    private final View.OnClickListener listener;

    private long lastClickTime;

    public LibDoubleClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        lastClickTime = now;
        try {
            LibClickHelper.intercept(view);
            if (listener != null) {
                listener.onClick(view);
            }
        } catch (Exception e) {
            onClickException(e);
        }
    }

    /**
     * Debug builds rethrow; otherwise the exception is handed to LibCrashHelper.
     */
    public void onClickException(Exception e) {
        if (LibUtils.isDebugEnabled()) {
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
        LibCrashHelper.handleException(e);
    }
}
