package com.syrifen.liblibrary.http.http;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit services of the app on one shared OkHttp client (RxJava2 call adapter,
 * String and Gson converters).
 * <p>
 * One setting: the JVM system property {@value #SERVER_PROPERTY} (e.g. http://127.0.0.1:8089).
 * When set, every request of every service is sent to that scheme://host:port, keeping its path
 * and query; when unset the services' own addresses are used.
 */
public class HttpSir {

    public static final String SERVER_PROPERTY = "videoedit.server";

    private static final String TAG = "HttpSir";

    /**
     * Retrofit needs a base address even for services that only use absolute @Url calls.
     */
    private static final String EMPTY_BASE_URL = "http://localhost/";

    private static volatile HttpSir instance;

    private final OkHttpClient client;

    private volatile boolean logEnabled;

    private HttpSir() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new ServerInterceptor())
                .addInterceptor(new LogInterceptor())
                .build();
    }

    public static HttpSir getInstance() {
        if (instance == null) {
            synchronized (HttpSir.class) {
                if (instance == null) {
                    instance = new HttpSir();
                }
            }
        }
        return instance;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    /**
     * The shared client (with the server setting applied) for requests made without Retrofit.
     */
    public OkHttpClient getClient() {
        return client;
    }

    /**
     * @param baseUrl the service's address; "" for services that only call absolute urls
     */
    public static <T> T create(Class<T> service, String baseUrl) {
        return getInstance().createService(service, baseUrl);
    }

    /**
     * Same as create: a service on the shared client.
     */
    public static <T> T createApi(Class<T> service, String baseUrl) {
        return create(service, baseUrl);
    }

    private <T> T createService(Class<T> service, String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(TextUtils.isEmpty(baseUrl) ? EMPTY_BASE_URL : baseUrl)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(service);
    }

    /**
     * Sends the request to the server of {@value #SERVER_PROPERTY} when that is set.
     */
    private static class ServerInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String server = System.getProperty(SERVER_PROPERTY);
            if (TextUtils.isEmpty(server)) {
                return chain.proceed(request);
            }
            HttpUrl target = HttpUrl.parse(server.trim());
            if (target == null) {
                return chain.proceed(request);
            }
            HttpUrl url = request.url().newBuilder()
                    .scheme(target.scheme())
                    .host(target.host())
                    .port(target.port())
                    .build();
            return chain.proceed(request.newBuilder().url(url).build());
        }
    }

    private class LogInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (!logEnabled) {
                return chain.proceed(request);
            }
            long start = System.nanoTime();
            Log.d(TAG, "--> " + request.method() + " " + request.url());
            Response response = chain.proceed(request);
            Log.d(TAG, "<-- " + response.code() + " " + request.url() + " ("
                    + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start) + "ms)");
            return response;
        }
    }
}
