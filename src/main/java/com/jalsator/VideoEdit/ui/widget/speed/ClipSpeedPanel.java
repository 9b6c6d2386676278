package com.jalsator.VideoEdit.ui.widget.speed;

import android.support.design.widget.TabLayout;
import android.view.View;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.helper.AnimationHelper;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.timeline.TimelineUtil2;

/**
 * The speed panel of both editors (layout fragment_video_funs_speed): changes one clip's speed,
 * either by one of five presets or freely on a seek bar (0.1x to 8x), and previews the clip in a
 * loop. restore() gives the clip back the speed it had when the panel opened.
 */
public class ClipSpeedPanel {

    /**
     * How the hosting editor plays from start to end; with stop set it only seeks to start.
     */
    public interface Player {
        void play(long start, long end, boolean stop);
    }

    /**
     * The presets of slots 1 to 5 of the simple view, as its labels show them.
     */
    private static final float[] SPEEDS = {0.5f, 1f, 1.5f, 2f, 3f};

    private final TabLayout tab_speed;
    private final VideoSpeedSimpleView speedSimpleView;
    private final VideoSpeedSeekView speedSeekView;
    private final Player player;

    private NvsTimeline timeline;
    private ClipInfo clipInfo;
    private float oldSpeed;
    /**
     * Start and end of the clip on the timeline at its current speed.
     */
    private long[] startEndTime;

    public ClipSpeedPanel(View root, Player player) {
        this.player = player;
        tab_speed = root.findViewById(R.id.tab_speed);
        speedSimpleView = root.findViewById(R.id.vss_simple);
        speedSeekView = root.findViewById(R.id.vss_seek);
        tab_speed.addTab(tab_speed.newTab().setText(R.string.clip_speed_simple));
        tab_speed.addTab(tab_speed.newTab().setText(R.string.clip_speed_custom));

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

    /**
     * Shows the clip's speed and seeks to the clip's start.
     */
    public void open(NvsTimeline timeline, ClipInfo clipInfo) {
        this.timeline = timeline;
        this.clipInfo = clipInfo;
        oldSpeed = clipInfo.getSpeed() <= 0 ? 1f : clipInfo.getSpeed();
        startEndTime = TimelineUtil2.getClipRange(timeline, clipInfo);

        TabLayout.Tab tab = tab_speed.getTabAt(0);
        if (tab != null) {
            tab.select();
        }
        speedSimpleView.setVisibility(View.VISIBLE);
        speedSeekView.setVisibility(View.GONE);
        speedSimpleView.setPosition(getPresetPosition(oldSpeed));
        speedSeekView.setSpeed(oldSpeed);

        player.play(startEndTime[0], startEndTime[1], true);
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
        startEndTime = TimelineUtil2.updateClipRange(timeline, clipInfo);
        player.play(startEndTime[0], startEndTime[1], false);
    }

    /**
     * The play button: pauses the preview, or plays the clip from the playhead, unless the playhead
     * is outside it or within 40000 of its end: then from its start.
     */
    public void toPlay() {
        NvsStreamingContext streamingContext = NvsStreamingContext.getInstance();
        if (streamingContext.getStreamingEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
            streamingContext.stop();
            return;
        }
        long current = TimelineUtil2.getCurrentPosition(timeline);
        if (current < startEndTime[1] - 40000L && current >= startEndTime[0]) {
            player.play(current, startEndTime[1], false);
        } else {
            player.play(startEndTime[0], startEndTime[1], false);
        }
    }

    /**
     * The preview loops over the clip.
     */
    public void loop(long current) {
        if (current >= startEndTime[1] - 40000L || current < startEndTime[0]) {
            player.play(startEndTime[0], startEndTime[1], false);
        }
    }

    public void restore() {
        if (clipInfo != null && clipInfo.getSpeed() != oldSpeed) {
            clipInfo.setSpeed(oldSpeed);
            TimelineUtil2.updateClipRange(timeline, clipInfo);
        }
    }
}
