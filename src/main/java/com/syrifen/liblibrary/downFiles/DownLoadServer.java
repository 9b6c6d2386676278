package com.syrifen.liblibrary.downFiles;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit service for Dowload: fetches a file from an absolute url as a stream.
 */
public interface DownLoadServer {

    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);
}
