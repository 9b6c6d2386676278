/* Stand-in for the CSJ/Pangle ad SDK (not served): init reports failure, later on the main
   looper, since no ad can be served. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager() {
    };

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config, final InitCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.fail(-1, "ad SDK not available");
            }
        });
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
