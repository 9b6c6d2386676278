/* Stand-in for the mosaic/blur renderer com.clip.removefilter (not served): the preview view. A
 * plain View that keeps the videos and filters set on it, their total length (read through the
 * Meishe stand-in's file info) and a seek position in milliseconds. It plays and draws nothing. */
package com.clip.removefilter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.clip.removefilter.filter.FilterInfo;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsStreamingContext;

import java.util.ArrayList;
import java.util.List;

public class VideoPreviewView extends View {
    private final List<String> videoPaths = new ArrayList<>();
    private final List<FilterInfo> filters = new ArrayList<>();
    private int durationMs;
    private int positionMs;

    public VideoPreviewView(Context context) {
        super(context);
    }

    public VideoPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(List<String> paths) {
        videoPaths.clear();
        durationMs = 0;
        positionMs = 0;
        NvsStreamingContext engine = NvsStreamingContext.getInstance();
        for (String path : paths) {
            videoPaths.add(path);
            NvsAVFileInfo info = engine == null ? null : engine.getAVFileInfo(path);
            durationMs += info == null ? 0 : (int) (info.getDuration() / 1000);
        }
    }

    /** Makes this the filter the preview applies. */
    public void setFilter(FilterInfo filterInfo) {
        filters.clear();
        if (filterInfo != null) {
            filters.add(filterInfo);
        }
    }

    public List<FilterInfo> getFilters() {
        return filters;
    }

    public int getVideoDuration() {
        return durationMs;
    }

    public int getCurPosition() {
        return positionMs;
    }

    public void seekTo(int ms) {
        positionMs = Math.max(0, Math.min(ms, durationMs));
    }

    /** The stand-in never plays. */
    public boolean isPlaying() {
        return false;
    }

    public void clear() {
        filters.clear();
    }

    public void release() {
        videoPaths.clear();
        filters.clear();
        durationMs = 0;
        positionMs = 0;
    }
}
