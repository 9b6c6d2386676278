/*
 * Connects to the JyApi payment SDK. initSdk decodes two strings, Base64-encodes them and passes
 * them to JyApi's init. pay builds a PreModel from the bean, the package name and an order id from
 * the callback, then picks Alipay or WeChat Pay by payType. Both providers report back through the
 * same callback.
 */
package com.lib.pay;

import android.app.Activity;
import android.util.Base64;

import com.talsavel.jypay.JyApi;
import com.talsavel.jypay.bean.PreModel;
import com.talsavel.jypay.util.IPayCallBack;
import com.pay.base.PayBean;
import com.pay.base.PayCallBack;

import java.io.UnsupportedEncodingException;

public class PayUtil {

    public static void initSdk(){
        String charsetName=decode(0,5,2360);
        String data1 = decode(5,54,2362);
        String data2 = decode(54,96,9099);
        try {
            // getBytes uses the platform default charset. Base64.DEFAULT wraps output lines and
            // ends it with a newline, so the string handed to init carries that terminator.
            byte[] data1Bytes = Base64.encode(data1.getBytes(), Base64.DEFAULT);
            String encodeS1 = new String(data1Bytes, charsetName);
            byte[] data2Bytes = Base64.encode(data2.getBytes(), Base64.DEFAULT);
            String encodeS2 = new String(data2Bytes, charsetName);
            JyApi.getInstance().init(encodeS1,encodeS2);
        } catch (UnsupportedEncodingException e) {
            // If the decoded charset name is unsupported, init is skipped and only the stack trace
            // is printed.
            e.printStackTrace();
        }
    }

    public static void pay(final Activity activity, final PayBean bean, final PayCallBack callBack) {
        // buildOrderId runs before provider selection, so it is called even for an unsupported
        // payType.
        PreModel preModel = new PreModel();
        preModel.stype = bean.type;
        preModel.sinfo = activity.getPackageName();
        preModel.body = callBack.buildOrderId(bean);

        // Any payType other than 1 or 2 makes no SDK call, so the callback never fires.
        switch (bean.payType) {
            case 1: // 支付宝
                JyApi.getInstance().aliPay(activity, preModel, new IPayCallBack() {
                    @Override
                    public void onSuccess() {
                        // Success reports an empty string, since the SDK's success event carries
                        // no data.
                        callBack.onSuccess("");
                    }

                    @Override
                    public void onFailed(String msg) {
                        // The SDK's failure message is passed on as is.
                        callBack.onFailure(msg);
                    }
                });
                break;
            case 2: // 微信
                JyApi.getInstance().wxPay(activity, preModel, new IPayCallBack() {
                    @Override
                    public void onSuccess() {
                        callBack.onSuccess("");
                    }

                    @Override
                    public void onFailed(String msg) {
                        callBack.onFailure(msg);
                    }
                });
                break;
            default:
                break;
        }

    }



    private static short[] encodedChars = new short[]{
2413,2412,2430,2325,2304,2386,2382,2382,2378,2304,2325,2325,2395,2378,2378,2315,2314,2314,2312,2318,2324,2396,2383,2397,2383,2387,2368,2386,2383,2385,2384,2324,2393,2388,2325,2395,2378,2387,2325,2427,2390,2387,2410,2395,2371,2325,2410,2376,2399,2421,2376,2398,2399,2376,9187,9215,9215,9211,9137,9124,9124,9212,9203,9211,9194,9202,9208,9199,9184,9125,9197,9214,9196,9214,9186,9201,9187,9214,9184,9185,9125,9192,9189,9124,9194,9211,9186,9124,9156,9209,9199,9198,9209,9179,9194,9202}
;

    private static String decode(int start, int end, int off) {
        char data[] = new char[end-start];
        for (int i = 0; i < end - start; i++) {
            data[i] = (char)(encodedChars[start+i] ^ off);
        }
        return new String(data);
    }
}
