package com.nv.sdk.dataInfo;

import java.util.ArrayList;

/**
 * Process-wide working copies kept beside TimelineData: the clip list that undo restores into and
 * the recordings the recorder screens edit. The lists returned are the held ones.
 */
public class BackupData {
    private static BackupData instance;

    private ArrayList<ClipInfo> clipInfoData = new ArrayList<>();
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
        return clipInfoData;
    }

    public ArrayList<RecordAudioInfo> getCloneRecordAudioInfo() {
        return cloneRecordAudioInfo;
    }

    public void clear() {
        clipInfoData.clear();
        cloneRecordAudioInfo.clear();
    }
}
