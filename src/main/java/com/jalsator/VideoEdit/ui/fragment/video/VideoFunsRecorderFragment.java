/*
 * Runs the voice-recording screen. A RecordAudio helper draws the recorded tracks in the SqLayout
 * and does the recording. This fragment, as its OnDubbingListener, plays timeline ranges for it,
 * updates the time labels and record button, and opens VideoFunsRecorderEditFragment for a chosen
 * or just-finished recording. The selected state of iv_dub_start mirrors whether recording is on,
 * and it blocks both OK and back while it is set. OK saves the record data and a draft, back
 * discards the record data, and both return to VideoFunsMainFragment.
 */
package com.jalsator.VideoEdit.ui.fragment.video;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.ui.VideoTimeInfo;
import com.jalsator.VideoEdit.ui.fragment.base.BaseVideoFragment;
import com.jalsator.VideoEdit.ui.fragment.funs.audio.RecordAudio;
import com.jalsator.VideoEdit.ui.view.sqview.SqLayout;
import com.jalsator.VideoEdit.utils.TimeUtils;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.syrifen.liblibrary.utils.media.MusicInfo;
import com.meicam.sdk.NvsAudioTrack;
import com.nv.sdk.dataInfo.RecordAudioInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;

import java.util.ArrayList;

@BindLayout(R.layout.fragment_video_funs_recorder)
public class VideoFunsRecorderFragment extends BaseVideoFragment implements RecordAudio.OnDubbingListener {

    private TextView mIvDubStart;
    private ImageView iv_dub_start;
    private TextView mTvTimeStart;
    private TextView mTvTimeEnd;
    private SqLayout sqLayout;
    private TextView tv_des;
    private RecordAudio recordAudio;
    /**
     * Length of the running recording as last reported by onRecordProgress; reset to 0 when a
     * recording starts and compared with 1,000,000 on the next button press.
     */
    private long mRecorderTime = 0L;

    @Override
    protected void initView() {
        mIvDubStart = findViewById(R.id.tv_dub);
        iv_dub_start = findViewById(R.id.iv_dub_start);
        mTvTimeStart = findViewById(R.id.tv_time_start);
        mTvTimeEnd = findViewById(R.id.tv_time_end);
        tv_des = findViewById(R.id.tv_des);
        sqLayout = findViewById(R.id.sq_view);
        recordAudio = new RecordAudio(mActivity, sqLayout);
        recordAudio.setTimeline(mTimeline);
        recordAudio.setAudioCallback(this);
        recordAudio.setTrackType(1);
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.ivFilterTableBack);
        setOnClickListener(R.id.ivFilterTableOk);
        setOnClickListener(mIvDubStart);
        setOnClickListener(iv_dub_start);
    }

    // 退出音乐界面（播放/录制）
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivFilterTableBack:
                back();
                break;
            case R.id.ivFilterTableOk:
                // OK is refused with a hint while recording is on.
                if (iv_dub_start.isSelected()) {
                    ToastUtils.showShort(R.string.recording_hint);
                } else {
                    recordAudio.saveRecordData();
                    saveDraft();
                    mActivity.showFragment(VideoFunsMainFragment.class, 7);
                }
                break;
            case R.id.tv_dub:
            case R.id.iv_dub_start:
                // A press while not recording zeroes the counter and calls buildThumbnails. A
                // press while recording is accepted only after at least 1,000,000 units: 600,000,
                // for example, shows the minimum-time toast and nothing else happens.
                if (!iv_dub_start.isSelected()) {
                    mRecorderTime = 0;
                    recordAudio.buildThumbnails();
                } else {
                    if (mRecorderTime < 1000 * 1000) {
                        ToastUtils.showShort(R.string.record_min_time);
                        return;
                    }
                    recordAudio.resumeRecord();
                }
                break;
        }
    }

    @Override
    protected void initData() {
        tv_des.setText(R.string.clip_use_des);
        // reloadTimeline and stopRecord run on every entry, before the labels read the timeline
        // position and duration.
        recordAudio.reloadTimeline();
        recordAudio.stopRecord();
        mTvTimeStart.setText(TimeUtils.formatHms(TimelineUtil2.getCurrentPosition(mTimeline)));
        mTvTimeEnd.setText(TimeUtils.formatHms(mTimeline.getDuration()));
        // The usage hint is shown only when recordAudio reports it cannot scroll.
        if (recordAudio.canScroll()) {
            tv_des.setVisibility(View.INVISIBLE);
        } else {
            tv_des.setVisibility(View.VISIBLE);
        }

        // The guide popup appears only if the timeline data or recordAudio holds at least one
        // recording; it is posted to run after sqLayout's pending work.
        if (TimelineData.instance().getRecordAudioData().isEmpty() && recordAudio.getRecordList().isEmpty()) {
            return;
        }

        sqLayout.post(new Runnable() {
            @Override
            public void run() {
                mActivity.showGuidePop(sqLayout, 3);
            }
        });
    }

    @Override
    public void onPause() {
        stopEngine();
        super.onPause();
    }

    @Override
    protected void videoTimeInfoChange(VideoTimeInfo info) {
        mTvTimeStart.setText(TimeUtils.formatHms(info.currentTime));
        mTvTimeEnd.setText(TimeUtils.formatHms(info.duration));
        // Forwards the time to recordAudio so its own view follows playback.
        recordAudio.updateTime(info);
    }

    @Override
    protected void playTypeChange(int playType) {
        recordAudio.onEngineStateChanged(playType);
    }

    @Override
    public void playVideo(long start, long endTime, boolean tempTimeline) {
        startPlay(start, endTime, tempTimeline, 0);
    }

    @Override
    public void stopPlay() {
        videoShareViewModel.playTypeMutable.setValue(6);
    }


    @Override
    public void onMusicSelected(boolean toEdit, MusicInfo info) {

    }

    @Override
    public void onRecordSelected(boolean toEdit, int layerIndex, NvsAudioTrack audioTrack) {
        // The track is mapped to its RecordAudioInfo and found by identity in recordAudio's list.
        // The edit screen reads that same index from BackupData's clone list, so both lists must
        // keep the same order. A null info or no match does nothing.
        RecordAudioInfo recordAudioInfo = TimelineUtil2.getRecordAudioInfo(audioTrack);
        if (recordAudioInfo != null) {
            ArrayList<RecordAudioInfo> recordList = recordAudio.getRecordList();
            for (int i = 0; i < recordList.size(); i++) {
                RecordAudioInfo recordAudioClip = recordList.get(i);
                if (recordAudioInfo == recordAudioClip) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("selectPosition", i);//当前操作录音下标
                    mActivity.showFragment(VideoFunsRecorderEditFragment.class, bundle, 3);
                    return;
                }
            }
        }
    }


    @Override
    public void pointChange(long start, long end) {
        mTvTimeStart.setText(TimeUtils.formatHms(start));
        mTvTimeEnd.setText(TimeUtils.formatHms(end));
    }

    @Override
    public void onMove(long time, boolean rollback) {
        if (rollback) {
            tv_des.setText(R.string.clip_use_des);
        } else {
            tv_des.setText(TextUtils.concat(ResourceUtils.getString2(R.string.clip_record_move), TimeUtils.formatHms(time)));
        }
    }

    @Override
    public void onRecordProgress(long duration) {
        // Kept for the minimum-length check in onClick.
        mRecorderTime = duration;
        mIvDubStart.setText(TimeUtils.formatHms(duration));
    }

    @Override
    public void onRecordStateChanged(boolean recording) {
        // Keeps the button's selected state equal to the recording state, which onClick and back
        // both test.
        iv_dub_start.setSelected(recording);
        if (!recording) {
            mIvDubStart.setText(R.string.clip_recorder);
        } else {
            mIvDubStart.setText("00:00:00");
        }
    }

    @Override
    public void onRecordEnd(RecordAudioInfo recordAudioInfo) {
        onRecordStateChanged(false);
        // Finds the finished recording by identity. If its trimOut is under 1,000,000 it is
        // dropped from the list; otherwise the edit screen opens on it. The return right after
        // ends the loop over the changed list.
        ArrayList<RecordAudioInfo> recordList = recordAudio.getRecordList();
        for (int i = 0; i < recordList.size(); i++) {
            RecordAudioInfo audio = recordList.get(i);
            if (recordAudioInfo == audio) {
                if (audio.getTrimOut() < 1000 * 1000) {
                    recordList.remove(audio);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("selectPosition", i);
                    mActivity.showFragment(VideoFunsRecorderEditFragment.class, bundle, 3);
                }
                return;
            }
        }
    }

    @Override
    public boolean canOnBackPressed() {
        back();
        return false;
    }

    @Override
    protected void back() {
        // Back is refused while recording; otherwise the unsaved record data is discarded before
        // leaving.
        if (iv_dub_start.isSelected()) {
            ToastUtils.showShort(R.string.recording_hint);
        } else {
            recordAudio.discardRecordData();
            mActivity.showFragment(VideoFunsMainFragment.class, 7);
        }
    }
}
