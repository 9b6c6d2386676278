package com.bridanix.library.base.net.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bridanix.library.base.thread.ThreadPool;
import com.bridanix.library.base.utils.BaseUtils;
import com.bridanix.library.base.log.YyLog;
import com.syrifen.liblibrary.http.http.HttpSir;
import com.syrifen.liblibrary.utils.LibUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Calls of the library's own server. The address comes from NetCache by the model's ApiType; the
 * model (code, operate, params) is posted as JSON over the app's HTTP client, so the app's server
 * setting applies. Without an address the call fails at once.
 */
public class Api {

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final ApiModel apiModel;

    private Api(ApiModel apiModel) {
        this.apiModel = apiModel;
    }

    public static Api api(ApiModel apiModel) {
        return new Api(apiModel);
    }

    public <T> Call<T> setApiConverter(ApiConverter<T> apiConverter) {
        return new Call<>(apiModel, apiConverter);
    }

    /**
     * Reports the app's common parameters (package, version, channel, device) to the INIT address.
     */
    public static void postCommonParams() {
        JSONObject params = new JSONObject();
        try {
            Context context = LibUtils.getContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            params.put("packageName", context.getPackageName());
            params.put("appName", BaseUtils.getAppName(context));
            params.put("versionCode", info.versionCode);
            params.put("versionName", info.versionName);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            // without the app's context only the device part is sent
        }
        params.put("model", Build.MODEL);
        params.put("brand", Build.BRAND);
        params.put("sdkInt", Build.VERSION.SDK_INT);
        api(ApiModel.value("commonParams", "post", ApiType.INIT, params.toJSONString()))
                .setApiConverter(data -> data)
                .async(new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String s, String url, String msg) {
                        YyLog.d("common params posted to " + url);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        YyLog.d("common params not posted: " + errMsg);
                    }
                });
    }

    /**
     * One call with its converter.
     */
    public static final class Call<T> {
        private final ApiModel apiModel;
        private final ApiConverter<T> apiConverter;

        Call(ApiModel apiModel, ApiConverter<T> apiConverter) {
            this.apiModel = apiModel;
            this.apiConverter = apiConverter;
        }

        public void async(final ApiCallback<T> callback) {
            ThreadPool.get().execute(() -> execute(callback));
        }

        private void execute(ApiCallback<T> callback) {
            String url = NetCache.getUrl(apiModel.apiType);
            if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
                fail(callback, -1, "no address for " + apiModel.apiType);
                return;
            }
            JSONObject body = new JSONObject();
            body.put("code", apiModel.code);
            body.put("operate", apiModel.operate);
            body.put("params", apiModel.params);
            OkHttpClient.Builder builder = HttpSir.getInstance().getClient().newBuilder();
            if (apiModel.readTimeout != 0) {
                builder.readTimeout(apiModel.readTimeout, TimeUnit.SECONDS);
            }
            if (apiModel.writeTimeout != 0) {
                builder.writeTimeout(apiModel.writeTimeout, TimeUnit.SECONDS);
            }
            if (apiModel.connectTimeOut != 0) {
                builder.connectTimeout(apiModel.connectTimeOut, TimeUnit.SECONDS);
            }
            Request request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(JSON_TYPE, body.toJSONString()))
                    .build();
            try (Response response = builder.build().newCall(request).execute()) {
                String text = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    fail(callback, response.code(), response.message());
                    return;
                }
                final T data = apiConverter.convert(text);
                final String msg = response.message();
                MAIN.post(() -> callback.onSuccess(data, url, msg));
            } catch (Exception e) {
                fail(callback, -1, String.valueOf(e.getMessage()));
            }
        }

        private void fail(ApiCallback<T> callback, int code, String msg) {
            MAIN.post(() -> callback.onFail(code, msg));
        }
    }
}
