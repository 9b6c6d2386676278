/*
 * Process-wide singleton that forwards each payment call to a BasePay subclass loaded by class
 * name. The delegate is created in init, not in the constructor. Until init runs, every call does
 * nothing and onActivityResult returns false.
 */
package com.pay.show;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pay.base.BasePay;
import com.pay.base.PayBean;
import com.pay.base.PayCallBack;
import com.pay.base.PayWxDyBean;

import java.util.List;

public class PayShow extends BasePay {
    /**
     * Set on the first getInstance call. The constructor is private, so getInstance is the only
     * way to obtain an object.
     */
    private static PayShow instance;
    private BasePay pay;

    public static PayShow getInstance() {
        if (instance == null) {
            synchronized (PayShow.class) {
                if (instance == null) {
                    instance = new PayShow();
                }
            }
        }
        return instance;
    }

    private PayShow() {
    }

    @Override
    public void init(Context context) {
        // Each init call loads a fresh delegate and replaces the previous one without calling its
        // disconnect, then initialises the new one.
        pay = loadInstance("com.lib.pay.ChinaPay");

        if (pay != null) {
            pay.init(context);
        }
    }

    @Override
    public void pay(Activity context, PayBean bean, PayCallBack callback) {
        if (pay != null) {
            pay.pay(context, bean, callback);
        }
    }

    @Override
    public void payWxDy(Activity context, PayWxDyBean bean, PayCallBack callback) {
        if (pay != null) {
            pay.payWxDy(context, bean, callback);
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Short-circuits: with no delegate it returns false, which tells the caller the result was
        // not handled here.
        return pay != null && pay.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void restorePurchases(Activity context, PayCallBack callback){
        if (pay != null) {
            pay.restorePurchases(context,callback);
        }
    }

    @Override
    public void queryProducts(Activity context, List<String> skuList, PayCallBack callback){
        if (pay != null) {
            pay.queryProducts(context,skuList,callback);
        }
    }

    @Override
    public void queryPendingOrder(Activity context, PayCallBack callback){
        // BasePay's version answers onFailure(""), but this one sends no callback at all when no
        // delegate is loaded.
        if (pay != null) {
            pay.queryPendingOrder(context,callback);
        }
    }

    @Override
    public void finishOrder(Activity context){
        if (pay != null) {
            pay.finishOrder(context);
        }
    }

    @Override
    public void disconnect(){
        if (pay != null) {
            pay.disconnect();
        }
    }

    /**
     * Any Exception from lookup, construction or the cast is printed and yields null. pay then
     * stays null until a later init succeeds.
     */
    private static BasePay loadInstance(String desc) {
        BasePay logUpload = null;
        try {
            Class<?> clazz = Class.forName(desc);
            Object obj = clazz.newInstance();
            logUpload = (BasePay) obj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logUpload;
    }
}
