/*
 * Loads and shows one splash ad per load call, then hands control back through next. load resolves
 * the app and ad ids, falling back to a fixed pair when either is empty. It then initialises the
 * ad manager with the app id and calls fetchSplashAD. That method either requests an ad into the
 * callback's view or, when the callback wants none, sets canJump and moves on. The class is its
 * own listener: clicks, presentation and ticks go to the callback, a dismissal forwards and then
 * calls next, and a failure retries once before reporting onNoAD.
 */
package com.jy.ad;

import android.text.TextUtils;
import android.util.Log;

import com.jalridex.base.AdHelper;
import com.jalridex.base.AdSplashInitIml;
import com.jalridex.base.AdType;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

public class AdSplashInit extends AdSplashInitIml implements SplashADListener {

    /**
     * Attempt counter for the current load: load resets it to 1, and onNoAD raises it before
     * deciding whether to retry.
     */
    private int indexCount;

    @Override
    public AdType getType() {
        return AdType.GDT_SPLASH;
    }

    @Override
    public void load() {
        Log.i(decode(71,83,-10162), decode(83,104,-16373));
        // Ids come from AdHelper for this ad type; if either is empty, the overload below swaps in
        // its fallback pair.
        load(AdHelper.getAppId(activity, AdType.GDT_SPLASH), AdHelper.getAdId(activity, AdType.GDT_SPLASH));
    }

    @Override
    public void loadDefult() {
        Log.i(decode(179,194,-11851), decode(194,221,-1333));
        // Uses a fixed id pair instead of AdHelper's lookup, but it still passes through the empty
        // check in load.
        load(decode(221,231,-5068), decode(231,247,-5138));
    }

    @Override
    public void load(String appid, String spid) {
        // Reset on every load so each load gets one retry, not one retry for the life of the
        // object.
        indexCount =1;
        // Both ids are replaced together when either is empty, so a real app id is never paired
        // with the fallback ad id.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(spid)) {
            appId = decode(104,114,-8063);
            spId = decode(114,130,-8765);
        }else {
            appId = appid;
            spId = spid;
        }

        // Logs the arguments as passed, so an empty value shows here even when the fallbacks are
        // used.
        String msg = decode(130,154,-8556) + appid + decode(154,164,-10103) + spid;
        Log.d(decode(164,179,-10825), msg);
        // Runs before fetchSplashAD, so the manager already holds the resolved appId when the
        // request is made.
        GDTADManager.getInstance().initWith(activity, appId);
        fetchSplashAD();
    }

    @Override
    protected void fetchSplashAD() {
        Log.i(decode(0,15,25448), decode(15,45,25634));
        // Without a callback there is no view to show in, so nothing is requested and next is not
        // called.
        if (callback == null) return;

        if (callback.neadAd()) {
            // The skip view and placement come from the callback and spId, and this object
            // receives every listener event.
            SplashAD splashAD = new SplashAD(activity, callback.showSkip(), spId, this, 0);
            LoadAdParams loadAdParams = new LoadAdParams();
            loadAdParams.setLoginAppId(decode(45,54,18336));
            loadAdParams.setLoginOpenid(decode(54,64,20415));
            loadAdParams.setUin(decode(64,71,20016));
            splashAD.setLoadAdParams(loadAdParams);
            splashAD.fetchAndShowIn(callback.showView());
        }else {
            // No ad is shown: canJump is raised before next runs, and next is the same call a
            // dismissal makes.
            canJump = true;
            next();
        }
    }

    @Override
    public void onADClicked() {
        Log.i(decode(247,262,32553), decode(262,273,23329));
        if (callback != null) {
            callback.onADClicked(getType());
        }
    }

    @Override
    public void onADDismissed() {
        Log.i(decode(273,288,-27060), decode(288,322,-26990));
        if (callback != null) {
            callback.onADDismissed();
        }
        // next runs even without a callback, so a dismissed ad always continues the flow.
        next();
    }

    @Override
    public void onADPresent() {
        Log.i(decode(322,337,16782), decode(337,348,16588));
        if (callback != null) {
            callback.onADPresent(getType());
        }
    }

    @Override
    public void onADTick(long l) {
        Log.i(decode(359,374,-3873), decode(348,359,-460) + l);
        if (callback != null) {
            callback.onADTick(l);
        }
    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADLoaded(long l) {
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.i(decode(402,417,8747), decode(374,399,16297) + adError.getErrorMsg() + decode(399,402,14131) + adError.getErrorCode());
        // Load sets the count to 1. The first failure makes it 2 and fetches again. A second
        // failure makes it 3, which reports onNoAD.
        if (++indexCount <= 2) {
            //首次请求失败时再请求一次开屏。
            fetchSplashAD();
        }else {
            if (callback != null) {
                callback.onNoAD();
            }
        }
    }

    /**
     * Character table read by decode; each string is a slice of it paired with its own xor value.
     */
    private static short[] encodedChars = new short[]{
25385, 25356, 25403, 25368, 25348, 25353, 25371, 25344, 25377, 25350, 25345, 25372,
25377, 25349, 25348, 25699, 25670, 25713, 25682, 25678, 25667, 25681, 25674, 25707, 25676, 25675, 25686,
25615, 25615, 25615, 25615, 25628, 25668, 25671, 25686, 25665, 25674, 25713, 25682, 25678, 25667, 25681,
25674, 25699, 25702, 18388, 18373, 18387, 18388, 18401, 18384, 18384, 18409, 18372, 20427, 20442, 20428,
20427, 20464, 20431, 20442, 20433, 20470, 20443, 20036, 20053, 20035, 20036, 20069, 20057, 20062, -10225,
-10198, -10211, -10178, -10206, -10193, -10179, -10202, -10233, -10208, -10201, -10182, -16310, -16273,
-16296, -16261, -16281, -16278, -16264, -16285, -16318, -16283, -16286, -16257, -16346, -16346, -16346,
-16346, -16331, -16281, -16284, -16278, -16273, -8016, -8016, -8016, -8016, -8007, -8011, -8010, -8010,
-8007, -8011, -8714, -8717, -8718, -8718, -8714, -8709, -8714, -8716, -8710, -8715, -8717, -8710, -8720,
-8716, -8714, -8718, -8491, -8464, -8505, -8476, -8456, -8459, -8473, -8452, -8483, -8454, -8451, -8480,
-8519, -8519, -8519, -8519, -8534, -8459, -8476, -8476, -8483, -8464, -8530, -8524, -10071, -10071, -10071,
-9990, -9991, -10048, -10003, -10061, -10071, -10071, -10762, -10797, -10780, -10809, -10789, -10794,
-10812, -10785, -10754, -10791, -10786, -10813, -10754, -10790, -10789, -11788, -11823, -11802, -11835,
-11815, -11820, -11834, -11811, -11780, -11813, -11812, -11839, -11780, -11816, -11815, -1398, -1361, -1384,
-1349, -1369, -1366, -1352, -1373, -1406, -1371, -1374, -1345, -1306, -1306, -1306, -1306, -1291, -1369,
-1372, -1366, -1361, -1393, -1362, -1363, -1346, -1369, -1345, -5115, -5115, -5115, -5115, -5108, -5120,
-5117, -5117, -5108, -5120, -5157, -5154, -5153, -5153, -5157, -5162, -5157, -5159, -5161, -5160, -5154,
-5161, -5155, -5159, -5157, -5153, 32616, 32589, 32634, 32601, 32581, 32584, 32602, 32577, 32608, 32583,
32576, 32605, 32608, 32580, 32581, 23374, 23375, 23392, 23397, 23394, 23373, 23368, 23362, 23370, 23364,
23365, -27123, -27096, -27105, -27076, -27104, -27091, -27073, -27100, -27131, -27102, -27099, -27080,
-27131, -27103, -27104, -26925, -26890, -26943, -26910, -26882, -26893, -26911, -26886, -26917, -26884,
-26885, -26906, -26945, -26945, -26945, -26945, -26964, -26943, -26910, -26882, -26893, -26911, -26886,
-26925, -26922, -26922, -26885, -26911, -26881, -26885, -26911, -26911, -26889, -26890, 16847, 16874, 16861,
16894, 16866, 16879, 16893, 16870, 16839, 16864, 16871, 16890, 16839, 16867, 16866, 16547, 16546, 16525,
16520, 16540, 16574, 16553, 16575, 16553, 16546, 16568, -421, -422, -395, -400, -416, -419, -425, -417,
-498, -492, -492, -3938, -3909, -3956, -3921, -3917, -3906, -3924, -3913, -3946, -3919, -3914, -3925, -3946,
-3918, -3917, 16360, 16333, 16378, 16345, 16325, 16328, 16346, 16321, 16352, 16327, 16320, 16349, 16260,
16260, 16260, 16260, 16279, 16326, 16327, 16359, 16326, 16360, 16365, 16265, 16265, 14099, 14099, 14099,
8810, 8783, 8824, 8795, 8775, 8778, 8792, 8771, 8802, 8773, 8770, 8799, 8802, 8774, 8775}
;

    /**
     * 解码
     *
     * @param start 开始下标
     * @param end   结束下标
     * @param off   异或值
     * @return 解码后的字符串
     */
    private static String decode(int start, int end, int off) {
        // Each output char is the table entry xor off, kept to 16 bits by the char cast. The range
        // is start inclusive to end exclusive, so decode(0,15,k) yields 15 chars.
        char data[] = new char[end-start];
        for (int i = 0; i < end - start; i++) {
            data[i] = (char)(encodedChars[start+i] ^ off);
        }
        return new String(data);
    }

}
