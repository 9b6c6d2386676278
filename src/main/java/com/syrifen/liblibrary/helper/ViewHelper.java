package com.syrifen.liblibrary.helper;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Small view operations; all of them ignore a null view.
 */
public class ViewHelper {

    /**
     * Detaches the view from its parent so it can be added elsewhere.
     */
    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    public static void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void hide(View view) {
        hideView(view);
    }

    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
