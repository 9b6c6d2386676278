/*
 * Declares a factory contract for HTTP access: three overloads return an HttpInterface built with
 * no owner, a Context or a support Fragment, two build a typed service for a base URL, optionally
 * with timeouts, and a pair adds or removes request/response interceptors. TimeBuild carries the
 * three timeout values.
 */
package com.syrifen.liblibrary.http.server;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.syrifen.liblibrary.http.http.HttpInterface;
import com.syrifen.liblibrary.http.intercept.HttpInterceptInterface;

public interface HttpServer {
    HttpInterface createHttp();
    HttpInterface createHttp(Context mContext);
    HttpInterface createHttp(Fragment mFragment);
    <T> T createService(Class<T> clazz, String baseUrl);
    <T> T createService(Class<T> clazz, String baseUrl, TimeBuild timeBuild);
    void addInterceptor(HttpInterceptInterface httpIntercept);
    void removeInterceptor(HttpInterceptInterface httpIntercept);

    class TimeBuild{
        public int connectTimeout;
        public int readTimeout;
        public int writeTimeout;

        /**
         * The no-arg constructor leaves all three timeouts at 0; the fields are public so they can
         * be set afterwards.
         */
        public TimeBuild() {
        }

        public TimeBuild(int connectTimeout, int readTimeout, int writeTimeout) {
            this.connectTimeout = connectTimeout;
            this.readTimeout = readTimeout;
            this.writeTimeout = writeTimeout;
        }
    }
}
