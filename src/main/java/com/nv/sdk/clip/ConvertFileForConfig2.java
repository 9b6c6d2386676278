/*
 * Trims the file of a ClipInfo into a new file with NvsMediaFileConvertor, driven from a new
 * HandlerThread on each start. start sets converting, quits any earlier thread and posts
 * MSG_START, whose handler runs submitConvert. The convertor then calls onProgress and onFinish,
 * which post results through HanderUtils and, on success, store the new path and duration in the
 * clip. stop releases the convertor and quits the thread. cancel drops queued messages, cancels
 * the task and deletes its partial output. Once either has run, the cancelled flag silences
 * onConvertFinished.
 */
package com.nv.sdk.clip;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.syrifen.liblibrary.utils.HanderUtils;
import com.syrifen.liblibrary.utils.LogUtils;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsMediaFileConvertor;
import com.meicam.sdk.NvsStreamingContext;
import com.nv.sdk.dataInfo.ClipInfo;

import java.io.File;

/**
 * 文件转码成可支持转场的文件格式
 *
 */
public class ConvertFileForConfig2 implements NvsMediaFileConvertor.MeidaFileConvertorCallback {
    private static final int MSG_START = 1;
    private static final int MSG_STOP = 2;
    /**
     * MSG_STOP and MSG_RELEASE both quit the thread, but only MSG_RELEASE cancels the running task
     * and deletes its output file.
     */
    private static final int MSG_RELEASE = 3;

    private OnConvertCallback callback;
    private String outputPath;
    private boolean cancelled = false;
    private boolean converting = false;

    private ClipInfo clipInfo;
    private NvsMediaFileConvertor convertor;
    /**
     * The id returned by convertMeidaFile, which cancelTask needs in order to cancel the running
     * task.
     */
    private long taskId;
    private ConvertThread convertThread;

    //Handler发送信息
    private Handler handler;
    //转换文件目录
    private String outputDir;

    public ConvertFileForConfig2(ClipInfo clip, String outputDir) {
        this.clipInfo = clip;
        this.outputDir = outputDir;
    }

    public boolean isConverting() {
        return converting;
    }

    public void setCallback(OnConvertCallback callback) {
        this.callback = callback;
    }

    public void start() {
        if (converting) {
            return;
        }
        cancelled = false;
        if (convertThread != null) {
            // The old thread is quit before a new one is made, so each instance keeps one worker
            // and the old thread's pending messages are dropped.
            convertThread.quit();
        }
        //创建一个线程
        convertThread = new ConvertThread("convert thread");
        //启动线程
        convertThread.start();
        //创建Handler
        handler = new Handler(convertThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_START:
                        // If submitConvert cannot submit a task, the failure is reported right
                        // away on this thread.
                        if (!submitConvert()) {
                            onConvertFinished(null, false);
                        }
                        break;
                    case MSG_STOP:
                        releaseConvertor();
                        convertThread.quit();
                        break;
                    case MSG_RELEASE:
                        cancelTask();
                        convertThread.quit();
                        break;
                }
            }
        };

        startConvertTask();
    }

    /**
     * 文件转码完成
     *
     * @param path    路径
     * @param success 成功失败
     */
    private void onConvertFinished(String path, boolean success) {
        // After stop or cancel, nothing is reported and converting is not touched here, because
        // those paths clear it themselves.
        if (cancelled)
            return;
        if (success) {
            clipInfo.setFilePath(path);
            // The duration is read again from the new file; if no info comes back, the old
            // duration is kept.
            NvsAVFileInfo fileInfo = NvsStreamingContext.getInstance().getAVFileInfo(path);
            if (fileInfo != null) {
                clipInfo.setDuration(fileInfo.getDuration());
            }
            HanderUtils.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onConvertSuccess();
                    }
                }
            });
        } else {
            HanderUtils.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onConvertFailed();
                    }
                }
            });
        }
        converting = false;
    }

    /**
     * 提交转码
     *
     * @return 成功失败
     */
    private boolean submitConvert() {
        if (clipInfo == null) {
            return false;
        }
        // The convertor is created on first use and reused until stop or cancel releases it and
        // sets the field to null.
        if (convertor == null) {
            //创建转化器
            convertor = new NvsMediaFileConvertor();
        }
        // Unlike the NvFileConvertProcess classes, these trims stay in microseconds and go
        // straight to convertMeidaFile.
        long trimStart = clipInfo.getTrimIn();
        long trimEnd = clipInfo.getTrimOut();
        //设置转码回调
        convertor.setMeidaFileConvertorCallback(this, null);
        //原始路径
        String srcPath = clipInfo.getFilePath();
        //设置输出路径
        outputPath = outputDir + File.separator + System.currentTimeMillis();
        // The output path has no extension, just outputDir plus the current time in milliseconds.
        if (TextUtils.equals(srcPath, outputPath)) {
            outputPath = outputDir + File.separator + "c_" + String.valueOf(System.currentTimeMillis()) + "_" + trimStart + "_" + trimEnd;
        }

        //设置裁切时间
        if (trimStart < 0) {
            trimStart = 0;
        }
        if (trimEnd < 0) {
            trimEnd = clipInfo.getFile_duration();
        }
        //生成裁切后文件
        taskId = convertor.convertMeidaFile(srcPath, outputPath, true, trimStart, trimEnd, null);
        return true;
    }


    //开始转码任务
    private void startConvertTask() {
        try {
            // converting is set before the message is queued, so a second start made before the
            // thread runs it returns early.
            converting = true;
            if (handler != null) {
                handler.sendEmptyMessage(MSG_START);
            }
        } catch (Exception e) {

        }
    }

    public void stop() {
        try {
            if (handler != null) {
                handler.sendEmptyMessage(MSG_STOP);
            }
        } catch (Exception e) {
        }
    }

    public void release() {
        // release only queues the stop, so the convertor is released later on the worker thread.
        stop();
    }

    public void cancel() {
        // Set first, so an onFinish that arrives while the release is still pending is ignored.
        cancelled = true;

        try {
            // 清除转码线程中尚未处理的消息
            if (handler != null) {
                // A pending MSG_START is removed before MSG_RELEASE is posted, so a task that
                // never started is not submitted after cancel.
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (handler != null) {
            handler.sendEmptyMessage(MSG_RELEASE);
        }
    }

    private void releaseConvertor() {
        if (convertor != null) {
            convertor.release();
        }
        // With handler set to null, later stop or cancel calls send no messages until start builds
        // a new handler.
        handler = null;
        convertor = null;
        converting = false;
        cancelled = true;
    }

    private void cancelTask() {
        if (convertor != null) {
            convertor.cancelTask(taskId);
            convertor.release();
            convertor = null;
            // The partial output is deleted only when a convertor existed.
            if (!TextUtils.isEmpty(outputPath)) {
                File file = new File(outputPath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        converting = false;
        cancelled = true;
    }

    /**
     * 进度
     *
     * @param taskId   任务ID
     * @param progress 进度
     */
    @Override
    public void onProgress(long taskId, final float progress) {
        LogUtils.logDebug("onProgress ==> " + taskId + "    " + progress);
        HanderUtils.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // progress is a fraction, so 0.457 becomes 45; the cast cuts off the rest.
                    callback.onConvertProgress((int) (progress * 100));
                }
            }
        });
    }

    /**
     * 转换完成
     *
     * @param taskId          任务ID
     * @param fileInfo        文件信息
     * @param outputFilePath  转换后的文件路径
     * @param nvFileConvertor 结果码（0表示转换成功，其他：转换失败）
     */
    @Override
    public void onFinish(long taskId, String fileInfo, String outputFilePath, int nvFileConvertor) {
        onConvertFinished(outputFilePath, nvFileConvertor == 0);
    }

    @Override
    public void notifyAudioMuteRage(long startTime, long endTime, long duration) {

    }

    private class ConvertThread extends HandlerThread {
        public ConvertThread(String name) {
            super(name);
        }

        public ConvertThread(String name, int priority) {
            super(name, priority);
        }

        @Override
        protected void onLooperPrepared() {
            super.onLooperPrepared();
        }
    }

    public interface OnConvertCallback {
        void onConvertSuccess();

        void onConvertProgress(int progress);

        void onConvertFailed();
    }
}
