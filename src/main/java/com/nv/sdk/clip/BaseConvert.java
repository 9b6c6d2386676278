/*
 * Runs a file conversion on a worker HandlerThread that each instance creates for itself. start
 * posts a convert message, and its handler calls the subclass's doConvert; a false result goes
 * straight to onConvertFinished with a null path. When the process reports completion,
 * convertComplete renames the output to a "_01" segment name and passes that path on. cancel
 * cancels the process and quits the thread, and the shared cancelled flag then blocks both start
 * and convertComplete. Subclasses must call initConvert before doConvert uses convertProcess or
 * convertConfig.
 */
package com.nv.sdk.clip;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.syrifen.liblibrary.utils.LogUtils;
import com.meicam.nvconvertorlib.NvFileConvertConfig;
import com.meicam.nvconvertorlib.NvFileConvertProcess;

import java.io.File;

/**
 * BaseConvert
 * 文件转码基类
 *
 */
public abstract class BaseConvert implements NvFileConvertProcess.NvFileConvertProcessNotify,
        NvFileConvertProcess.NvFileConvertProgressNotify {

    private static final int MSG_CONVERT = 1;
    private static final int MSG_CANCEL = 2;

    protected NvFileConvertProcess convertProcess;
    protected NvFileConvertConfig convertConfig;
    protected String outputDir;
    protected boolean cancelled;
    private HandlerThread workThread;
    private Handler workHandler;

    public BaseConvert(String path) {
        outputDir = path;
        // The thread is named after this object's hash code, so convert and cancel messages for
        // one instance run in order on its own worker.
        workThread = new HandlerThread("" + hashCode());
        workThread.start();
        workHandler = new Handler(workThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_CONVERT:
                        if (!doConvert()) {
                            onConvertFinished(null, false);
                        }
                        break;
                    case MSG_CANCEL:
                        if (convertProcess != null) {
                            convertProcess.cancle();
                        }
                        if (workThread != null) {
                            // Once the looper quits, any convert message sent later is never
                            // handled.
                            workThread.quit();
                        }
                }
            }
        };
    }

    protected void initConvert() {
        convertProcess = new NvFileConvertProcess(this);
        //设置进度回调
        convertProcess.SetProgressNotify(this);
        // 配置转码参数
        convertConfig = new NvFileConvertConfig();
        //转码文件输出分辨率
        convertConfig.videoResolution = 4;
        convertConfig.convertStart = 0;
        convertConfig.convertEnd = Integer.MAX_VALUE;
        // These three lines swap the bounds, so convertStart becomes Integer.MAX_VALUE as a float
        // and convertEnd becomes 0. Subclasses overwrite both in the same reversed order: trim-out
        // goes into convertStart and trim-in into convertEnd.
        float tmp = convertConfig.convertStart;

        convertConfig.convertStart = convertConfig.convertEnd;
        convertConfig.convertEnd = tmp;
    }

    /**
     * 文件转码完成回调
     *
     * @param file_path 文件的路径
     */
    @Override
    public void convertComplete(String file_path) {
        if (cancelled) {
            // After cancel, the output stays where the process wrote it and no finish callback is
            // made.
            return;
        }
        // 修改文件名 生成01片段
        String segmentPath = getSegmentPath(file_path);
        File segmentFile = new File(segmentPath);
        // An older segment with the same name is removed so renameTo can use the name; if the
        // rename still fails, the subclass gets a null path and success false.
        if (segmentFile.exists()) {
            segmentFile.delete();
        }
        boolean renamed = new File(file_path).renameTo(segmentFile);
        onConvertFinished(renamed ? segmentPath : null, renamed);
    }

    /**
     * 生成01片段的文件路径
     *
     * @param path 路径
     * @return 片段文件路径
     */
    protected String getSegmentPath(String path) {
        // Inserts "_01" before the last dot, so "/cache/v.mp4" becomes "/cache/v_01.mp4". The path
        // must contain a dot, or substring(0, -1) throws.
        return path.substring(0, path.lastIndexOf(".")) + "_01" + path.substring(path.lastIndexOf("."), path.length());
    }

    /**
     * 生成带裁剪区间的文件路径
     *
     * @param path      原始路径
     * @param trimStart 裁剪起始点
     * @param trimEnd   裁剪结束点
     * @return 修改后的文件路径
     */
    protected String getRangedPath(String path, long trimStart, long trimEnd) {
        // Puts the bounds right after the base name with no separator before trimStart:
        // ("/cache/v.mp4", 0, 2000000) gives "/cache/v0_2000000.mp4".
        return path.substring(0, path.lastIndexOf(".")) + trimStart + "_" + trimEnd + path.substring(path.lastIndexOf("."), path.length());
    }

    @Override
    public void convertProgress(int progress) {
        LogUtils.logDebug("convertProgress => " + progress);
    }

    /**
     * 开始转码
     */
    public void start() {
        if (cancelled) {
            return;
        }
        workHandler.sendEmptyMessage(MSG_CONVERT);
    }

    protected abstract void onConvertFinished(String path, boolean success);

    protected abstract boolean doConvert();

    /**
     * 取消转码
     */
    public void cancel() {
        if (!cancelled) {
            // Only the first call posts MSG_CANCEL; later calls just keep the flag set.
            workHandler.sendEmptyMessage(MSG_CANCEL);
        }
        cancelled = true;
    }

    /**
     * 是否取消
     *
     * @return 是否已取消
     */
    public boolean isCancelled() {
        return cancelled;
    }

    protected float microsToSeconds(long micro) {
        // Divides by a float, so 1500000 microseconds gives 1.5 seconds.
        return micro / 1000000.0f;
    }
}
