/*
 * Starts file downloads and reports them through DowloadCallbak. A list of urls goes to a new
 * DownLoadTask thread. A single url goes through a DownLoadServer service that HttpSir builds once
 * and that every call shares. For one file, FileUtils saves the body on an io scheduler, and the
 * saved path reaches the callback on the Android main thread as a one-element list.
 */
package com.syrifen.liblibrary.downFiles;

import com.syrifen.liblibrary.http.http.HttpSir;
import com.syrifen.liblibrary.utils.file.FileStreamCallback;
import com.syrifen.liblibrary.utils.file.FileUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class Dowload {

    /**
     * Created lazily by initServer and reused by every single-file download.
     */
    private static DownLoadServer server;

    /**
     * 多文件下载
     */
    public static void downloadFiles(List<String> urls, String savePath, DowloadCallbak callback) {
        // Each call runs on its own new thread, and that thread's callbacks arrive on the main
        // thread.
        DownLoadTask downLoadTask = new DownLoadTask(urls, savePath, callback);
        downLoadTask.start();
    }

    /**
     * 下载单个文件
     */
    public static void downloadFile(final String url, final String savePath,
                                    final DowloadCallbak callback) {
        // Must run first, because server stays null until the first single-file download.
        initServer();

        server.download(url).subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, File>() {
                    @Override
                    public File apply(ResponseBody responseBody) throws Exception {
                        long contentLength = responseBody.contentLength();
                        File file = FileUtils.saveStream(responseBody.byteStream(), savePath, new FileStreamCallback() {
                            @Override
                            public void onProgress(long writeLength, long fileLength) {
                                // The index is 0 because only one file is involved, and
                                // writeLength is reported as the current progress.
                                if (callback != null)
                                    callback.onProgressDetail(contentLength, writeLength, 0);
                            }

                            @Override
                            public void onComplete(File file) {

                            }
                        });

                        return file;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(File file) {

                        handleFile(file);
                    }

                    private void handleFile(File file) {
                        List<String> paths= new ArrayList<>();
                        paths.add(file.getAbsolutePath());
                        if (callback != null)
                            callback.onSuccess(paths);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Request failures and save failures both end here on the main thread, and
                        // onSuccess is then not called.
                        if (callback != null)
                            callback.onError();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private static void initServer() {
        // The lock is taken only while server is null, and the inner check keeps two threads from
        // each creating a service.
        if (server == null) {
            synchronized (Dowload.class) {
                if (server == null) {
                    server = HttpSir.create(DownLoadServer.class, "");
                }
            }
        }
    }
}
