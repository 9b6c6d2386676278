/*
 * Downloads the build's URL in parallel chunks on its own thread and passes results to a listener
 * through a Handler. run reads the content length, deletes any old file at the target path and
 * starts one UpdateThread per configured thread with a chunk length. It then polls the threads
 * every 10 ms, summing their downloaded sizes and posting a progress message on each pass. The
 * handler reports success when progress reaches 1; message 1 (no size) and message 3 (failure)
 * report an error. Each of these ends with onDownloadStopped and stops the speed ticker.
 */
package com.syrifen.liblibrary.update;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.syrifen.liblibrary.R;
import com.syrifen.liblibrary.utils.ResourceUtils;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

class UpdateTask extends Thread {

    private final int version = 1;
    /**
     * Baseline for the speed readout, taken when the task is constructed.
     */
    private long lastRxBytes = TrafficStats.getTotalRxBytes();
    private Build build;
    private UpdateListener listener;

    UpdateTask(Build build, UpdateListener listener) {
        this.build = build;
        this.listener = listener;
    }

    private int computeSpeed() {
        // Counts every byte the device received since the last call, not only this download's.
        long speed = TrafficStats.getTotalRxBytes() - lastRxBytes;
        lastRxBytes = TrafficStats.getTotalRxBytes();
        return (int)speed / version;
    }

    private Runnable speedTicker = new Runnable() {
        @Override
        public void run() {
            // Reposting every second makes each computeSpeed result a per-second count; for
            // example, 2,097,152 bytes shows as 2048kb/s.
            handler.postDelayed(this, 1000);
            listener.onSpeedChanged((computeSpeed() / 1024) + "kb/s");
        }
    };

    @Override
    public void run() {
        if (this.build == null) return;
        if (build.showSpeed) {
            handler.removeCallbacks(speedTicker);
            handler.postDelayed(speedTicker, 0);
        }
        UpdateThread[] threads = new UpdateThread[build.threadCount];
        try {
            URL url = new URL(this.build.url);
            URLConnection connection = url.openConnection();
            // This probe connection is used only for the length and is closed right after.
            int threadSize = connection.getContentLength();
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
            if (threadSize > 0) {
                listener.onTotalSize(threadSize);
                // Ceiling division, so the chunks cover the whole file: 10 bytes over 3 threads
                // gives 10 % 3 = 1, so each chunk is 4 long. A thread count of 0 throws here and
                // ends in the catch as a failure.
                int len = threadSize % build.threadCount == 0 ? threadSize / build.threadCount : threadSize / build.threadCount + 1;
                File file = new File(build.filePath);
                // Deleting any old file first means the threads write into a fresh one.
                if (file.exists()) {
                    file.delete();
                }
                File dir = file.getParentFile();
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                for (int i = 0; i < threads.length; i ++) {
                    threads[i] = new UpdateThread(url, file, len, i + 1);
                    threads[i].start();
                }
                boolean isFinished = false;
                boolean hasError = false;
                while (!isFinished) {
                    int downloadedAllSize = 0;
                    isFinished = true;
                    for (UpdateThread thread : threads) {
                        downloadedAllSize += thread.getDownloadedSize();
                        if (!thread.isFinished()) {
                            isFinished = false;
                        }
                        // The error flag is sticky: once any thread fails, the loop posts one last
                        // progress message and breaks.
                        hasError |= thread.hasError();
                    }

                    Log.d("update_thread", "downloadedAllSize:" + downloadedAllSize);
                    Message msg = handler.obtainMessage(2);
                    BundData data = new BundData();
                    data.downloadedSize = downloadedAllSize;
                    // Progress is a fraction of the probed length, so it reaches 1 only when the
                    // threads together hold the whole file.
                    data.progress = (float) downloadedAllSize / threadSize;
                    msg.obj = data;
                    handler.sendMessage(msg);
                    if (hasError) break;
                    sleep(10);
                }
                if (hasError) {
                    handler.sendEmptyMessage(3);
                    for (UpdateThread thread : threads) {
                        if (thread != null) {
                            thread.stopDownload();
                        }
                    }
                }
            } else {
                Message msg = handler.obtainMessage();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(3);
            // Threads not yet created are null here and are skipped.
            for (UpdateThread thread : threads) {
                if (thread != null) {
                    thread.stopDownload();
                }
            }
        }
    }

    private static class BundData {
        int downloadedSize;
        float progress;
    }

    /**
     * Bound to the constructing thread's looper, so listener calls run there and not on the
     * download thread. The task must therefore be built on a thread that has a looper.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    //读取文件大小异常
                    listener.onError(ResourceUtils.getString2(R.string.read_file_error));
                    listener.onDownloadStopped();
                    handler.removeCallbacks(speedTicker);
                    break;
                case 2:
                    BundData data = (BundData)msg.obj;
                    listener.onProgress(data.progress, data.downloadedSize);
                    // Success is judged by the byte count, not by the threads' finished flags.
                    if (data.progress >= 1f) {
                        //下载完成
                        File file = new File(build.filePath);
                        listener.onDownloadSuccess(file, build);
                        listener.onDownloadStopped();
                        handler.removeCallbacks(speedTicker);
                    }
                    break;
                case 3:
                    //下载文件出现错误
                    listener.onError(ResourceUtils.getString2(R.string.load_file_error));
                    listener.onDownloadStopped();
                    handler.removeCallbacks(speedTicker);
                    break;
                default:
                    break;
            }
        }
    };
}
