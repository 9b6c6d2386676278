/*
 * Shows the timeline's music tracks through a MusicRecordAudio bound to the SqLayout. It forwards
 * playback time and engine state to that helper and serves as its AudioCallback for play, stop,
 * selection and movement. Picking a track, or adding one through VideoMusicSelectActivity, opens
 * VideoFunsMusicEditFragment with the clip's index in TimelineData. New picks start at the current
 * playhead and are marked as new, so the editor discards them if the user backs out.
 */
package com.jalsator.VideoEdit.ui.fragment.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.ui.VideoTimeInfo;
import com.jalsator.VideoEdit.ui.activity.video.VideoMusicSelectActivity;
import com.jalsator.VideoEdit.ui.fragment.base.BaseVideoFragment;
import com.jalsator.VideoEdit.ui.fragment.funs.audio.BaseAudio;
import com.jalsator.VideoEdit.ui.fragment.funs.audio.MusicRecordAudio;
import com.jalsator.VideoEdit.ui.view.sqview.SqLayout;
import com.jalsator.VideoEdit.utils.TimeUtils;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.syrifen.liblibrary.utils.media.MusicInfo;
import com.meicam.sdk.NvsAudioTrack;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;

@BindLayout(R.layout.fragment_video_funs_music)
public class VideoFunsMusicFragment extends BaseVideoFragment implements BaseAudio.AudioCallback {
    private TextView mTvTimeStart;
    private TextView mTvTimeEnd;
    private TextView tv_des;
    private SqLayout sqLayout;
    private MusicRecordAudio musicRecordAudio;

    @Override//布局的初始化
    protected void initView() {
        mTvTimeStart = (TextView) findViewById(R.id.tv_time_start);
        mTvTimeEnd = (TextView) findViewById(R.id.tv_time_end);
        tv_des = (TextView) findViewById(R.id.tv_des);
        sqLayout = (SqLayout) findViewById(R.id.sq_view);
        // The helper draws onto sqLayout and plays through mTimeline, so it is wired before
        // initData calls reloadTimeline.
        musicRecordAudio = new MusicRecordAudio(mActivity, sqLayout);
        musicRecordAudio.setTimeline(mTimeline);
        musicRecordAudio.setAudioCallback(this);
        musicRecordAudio.setTrackType(2);
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.ivFilterTableBack);
        setOnClickListener(R.id.ivFilterTableOk);
        setOnClickListener(R.id.iv_music_add);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivFilterTableBack:
                back();
                break;
            case R.id.ivFilterTableOk:
                saveDraft();
                // Confirming saves a draft before returning to the main fragment, while back()
                // returns without saving.
                mActivity.showFragment(VideoFunsMainFragment.class, 7);
                break;
            case R.id.iv_music_add:
                long currentPos = TimelineUtil2.getCurrentPosition(mTimeline);
                // At least 1000000 timeline units must remain after the playhead. For example, a
                // playhead at 9500000 on a 10000000 timeline leaves 500000 and shows a toast
                // instead.
                if (mTimeline.getDuration() - currentPos < 1000000L) {
                    ToastUtils.showShort(R.string.clip_music_du);
                    return;
                }
                // Request code 13 must match the check in onActivityResult.
                UiHelper.builderFor(this).setRequestCode(13).start(VideoMusicSelectActivity.class);
                break;
        }
    }

    @Override//数据的初始化
    protected void initData() {
        tv_des.setText(R.string.clip_use_des);
        musicRecordAudio.reloadTimeline();
        // The usage hint stays visible only when the track view cannot scroll.
        if (musicRecordAudio.canScroll()) {
            tv_des.setVisibility(View.INVISIBLE);
        } else {
            tv_des.setVisibility(View.VISIBLE);
        }

        if (!TimelineData.instance().getMusicData().isEmpty()) {
            // Posted so the guide popup anchors to sqLayout after layout; it is shown only when
            // some music exists.
            sqLayout.post(new Runnable() {
                @Override
                public void run() {
                    mActivity.showGuidePop(sqLayout,4);
                }
            });
        }
    }

    @Override
    protected void videoTimeInfoChange(VideoTimeInfo videoTimeInfo) {
        musicRecordAudio.updateTime(videoTimeInfo);
        mTvTimeStart.setText(TimeUtils.formatHms(videoTimeInfo.currentTime));
        mTvTimeEnd.setText(TimeUtils.formatHms(videoTimeInfo.duration));
    }

    @Override
    protected void playTypeChange(int engineStatus) {
        musicRecordAudio.onEngineStateChanged(engineStatus);
    }

    @Override//判断是否能够点击返回键
    public boolean canOnBackPressed() {
        back();
        return false;
    }

    @Override
    public void playVideo(long startTime, long endTime, boolean push) {
        startPlay(startTime, endTime, push, 0);
    }

    @Override
    public void stopPlay() {
        stopEngine();
    }

    @Override
    public void onMusicSelected(boolean isDel, MusicInfo musicInfo) {
        Bundle bundle = new Bundle();
        // No "isMain" is put, so the editor returns to this list; a clip that is not in the list
        // gives index -1, which the editor treats as no selection.
        bundle.putInt("selectMusicPosition", TimelineData.instance().getMusicData().indexOf(musicInfo));
        bundle.putBoolean("isNewAdd", false);
        mActivity.showFragment(VideoFunsMusicEditFragment.class, bundle, 3);
    }

    @Override
    public void pointChange(long inPoint, long outPoint) {
        mTvTimeStart.setText(TimeUtils.formatHms(inPoint));
        mTvTimeEnd.setText(TimeUtils.formatHms(outPoint));
    }

    @Override
    public void onMove(long duration, boolean isAutoScroll) {
        if (isAutoScroll) {
            tv_des.setText(R.string.clip_use_des);
        } else
            tv_des.setText(TextUtils.concat(ResourceUtils.getString2(R.string.clip_music_move), TimeUtils.formatHms(duration)));
    }

    @Override
    public void onRecordSelected(boolean isDel, int position, NvsAudioTrack audioTrack) {

    }

    @Override
    protected void back() {
        mActivity.showFragment(VideoFunsMainFragment.class, 7);
    }

    /**
     * The music picked under request code 13 starts at the playhead and opens in the music editor
     * as a new addition.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and empty results are ignored.
        if (requestCode != 13 || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (!(data.getSerializableExtra("select") instanceof MusicInfo)) {
            return;
        }
        MusicInfo musicInfo = (MusicInfo) data.getSerializableExtra("select");
        // The clip is placed at the playhead, then added to the data list before the timeline so
        // that indexOf below finds it.
        musicInfo.setInPoint(TimelineUtil2.getCurrentPosition(mTimeline));
        TimelineData.instance().getMusicData().add(musicInfo);
        TimelineUtil2.addMusic(mTimeline, musicInfo, false);
        Bundle bundle = new Bundle();
        bundle.putInt("selectMusicPosition", TimelineData.instance().getMusicData().indexOf(musicInfo));
        // isNewAdd true makes the editor's back() remove this clip again.
        bundle.putBoolean("isNewAdd", true);
        mActivity.showFragment(VideoFunsMusicEditFragment.class, bundle, 3);
    }
}
