/*
 * Lazily created singleton holding the shared OkHttpClient, its logging interceptor and a Handler
 * bound to the main Looper. Package classes reach it through get(), derive per-call clients from
 * getClient() with newBuilder (dropping the interceptor or changing timeouts), and use post() to
 * move callbacks onto the main thread.
 */
package com.bridanix.library.network.http;

import android.os.Handler;
import android.os.Looper;

import com.bridanix.library.base.singleton.Singleton;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

class NetInit {
    /**
     * Read only by decodeString below through index slices and per-call keys.
     */
    private static short[] encodedChars = {4948, 4940, 4949, 4941, 4944, 4937, 4952, 4939, 4941, 4886, 4959, 4950, 4939, 4948,
            4884, 4957, 4952, 4941, 4952};
    /**
     * Parsed once, at class initialization, from a decoded slice of the table.
     */
    static final MediaType UPLOAD_FILE = MediaType.parse(decodeString(0, 19, 4921));
    /**
     * The create method runs when get() first asks the Singleton for its instance.
     */
    private static final Singleton<NetInit> ISingleton = new Singleton<NetInit>() {
        @Override
        protected NetInit create() {
            return new NetInit();
        }
    };

    static NetInit get() {
        return ISingleton.get();
    }

    private final Handler mHandler;
    private final OkHttpClient okHttpClient;
    /**
     * Kept so callers can remove this exact instance from a copied builder; NetLogInterceptor
     * defines no equals, so removal matches by identity.
     */
    private NetLogInterceptor netLogInterceptor;

    OkHttpClient getClient() {
        return okHttpClient;
    }

    public NetLogInterceptor getLogInterceptor() {
        return netLogInterceptor;
    }

    /**
     * 更新超时时间
     *
     * @param readTimeout    读取时间
     * @param writeTimeout   写入时间
     * @param connectTimeout 连接时间
     */
    OkHttpClient getTimeOutClient(int readTimeout, int writeTimeout, int connectTimeout) {

        // A zero argument keeps the shared client's value. For example, (30, 0, 0) changes only
        // the read timeout, to 30 seconds.
        OkHttpClient.Builder builder = okHttpClient.newBuilder();
        if (readTimeout != 0) {
            builder.readTimeout(readTimeout, TimeUnit.SECONDS);
        }
        if (writeTimeout != 0) {
            builder.writeTimeout(writeTimeout, TimeUnit.SECONDS);
        }
        if (connectTimeout != 0) {
            builder.connectTimeout(connectTimeout, TimeUnit.SECONDS);
        }
        return builder.build();
    }

    public void post(Runnable runnable) {
        // Runnables run on the main thread in the order they were posted.
        mHandler.post(runnable);
    }

    private NetInit() {
        mHandler = new Handler(Looper.getMainLooper());
        netLogInterceptor = new NetLogInterceptor();
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(netLogInterceptor)
                .build();
    }

    // Decodes a slice of the XOR-encoded character table.
    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedChars[start + i] ^ key);
        }
        return new String(chars);
    }
}
