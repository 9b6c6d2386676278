/*
 * Shows short or long toasts from text or a string resource id and keeps at most one on screen:
 * each show cancels the previous toast before making the next. On the main thread the toast
 * appears at once. From other threads it is posted to the main looper through HanderUtils. Empty
 * text and id 0 are ignored, and nothing shows before init has stored the application context.
 */
package com.syrifen.liblibrary.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {
    /**
     * This field is read and replaced only on the main thread, either directly or inside runnables
     * posted to the main looper.
     */
    private static Toast toast;
    private static Context context;

    private ToastUtils() {
    }

    static void init(Context context) {
        ToastUtils.context = context.getApplicationContext();
    }

    public static void showLong(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            if (HanderUtils.isMainThread()) {
                showToast(msg, Toast.LENGTH_LONG);
            } else {
                postToast(msg, Toast.LENGTH_LONG);
            }
        }
    }

    public static void showShort(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            if (HanderUtils.isMainThread()) {
                showToast(msg, Toast.LENGTH_SHORT);
            } else {
                postToast(msg, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Id 0 is skipped because it never names a valid resource.
     */
    public static void showLong(@StringRes int id) {
        if (id != 0) {
            if (HanderUtils.isMainThread()) {
                showToast(id, Toast.LENGTH_LONG);
            } else {
                postToast(id, Toast.LENGTH_LONG);
            }
        }
    }

    public static void showShort(@StringRes int id) {
        if (id != 0) {
            if (HanderUtils.isMainThread()) {
                showToast(id, Toast.LENGTH_SHORT);
            } else {
                postToast(id, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * The context check runs on the calling thread before posting. The cancel and replace happen
     * later on the main thread, so toasts posted close together replace one another in post order.
     */
    private static void postToast(final String text, final int duration) {
        if (context == null) {
            return;
        }
        HanderUtils.post(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                    toast = null;
                }
                toast = Toast.makeText(context, text, duration);
                toast.show();
            }
        });
    }

    private static void showToast(final String text, final int duration) {
        if (context == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        toast = Toast.makeText(context, text, duration);
        toast.show();
    }

    private static void postToast(final int id, final int duration) {
        if (context == null) {
            return;
        }
        HanderUtils.post(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                    toast = null;
                }
                toast = Toast.makeText(context, id, duration);
                toast.show();
            }
        });
    }

    private static void showToast(final int id, final int duration) {
        if (context == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        toast = Toast.makeText(context, id, duration);
        toast.show();
    }
}
