package com.jalsator.VideoEdit.ui.fragment.funs.audio;

import android.app.Activity;
import android.view.View;

import com.jalsator.VideoEdit.bean.ui.VideoTimeInfo;
import com.jalsator.VideoEdit.ui.view.sqview.BgView;
import com.jalsator.VideoEdit.ui.view.sqview.SqAreaInfo;
import com.jalsator.VideoEdit.ui.view.sqview.SqLayout;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;
import com.nv.sdk.timeline.TimelineUtil2;
import com.syrifen.liblibrary.utils.media.MusicInfo;

import java.util.ArrayList;

/**
 * Audio track editing of the old editor over an SqLayout: the video's thumbnails with one block
 * per audio item (recording or music). Scrolling the track seeks the video, a block can be
 * dragged to a new start and tapped to edit it. Subclasses supply the items and apply the moves.
 */
public abstract class BaseAudio {
    protected Activity activity;
    protected SqLayout sqLayout;
    protected NvsTimeline timeline;
    protected AudioCallback audioCallback;
    /**
     * 1 recordings, 2 music.
     */
    protected int trackType;

    public BaseAudio(Activity activity, SqLayout sqLayout) {
        this.activity = activity;
        this.sqLayout = sqLayout;
        sqLayout.setHorizontalScrollListener(new SqLayout.HorizontalScrollListener() {
            @Override
            public void onScrolled(long scrollTimelinePos, boolean triggeredByUser, long currentAreaPos) {
                if (!triggeredByUser || audioCallback == null) {
                    return;
                }
                // A drag of the track shows that frame without playing.
                audioCallback.playVideo(scrollTimelinePos, -1L, true);
                audioCallback.pointChange(scrollTimelinePos, timeline == null ? 0 : timeline.getDuration());
            }

            @Override
            public void onTouchDown() {
                if (audioCallback != null) {
                    audioCallback.stopPlay();
                }
            }

            @Override
            public void onScrollStarted() {
            }

            @Override
            public void onScrollStopped() {
            }
        });
        sqLayout.setOnBgViewMoveListener(new BgView.OnMoveListener() {
            @Override
            public void onMoving(BgView view, int left, int right) {
                if (audioCallback != null) {
                    audioCallback.onMove(pixelToTime(left), false);
                }
            }

            @Override
            public void onMoveFinished(BgView view, int left, int right) {
                SqAreaInfo info = (SqAreaInfo) view.getTag();
                if (info == null) {
                    return;
                }
                long start = pixelToTime(left);
                long end = start + (info.getEndTime() - info.getStartTime());
                if (timeline != null && end > timeline.getDuration()) {
                    end = timeline.getDuration();
                    start = end - (info.getEndTime() - info.getStartTime());
                }
                if (start < 0) {
                    start = 0;
                    end = info.getEndTime() - info.getStartTime();
                }
                onAreaMoved(info.getAreaId(), start);
                sqLayout.updateBgView(info.getAreaId(), start, end);
                if (audioCallback != null) {
                    audioCallback.onMove(start, true);
                }
            }

            @Override
            public void onSelectionChanged(View view, boolean selected) {
                SqAreaInfo info = (SqAreaInfo) view.getTag();
                if (info != null && selected) {
                    onAreaSelected(info.getAreaId());
                }
            }
        });
    }

    public void setTimeline(NvsTimeline timeline) {
        this.timeline = timeline;
    }

    public void setAudioCallback(AudioCallback audioCallback) {
        this.audioCallback = audioCallback;
    }

    public void setTrackType(int trackType) {
        this.trackType = trackType;
    }

    protected long pixelToTime(int pixel) {
        double ppm = sqLayout.getSqView().getPixelPerMicrosecond();
        return ppm <= 0 ? 0 : (long) Math.floor(pixel / ppm + 0.5);
    }

    /**
     * Rebuilds the thumbnails and one block per audio item.
     */
    public void reloadTimeline() {
        if (timeline == null) {
            return;
        }
        ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> descs = new ArrayList<>();
        NvsVideoTrack videoTrack = TimelineUtil2.getVideoTrack(timeline);
        if (videoTrack != null) {
            for (int i = 0; i < videoTrack.getClipCount(); i++) {
                NvsVideoClip clip = videoTrack.getClipByIndex(i);
                if (clip == null) {
                    continue;
                }
                NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc desc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
                desc.mediaFilePath = clip.getFilePath();
                desc.trimIn = clip.getTrimIn();
                desc.trimOut = clip.getTrimOut();
                desc.inPoint = clip.getInPoint();
                desc.outPoint = clip.getOutPoint();
                desc.stillImageHint = false;
                descs.add(desc);
            }
        }
        sqLayout.clearAreas();
        sqLayout.setSequence(timeline, timeline.getDuration(), descs);
        addAreas();
        sqLayout.getSqView().seekTo(TimelineUtil2.getCurrentPosition(timeline));
    }

    public boolean canScroll() {
        return sqLayout.getSqView().isScrollable();
    }

    /**
     * Follows playback unless the user is moving the track.
     */
    public void updateTime(VideoTimeInfo info) {
        if (info == null || sqLayout.isSqViewBusy()) {
            return;
        }
        sqLayout.getSqView().seekTo(info.currentTime);
    }

    /**
     * Play state codes as posted by the activity (4 stopped, 5 end of playback).
     */
    public void onEngineStateChanged(int state) {
    }

    /**
     * Adds one block per item with sqLayout.addBgView.
     */
    protected abstract void addAreas();

    protected abstract void onAreaMoved(int areaId, long newStart);

    protected abstract void onAreaSelected(int areaId);

    public interface AudioCallback {
        void playVideo(long start, long end, boolean push);

        void stopPlay();

        void onMusicSelected(boolean toEdit, MusicInfo info);

        void onRecordSelected(boolean toEdit, int position, NvsAudioTrack audioTrack);

        void pointChange(long start, long end);

        void onMove(long time, boolean rollback);
    }
}
