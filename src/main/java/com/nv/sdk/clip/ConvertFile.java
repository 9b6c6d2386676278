/*
 * Converts one RecordClip to the segment between its trim points and writes the result back into
 * that same clip. start saves the clip's hash code, builds a fresh process through initConvert and
 * queues doConvert on the base class worker. When the base class reports the finish,
 * onConvertFinished closes the process, updates the path, duration and trims, and posts
 * onClipConverted.
 */
package com.nv.sdk.clip;

import android.text.TextUtils;

import com.syrifen.liblibrary.utils.HanderUtils;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsStreamingContext;
import com.nv.sdk.utils.PathUtils;

import java.io.File;

/**
 * 片段编辑 转码文件
 * 按剪辑的裁剪区间调用转码器生成该片段
 *
 */
public class ConvertFile extends BaseConvert {

    private ConvertFileCallback callback;

    private RecordClip clip;
    private int clipHash;

    public ConvertFile(String outputDir) {
        super(outputDir);
    }

    public void setClip(RecordClip clip) {
        this.clip = clip;
    }

    public RecordClip getClip() {
        return clip;
    }

    public void setCallback(ConvertFileCallback callback) {
        this.callback = callback;
    }

    @Override
    public void start() {
        if (clip != null) {
            // Saved so that onConvertFinished leaves the clip alone if its hash code has changed
            // since the conversion began.
            clipHash = clip.hashCode();
        }
        initConvert();
        super.start();
    }

    /**
     * 生成特定时间段文件
     *
     * @return 成功失败
     */
    @Override
    public boolean doConvert() {
        String src_path = clip.getFilePath();
        // The output is named from the current time in milliseconds plus the source extension,
        // e.g. "/cache/1234.mp4" for "/x/a.mp4". The source path must contain a dot.
        String dst_path = outputDir + File.separator + System.currentTimeMillis() + src_path.substring(src_path.lastIndexOf("."));
        //如果dest文件路径与src文件路径一致，修改dest文件的名称
        if (TextUtils.equals(src_path, dst_path)) {
            dst_path = outputDir + File.separator + "c_" + PathUtils.getFileName(src_path);
        }
        File dest = new File(dst_path);
        if (dest.exists()) {
            dest.delete();
        }
        // Trims are in microseconds and go in reversed, as in initConvert: a trim-out of 5000000
        // and a trim-in of 1000000 give convertStart 5.0 and convertEnd 1.0.
        convertConfig.convertStart = microsToSeconds(clip.getTrimOut());
        convertConfig.convertEnd = microsToSeconds(clip.getTrimIn());
        // GOP大小
        convertConfig.gopsize = 5;
        int ret = convertProcess.Open(src_path, dst_path, convertConfig);
        if (ret < 0) {
            return false;
        }
        convertProcess.Start();
        return true;
    }

    /**
     * 转码结束
     *
     * @param path    转码生成的新的文件路径
     * @param success 是否成功
     */
    @Override
    protected void onConvertFinished(String path, boolean success) {
        // The process is closed first, so this also happens on the early return below.
        convertProcess.Close();
        // 剪辑对象已变化时不再更新
        if (clip.hashCode() != clipHash) {
            return;
        }
        //转码结束后设置数据
        clip.setIsConvertSuccess(success);
        // captureVideo is read before the setters run and restored afterwards, so the setters in
        // between cannot change it.
        boolean captureVideo = clip.isCaptureVideo();
        //保存转码生成的文件路径
        clip.setFilePath(success ? path : clip.getFilePath());
        //转码成功后重新获取时长
        long duration = clip.getDuration();
        if (success) {
            NvsAVFileInfo avFileInfo = NvsStreamingContext.getInstance().getAVFileInfo(path);
            if (avFileInfo != null) {
                duration = avFileInfo.getDuration();
            }
        }
        clip.setDuration(duration);
        clip.setCaptureVideo(captureVideo);
        // After a successful conversion, a non-capture clip is exactly its trimmed range, so its
        // trims are reset to cover the whole new file, from 0 to its duration.
        if (!captureVideo && success) {
            clip.setTrimIn(0);
            clip.setTrimOut(duration);
        }
        //设置播放倍速
        clip.setDurationBySpeed(clip.getDurationBySpeed());
        clip.setSpeed(clip.getSpeed());
        clip.setRotateAngle(clip.getRotateAngle());
        HanderUtils.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onClipConverted(clip);
                }
            }
        });
    }

    /**
     * 转码回调
     */
    public interface ConvertFileCallback {
        void onClipConverted(RecordClip clip);
    }

}
