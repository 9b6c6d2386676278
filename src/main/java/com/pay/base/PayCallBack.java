/*
 * Payment result callback. buildOrderId lets the caller derive an order id from a PayBean.
 */
package com.pay.base;

public interface PayCallBack {
    String buildOrderId(PayBean bean);
    void onSuccess(String orderId);
    void onFailure(String errorMsg);
}
