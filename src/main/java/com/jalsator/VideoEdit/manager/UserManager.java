/*
 * Keeps the signed-in user and the VIP state as static, lazily loaded caches that write through to
 * SpUtil on every set, and derives login, ad and VIP checks from them. Getters reload from SpUtil
 * only when the in-memory field is null. The mutators (bindPhone, updateUserInfo, upgradeVip,
 * resetVip, setVipState) change the cached object and then pass it back through its setter, so the
 * stored copy matches memory. Prices are stored separately and fall back to four built-in entries,
 * whose product ids feed startPurchase; purchase results set the paid flag, which switches ads
 * through AdHelper.
 */
package com.jalsator.VideoEdit.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.jalsator.VideoEdit.bean.UserInfoBean;
import com.jalsator.VideoEdit.bean.VipPriceResponse;
import com.jalsator.VideoEdit.bean.VipResponse;
import com.jalsator.VideoEdit.helper.AdHelper;
import com.jalsator.VideoEdit.utils.Utils;
import com.syrifen.liblibrary.db.sp.SpUtil;
import com.pay.base.PayBean;
import com.pay.base.PayCallBack;
import com.pay.show.PayShow;
import com.vallania.show.PushShow;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UserManager {
    private static UserInfoBean userInfo;
    private static VipResponse vipResponse;

    private static boolean paid;

    public static void setUserInfo(UserInfoBean info) {
        userInfo = info;
        SpUtil.saveObject(userInfo, "user_info", "user");
    }

    public static UserInfoBean getUserInfo() {
        if (userInfo == null) {
            userInfo = SpUtil.getObject("user_info", "user");
        }
        return userInfo;
    }

    public static void setVipResponse(VipResponse response) {
        vipResponse = response;
        SpUtil.saveObject(vipResponse, "vip_info", "vip");
    }

    /**
     * Never returns null: when neither the cache nor SpUtil has a response, an empty one with an
     * empty price list is created and cached, though it is not saved until a setter runs, so
     * callers can dereference the result directly.
     */
    public static VipResponse getVipResponse() {
        if (vipResponse == null) {
            vipResponse = SpUtil.getObject("vip_info", "vip");
            if (vipResponse == null) {
                vipResponse = new VipResponse();
                vipResponse.setPrices(new ArrayList<>());
            }
        }
        return vipResponse;
    }

    public static int getVipType() {
        if (getVipResponse() != null) {
            return getVipResponse().getIsvip();
        }
        return 0;
    }

    /**
     * In the domestic build, an active free-use period (checked only when free use is enabled)
     * returns true first; otherwise the answer is whether isvip lies in 1..5, e.g. isvip 3 gives
     * true while 0 or 6 give false. Any other build always gets true.
     */
    public static boolean shouldShowAd() {
        if (Utils.isDomesticVersion()) {
            if (AdHelper.isFreeUseEnabled()) {
                if (AdHelper.isFreeUseActive()) {
                    return true;
                }
            }
            if (getVipResponse() != null) {
                return getVipResponse().getIsvip() > 0 && getVipResponse().getIsvip() <= 5;
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Uses the same 1..5 isvip range as shouldShowAd but without the free-use step; non-domestic
     * builds always count as valid.
     */
    public static boolean isVipValid() {
        if (Utils.isDomesticVersion()) {
            if (getVipResponse() != null) {
                return getVipResponse().getIsvip() > 0 && getVipResponse().getIsvip() <= 5;
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Ads are enabled in AdHelper exactly when paid is false, so setPaid(true) turns them off.
     */
    public static void setPaid(boolean paid) {
        UserManager.paid = paid;
        AdHelper.setAdEnabled(!paid);
    }

    public static String getExpireDate() {
        if (getVipResponse() != null) {
            return getVipResponse().getSmfday();
        }
        return "";
    }

    /**
     * TextUtils.isEmpty covers both a null and an empty surl, so either one falls back to the
     * fixed introduce page.
     */
    public static String getIntroduceUrl() {
        String url = "";
        if (getVipResponse() != null) {
            url = getVipResponse().getSurl();
        }
        if (TextUtils.isEmpty(url)) {
            url = "http://static.appvendor.example/ajjhelp/introducePage.html";
        }
        return url;
    }

    /**
     * Level 3 only sets isvip to 3 and leaves the expiry string alone. Any other level extends
     * smfday from the parsed stored expiry; when parsing fails, for example on the empty string
     * left by resetVip, it sets isvip to the level and starts from the current time instead. Level
     * 1 adds 30 days, level 2 adds 12 months, and any other level re-formats the base time
     * unchanged. When a stored expiry parses, isvip is left as it is and only the date moves.
     */
    public static void upgradeVip(int level) {
        if (getVipResponse() != null) {
            if (level == 3) {
                //永久
                getVipResponse().setIsvip(3);
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                Date date = null;
                try {
                    date = sdf.parse(getVipResponse().getSmfday());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Example: with an empty smfday and level 1, isvip becomes 1 and smfday becomes
                // the current time plus 30 days, formatted with the same pattern.
                if (date == null) {
                    getVipResponse().setIsvip(level);
                    date = new Date();
                }
                Calendar c = Calendar.getInstance();
                //到期时间
                c.setTime(date);
                if (level == 1) {
                    //月
                    c.add(Calendar.DAY_OF_MONTH, 30);
                } else if (level == 2) {
                    //年
                    c.add(Calendar.MONTH, 12);
                }
                String format = sdf.format(c.getTime());
                getVipResponse().setSmfday(format);
            }
            // Writing the changed cached object back through setVipResponse keeps the SpUtil copy
            // in step with memory.
            setVipResponse(getVipResponse());
        }
    }

    public static String getUid2() {
        return getUserInfo() != null ? getUserInfo().getUid() : null;
    }

    public static String getUserMd5() {
        return getUserInfo() != null ? getUserInfo().getMd5() : null;
    }

    public static String getUserName() {
        return getUserInfo() != null ? getUserInfo().getName() : null;
    }

    public static String getUserIconUrl() {
        return getUserInfo() != null ? getUserInfo().getIconUrl() : null;
    }

    /**
     * Needs both a user object and a non-empty uid, so a stored user whose uid is empty counts as
     * logged out.
     */
    public static boolean isLoggedIn() {
        return getUserInfo() != null && !TextUtils.isEmpty(getUid2());
    }

    public static boolean isPhoneBound() {
        return getUserInfo() != null ? getUserInfo().isBindingPhone() : false;
    }

    public static void bindPhone(String phone) {
        if (getUserInfo() != null) {
            getUserInfo().setBindingPhone(true);
            getUserInfo().setPhone(phone);
            setUserInfo(getUserInfo());
        }
    }

    /**
     * Does nothing without a cached user. Otherwise the name is always overwritten, even with null
     * or empty, while the icon URL changes only when url is non-empty.
     */
    public static void updateUserInfo(String name, String url) {
        if (getUserInfo() != null) {
            getUserInfo().setName(name);
            if (!TextUtils.isEmpty(url)) {
                getUserInfo().setIconUrl(url);
            }
            setUserInfo(getUserInfo());
        }
    }

    /**
     * Clears the user and resets the VIP state (resetVip).
     */
    public static void logout() {
        setUserInfo((UserInfoBean) null);
        resetVip();
    }

    /**
     * Clears the stored VIP state: resets the VIP fields listed here. Prices and any other fields
     * on the cached response are kept; the user stays.
     */
    public static void resetVip() {
        if (getVipResponse() != null) {
            getVipResponse().setIsvip(0);
            getVipResponse().setSmfday("");
            getVipResponse().setMfday(0);
            getVipResponse().setUserkey("");
            getVipResponse().setIscontinuevip(0);
            getVipResponse().setNextPayDay("");
            setVipResponse(getVipResponse());
        }
    }

    public static void saveVipPrices(VipPriceResponse vipPriceResponse) {
        SpUtil.saveObject(vipPriceResponse, "vip_info", "vip_en");
    }

    /**
     * Not cached in memory: each call reads SpUtil under a key separate from getVipResponse's.
     * With nothing stored, it returns four default entries of types 1 to 4, built fresh each time
     * and not saved.
     */
    public static VipPriceResponse getVipPrices() {
        Object saved = SpUtil.getObject("vip_info", "vip_en");
        if (saved == null) {
            VipPriceResponse vipPriceResponse = new VipPriceResponse();
            List<VipPriceResponse.PricesBean> prices = new ArrayList<>();
            prices.add(new VipPriceResponse.PricesBean(1, 2.88, "pixart_monthly"));
            prices.add(new VipPriceResponse.PricesBean(2, 10.88, "pixart_6months"));
            prices.add(new VipPriceResponse.PricesBean(3, 18.88, "pixart_yearly"));
            prices.add(new VipPriceResponse.PricesBean(4, 28.88, "pixart_permanent"));
            vipPriceResponse.prices = prices;
            return vipPriceResponse;
        }
        return (VipPriceResponse) saved;
    }

    /**
     * Product ids come out in price-list order, so the defaults give four ids with the monthly one
     * first.
     */
    public static List<String> getGoogleIds() {
        VipPriceResponse vipPrices = UserManager.getVipPrices();
        List<String> productIds = new ArrayList<>();
        for (VipPriceResponse.PricesBean price : vipPrices.prices) {
            productIds.add(price.googleId);
        }
        return productIds;
    }

    /**
     * No null check is needed here because getVipResponse never returns null.
     */
    public static void setVipState(int isvip) {
        getVipResponse().setIsvip(isvip);
        setVipResponse(getVipResponse());
    }

    private static boolean loginState;

    public static void setLoginState(boolean loggedIn) { loginState = loggedIn; }

    /**
     * Gates startPurchase. It starts true, is cleared after a successful query or failure code
     * "1", and is set again on failure code "2"; any other failure code leaves it as it was.
     */
    private static boolean payEnabled = true;

    public static void setPayEnabled(boolean payEnabled2) {
        payEnabled = payEnabled2;
    }

    /**
     * Does nothing in the domestic build, when PushShow.canUseGoogle is false, or while payEnabled
     * is false; otherwise queries the products listed by getGoogleIds.
     */
    public static void startPurchase(Activity context) {
        if (Utils.isDomesticVersion()) {
            return;
        }
        if (!PushShow.canUseGoogle(context)) {
            return;
        }
        if (payEnabled)
            PayShow.getInstance().queryProducts(context, getGoogleIds(), new PayCallBack() {
                @Override
                public void onSuccess(String s) {
                    // Success marks the user paid, which also turns ads off, and blocks further
                    // queries.
                    setPaid(true);
                    payEnabled = false;
                }

                @Override
                public void onFailure(String s) {
                    if (TextUtils.equals(s, "1")) {
                        setPaid(false);
                        payEnabled = false;

                    } else if (TextUtils.equals(s, "2")) {
                        payEnabled = true;
                    }
                }

                @Override
                public String buildOrderId(PayBean bean) {
                    return null;
                }
            });
    }
}
