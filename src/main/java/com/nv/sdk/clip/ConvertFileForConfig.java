/*
 * Trims the file of a ClipInfo to its trim range with NvFileConvertProcess, calling Open and Start
 * on the caller's thread. Results go to OnConvertCallback through HanderUtils: success, progress
 * or failure. start is guarded by the converting flag, builds a new process and config, and then
 * convertFile works out the output path and bounds. On completion the clip's file path is replaced
 * with the path the process reports, unless cancel has already set the cancelled flag.
 */
package com.nv.sdk.clip;

import android.text.TextUtils;

import com.syrifen.liblibrary.utils.HanderUtils;
import com.syrifen.liblibrary.utils.LogUtils;
import com.meicam.nvconvertorlib.NvFileConvertConfig;
import com.meicam.nvconvertorlib.NvFileConvertProcess;
import com.nv.sdk.dataInfo.ClipInfo;

import java.io.File;

/**
 * 按剪辑信息转码文件
 *
 */
public class ConvertFileForConfig implements
        NvFileConvertProcess.NvFileConvertProcessNotify,
        NvFileConvertProcess.NvFileConvertProgressNotify {
    private NvFileConvertProcess convertProcess;
    private NvFileConvertConfig convertConfig;
    private OnConvertCallback callback;
    private boolean cancelled = false;
    /**
     * Set only after both Open and Start succeed, and cleared by cancel or completion, so a start
     * that failed can be tried again.
     */
    private boolean converting = false;
    private ClipInfo clipInfo;
    //转换文件目录
    private String outputDir;

    public ConvertFileForConfig(ClipInfo clip, String outputDir) {
        this.clipInfo = clip;
        this.outputDir = outputDir;
    }

    public boolean isConverting() {
        return converting;
    }

    public void setCallback(OnConvertCallback callback) {
        this.callback = callback;
    }

    private void prepareConvert() {
        LogUtils.logDebug("ConvertFileForConfig ==> convertPrePare");
        // Reset on every start so that an earlier cancel does not hide this run's completion.
        cancelled = false;
        //1.创建转换器
        convertProcess = new NvFileConvertProcess(this);
        //2.设置监听
        convertProcess.SetProgressNotify(this);
        convertConfig = new NvFileConvertConfig();
        //转码分辨率配置
        convertConfig.videoResolution = 4;
        convertConfig.convertStart = 0;
        convertConfig.convertEnd = Integer.MAX_VALUE;
        // The same bound swap as in BaseConvert: start becomes Integer.MAX_VALUE as a float and
        // end becomes 0, until convertFile overwrites both.
        float tmp = convertConfig.convertStart;
        convertConfig.convertStart = convertConfig.convertEnd;
        convertConfig.convertEnd = tmp;
    }

    public void start() {
        if (converting) {
            return;
        }
        prepareConvert();
        convertFile();
    }

    private void convertFile() {
        LogUtils.logDebug("ConvertFileForConfig ==> convertFile");
        File outDir = new File(outputDir);
        if (!outDir.exists()) {
            outDir.mkdirs();
        }
        long trimStart = clipInfo.getTrimIn();
        long trimEnd = clipInfo.getTrimOut();
        String filePath = clipInfo.getFilePath();
        // The output has no extension, just outputDir plus the current time in milliseconds. The
        // "c_" fallback uses the raw trim values, before they are clamped.
        String midPath = outputDir + File.separator + String.valueOf(System.currentTimeMillis());
        if (TextUtils.equals(filePath, midPath)) {
            midPath = outputDir + File.separator + "c_" + String.valueOf(System.currentTimeMillis()) + "_" + trimStart + "_" + trimEnd;
        }

        // Negative trims mean unset: start falls back to 0 and end to the full file duration.
        if (trimStart < 0) {
            trimStart = 0;
        }

        if (trimEnd < 0) {
            trimEnd = clipInfo.getFile_duration();
        }
        // The bounds go in reversed, as in initConvert: a trim of 0 to 3000000 microseconds gives
        // convertStart 3.0 and convertEnd 0.0.
        convertConfig.convertStart = microsToSeconds(trimEnd);
        convertConfig.convertEnd = microsToSeconds(trimStart);
        convertConfig.gopsize = 5;
        int ret = convertProcess.Open(filePath, midPath, convertConfig);
        // If Open fails, the failure callback is posted and converting stays false.
        if (ret < 0) {
            HanderUtils.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onConvertFailed();
                    }
                }
            });
            return;
        }
        ret = convertProcess.Start();
        if (ret != 0) {
            HanderUtils.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onConvertFailed();
                    }
                }
            });
            return;
        }


        converting = true;
    }

    private String getSegmentPath(String path) {
        return path.substring(0, path.lastIndexOf(".")) + "_01";
    }

    private String getRangedPath(String path, long trimStart, long trimEnd) {
        return path.substring(0, path.lastIndexOf(".")) + "_" + trimStart + "_" + trimEnd + path.substring(path.lastIndexOf("."), path.length());
    }


    public void cancel() {
        // The flags are set before cancelling, so a completion that comes afterwards is ignored.
        // Any exception from cancle is swallowed.
        converting = false;
        cancelled = true;
        try {
            if (convertProcess != null) {
                convertProcess.cancle();
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void convertComplete(String s) {
        converting = false;
        if (cancelled) {
            return;
        }
        // The clip now points at the converted file; unlike BaseConvert, nothing is renamed here.
        clipInfo.setFilePath(s);
        HanderUtils.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onConvertSuccess();
                }
            }
        });
    }

    @Override
    public void convertProgress(final int i) {
        LogUtils.logDebug("ConvertFileForConfig ==> convertProgress:" + i);
        HanderUtils.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onConvertProgress(i);
                }
            }
        });
    }


    private float microsToSeconds(long micro) {
        return micro / 1000000.0f;
    }

    public interface OnConvertCallback {
        void onConvertSuccess();

        void onConvertProgress(int progress);

        void onConvertFailed();
    }
}
