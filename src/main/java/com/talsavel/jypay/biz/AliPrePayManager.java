package com.talsavel.jypay.biz;

import android.content.Context;
import android.os.Handler;
import android.util.Base64;

import com.talsavel.jypay.bean.PreModel;
import com.talsavel.jypay.bean.UrlBean;
import com.talsavel.jypay.util.BaseInfoUtil;
import com.talsavel.jypay.util.HttpUtils;
import com.talsavel.jypay.util.JyPayLog;
import com.talsavel.jypay.util.SignUtil;

import org.json.JSONObject;

/**
 * Singleton that asks the order server for an Alipay order string, on a worker thread. The answer
 * is handed back on the thread that called start.
 */
public class AliPrePayManager {
    private static final String TAG = "AliPrePayManager";
    private static AliPrePayManager manager;

    public static AliPrePayManager getInstance() {
        synchronized (AliPrePayManager.class) {
            if (manager == null) {
                manager = new AliPrePayManager();
            }
        }
        return manager;
    }

    public void start(final Context context, final PreModel preModel, final IPrepareCallback listener) {
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String packageName = context.getPackageName();
                    String url = new String(Base64.decode(UrlBean.AliOrderPayUrl, Base64.DEFAULT), "UTF-8");
                    JSONObject json = new JSONObject();
                    json.put("packagename", packageName);
                    json.put("sign", SignUtil.getSign(context, packageName));
                    json.put("body", preModel.body);
                    json.put("channel", BaseInfoUtil.getAppMetaData(context, "UMENG_CHANNEL"));
                    json.put("stype", preModel.stype);
                    json.put("ver", BaseInfoUtil.getVersionName(context));
                    final String response = HttpUtils.doPost(url, json.toString());
                    JyPayLog.i(TAG, "order: " + response);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(response);
                        }
                    });
                } catch (final Exception e) {
                    JyPayLog.e(TAG, "order failed: " + e);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }
}
