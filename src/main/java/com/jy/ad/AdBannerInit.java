/*
 * Builds a UnifiedBannerView, starts loading it and forwards its listener events to the callback
 * inherited from AdBannerInitIml. The no-argument load supplies an app id and a placement id built
 * by decodeString from charCodes. load(appid, pid) creates the view for the inherited activity,
 * sets a 15-second refresh, calls loadAD and hands the view to the callback's container. Each
 * forwarded event is wrapped in a Runnable passed to AdInit.post. onDestroy releases whichever
 * banner bannerView last held.
 */
package com.jy.ad;

import android.util.Log;
import android.widget.LinearLayout;

import com.jalridex.base.AdBannerCallback;
import com.jalridex.base.AdBannerInitIml;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

public class AdBannerInit extends AdBannerInitIml {

    /**
     * Holds the codes for the default app id (indexes 0–10), the default placement id (10–26) and
     * TAG (26–38), each sliced out with its own XOR key.
     */
    private static short[] charCodes = {-15991, -15991, -15991, -15991, -16000, -15988, -15985, -15985, -16000, -15988, -10308, -10309, -10309, -10309, -10318, -10312, -10311, -10317, -10308, -10307, -10308, -10311, -10306, -10317, -10306, -10312, 24567, 24530, 24564, 24535, 24536, 24536, 24531, 24516, 24575, 24536, 24543, 24514};

    // encoded strings used by the banner listener
    private static short[] listenerCharCodes = {-23382, -23409, -23383, -23414, -23419, -23419, -23410, -23399, -23390, -23419,
            -23422, -23393, -21748, -21713, -21728, -21728, -21717, -21700, -21650, -21745, -21750, -21644,
            -21650, -21727, -21728, -21745, -21750, -21747, -21726, -21727, -21699, -21717, -21718, 21354,
            21327, 21353, 21322, 21317, 21317, 21326, 21337, 21346, 21317, 21314, 21343, 17314, 17281, 17294,
            17294, 17285, 17298, 17344, 17313, 17316, 17370, 17344, 17295, 17294, 17313, 17316, 17330, 17285,
            17283, 17285, 17289, 17302, 498, 499, 467, 498, 476, 473, 472, 495, 495, 498, 495};

    /**
     * Decoded once at class load from 12 codes.
     */
    private static String TAG = decodeString(26, 38, 24502);
    /**
     * Replaced on every load call, so onDestroy only destroys the most recent banner.
     */
    private UnifiedBannerView bannerView;

    @Override
    public void onDestroy() {
        // Still null if load never ran, in which case destroy is skipped.
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    @Override
    public void load() {
        // Supplies the ids from charCodes so callers do not need to pass them.
        load(decodeString(0, 10, -15944), decodeString(10, 26, -10357));
    }

    @Override
    public void load(String appid, String pid) {
        //创建UnifiedBannerView
        bannerView = new UnifiedBannerView(activity, pid,
                new UnifiedBannerADListener() {
                    @Override
                    public void onNoAD(AdError adError) {
                        String message = adError.getErrorMsg();
                        // Logs the SDK's error text under a tag decoded from listenerCharCodes
                        // 66–77.
                        Log.i(decodeListenerString(66, 77, 413), message);
                        // The callback is null-checked inside the Runnable, so a callback cleared
                        // between posting and running is skipped.
                        AdInit.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null)
                                    callback.onNoAD();
                            }
                        });
                    }

                    @Override
                    public void onADReceive() {
                        Log.i(decodeListenerString(33, 45, 21291), decodeListenerString(45, 66, 17376));
                        AdInit.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null)
                                    callback.onADReceiv();
                            }
                        });
                    }

                    @Override
                    public void onADClicked() {
                        //广告被点击
                        AdInit.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null)
                                    callback.onADClick();
                            }
                        });
                    }

                    @Override
                    public void onADExposure() {
                        //广告展示
                        AdInit.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null)
                                    callback.onADShow();
                            }
                        });
                    }

                    @Override
                    public void onADClosed() {
                        Log.i(decodeListenerString(0, 12, -23317), decodeListenerString(12, 33, -21682));
                        AdInit.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null)
                                    callback.onADClosed();
                            }
                        });
                    }

                    // These three overlay and leave-app events are received but not passed to the
                    // callback.
                    @Override
                    public void onADLeftApplication() {

                    }

                    @Override
                    public void onADOpenOverlay() {
                        //广告弹出
                    }

                    @Override
                    public void onADCloseOverlay() {
                        //广告关闭
                    }
                });
        bannerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        //设置广告刷新时间，单位（s）
        bannerView.setRefresh(15);
        // Loading starts before the view is attached below, so a listener event can arrive while
        // the view is still outside any layout.
        bannerView.loadAD();
        // showView returns the container whose addView attaches the banner. With no callback, the
        // banner loads but is never added to a layout.
        if (callback != null) callback.showView(bannerView).addView(bannerView);
    }



    private static String decodeString(int start, int end, int key) {
        char[] s = new char[end - start];
        for(int d = 0; d < end - start; d++) s[d] = (char)(charCodes[start + d] ^ key);
        return new String(s);
    }

    /**
     * Works like decodeString but reads listenerCharCodes, each output char being the code at
     * start+d XORed with key.
     */
    private static String decodeListenerString(int start, int end, int key) {
        char[] s = new char[end - start];
        for(int d = 0; d < end - start; d++) s[d] = (char)(listenerCharCodes[start + d] ^ key);
        return new String(s);
    }
}
