/*
 * Loads and shows a RewardVideoAD, reports its type as GDT_REWARD and acts as its own listener.
 * prepareAd creates a fresh ad, clears the two ready flags, reports that preparation has started
 * and begins loading. onADLoad and onVideoCached each set a flag and both send
 * onRewardedVideoADLoad, so a successful load can notify the callback twice. load only shows the
 * ad when a flag is set and it has not been shown yet. Reward, completion, close and error events
 * are sent to the callback with getType(), and the other events are only logged.
 */
package com.jy.ad;

import android.util.Log;

import com.jalridex.base.AdRewardedVideoIml;
import com.jalridex.base.AdType;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class AdRewardVideo extends AdRewardedVideoIml implements RewardVideoADListener {

    /**
     * Holds every log tag, every message and the default ids. Each decodeString call slices a
     * range and XORs it with its own key.
     */
    private static short[] rewardCharCodes = {-7569, -7606, -7556, -7605, -7591, -7601, -7588, -7606, -7560, -7609, -7606, -7605, -7615, -13461, -13464, -13466, -13469, -14223, -14252, -14238, -14251, -14265, -14255, -14270, -14252, -14234, -14247, -14252, -14251, -14241, -10102, -10101, -10076, -10079, -10074, -10103, -10100, -10106, -10098, -2754, -2789, -2771, -2790, -2808, -2786, -2803, -2789, -2775, -2794, -2789, -2790, -2800, -4840, -4839, -4810, -4813, -4812, -4837, -4840, -4860, -4846, -7135, -7164, -7118, -7163, -7145, -7167, -7150, -7164, -7114, -7159, -7164, -7163, -7153, -15084, -15083, -15046, -15041, -15042, -15101, -15093, -15084, -15096, -15074, 29410, 29383, 29425, 29382, 29396, 29378, 29393, 29383, 29429, 29386, 29383, 29382, 29388, 28971, 28970, 28933, 28928, 28936, 28971, 28965, 28960, 24900, 24929, 24919, 24928, 24946, 24932, 24951, 24929, 24915, 24940, 24929, 24928, 24938, 29586, 29587, 29628, 29625, 29614, 29589, 29586, 29578, -17741, -17770, -17760, -17769, -17787, -17773, -17792, -17770, -17756, -17765, -17770, -17769, -17763, -20615, -20616, -20653, -20636, -20636, -20615, -20636, 8611, 8582, 8624, 8583, 8597, 8579, 8592, 8582, 8628, 8587, 8582, 8583, 8589, 15766, 15767, 15787, 15772, 15758, 15768, 15755, 15773, 23970, 23943, 23985, 23942, 23956, 23938, 23953, 23943, 23989, 23946, 23943, 23942, 23948, 23031, 23030, 22990, 23025, 23036, 23037, 23031, 23003, 23033, 23035, 23024, 23037, 23036, -6721, -6758, -6740, -6757, -6775, -6753, -6772, -6758, -6744, -6761, -6758, -6757, -6767, -16372, -16371, -16331, -16374, -16377, -16378, -16372, -16352, -16372, -16370, -16365, -16369, -16378, -16361, -16378, -5995, -5968, -6010, -5967, -5981, -5963, -5978, -5968, -6014, -5955, -5968, -5967, -5957, -1418, -1420, -1437, -1418, -1433, -1420, -1437, -1465, -1438, -7277, -7277, -7277, -7278, -7273, -7270, -7274, -7269, -7275, -7274, -3911, -3912, -3920, -3911, -3920, -3911, -3919, -3906, -3905, -3912, -3908, -3911, -3920, -3907, -3905, -3920, -5944, -5907, -5925, -5908, -5890, -5912, -5893, -5907, -5921, -5920, -5907, -5908, -5914, -12688, -12686, -12699, -12688, -12703, -12686, -12699, -12735, -12700, -12750};

    /**
     * Null until the first prepareAd, then replaced by each later call.
     */
    private RewardVideoAD rewardVideoAD;

    /**
     * Set by onADLoad and reset by prepareAd.
     */
    private boolean adLoaded;
    /**
     * Set by onVideoCached and reset by prepareAd.
     */
    private boolean videoCached;

    public AdRewardVideo() {
    }

    @Override
    public AdType getType() {
        return AdType.GDT_REWARD;
    }


    @Override
    public boolean isLoaded() {
        // Becomes true as soon as onADLoad fires, before the video is cached, and false once the ad has been shown.
        return (adLoaded || videoCached) && rewardVideoAD != null && !rewardVideoAD.hasShown();
    }

    @Override
    public void prepareAd() {
        Log.d(decodeString(221, 234, -5932), decodeString(234, 243, -1530));
        // Uses the default app id from codes 243–253 and the default placement id from codes
        // 253–269.
        prepareAd(decodeString(243, 253, -7262), decodeString(253, 269, -3960));
    }

    @Override
    public void prepareAd(String appId, String placementId) {
        Log.d(decodeString(269, 282, -6007), decodeString(282, 292, -12800));
        // Creating a new instance and clearing both flags makes isLoaded false until this instance
        // sends its own load event.
        rewardVideoAD = new RewardVideoAD(activity, appId, placementId, this);
        adLoaded = false;
        videoCached = false;
        if (callback != null)
            callback.onRewardedVideoStartPrepare(getType());
        // Loading starts only after the start-prepare callback, so the callback sees that before
        // any load or error event.
        rewardVideoAD.loadAD();
    }

    @Override
    public void load() {
        Log.d(decodeString(0, 13, -7634), decodeString(13, 17, -13561));
        // Calling this before either flag is set, or after the ad has been shown, does nothing and
        // sends no callback. Another prepareAd is needed to show again.
        if (adLoaded || videoCached) {
            if (rewardVideoAD != null) {
                if (!rewardVideoAD.hasShown()) {
                    rewardVideoAD.showAD();
                }
            }
        }
    }

    @Override
    public void onADLoad() {
        Log.d(decodeString(84, 97, 29347), decodeString(97, 105, 28996));
        // Reports a load as soon as the ad data arrives, before the video is cached.
        adLoaded = true;
        if (callback != null)
            callback.onRewardedVideoADLoad(getType());
    }

    @Override
    public void onVideoCached() {
        // 视频素材缓存成功，可在此回调后进行广告展示
        Log.d(decodeString(167, 180, 24035), decodeString(180, 193, 22936));
        // Sends the same load callback a second time for the same ad.
        videoCached = true;
        if (callback != null)
            callback.onRewardedVideoADLoad(getType());
    }

    @Override
    public void onADShow() {
        Log.d(decodeString(105, 118, 24837), decodeString(118, 126, 29693));
    }

    @Override
    public void onReward(Map<String, Object> stringObjectMap) {
        // 广告在播放完成后获得相关奖励逻辑
        Log.d(decodeString(146, 159, 8674), decodeString(159, 167, 15865));
        // onReward forwards the reward to the callback without passing on the contents of the map.
        if (callback != null)
            callback.onRewardedVideoOk(getType());
    }


    @Override
    public void onADExpose() {
        Log.d(decodeString(61, 74, -7072), decodeString(74, 84, -14981));
    }

    @Override
    public void onADClick() {
        Log.d(decodeString(17, 30, -14288), decodeString(30, 39, -10011));
    }

    @Override
    public void onVideoComplete() {
        Log.d(decodeString(193, 206, -6658), decodeString(206, 221, -16285));
        if (callback != null)
            callback.onRewardedVideoCompleted(getType());
    }

    @Override
    public void onADClose() {
        Log.d(decodeString(39, 52, -2689), decodeString(52, 61, -4745));
        if (callback != null)
            callback.onRewardedVideoAdClosed(getType());
    }

    @Override
    public void onError(AdError adError) {
        Log.d(decodeString(126, 139, -17678), decodeString(139, 146, -20714));
        // The AdError is not passed on, and every error is reported as a load failure, whatever
        // stage it happens at.
        if (callback != null)
            callback.onRewardedVideoAdFailedToLoad(getType());
    }

    /**
     * Each output char is rewardCharCodes[start+d] XOR key. For example, the range 13–17 gives a
     * 4-char string.
     */
    private static String decodeString(int start, int end, int key) {
        char[] s = new char[end - start];
        for(int d = 0; d < end - start; d++) s[d] = (char)(rewardCharCodes[start + d] ^ key);
        return new String(s);
    }

}
