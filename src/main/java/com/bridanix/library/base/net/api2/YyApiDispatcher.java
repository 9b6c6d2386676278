/*
 * Holds the Response for one proxied call and turns it into a typed result. On the sync path,
 * converter(converter) runs after ApiHelper has set the response. It passes the data text to the
 * converter when the ApiRespons code is 200, and an empty string otherwise. On the async path,
 * converter(converter, callback) is registered first. When ApiHelper's completion handler later
 * fires callback, handleAsyncResponse routes the result to onSuccess or onFail.
 */
package com.bridanix.library.base.net.api2;

import com.bridanix.library.base.external.Response;
import com.bridanix.library.base.net.api.ApiCallback;
import com.bridanix.library.base.net.api.ApiConverter;
import com.bridanix.library.base.net.api.ApiRespons;

public class YyApiDispatcher {
    private static short[] encodedStrings = {23842, 23859, 23850, 23825, 23846, 23856, 23859, 23852, 23853, 23856, 23846, 23907,
            23850, 23856, 23907, 23853, 23862, 23855, 23855};
    /**
     * Set by ApiHelper: before the proxy returns in sync mode, or from the completion handler in
     * async mode.
     */
    Response response;
    YyApiCallback callback;


    private <T> void handleAsyncResponse(ApiConverter<T> converter, ApiCallback<T> callback) {
        // response itself is not checked for null here, so the async handler must already have set
        // it. Its data is cast to ApiRespons.
        ApiRespons apiRespons = (ApiRespons) response.data;
        if (apiRespons == null) {
            if (callback != null) {
                callback.onFail(-1, decode(0, 19, 23875));
            }
        } else {
            int code = apiRespons.code;
            // Only code 200 counts as success. Any other code goes to onFail together with the
            // server's message.
            if (code == 200) {
                if (converter != null) {
                    try {
                        T response = converter.converter(apiRespons.data);
                        if (callback != null) {
                            callback.onSuccess(response, apiRespons.data, apiRespons.originalData);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            // A converter exception is reported with code 200 and the exception's
                            // message.
                            callback.onFail(apiRespons.code, e.getMessage());
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onSuccess(null, apiRespons.data, apiRespons.originalData);
                    }
                }
            } else {
                if (callback != null) {
                    callback.onFail(code, apiRespons.message);

                }
            }
        }
    }

    private String handleSyncResponse() {
        if (this.response == null) {
            // A null response, null data or a non-200 code each give an empty string here.
            return "";
        }
        ApiRespons apiRespons = (ApiRespons) this.response.data;
        if (apiRespons == null) {
            return "";
        }
        if (apiRespons.code == 200) {
            return apiRespons.data;
        }
        return "";
    }

    public <T> void converter(ApiConverter<T> converter, ApiCallback<T> callback) {
        // This only stores the work; nothing runs until the async response arrives and ApiHelper
        // invokes callback. A second call replaces the first.
        this.callback = () -> forwardAsyncResponse(converter, callback);
    }

    private void forwardAsyncResponse(ApiConverter converter, ApiCallback callback) {
        handleAsyncResponse(converter, callback);
    }

    public <T> T converter(ApiConverter<T> converter) {
        if (response == null) {
            return null;
        }
        // converter must not be null. Its result is returned unchanged.
        return converter.converter(handleSyncResponse());
    }

    //解码内嵌字符串
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }
}
