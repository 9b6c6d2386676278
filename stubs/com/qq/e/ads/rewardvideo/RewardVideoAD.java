/* Stand-in for the GDT (Tencent Ads) SDK (not served): no ad is ever loaded; loadAD reports an
   error to the listener, later on the main looper. */
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new AdError(5004, "no ad"));
            }
        });
    }

    /**
     * Nothing was loaded, so there is nothing left to show.
     */
    public boolean hasShown() {
        return true;
    }

    public void showAD() {
    }
}
