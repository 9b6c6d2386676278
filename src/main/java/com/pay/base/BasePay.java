package com.pay.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * All methods but queryPendingOrder are no-ops; PayShow extends this and forwards each call to an
 * instance loaded by class name.
 */
public class BasePay {

    public void init(Context context) {
    }

    public void pay(Activity context, PayBean bean, PayCallBack callback) {
    }

    public void payWxDy(Activity context, PayWxDyBean bean, PayCallBack callback) {
    }

    /**
     * False means the result was not handled; this default never handles one.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void restorePurchases(Activity context, PayCallBack callback){
    }

    /**
     * 查询商品信息
     * @param context Activity
     * @param skuList 商品ID列表
     * @param callback 回调函数
     */
    public void queryProducts(Activity context, List<String> skuList, PayCallBack callback){
    }

    /**
     * An implementation without pending orders answers that there is none.
     */
    public void queryPendingOrder(Activity context, PayCallBack callback){
        callback.onFailure("");
    }

    public void finishOrder(Activity context){
    }

    public void disconnect(){
    }
}
