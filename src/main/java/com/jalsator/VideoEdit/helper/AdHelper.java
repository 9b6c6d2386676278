package com.jalsator.VideoEdit.helper;

import com.jalsator.VideoEdit.manager.UserManager;
import com.syrifen.liblibrary.db.sp.SpUtil;

/**
 * The app's ad switches. The per-type switches come from the ListAdvs reply (MainViewModel) and
 * are kept in SharedPreferences, so the next start decides on the splash ad before the list has
 * been fetched again. The reward state gates saving: a watched reward video unlocks one save.
 */
public class AdHelper {

    private static final String PREF_NAME = "ad_info";
    private static final String KEY_OPEN = "open_ad";
    private static final String KEY_INTERSTITIAL = "interstitial_ad";
    private static final String KEY_INTERSTITIAL_URL = "interstitial_ad_url";
    private static final String KEY_NATIVE = "native_ad";
    private static final String KEY_REWARD = "reward_ad";
    private static final String KEY_REWARD_URL = "reward_ad_url";
    private static final String KEY_FREE_USE = "free_use";
    private static final String KEY_FREE_USE_END = "free_use_end";

    /**
     * Off once the user has paid (UserManager.setPaid).
     */
    private static boolean adEnabled = true;
    /**
     * Set when a reward video has been watched to its end, cleared by the next successful save.
     */
    private static boolean rewardWatched;

    public static void setAdEnabled(boolean enabled) {
        adEnabled = enabled;
    }

    public static boolean isAdEnabled() {
        return adEnabled;
    }

    public static void setOpenAdEnabled(boolean enabled) {
        SpUtil.putBoolean(PREF_NAME, KEY_OPEN, enabled);
    }

    public static void setInterstitialAdEnabled(boolean enabled) {
        SpUtil.putBoolean(PREF_NAME, KEY_INTERSTITIAL, enabled);
    }

    public static void setInterstitialAdUrl(String url) {
        SpUtil.putString(PREF_NAME, KEY_INTERSTITIAL_URL, url);
    }

    public static void setNativeAdEnabled(boolean enabled) {
        SpUtil.putBoolean(PREF_NAME, KEY_NATIVE, enabled);
    }

    public static void setRewardAdEnabled(boolean enabled) {
        SpUtil.putBoolean(PREF_NAME, KEY_REWARD, enabled);
    }

    public static void setRewardAdUrl(String url) {
        SpUtil.putString(PREF_NAME, KEY_REWARD_URL, url);
    }

    /**
     * The splash ad runs only while ads are on, the open ad is switched on and the user is not
     * privileged (VIP or free use).
     */
    public static boolean shouldShowSplashAd() {
        return adEnabled && SpUtil.getBoolean(PREF_NAME, KEY_OPEN, false) && !UserManager.shouldShowAd();
    }

    public static boolean isRewardAdEnabled() {
        return SpUtil.getBoolean(PREF_NAME, KEY_REWARD, false);
    }

    public static boolean isRewardSaveEnabled() {
        return isRewardAdEnabled();
    }

    public static void setRewardVideoCompleted(boolean completed) {
        rewardWatched = completed;
    }

    public static boolean isRewardWatched() {
        return rewardWatched;
    }

    public static boolean hasWatchedRewardAd() {
        return rewardWatched;
    }

    public static boolean isRewardUnlocked() {
        return rewardWatched;
    }

    public static void setRewardUnlocked(boolean unlocked) {
        rewardWatched = unlocked;
    }

    /**
     * Called with false after a save: the watched reward is used up.
     */
    public static void setShowAd(boolean show) {
        rewardWatched = show;
    }

    /**
     * The player's VIP hint follows the interstitial switch of the ad list.
     */
    public static boolean isNeedShowVip() {
        return SpUtil.getBoolean(PREF_NAME, KEY_INTERSTITIAL, false);
    }

    /**
     * The VIP hint images, ';'-separated: the Chinese one first, then the English one.
     */
    public static String getVipTsImageUrls() {
        return SpUtil.getString(PREF_NAME, KEY_INTERSTITIAL_URL, "");
    }

    /**
     * A free-use period exists only when one has been granted and stored; this checkout has no
     * source that grants one, so it stays off.
     */
    public static boolean isFreeUseEnabled() {
        return SpUtil.getBoolean(PREF_NAME, KEY_FREE_USE, false);
    }

    /**
     * True while the stored free-use period (its end in epoch milliseconds) has not run out.
     */
    public static boolean isFreeUseActive() {
        String end = SpUtil.getString(PREF_NAME, KEY_FREE_USE_END, "");
        try {
            return System.currentTimeMillis() < Long.parseLong(end);
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
