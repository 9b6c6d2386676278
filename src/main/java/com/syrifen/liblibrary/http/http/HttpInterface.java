package com.syrifen.liblibrary.http.http;

/**
 * A request handle that an HttpServer hands out (createHttp) for a page or for the app.
 */
public interface HttpInterface {
}
