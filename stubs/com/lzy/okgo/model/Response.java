/* Stand-in for OkGo (com.lzy.net:okgo, not served): the converted body, or the error. */
package com.lzy.okgo.model;

public class Response<T> {
    private T body;
    private Throwable exception;

    public static <T> Response<T> success(T body) {
        Response<T> response = new Response<>();
        response.body = body;
        return response;
    }

    public static <T> Response<T> error(Throwable exception) {
        Response<T> response = new Response<>();
        response.exception = exception;
        return response;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public T body() {
        return body;
    }
}
