package com.nv.sdk.dataInfo;

import java.util.ArrayList;

/**
 * Process-wide working data beside TimelineData: the clip list that undo restores into (the
 * editor's own list in TimelineData, the one drafts save) and the copies of the recordings the
 * recorder screens edit. The lists returned are the held ones.
 */
public class BackupData {
    private static BackupData instance;

    private ArrayList<RecordAudioInfo> cloneRecordAudioInfo = new ArrayList<>();

    private BackupData() {
    }

    public static BackupData instance() {
        if (instance == null) {
            synchronized (BackupData.class) {
                if (instance == null) {
                    instance = new BackupData();
                }
            }
        }
        return instance;
    }

    public ArrayList<ClipInfo> getClipInfoData() {
        return TimelineData.instance().getClipInfoData();
    }

    public ArrayList<RecordAudioInfo> getCloneRecordAudioInfo() {
        return cloneRecordAudioInfo;
    }

    /**
     * Drops the recording copies; the clip list is TimelineData's and is cleared there.
     */
    public void clear() {
        cloneRecordAudioInfo.clear();
    }
}
