/*
 * Holds one process-wide HttpProxyCacheServer from the videocache library. The server is built on
 * first request, with an optional cache directory and a custom rule for naming cache files.
 * Callers set the directory with setCacheDir before the first getProxyServer call, because the
 * server is created once and later directory changes do not reach it.
 */
package com.jalsator.VideoEdit.helper;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.file.Md5FileNameGenerator;

import java.io.File;
import java.util.List;

public class HttpProxyHelper {
    private static volatile HttpProxyHelper instance;
    private String cacheDir;
    private HttpProxyCacheServer proxyServer;
    /**
     * Hashes only the URL's path segments, joined without separators, so host and query string are
     * ignored. Any URL whose path is /v/clip.mp4 hashes "vclip.mp4" and shares one cache file. A
     * URL with no path segments is hashed whole.
     */
    private Md5FileNameGenerator fileNameGenerator = new Md5FileNameGenerator(){
        @Override
        public String generate(String url) {
            Uri uri = Uri.parse(url);
            List<String> pathSegments = uri.getPathSegments();
            if(pathSegments.size() > 0){
                StringBuilder sb = new StringBuilder();
                for(String path : pathSegments){
                    sb.append(path);
                }
                return super.generate(sb.toString());
            }
            return super.generate(url);
        }
    };

    /**
     * Double-checked locking on the volatile field builds a single instance.
     */
    public static HttpProxyHelper getInstance() {
        if (instance == null) {
            synchronized (HttpProxyHelper.class) {
                if (instance == null) {
                    instance = new HttpProxyHelper();
                }
            }
        }
        return instance;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    public HttpProxyCacheServer getProxyServer(Context context) {
        if (proxyServer == null) {
            proxyServer = createProxyServer(context);
        }
        return proxyServer;
    }

    /**
     * An empty or unset cacheDir keeps the library's default cache directory.
     */
    private HttpProxyCacheServer createProxyServer(Context context) {
        if (TextUtils.isEmpty(cacheDir)) {
            return new HttpProxyCacheServer.Builder(context).fileNameGenerator(fileNameGenerator).build();
        }
        return new HttpProxyCacheServer.Builder(context)
                .cacheDirectory(new File(cacheDir))
                .fileNameGenerator(fileNameGenerator)
                .build();
    }

}
