/*
 * Static helpers that start the streaming SDK and fill the TimelineData singleton with clips built
 * from file paths or MediaData, together with resolution and ratio settings. Each setTimeline
 * variant builds a ClipInfo list, sets the video resolution from Util.getVideoResolution, stores
 * the clips and records the make ratio. All variants except the single-argument path one also set
 * a 720 compile resolution in ParameterSettingValues and clear the cover and back info. toClipInfo
 * reaches the streaming context through getInstance, so the SDK is initialised first. clearAll
 * resets both TimelineData and BackupData.
 */
package com.nv.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.syrifen.liblibrary.utils.media.MediaData;
import com.syrifen.liblibrary.utils.media.MediaType;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsSize;
import com.meicam.sdk.NvsStreamingContext;
import com.nv.sdk.dataInfo.BackupData;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.utils.ParameterSettingValues;
import com.nv.sdk.utils.Util;
import com.nv.sdk.utils.assets.NvAssetManager;

import java.util.ArrayList;
import java.util.List;

public class NvSdk {
    /**
     * sdk初始化
     */
    public static NvsStreamingContext initStreamingContext(Context context){
        // Returns the context that init creates; initSdk discards it and later code reaches it
        // through getInstance.
        return  NvsStreamingContext.init(context, "assets:/media.lic", 1);
    }

    public static void initSdk(Context context){
        initStreamingContext(context);
        NvAssetManager.init(context);
    }

    /**
     * 通过路径的List 设置时间线
     */
    public static void setTimelineFromPaths(List<String> pathList){
        ArrayList<ClipInfo> clipInfos = new ArrayList<>();
        for (String s : pathList) {
            ClipInfo clipInfo = new ClipInfo();
            clipInfo.setFilePath(s);
            clipInfos.add(clipInfo);
        }
        // 根据默认配置设置参数
        TimelineData.instance().setVideoResolution(Util.getVideoResolution(1));
        TimelineData.instance().setClipInfoData(clipInfos);
        TimelineData.instance().setMakeRatio(1);
    }

    /**
     * 通过路径的List 设置时间线
     */
    public static void setTimelineFromPaths(List<String> pathList, int ratio){
        ArrayList<ClipInfo> clipInfos = new ArrayList<>();
        for (String s : pathList) {
            ClipInfo clipInfo = new ClipInfo();
            clipInfo.setFilePath(s);
            clipInfos.add(clipInfo);
        }
        // 根据默认配置设置参数
        ParameterSettingValues.instance().setCompileVideoRes(720);
        ParameterSettingValues.instance().setSelectCompileVideoRes(720);
        TimelineData.instance().setVideoResolution(Util.getVideoResolution(ratio));
        TimelineData.instance().setClipInfoData(clipInfos);
        TimelineData.instance().setMakeRatio(ratio);
        TimelineData.instance().setCoverInfo(null);
        TimelineData.instance().setBackInfo(null);
    }

    /**
     * 通过MediaData的List 设置时间线
     */
    public static void setTimelineFromMedia(List<MediaData> mediaDatas){
        ArrayList<ClipInfo> clipInfos = buildClipInfos(mediaDatas);
        // 根据默认配置设置参数
        MediaData mediaData = mediaDatas.get(0);
        int width = mediaData.getWidth();
        int height = mediaData.getHeight();
        // If the size is still zero after probing, 1280 by 720 is used as the default.
        if (width == 0){
            width = 1280;
        }
        if (height == 0){
            height = 720;
        }
        ParameterSettingValues.instance().setDefultWidth(width);
        ParameterSettingValues.instance().setDefultHeight(height);
        ParameterSettingValues.instance().setCompileVideoRes(720);
        ParameterSettingValues.instance().setSelectCompileVideoRes(720);
        // The same ratio code selects the resolution and is stored as the make ratio.
        TimelineData.instance().setVideoResolution(Util.getVideoResolution(100));
        TimelineData.instance().setClipInfoData(clipInfos);
        TimelineData.instance().setMakeRatio(100);
        TimelineData.instance().setCoverInfo(null);
        TimelineData.instance().setBackInfo(null);
    }

    /**
     * 通过MediaData的List 设置时间线
     */
    public static void setTimelineFromMedia(List<MediaData> mediaDatas, int ratio){
        ArrayList<ClipInfo> clipInfos = buildClipInfos(mediaDatas);
        ParameterSettingValues.instance().setCompileVideoRes(720);
        ParameterSettingValues.instance().setSelectCompileVideoRes(720);
        TimelineData.instance().setVideoResolution(Util.getVideoResolution(ratio));
        TimelineData.instance().setClipInfoData(clipInfos);
        TimelineData.instance().setMakeRatio(ratio);
        TimelineData.instance().setCoverInfo(null);
        TimelineData.instance().setBackInfo(null);


    }

    /**
     * 根据mediaData生成ClipInfo列表
     */
    public static ArrayList<ClipInfo> buildClipInfos(List<MediaData> mediaDatas) {
        ArrayList<ClipInfo> clipInfos = new ArrayList<>();
        for (MediaData mediaData: mediaDatas) {
            ClipInfo clipInfo = toClipInfo(mediaData);
            clipInfos.add(clipInfo);
        }
        return clipInfos;
    }

    private static ClipInfo toClipInfo(MediaData mediaData) {
        ClipInfo clipInfo = new ClipInfo();
        clipInfo.setFilePath(mediaData.getPath());
        clipInfo.setDuration(mediaData.getDuration());
        // If no file info is returned, the size falls back to what MediaData already holds.
        NvsAVFileInfo aVFileInfo = NvsStreamingContext.getInstance().getAVFileInfo(mediaData.getPath());
        if (aVFileInfo != null) {
            NvsSize dim = aVFileInfo.getVideoStreamDimension(0);
            int rotation = aVFileInfo.getVideoStreamRotation(0);
            if (dim != null) {
                // Rotation values 0 and 2 keep the stream's width and height; any other value
                // swaps them, so a 1920x1080 stream with rotation 1 gives a 1080x1920 clip.
                if (rotation == 0 || rotation == 2) {
                    clipInfo.setWidth(dim.width);
                    clipInfo.setHeight(dim.height);
                } else {
                    clipInfo.setWidth(dim.height);
                    clipInfo.setHeight(dim.width);
                }
                // MediaData receives the unswapped stream size, and only where its own value is
                // zero.
                if (mediaData.getWidth() == 0) {
                    mediaData.setWidth(dim.width);
                }
                if (mediaData.getHeight() == 0) {
                    mediaData.setHeight(dim.height);
                }
            }
        }
        // With no file info or zero dimensions, both width and height are copied from MediaData.
        if (clipInfo.getWidth() == 0){
            clipInfo.setWidth(mediaData.getWidth());
            clipInfo.setHeight(mediaData.getHeight());
        }
        // 图片默认时长2秒
        if (mediaData.getType() == MediaType.IMAGE){
            // The image trim replaces whatever duration came from MediaData above.
            clipInfo.changeTrimIn(0L);
            clipInfo.changeTrimOut(2000000L);
            clipInfo.setPhoto(true);
        }else {
            clipInfo.setPhoto(false);
        }
        return clipInfo;
    }

    /**
     * 清理数据源
     */
    public static void clearAll(){
        TimelineData.instance().clear();
        BackupData.instance().clear();
    }


    public static boolean isImageFile(String path) {
        // Returns true only when the whole argument, lowercased, equals one of the listed
        // extensions, so "PNG" matches and "a.png" does not; a null argument throws.
        String lowerCase = path.toLowerCase();

        return (TextUtils.equals(lowerCase, "jpg")
                || TextUtils.equals(lowerCase, "png")
                || TextUtils.equals(lowerCase, "tga")
                || TextUtils.equals(lowerCase, "bmp")
                || TextUtils.equals(lowerCase, "tiff")
                || TextUtils.equals(lowerCase, "heic")
                || TextUtils.equals(lowerCase, "heif")
                || TextUtils.equals(lowerCase, "jpeg"));
    }

}
