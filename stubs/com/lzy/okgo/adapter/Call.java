/* Stand-in for OkGo (com.lzy.net:okgo, not served): runs the request on OkHttp and converts the
   body. */
package com.lzy.okgo.adapter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Response;

import okhttp3.Request;

public class Call<T> {
    private final Request request;
    private final Converter<T> converter;

    public Call(Request request, Converter<T> converter) {
        this.request = request;
        this.converter = converter;
    }

    /**
     * Blocking; a failed request gives an unsuccessful Response carrying the error.
     */
    public Response<T> execute() {
        try (okhttp3.Response raw = OkGo.getOkHttpClient().newCall(request).execute()) {
            if (!raw.isSuccessful()) {
                return Response.error(new java.io.IOException("HTTP " + raw.code()));
            }
            return Response.success(converter.convertResponse(raw));
        } catch (Throwable t) {
            return Response.error(t);
        }
    }
}
