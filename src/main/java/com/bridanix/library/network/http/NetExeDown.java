/*
 * Downloads one URL to the file path mapped to it in the builder, either through a queued OkHttp
 * call (async) or blocking on the caller's thread (sync). Both entry points copy the shared client
 * without its logging interceptor and hand the response to saveToPath, which streams the body to
 * disk and reports progress, success or failure. The sync field, set at the start of each entry
 * point, decides whether callbacks are invoked directly or posted as Runnables to NetInit's
 * main-thread handler. On the posted path, the success and failure runnables remove the URL from
 * the builder's pending set and fire onComplete once that set is empty.
 */
package com.bridanix.library.network.http;

import com.bridanix.library.base.log.YyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

class NetExeDown extends NetExeIml<String, NetBuilderDown> implements Callback {
    /**
     * Read only by decodeString; each call site picks a slice by start and end index and XORs it
     * with its own key.
     */
    private static short[] encodedChars = {-10081, -10081, -10081, -10081, -10021, -10032, -10040, -10031, -10081, -10023, -10018,
            -10026, -10029, -13152, -13152, -13152, -13152, -13152, 5544, 5545, 5525, 5538, 5556, 5559, 5544, 5545,
            5556, 5538, 5607, 5607, 5557, 5538, 5556, 5559, 5544, 5545, 5556, 5538, 5509, 5544, 5539, 5566, 5607, 5550,
            5556, 5607, 5545, 5554, 5547, 5547, 5607, 5607, 5607, 5607, 5539, 5544, 5552, 5545, 5607, 5537, 5542, 5550,
            5547, 2832, 2843, 2819, 2842, 2900, 2834, 2845, 2840, 2833, 2900, 2820, 2822, 2843, 2835, 2822, 2833, 2823,
            2823, 2900, 2900, 2900, 12285, 12285, 12285, 12285, 12285, 10532, 10533, 10509, 10538, 10530, 10535, 10558,
            10553, 10542, 10603, 10603, 10603, 10543, 10532, 10556, 10533, 10603, 10541, 10538, 10530, 10535, 10603,
            10603, 10603};
    private final String url;
    private final String savePath;
    /**
     * True while sync() runs; fail and saveToPath read it to choose between calling back directly
     * or posting, and to decide whether to rethrow.
     */
    private boolean sync;
    /**
     * A single instance is reused for every chunk, so setData overwrites its fields before each
     * post. A runnable that runs late shows the newest values, and the main thread may never see
     * some intermediate counts.
     */
    private final ProgreessRunnable progreessRunnable = new ProgreessRunnable();

    NetExeDown(String url, NetBuilderDown netBuilderDown) {
        super(netBuilderDown);
        this.url = url;
        // The builder's downUrl map must contain this url, because saveToPath builds the target
        // File from the value.
        savePath = netBuilderDown.downUrl.get(url);
    }

    /**
     * When no callback is set, only the log line happens. In async mode, FailRunnable also updates
     * the builder's pending set, which the direct sync call does not.
     */
    private void fail() {
        YyLog.d(url + decodeString(0, 13, -10049) + decodeString(13, 18, -13184) + savePath);
        if (netBuilder.netCallbackDown != null) {
            if (sync) {
                netBuilder.netCallbackDown.onOneFail(url, savePath);
            } else {
                NetInit.get().post(new FailRunnable(url, savePath, netBuilder));
            }
        }
    }

    void async() {
        sync = false;
        Request request = reqBuilder(url).build();
        OkHttpClient.Builder builder = NetInit.get().getClient().newBuilder();
        // Removing the interceptor from the copied builder leaves the shared client untouched.
        // That interceptor buffers the whole response body in debug builds, which would otherwise
        // load an entire download into memory before it is written.
        builder.interceptors().remove(NetInit.get().getLogInterceptor());
        // OkHttp calls onFailure or onResponse on its own dispatcher thread, which is why
        // callbacks are posted to the main thread in this mode.
        builder.build().newCall(request).enqueue(this);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Covers connection and IO errors before any response arrives; HTTP error statuses arrive
        // in onResponse instead.
        YyLog.d(decodeString(89, 113, 10571) + e.getMessage());
        fail();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Because sync is false here, saveToPath reports errors through fail rather than
        // rethrowing them.
        saveToPath(response);
    }

    void sync(NetSyncRequest netSyncRequest) {
        sync = true;
        Request request = reqBuilder(url).build();
        OkHttpClient.Builder builder = NetInit.get().getClient().newBuilder();
        builder.interceptors().remove(NetInit.get().getLogInterceptor());
        try {
            // execute blocks the calling thread; any IOException from it or from saveToPath puts
            // the path in failPath.
            saveToPath(builder.build().newCall(request).execute());
            netSyncRequest.successPath.add(savePath);
        } catch (IOException e) {
            e.printStackTrace();
            netSyncRequest.failPath.add(savePath);
        }
    }

    private void saveToPath(Response response) throws IOException {
        File f = new File(savePath);
        // Creates any missing parent directories so that the FileOutputStream below can open the
        // file.
        if (!f.getParentFile().exists()) {
            f.getParentFile().mkdirs();
        }
        //如果存在删除
        if (f.exists()) {
            f.delete();
        }
        ResponseBody responseBody = response.body();
        // The old file has already been deleted by this point, even when the status is an error.
        // In sync mode the throw sends sync() to its failPath branch; async mode simply returns.
        if (!response.isSuccessful()) {
            response.close();
            fail();
            if (sync) {
                throw new IOException("HTTP " + response.code());
            }
            return;
        }
        // Reports failure without throwing, so sync() still reaches its success line for this
        // case.
        if (responseBody == null) {
            YyLog.d(decodeString(18, 63, 5575));
            fail();
            return;
        }
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;
        try {
            inputStream = responseBody.byteStream();
            // Opens the file in append mode, which is why any existing file is deleted above;
            // otherwise new bytes would follow the old contents.
            fileOutputStream = new FileOutputStream(f, true);
            byte[] bytes = new byte[2048];
            int ch;
            //当前进度
            long l = 0;
            //总进度
            long contentLength = responseBody.contentLength();
            while ((ch = inputStream.read(bytes)) != -1) {
                fileOutputStream.write(bytes, 0, ch);
                l += ch;
                YyLog.d(decodeString(63, 84, 2932) + l +decodeString(84, 89, 12253) + contentLength);

                // Fires once per chunk. For example, a 5000-byte body read in full 2048-byte reads
                // reports 2048, 4096 and then 5000.
                if (netBuilder.netCallbackDown != null) {
                    if (sync) {
                        netBuilder.netCallbackDown.onOneProgress(url, savePath, l, contentLength);
                    } else {
                        //数据流, 更新可复用
                        progreessRunnable.setData(url, savePath, l, contentLength, netBuilder);
                        NetInit.get().post(progreessRunnable);
                    }
                }
            }
            fileOutputStream.flush();
            if (netBuilder.netCallbackDown != null) {
                if (sync) {
                    netBuilder.netCallbackDown.onOneSuccess(url, savePath);
                } else {
                    NetInit.get().post(new OneSuccessRunnable(url, savePath, netBuilder));
                }
            }
        } catch (Exception e) {
            YyLog.d(e.getMessage());
            fail();
            if (sync) {
                throw e instanceof IOException ? (IOException) e : new IOException(e);
            }
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        }
    }

    // Decodes a slice of the XOR-encoded character table.
    private static String decodeString(int start, int end, int key) {
        // The result length is end minus start, with end exclusive; each char is the table value
        // XOR key.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedChars[start + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * Runs on the main Looper, so its remove, isEmpty check and onComplete call are serialized
     * with OneSuccessRunnable. onComplete receives only the paths that succeeded.
     */
    private static class FailRunnable implements Runnable {
        private final String path;
        private final String savePath;
        private final NetBuilderDown builderDown;

        @Override
        public void run() {
            builderDown.netCallbackDown.onOneFail(path, savePath);
            builderDown.onDownUrl.remove(path);
            if (builderDown.onDownUrl.isEmpty()) {
                builderDown.netCallbackDown.onComplete(builderDown.onDownSuccessPath);
            }
        }

        private FailRunnable(String path, String savePath, NetBuilderDown builderDown) {
            this.path = path;
            this.savePath = savePath;
            this.builderDown = builderDown;
        }
    }

    /**
     * Adds savePath before the emptiness check so that the final list includes this file. For
     * example, with two pending URLs, a success and then a failure leaves a one-element list for
     * onComplete.
     */
    private static class OneSuccessRunnable implements Runnable {
        private final String path;
        private final String savePath;
        private final NetBuilderDown builderDown;

        @Override
        public void run() {
            builderDown.netCallbackDown.onOneSuccess(path, savePath);
            builderDown.onDownUrl.remove(path);
            builderDown.onDownSuccessPath.add(savePath);
            if (builderDown.onDownUrl.isEmpty()) {
                builderDown.netCallbackDown.onComplete(builderDown.onDownSuccessPath);
            }
        }

        private OneSuccessRunnable(String path, String savePath, NetBuilderDown builderDown) {
            this.path = path;
            this.savePath = savePath;
            this.builderDown = builderDown;
        }
    }
    
    /**
     * Mutable holder that is refilled through setData before every post instead of allocating a
     * runnable per chunk.
     */
    private static class ProgreessRunnable implements Runnable {
        private String path;
        private String savePath;
        private long downloadLength;
        private long contentLength;
        private NetBuilderDown builderDown;

        @Override
        public void run() {
            builderDown.netCallbackDown.onOneProgress(path, savePath, downloadLength, contentLength);
        }

        void setData(String path, String savePath, long downloadLength, long contentLength, NetBuilderDown builderDown) {
            this.path = path;
            this.savePath = savePath;
            this.downloadLength = downloadLength;
            this.contentLength = contentLength;
            this.builderDown = builderDown;
        }
    }
}
