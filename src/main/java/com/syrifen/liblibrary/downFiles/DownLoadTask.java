/*
 * Downloads a list of urls one after another on its own thread and saves each into one folder,
 * named after the last url segment. Progress and results go to the main thread through a Handler
 * as numbered messages, and the Handler turns them into DowloadCallbak calls. A file that already
 * exists is not fetched again but is still listed. After the last url, one final message reports
 * either the collected paths or an error.
 */
package com.syrifen.liblibrary.downFiles;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

class DownLoadTask extends Thread {

    private List<String> urls;                  //下载地址集
    private DowloadCallbak callback;            // 回调
    private String savePath;                    // 下载文件 本地存放路径
    /**
     * Bound to the main looper, so every callback runs on the UI thread while run() works on this
     * thread. The codes are 1 for error, 2 for a file starting with its index, 3 for byte progress
     * in a Bundle and 4 for the path list.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // With a null callback every message is dropped, but the downloads still run.
            if (callback == null)
                return;

            switch (msg.what) {
                case 1://error
                    callback.onError();
                    break;
                case 2://progress
                    int index = (int) msg.obj;
                    callback.onProgress(index);
                    break;
                case 3:
                    Bundle bundle = (Bundle) msg.obj;
                    int fileIndex = bundle.getInt("index");
                    long contentLength = bundle.getLong("contentLength");
                    long curProgress = bundle.getLong("curProgress");
                    callback.onProgressDetail(contentLength,curProgress,fileIndex);
                    break;
                case 4://下载成功
                    List<String> filesAbsPaths = (List<String>) msg.obj;
                    callback.onSuccess(filesAbsPaths);
                    break;
            }
        }
    };

    DownLoadTask(List<String> urls, String savePath, DowloadCallbak callback) {
        this.urls = urls;
        this.savePath = savePath;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean failed = false;

        List<String> absPaths = new ArrayList<>();//返回的地址

        int index = 0;//文件序号
        // Urls are handled in list order, and index is raised before use, so the first url is
        // reported as file 1.
        for (String url : urls) {
            index++;
            //进度回传
            Message msg_progress = handler.obtainMessage();
            msg_progress.what = 2;
            msg_progress.obj = index;
            handler.sendMessage(msg_progress);

            HttpURLConnection connection = null;
            InputStream is = null;
            FileOutputStream fileOutputStream = null;
            File partial = null;
            //下载
            try {
                URL realUrl = new URL(url);
                connection = (HttpURLConnection) realUrl.openConnection();
                // Both timeouts are 5 seconds, and a timeout throws and is handled like any other
                // failure of this url.
                connection.setReadTimeout(5000);
                connection.setConnectTimeout(5000);

                // Any status other than 200 is skipped without setting failed, and its file is
                // left out of the list.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    is = connection.getInputStream();
                    byte[] bytes = new byte[1024 * 1024];
                    File fileParent = new File(savePath);//存放文件的文件夹
                    if (!fileParent.exists()) {
                        fileParent.mkdirs();
                    }
                    // This is -1 when the server sends no length, and that value is passed to
                    // onProgressDetail as is.
                    long contentLength = connection.getContentLength();//文件是全长
                    // Everything after the last slash becomes the name, query string included, so
                    // a url ending in /files/a.zip is saved as a.zip.
                    String name = url.substring(url.lastIndexOf("/") + 1);
                    File file = new File(fileParent, name);//具体要下载的文件
                    // The path is added before writing, so an existing file is still reported. A
                    // path is removed again if the write later throws.
                    absPaths.add(file.getAbsolutePath());
                    // An existing file of the same name is left as it is and not downloaded again,
                    // whatever its content.
                    if (!file.exists()) {
                        fileOutputStream = new FileOutputStream(file);//创建文件输出流
                        // Marks the file as incomplete so the catch block can delete it and drop
                        // its path, and it is cleared once both streams close.
                        partial = file;
                        int len = 0;
                        long curProgress = 0;//当前下载进度

                        while ((len = is.read(bytes)) != -1) {
                            fileOutputStream.write(bytes, 0, len);
                            curProgress += len;
                            //进度回传
                            Message msg = handler.obtainMessage();
                            msg.what = 3;//进度回调
                            Bundle bundle = new Bundle();
                            bundle.putLong("contentLength", contentLength);
                            bundle.putLong("curProgress", curProgress);
                            bundle.putInt("index", index);
                            msg.obj = bundle;
                            handler.sendMessage(msg);
                            // The 10 ms pause per chunk also spaces out the messages queued to the
                            // main thread.
                            Thread.sleep(10);
                        }
                        is.close();
                        fileOutputStream.close();
                        partial = null;
                    }
                }
            } catch (Exception e) {
                // A failure on one url is logged and followed by a 500 ms pause. The loop then
                // continues with the next url, and an error message is sent at the end.
                failed = true;
                e.printStackTrace();
                // Only a file this loop began writing is removed, since partial is set just after
                // its output stream opens.
                if (partial != null) {
                    closeQuietly(fileOutputStream);
                    partial.delete();
                    absPaths.remove(partial.getAbsolutePath());
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException interrupted) {
                    interrupted.printStackTrace();
                }
            } finally {
                // closeQuietly skips null and only logs close errors, so it can run for streams
                // never opened or already closed above.
                closeQuietly(is);
                closeQuietly(fileOutputStream);
                if (connection != null) {
                    connection.disconnect();
                }
            }

        }
        // Code 4 is sent once after all urls unless one of them failed, in which case code 1 is
        // sent. The list holds only files that got a 200.
        if (failed) {
            handler.sendEmptyMessage(1);
            return;
        }
        Message success = handler.obtainMessage();
        success.what = 4;
        success.obj = absPaths;
        // Sent on the main thread after every url is done, with paths in the same order as the
        // urls.
        handler.sendMessage(success);

    }

    /**
     * Closes without throwing: a null argument is ignored and any close exception is only printed.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
