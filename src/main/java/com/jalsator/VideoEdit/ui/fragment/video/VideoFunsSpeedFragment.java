package com.jalsator.VideoEdit.ui.fragment.video;

import android.support.design.widget.TabLayout;
import android.view.View;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.ui.VideoTimeInfo;
import com.jalsator.VideoEdit.helper.AnimationHelper;
import com.jalsator.VideoEdit.ui.fragment.base.BaseVideoFragment;
import com.jalsator.VideoEdit.ui.widget.speed.VideoSpeedSeekView;
import com.jalsator.VideoEdit.ui.widget.speed.VideoSpeedSimpleView;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;

/**
 * Changes one clip's speed, either by one of five presets or freely on a seek bar (0.1x to 8x).
 * The clip keeps the new speed on OK; back restores the speed it had on entry.
 */
@BindLayout(R.layout.fragment_video_funs_speed)
public class VideoFunsSpeedFragment extends BaseVideoFragment {

    /**
     * The presets of slots 1 to 5 of the simple view, as its labels show them.
     */
    private static final float[] SPEEDS = {0.5f, 1f, 1.5f, 2f, 3f};

    private TabLayout tab_speed;
    private VideoSpeedSimpleView speedSimpleView;
    private VideoSpeedSeekView speedSeekView;

    private ClipInfo clipInfo;
    private float oldSpeed;
    /**
     * Start and end of the clip on the timeline at its current speed.
     */
    private long[] startEndTime;

    @Override
    protected void initView() {
        tab_speed = findViewById(R.id.tab_speed);
        speedSimpleView = findViewById(R.id.vss_simple);
        speedSeekView = findViewById(R.id.vss_seek);
        tab_speed.addTab(tab_speed.newTab().setText(R.string.clip_speed_simple));
        tab_speed.addTab(tab_speed.newTab().setText(R.string.clip_speed_custom));
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.ivFilterTableBack);
        setOnClickListener(R.id.ivFilterTableOk);

        tab_speed.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    AnimationHelper.showFromStart(speedSimpleView);
                    AnimationHelper.hideToEnd(speedSeekView);
                } else {
                    AnimationHelper.showFromEnd(speedSeekView);
                    AnimationHelper.hideToStart(speedSimpleView);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        speedSimpleView.setOnSpeedPositionChangeListener(new VideoSpeedSimpleView.OnSpeedPositionChangeListener() {
            @Override
            public void onPositionChanged(int position) {
                float speed = SPEEDS[position - 1];
                speedSeekView.setSpeed(speed);
                changeSpeed(speed);
            }
        });

        speedSeekView.setOnSpeedSeekChangeListener(new VideoSpeedSeekView.OnSpeedSeekChangeListener() {
            @Override
            public void onSpeedChanged(float speed) {
                speedSimpleView.setPosition(getPresetPosition(speed));
                changeSpeed(speed);
            }
        });
    }

    @Override
    protected void initData() {
        mActivity.showPlayControlUi(true);
        int position = 0;
        if (getArguments() != null) {
            position = getArguments().getInt("selectPosition", 0);
        }
        clipInfo = TimelineData.instance().getClipInfoData().get(position);
        oldSpeed = clipInfo.getSpeed() <= 0 ? 1f : clipInfo.getSpeed();
        startEndTime = TimelineUtil2.getClipRange(mTimeline, clipInfo);

        TabLayout.Tab tab = tab_speed.getTabAt(0);
        if (tab != null) {
            tab.select();
        }
        speedSimpleView.setVisibility(View.VISIBLE);
        speedSeekView.setVisibility(View.GONE);
        speedSimpleView.setPosition(getPresetPosition(oldSpeed));
        speedSeekView.setSpeed(oldSpeed);

        startPlay(startEndTime[0], startEndTime[1], true, 0);
    }

    /**
     * The preset slot (1 to 5) of this speed, or 0 when it is none of them.
     */
    private int getPresetPosition(float speed) {
        for (int i = 0; i < SPEEDS.length; i++) {
            if (Math.abs(SPEEDS[i] - speed) < 0.001f) {
                return i + 1;
            }
        }
        return 0;
    }

    private void changeSpeed(float speed) {
        clipInfo.setSpeed(speed);
        startEndTime = TimelineUtil2.updateClipRange(mTimeline, clipInfo);
        startPlay(startEndTime[0], startEndTime[1], false, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivFilterTableBack:
                back();
                break;
            case R.id.ivFilterTableOk:
                saveDraft();
                mActivity.showFragment(VideoFunsMainFragment.class, 7);
                break;
        }
    }

    @Override
    public boolean toPlay() {
        if (isPlay()) {
            stopEngine();
        } else {
            long current = TimelineUtil2.getCurrentPosition(mTimeline);
            // Playback resumes inside the clip unless the position is outside it or within 40000
            // of its end.
            if (current < startEndTime[1] - 40000L && current >= startEndTime[0]) {
                startPlay(current, startEndTime[1], false, 0);
            } else {
                startPlay(startEndTime[0], startEndTime[1], false, 0);
            }
        }
        return true;
    }

    @Override
    protected void videoTimeInfoChange(VideoTimeInfo videoTimeInfo) {
        // The preview loops over the clip.
        if (videoTimeInfo.currentTime >= startEndTime[1] - 40000L || videoTimeInfo.currentTime < startEndTime[0]) {
            startPlay(startEndTime[0], startEndTime[1], false, 0);
        }
    }

    @Override
    public boolean canOnBackPressed() {
        back();
        return false;
    }

    @Override
    protected void back() {
        if (clipInfo != null && clipInfo.getSpeed() != oldSpeed) {
            clipInfo.setSpeed(oldSpeed);
            TimelineUtil2.updateClipRange(mTimeline, clipInfo);
        }
        mActivity.showFragment(VideoFunsMainFragment.class, 7);
    }
}
