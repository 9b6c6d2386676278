package com.jalsator.VideoEdit.ui.fragment.funs.audio;

import android.app.Activity;

import com.jalsator.VideoEdit.ui.view.sqview.SqLayout;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;
import com.syrifen.liblibrary.utils.media.MusicInfo;

import java.util.ArrayList;

/**
 * The music track of the old editor: one block per music of the timeline. Moving a block moves
 * the music's start; tapping it opens the music for editing.
 */
public class MusicRecordAudio extends BaseAudio {

    public MusicRecordAudio(Activity activity, SqLayout sqLayout) {
        super(activity, sqLayout);
    }

    @Override
    protected void addAreas() {
        ArrayList<MusicInfo> musicData = new ArrayList<>(TimelineData.instance().getMusicData());
        for (int i = 0; i < musicData.size(); i++) {
            MusicInfo music = musicData.get(i);
            sqLayout.addBgView(i, music.getInPoint(), music.getInPoint() + (music.getTrimOut() - music.getTrimIn()));
        }
    }

    @Override
    protected void onAreaMoved(int areaId, long newStart) {
        if (areaId < 0 || areaId >= TimelineData.instance().getMusicData().size()) {
            return;
        }
        MusicInfo music = TimelineData.instance().getMusicData().get(areaId);
        music.setInPoint(newStart);
        TimelineUtil2.refreshMusicPosition(timeline, music);
    }

    @Override
    protected void onAreaSelected(int areaId) {
        if (audioCallback == null || areaId < 0 || areaId >= TimelineData.instance().getMusicData().size()) {
            return;
        }
        audioCallback.onMusicSelected(true, TimelineData.instance().getMusicData().get(areaId));
    }
}
