/*
 * Downloads a url to a file path through OkHttp's async dispatcher, writing the body in 4 KB
 * chunks and reporting percent progress. A new downloadFile call replaces the previous one, and
 * cleanup on failure is skipped for a call that has been replaced. downloadFileWithProgress starts
 * independent calls and tags every callback with a caller-chosen request code, so several can run
 * at once and one listener can tell them apart. Start callbacks and bad-url failures fire on the
 * calling thread, and the other callbacks fire on OkHttp's background thread.
 */
package com.syrifen.liblibrary.downFiles;

import com.syrifen.liblibrary.http.http.HttpSir;
import com.syrifen.liblibrary.utils.LogUtils;
import com.syrifen.liblibrary.utils.file.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads on the app's shared OkHttpClient (HttpSir, with its server setting). Only downloadFile
 * calls are tracked for cancel().
 */
public class OkDownLoad {

    /**
     * The latest call from downloadFile. Callbacks compare against it to learn whether they are
     * still current.
     */
    private Call call;
    private OkHttpClient client = null;

    public OkDownLoad() {
        // Taken from the HttpSir singleton, so every download shares that client instead of
        // building its own.
        client = HttpSir.getInstance().getClient();
    }

    /**
     * @param path     文件的绝对路径
     * @param callback 下载文件的监听
     */
    public void downloadFile(final String url, final String path, final OkDownCallback callback) {
        Request request = null;
        try {
            // Request.Builder.url throws for a malformed url or an unsupported scheme. That case
            // is reported as onFail at once, and no call is made.
            request = new Request.Builder().url(url).build();
        } catch (Exception e) {
            if (callback != null) {
                callback.onFail();
            }
            return;
        }

        // A previous download from this instance is cancelled before the new one is queued.
        cancel();
        if (callback != null) {
            callback.onStart();
        }
        //将请求添加到调度中
        call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Any partial file at path is removed before the failure is reported, unless a
                // newer downloadFile call has taken over the path.
                File file = new File(path);
                if (call == OkDownLoad.this.call && file.exists()) {
                    file.delete();
                }
                if (callback != null) {
                    callback.onFail();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only 2xx responses are written to disk, and any other response closes its body
                // and fails below.
                if (response.isSuccessful()) {
                    final File file = new File(path);
                    FileUtils.deleteFolder(file.getAbsolutePath());
                    // RandomAccessFile throws FileNotFoundException when the parent folder is
                    // missing, which is why mkdirs runs before it opens.
                    file.getParentFile().mkdirs();

                    RandomAccessFile randomAccessFile = null;
                    InputStream inputStream = null;
                    byte[] buf = new byte[1024 * 4];
                    int len = 0;
                    try {
                        randomAccessFile = new RandomAccessFile(file, "rw");
                        // This is -1 when the server gives no length, and the total > 0 check then
                        // suppresses progress reports.
                        final long total = response.body().contentLength();//文件总长度
                        inputStream = response.body().byteStream();
                        long sum = 0;
                        while ((len = inputStream.read(buf)) != -1) {
                            sum += len;
                            randomAccessFile.write(buf, 0, len);
                            //算当前下载的百分比，封装到接口中回调
                            final int progress = (int) (sum * 100 / total);
                            if (callback != null && total > 0) {
                                callback.onProgress(progress);
                            }
                        }
                        inputStream.close();
                        response.body().close();
                        randomAccessFile.close();
                        // onSuccess comes after the closes, so the file is fully written when the
                        // callback reads it.
                        if (callback != null) {
                            callback.onSuccess(path);
                        }
                    } catch (FileNotFoundException e) {
                        // The partial file is deleted, so a failed download leaves nothing at
                        // path, unless a newer downloadFile call has taken over the path.
                        if (call == OkDownLoad.this.call && file.exists()) {
                            file.delete();
                        }
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFail();
                        }
                    } catch (IOException e) {
                        // Same cleanup as the case above, here for read or write errors
                        // mid-stream, including a cancel of this call during the read.
                        if (call == OkDownLoad.this.call && file.exists()) {
                            file.delete();
                        }
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFail();
                        }
                    } finally {
                        try {
                            // Runs on every path, so the body and streams may be closed a second
                            // time after the normal closes above.
                            response.body().close();
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            if (randomAccessFile != null) {
                                randomAccessFile.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A close error here is also reported as a failure.
                            if (callback != null)
                                callback.onFail();
                        }

                    }

                } else {
                    // Closed without reading so the connection is released, then the failure is
                    // logged and reported.
                    response.body().close();
                    LogUtils.logDebug("服务器端错误");
                    if (callback != null)
                        callback.onFail();
                }
            }
        });
    }


    /**
     * @param path        文件的绝对路径
     * @param requestCode 请求code
     * @param callback    下载文件的监听
     */
    public void downloadFileWithProgress(final String url, final String path, final String requestCode, final OkDownCallback2 callback) {

        Request request = null;
        try {
            request = new Request.Builder().url(url).build();
        } catch (Exception e) {
            if (callback != null) {
                callback.downErre(requestCode);
            }
            return;
        }

        //将请求添加到调度中
        if (callback != null) {
            // downStart fires on the caller's thread before queueing, and every later callback
            // gets this same requestCode.
            callback.downStart(requestCode);
        }

        // This call is not stored in the call field, so cancel() does not reach it and concurrent
        // downloads with different codes stay independent.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                File file = new File(path);
                // Unlike downloadFile, this deletes the file at path on any failure, with no check
                // for a newer call.
                if (file.exists()) {
                    file.delete();
                }
                if (callback != null) {
                    callback.downErre(requestCode);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    final File file = new File(path);
                    FileUtils.deleteFolder(file.getAbsolutePath());
                    file.getParentFile().mkdirs();

                    RandomAccessFile randomAccessFile = null;
                    InputStream inputStream = null;
                    byte[] buf = new byte[1024 * 4];
                    int len = 0;
                    try {
                        randomAccessFile = new RandomAccessFile(file, "rw");
                        final long total = response.body().contentLength();//文件总长度
                        inputStream = response.body().byteStream();
                        long sum = 0;
                        while ((len = inputStream.read(buf)) != -1) {
                            sum += len;
                            randomAccessFile.write(buf, 0, len);
                            //算当前下载的百分比，封装到接口中回调
                            final int progress = (int) (sum * 100 / total);
                            // As in downloadFile, progress is reported only when the length is
                            // known.
                            if (callback != null && total > 0) {
                                callback.downProgress(progress, requestCode);
                            }
                        }
                        inputStream.close();
                        response.body().close();
                        randomAccessFile.close();

                        if (callback != null)
                            callback.downSuccess(path, requestCode);
                    } catch (FileNotFoundException e) {
                        if (file.exists()) {
                            file.delete();
                        }
                        e.printStackTrace();
                        if (callback != null) {
                            callback.downErre(requestCode);
                        }
                    } catch (IOException e) {
                        if (file.exists()) {
                            file.delete();
                        }
                        e.printStackTrace();
                        if (callback != null) {
                            callback.downErre(requestCode);
                        }
                    } finally {
                        try {
                            response.body().close();
                            if (inputStream != null)
                                inputStream.close();
                            if (randomAccessFile != null) {
                                randomAccessFile.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            if (callback != null)
                                callback.downErre(requestCode);
                        }
                    }
                } else {
                    // Closed unread so the connection is released before the error is reported.
                    response.body().close();
                    if (callback != null)
                        callback.downErre(requestCode);
                    LogUtils.logDebug("服务器端错误");
                }
            }
        });

    }

    /**
     * Cancels only the call stored by the last downloadFile, and skips a call that is already
     * cancelled. OkHttp then reports the cancel through onFailure, or through an IOException if
     * the body is being read.
     */
    public void cancel() {
        //取消请求
        if (call != null && !call.isCanceled())
            call.cancel();
    }


    /**
     * onFail and onStart default to no-ops, so an implementer must supply only onSuccess and
     * onProgress.
     */
    public interface OkDownCallback {
        void onSuccess(String path);

        default void onFail() {
        }

        void onProgress(int progress);

        /**
         * Fires on the caller's thread just before the request is queued.
         */
        default void onStart() {
        }
    }


    /**
     * All four methods must be implemented, and each receives the requestCode given to
     * downloadFileWithProgress.
     */
    public interface OkDownCallback2 {
        void downErre(String requestCode);

        void downProgress(int progress, String requestCode);

        void downStart(String requestCode);

        void downSuccess(String path, String requestCode);
    }

}
