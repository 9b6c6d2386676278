/* Stand-in for OkGo (com.lzy.net:okgo, not served): a GET request with a tag and a converter for
   the body. */
package com.lzy.okgo.request;

import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.convert.Converter;

import okhttp3.Request;

public class GetRequest<T> {
    private final String url;
    private Object tag;
    private Converter<T> converter;

    public GetRequest(String url) {
        this.url = url;
    }

    public GetRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public GetRequest<T> converter(Converter<T> converter) {
        this.converter = converter;
        return this;
    }

    public Call<T> adapt() {
        Request request = new Request.Builder().url(url).tag(tag).get().build();
        return new Call<>(request, converter);
    }
}
