/*
 * Converts a list of RecordClips one after another with a single NvFileConvertProcess made in the
 * constructor. Each start queues doConvert for the clip at currentIndex. When the base class
 * reports the finish, onConvertFinished writes the result into that clip, posts onClipConverted
 * and moves the index on. It then starts the next clip, or posts onAllConverted with the whole
 * list. Clips already marked as converted are skipped, and a segment file left by an earlier run
 * is reused without converting again.
 */
package com.nv.sdk.clip;

import android.text.TextUtils;

import com.syrifen.liblibrary.utils.HanderUtils;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsStreamingContext;
import com.nv.sdk.utils.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * ConvertFils
 * 片段编辑 转码文件
 * 按各剪辑的裁剪区间依次调用转码器生成片段
 *
 */
public class ConvertFils extends BaseConvert {

    private ConvertFilesCallback callback;
    private ArrayList<RecordClip> clips;
    private int currentIndex = 0;

    public ConvertFils(String cacheDir) {
        super(cacheDir);
        // The same process is used for every clip: doConvert opens it for each one and
        // onConvertFinished closes it.
        initConvert();
    }

    public void setClips(ArrayList<RecordClip> clips) {
        this.clips = clips;
    }

    public void setCallback(ConvertFilesCallback callback) {
        this.callback = callback;
    }

    /**
     * 文件转码
     *
     * @return 成功失败
     */
    @Override
    protected boolean doConvert() {
        // An index past the end, or an empty list, returns false; this leads through
        // onConvertFinished(null, false) to onAllConverted.
        if (currentIndex > (clips.size() - 1) || clips.isEmpty()) {
            return false;
        }
        RecordClip clip = clips.get(currentIndex);
        //已转码成功的剪辑直接跳过
        if (clip.getIsConvertSuccess()) {
            // A skipped clip gets no onClipConverted call; start queues the next index on the
            // worker thread.
            currentIndex++;
            start();
            return true;
        }

        String src_path = clip.getFilePath();
        String dst_path = outputDir + File.separator + PathUtils.getFileName(src_path);
        //如果dest文件路径与src文件路径一致，修改dest文件的名称
        if (TextUtils.equals(src_path, dst_path)) {
            dst_path = outputDir + File.separator + "c_" + PathUtils.getFileName(src_path);
        }
        File dstDirFile = new File(outputDir);
        if (!dstDirFile.exists()) {
            dstDirFile.mkdirs();
        }
        // Example: source "/a/v.mp4", outputDir "/cache" and trims 0 and 2000000 give rangedPath
        // "/cache/v0_2000000.mp4" and segmentPath "/cache/v0_2000000_01.mp4". That is the name
        // convertComplete later renames the output to.
        String rangedPath = getRangedPath(dst_path, clip.getTrimIn(), clip.getTrimOut());
        String segmentPath = getSegmentPath(rangedPath);
        File dest = new File(dst_path);
        File segmentFile = new File(segmentPath);
        if (dest.exists()) {
            dest.delete();
        }
        // A segment already on disk with the same name and trims counts as a finished conversion.
        if (segmentFile.exists()) {
            onConvertFinished(segmentPath, true);
            return true;
        }
        convertConfig.convertStart = microsToSeconds(clip.getTrimOut());
        convertConfig.convertEnd = microsToSeconds(clip.getTrimIn());
        // GOP大小
        convertConfig.gopsize = 5;
        int ret = convertProcess.Open(src_path, rangedPath, convertConfig);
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
        convertProcess.Close();
        // The bounds check lets a failure past the end skip the clip update and go straight to the
        // completion check.
        if (!clips.isEmpty() && currentIndex <= (clips.size() - 1)) {
            final RecordClip clip = clips.get(currentIndex);
            //转码结束后设置数据
            clip.setIsConvertSuccess(success);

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
            // A non-capture clip that failed keeps its trims, which are passed back through their
            // setters.
            if (!captureVideo && !success) {
                clip.setTrimIn(clip.getTrimIn());
                clip.setTrimOut(clip.getTrimOut());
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
            currentIndex++;
        }
        // With two clips, the first finish moves the index to 1 and starts again; the second moves
        // it to 2 and posts onAllConverted.
        if (currentIndex < clips.size()) {
            start();
        } else {
            HanderUtils.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onAllConverted(clips);
                    }
                }
            });
        }
    }

    public interface ConvertFilesCallback {
        void onClipConverted(RecordClip clip);

        void onAllConverted(List<RecordClip> clip);
    }
}
