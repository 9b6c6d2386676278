package com.jalsator.VideoEdit.ui.fragment.funs.audio;

import android.app.Activity;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.ui.VideoTimeInfo;
import com.jalsator.VideoEdit.ui.fragment.music.RecordManager;
import com.jalsator.VideoEdit.ui.view.sqview.SqLayout;
import com.jalsator.VideoEdit.utils.FileNameUtils;
import com.meicam.sdk.NvsAudioTrack;
import com.nv.sdk.dataInfo.BackupData;
import com.nv.sdk.dataInfo.RecordAudioInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;
import com.syrifen.liblibrary.utils.ToastUtils;

import java.util.ArrayList;

/**
 * Voice-over of the old editor. A recording runs from the playhead while the video plays and is
 * shown as a growing block; when it stops it is laid on its own audio track. The recordings are
 * kept in a working list until saveRecordData puts them into TimelineData, or discardRecordData
 * takes the unsaved ones off the timeline again.
 */
public class RecordAudio extends BaseAudio implements RecordManager.OnRecordStartListener {

    /**
     * BackupData's copies of the recordings: the edit screen reads a recording by its index here.
     */
    private final ArrayList<RecordAudioInfo> recordList = BackupData.instance().getCloneRecordAudioInfo();
    private RecordAudioInfo recordingInfo;
    private long recordStartTime;
    private boolean isRecording;
    /**
     * Whether the working list was taken from TimelineData since the last save or discard: coming
     * back from the edit screen keeps the recordings not saved yet.
     */
    private boolean listTaken;

    public RecordAudio(Activity activity, SqLayout sqLayout) {
        super(activity, sqLayout);
    }

    public ArrayList<RecordAudioInfo> getRecordList() {
        return recordList;
    }

    private OnDubbingListener dubbingListener() {
        return audioCallback instanceof OnDubbingListener ? (OnDubbingListener) audioCallback : null;
    }

    @Override
    public void reloadTimeline() {
        if (!isRecording && !listTaken) {
            recordList.clear();
            recordList.addAll(TimelineData.instance().getRecordAudioData());
            listTaken = true;
        }
        super.reloadTimeline();
    }

    @Override
    protected void addAreas() {
        for (int i = 0; i < recordList.size(); i++) {
            RecordAudioInfo info = recordList.get(i);
            sqLayout.addBgView(i, info.getInPoint(), info.getInPoint() + (info.getTrimOut() - info.getTrimIn()));
        }
    }

    /**
     * Starts a recording at the playhead; the video plays while it runs.
     */
    public void buildThumbnails() {
        if (isRecording || timeline == null) {
            return;
        }
        if (timeline.getDuration() - TimelineUtil2.getCurrentPosition(timeline) < 1000000L) {
            ToastUtils.showShort(R.string.clip_music_du);
            return;
        }
        RecordManager.getInstance().setListener(this);
        RecordManager.getInstance().startRecord(FileNameUtils.voiceDir);
    }

    /**
     * Ends the running recording and keeps it.
     */
    public void resumeRecord() {
        if (!isRecording) {
            return;
        }
        isRecording = false;
        RecordManager.getInstance().stopRecord(true);
    }

    /**
     * Ends a running recording without keeping it.
     */
    public void stopRecord() {
        if (!isRecording) {
            return;
        }
        isRecording = false;
        RecordManager.getInstance().stopRecord(false);
        if (recordingInfo != null) {
            recordList.remove(recordingInfo);
            recordingInfo = null;
        }
        if (audioCallback != null) {
            audioCallback.stopPlay();
        }
        if (dubbingListener() != null) {
            dubbingListener().onRecordStateChanged(false);
        }
        super.reloadTimeline();
    }

    @Override
    public void onRecordStart(Long ts, String path) {
        isRecording = true;
        recordStartTime = TimelineUtil2.getCurrentPosition(timeline);
        recordingInfo = new RecordAudioInfo();
        recordingInfo.setPath(path);
        recordingInfo.setInPoint(recordStartTime);
        recordingInfo.setTrimIn(0);
        recordingInfo.setTrimOut(0);
        recordList.add(recordingInfo);
        sqLayout.addBgView(recordList.size() - 1, recordStartTime, recordStartTime);
        if (dubbingListener() != null) {
            dubbingListener().onRecordStateChanged(true);
        }
        if (audioCallback != null) {
            audioCallback.playVideo(recordStartTime, timeline.getDuration(), false);
        }
    }

    @Override
    public void onRecordEnd() {
        isRecording = false;
        RecordAudioInfo info = recordingInfo;
        recordingInfo = null;
        if (audioCallback != null) {
            audioCallback.stopPlay();
        }
        if (info == null) {
            return;
        }
        if (info.getTrimOut() > 0) {
            TimelineUtil2.addRecordAudio(timeline, info);
        } else {
            recordList.remove(info);
        }
        if (dubbingListener() != null) {
            dubbingListener().onRecordEnd(info);
        }
        super.reloadTimeline();
    }

    @Override
    public void updateTime(VideoTimeInfo info) {
        super.updateTime(info);
        if (!isRecording || recordingInfo == null || info == null) {
            return;
        }
        long duration = info.currentTime - recordStartTime;
        if (duration < 0) {
            return;
        }
        recordingInfo.setTrimOut(duration);
        sqLayout.updateBgView(recordList.indexOf(recordingInfo), recordStartTime, info.currentTime);
        if (dubbingListener() != null) {
            dubbingListener().onRecordProgress(duration);
        }
    }

    /**
     * The end of playback also ends the recording.
     */
    @Override
    public void onEngineStateChanged(int state) {
        if (isRecording && (state == 4 || state == 5)) {
            resumeRecord();
        }
    }

    @Override
    protected void onAreaMoved(int areaId, long newStart) {
        if (areaId < 0 || areaId >= recordList.size()) {
            return;
        }
        RecordAudioInfo info = recordList.get(areaId);
        info.setInPoint(newStart);
        TimelineUtil2.refreshRecordAudio(timeline, info);
    }

    @Override
    protected void onAreaSelected(int areaId) {
        if (audioCallback == null || areaId < 0 || areaId >= recordList.size()) {
            return;
        }
        audioCallback.onRecordSelected(true, areaId, findTrack(recordList.get(areaId)));
    }

    private NvsAudioTrack findTrack(RecordAudioInfo info) {
        for (int i = 0; i < timeline.audioTrackCount(); i++) {
            NvsAudioTrack track = timeline.getAudioTrackByIndex(i);
            if (track != null && TimelineUtil2.isRecordTrack(track) && TimelineUtil2.getRecordAudioInfo(track) == info) {
                return track;
            }
        }
        return null;
    }

    /**
     * Keeps the working list as the timeline's recordings.
     */
    public void saveRecordData() {
        TimelineData.instance().getRecordAudioData().clear();
        TimelineData.instance().getRecordAudioData().addAll(recordList);
        listTaken = false;
    }

    /**
     * Takes the recordings made since the last save off the timeline.
     */
    public void discardRecordData() {
        for (RecordAudioInfo info : recordList) {
            if (!TimelineData.instance().getRecordAudioData().contains(info)) {
                TimelineUtil2.removeRecordAudio(timeline, info);
            }
        }
        recordList.clear();
        recordList.addAll(TimelineData.instance().getRecordAudioData());
        listTaken = false;
    }

    public interface OnDubbingListener extends AudioCallback {
        void onRecordProgress(long duration);

        void onRecordStateChanged(boolean recording);

        void onRecordEnd(RecordAudioInfo recordAudioInfo);
    }
}
