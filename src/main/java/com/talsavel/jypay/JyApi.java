package com.talsavel.jypay;

import android.app.Activity;

import com.talsavel.jypay.bean.PreModel;
import com.talsavel.jypay.bean.UrlBean;
import com.talsavel.jypay.biz.JyPayManager;
import com.talsavel.jypay.util.IPayCallBack;

/**
 * Entry of the pay client: init takes the addresses of the order server, and the pay calls go to
 * JyPayManager.
 */
public class JyApi {
    private static JyApi instance;

    public static JyApi getInstance() {
        synchronized (JyApi.class) {
            if (instance == null) {
                instance = new JyApi();
            }
        }
        return instance;
    }

    private JyApi() {
    }

    /**
     * Both addresses come in Base64 form, Alipay's order address first, WeChat's second, and are
     * kept as they are; the order managers decode them when they post.
     */
    public void init(String aliOrderUrl, String wechatOrderUrl) {
        UrlBean.AliOrderPayUrl = aliOrderUrl;
        UrlBean.WechatOrderPayUrl = wechatOrderUrl;
    }

    public void aliPay(Activity activity, PreModel preModel, IPayCallBack callBack) {
        JyPayManager.getInstance().aliPay(activity, preModel, callBack);
    }

    public void wxPay(Activity activity, PreModel preModel, IPayCallBack callBack) {
        JyPayManager.getInstance().wxPay(activity, preModel, callBack);
    }
}
