package com.talsavel.jypay.util;

/**
 * Result of one payment.
 */
public interface IPayCallBack {
    void onSuccess();

    void onFailed(String msg);
}
