package com.bridanix.library.base.net.api;

/**
 * The answer of an Api call, delivered on the main thread.
 */
public interface ApiCallback<T> {

    void onSuccess(T t, String url, String msg);

    void onFail(int errCode, String errMsg);
}
