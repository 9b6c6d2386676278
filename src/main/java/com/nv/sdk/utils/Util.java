package com.nv.sdk.utils;

import android.graphics.PointF;
import android.media.ExifInterface;

import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsTimelineCaption;
import com.meicam.sdk.NvsTimelineCompoundCaption;
import com.meicam.sdk.NvsVideoResolution;
import com.nv.sdk.dataInfo.CaptionInfo;
import com.nv.sdk.dataInfo.CompoundCaptionInfo;

import java.io.IOException;
import java.util.Comparator;

/**
 * Helpers of the editing core: timeline resolutions for the make ratios, picture rotation, and
 * infos read from new timeline objects.
 */
public class Util {
    // 时间线的短边长度
    private static final int TIMELINE_SHORT_SIDE = 720;

    /**
     * The timeline resolution for a make ratio, with a short side of 720: 1 = 16:9, 2 = 1:1,
     * 4 = 9:16, 8 = 3:4, 16 = 4:3, 32 = 2:3, and 100 follows the size of the picked media kept in
     * ParameterSettingValues (1280x720 when unknown). Unknown ratios give 16:9.
     */
    public static NvsVideoResolution getVideoResolution(int ratio) {
        int side = TIMELINE_SHORT_SIDE;
        int width;
        int height;
        switch (ratio) {
            case 2:
                width = side;
                height = side;
                break;
            case 4:
                width = side;
                height = side * 16 / 9;
                break;
            case 8:
                width = side;
                height = side * 4 / 3;
                break;
            case 16:
                width = side * 4 / 3;
                height = side;
                break;
            case 32:
                width = side;
                height = side * 3 / 2;
                break;
            case 100:
                int mediaWidth = ParameterSettingValues.instance().getDefultWidth();
                int mediaHeight = ParameterSettingValues.instance().getDefultHeight();
                if (mediaWidth <= 0 || mediaHeight <= 0) {
                    mediaWidth = 1280;
                    mediaHeight = 720;
                }
                if (mediaWidth >= mediaHeight) {
                    height = side;
                    width = (int) ((long) mediaWidth * side / mediaHeight);
                } else {
                    width = side;
                    height = (int) ((long) mediaHeight * side / mediaWidth);
                }
                break;
            case 1:
            default:
                width = side * 16 / 9;
                height = side;
                break;
        }
        NvsVideoResolution resolution = new NvsVideoResolution();
        // 宽为4的倍数，高为2的倍数
        resolution.imageWidth = width - width % 4;
        resolution.imageHeight = height - height % 2;
        resolution.imagePAR = new NvsRational(1, 1);
        return resolution;
    }

    /**
     * Same as getVideoResolution.
     */
    public static NvsVideoResolution getResolutionByRatio(int ratio) {
        return getVideoResolution(ratio);
    }

    /**
     * The rotation in degrees (0, 90, 180 or 270) that the picture's EXIF data asks for; 0 when
     * the file has none or cannot be read.
     */
    public static int getPictureRotation(String path) {
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * A new info holding the caption's text, time range and style.
     */
    public static CaptionInfo createCaptionInfo(NvsTimelineCaption caption) {
        if (caption == null) {
            return null;
        }
        CaptionInfo captionInfo = new CaptionInfo();
        captionInfo.setText(caption.getText());
        captionInfo.setInPoint(caption.getInPoint());
        captionInfo.setDuration(caption.getOutPoint() - caption.getInPoint());
        captionInfo.setCaptionStyleUuid(caption.getCaptionStylePackageId());
        return captionInfo;
    }

    /**
     * A new info holding the compound caption's time range.
     */
    public static CompoundCaptionInfo createCompoundCaptionInfo(NvsTimelineCompoundCaption caption) {
        if (caption == null) {
            return null;
        }
        CompoundCaptionInfo info = new CompoundCaptionInfo();
        info.setInPoint(caption.getInPoint());
        info.setDuration(caption.getOutPoint() - caption.getInPoint());
        return info;
    }

    /**
     * Orders points by x, smallest first.
     */
    public static class PointXComparator implements Comparator<PointF> {
        @Override
        public int compare(PointF p1, PointF p2) {
            return Float.compare(p1.x, p2.x);
        }
    }

    /**
     * Orders points by y, smallest first.
     */
    public static class PointYComparator implements Comparator<PointF> {
        @Override
        public int compare(PointF p1, PointF p2) {
            return Float.compare(p1.y, p2.y);
        }
    }
}
