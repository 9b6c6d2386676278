package com.syrifen.liblibrary.click;

import android.view.View;

/**
 * Holds the one global click interceptor (the app registers it at start).
 */
public class LibClickHelper {

    private static LibOnClickInterceptor onClickInterceptor;

    public static void setOnClickInterceptor(LibOnClickInterceptor onClickInterceptor) {
        LibClickHelper.onClickInterceptor = onClickInterceptor;
    }

    /**
     * Hands the click to the interceptor, if one is registered.
     */
    static void intercept(View view) {
        if (onClickInterceptor != null) {
            onClickInterceptor.onClick(view);
        }
    }
}
