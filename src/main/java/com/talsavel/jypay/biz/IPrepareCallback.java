package com.talsavel.jypay.biz;

/**
 * Answer of the order server to a pre-order request: the order data, or a failure message.
 */
public interface IPrepareCallback {
    void onSuccess(String s);

    void onFail(String msg);
}
