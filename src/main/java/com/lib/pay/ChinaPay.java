/*
 * Sends payment requests through the WeChat open SDK, or hands them to PayUtil. init only prepares
 * PayUtil's SDK. Each pay path builds a fresh IWXAPI before sending, and PayCallBack is only
 * passed on in the PayUtil branch.
 */
package com.lib.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.pay.base.BasePay;
import com.pay.base.PayBean;
import com.pay.base.PayCallBack;
import com.pay.base.PayWxDyBean;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * payWxDy sends a prebuilt pay request. pay either opens a business webview for a sku or, with no sku,
 * falls back to PayUtil.pay.
 */
public class ChinaPay extends BasePay {

    /**
     * Holds the API object from the most recent payWxDy or pay call.
     */
    private IWXAPI api;

    @Override
    public void init(Context context) {
        PayUtil.initSdk();
    }

    @Override
    public void payWxDy(Activity activity, PayWxDyBean data, PayCallBack callBack) {
        // The api field is replaced on every call to payWxDy and to pay. Neither method uses callBack, so
        // no result is reported through it here.
        api = WXAPIFactory.createWXAPI(activity, decode(0,18,7331));

        // appId, partnerId, timeStamp and sign come from data, while prepayId, packageValue and
        // nonceStr are decoded constants.
        PayReq req = new PayReq();
        req.appId = data.appid;
        req.partnerId = data.mch_id;
        req.prepayId  = decode(18,50,3305);
        req.packageValue = decode(50,60,6202);
        req.nonceStr = decode(60,92,8079);
        req.timeStamp = data.timestamp;
        req.sign = data.sign;
        api.sendReq(req);
    }

    @Override
    public void pay(Activity activity, PayBean bean, PayCallBack callBack) {
        if (!TextUtils.isEmpty(bean.sku)) {
            // Created with a null app id and then registered with a decoded one before the request
            // is sent.
            api = WXAPIFactory.createWXAPI(activity, null);
            api.registerApp(decode(92,110,7191));
            WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
            req.businessType = 12;
            HashMap<String, String> queryInfo = new HashMap<>();
            String encodeS = bean.sku;
            // The sku goes unchanged into the query map under a single decoded key.
            queryInfo.put(decode(110,127,9007), encodeS);
            req.queryInfo = queryInfo;
            api.sendReq(req);
        }else {
            // An empty or null sku takes this path, which uses bean.payType to choose the
            // provider.
            PayUtil.pay(activity, bean, callBack);
        }
    }

    private static short[] encodedChars = new short[]{
7380,7387,7365,7312,7360,7366,7361,7323,7312,7367,7317,7323,7360,7313,7316,7322,7318,7319,3288,3288,3289,3288,3289,3289,3289,3289,3289,3289,3288,3293,3289,3293,3288,3292,3295,3293,3280,3208,3215,3280,3215,3210,3290,3288,3293,3208,3208,3293,3291,3294,6249,6227,6237,6228,6151,6253,6242,6250,6235,6211,8126,8126,8127,8126,8127,8127,8127,8127,8127,8127,8126,8123,8127,8123,8125,8118,8170,8173,8123,8127,8123,8120,8121,8169,8119,8119,8118,8121,8169,8123,8172,8118,7264,7279,7281,7204,7284,7282,7285,7215,7204,7283,7201,7215,7284,7205,7200,7214,7202,7203,9055,9053,9034,9072,9034,9025,9051,9053,9050,9052,9051,9048,9034,9037,9072,9030,9035}
;

    /**
     * Same xor scheme as the other classes: entry xor off for each index from start up to, but not
     * including, end.
     */
    private static String decode(int start, int end, int off) {
        char data[] = new char[end-start];
        for (int i = 0; i < end - start; i++) {
            data[i] = (char)(encodedChars[start+i] ^ off);
        }
        return new String(data);
    }
}
