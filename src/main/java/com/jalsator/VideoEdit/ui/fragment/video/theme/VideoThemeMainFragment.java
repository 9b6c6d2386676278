/*
 * Runs the theme editing screen: it rebuilds the shared timeline from the clip list kept in
 * TimelineData and shows the clips as a scrollable thumbnail strip. Two seek bars set the
 * original-audio and theme-music volume gains. Tapping the strip opens a position dialog whose
 * callbacks copy clips, replace the clip list or open a clip for editing, and each list change
 * goes through refreshVideoData to rebuild the timeline and strip. Playback and the strip are
 * linked both ways: playback progress scrolls the strip, and a user scroll seeks playback, gated
 * by mIsSeekTimeline. initView hands mTimeline to the dialog, so it relies on initBeforView having
 * set it.
 */
package com.jalsator.VideoEdit.ui.fragment.video.theme;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.ui.VideoTimeInfo;
import com.jalsator.VideoEdit.dialog.VideoThemePositionChangeDialog;
import com.jalsator.VideoEdit.helper.MainVideoTimelineHelper;
import com.jalsator.VideoEdit.ui.activity.base.BaseVideoActivity2;
import com.jalsator.VideoEdit.ui.fragment.base.BaseVideoFragment;
import com.jalsator.VideoEdit.ui.fragment.video.VideoFunsCutFragment;
import com.jalsator.VideoEdit.ui.fragment.video.VideoFunsPhotoTimeChangeFragment;
import com.jalsator.VideoEdit.ui.widget.thum.main.MainClickMultiThumbnailSequenceView;
import com.jalsator.VideoEdit.utils.TimeUtils;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.click.LibOnSeekBarChangeListener;
import com.syrifen.liblibrary.utils.LogUtils;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;
import com.meicam.sdk.NvsVolume;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;

import java.util.ArrayList;

/**
 * Binds fragment_theme_main as the layout and drives the inherited timeline and playback helpers
 * of BaseVideoFragment.
 */
@BindLayout(R.layout.fragment_theme_main)
public class VideoThemeMainFragment extends BaseVideoFragment {
    private TextView tvTimeStart;
    private TextView tvTimeEnd;
    private View ivPlay;
    private MainClickMultiThumbnailSequenceView muilThumSequen;

    /**
     * Read from the arguments in initView and passed to addClipByPath on every rebuild; stays null
     * when no arguments were given.
     */
    private String uuid;

    /**
     * Set by any touch on the strip, so only scrolls that follow a touch seek playback;
     * playTypeChange resets it while the engine plays.
     */
    private boolean mIsSeekTimeline = false;

    /**
     * Strip length in pixels for the whole timeline, recomputed after each rebuild and used to
     * turn a time into a scroll offset.
     */
    private int sequenceWidth;
    /**
     * screenWidth / 20 is integer division, so a 1080 px screen gives 54 px per second (0.000054
     * px per microsecond) and one screen width covers 20 seconds.
     */
    private float m_pixelPerMicrosecond = ResourceUtils.getScreenWidth() / 20 / 1000000f;


    private VideoThemePositionChangeDialog themePositionChangeDialog;
    private SeekBar sb_ys_volem;
    private TextView tv_sp_ys;
    private SeekBar sb_theme_volem;
    private TextView tv_sp_theme;
    private View tv_des,flPlay;

    @Override
    public void onResume() {
        super.onResume();
        // Hides the photo motion control and the shared play controls, since this screen has its
        // own play button.
        mActivity.getPhotoMotionChange().setViewVisible(false);
        mActivity.showPlayControlUi(false);
    }

    @Override
    protected void initBeforView() {
        mActivity = (BaseVideoActivity2) getActivity();
        // The timeline shared through MainVideoTimelineHelper, which the dialog and every rebuild
        // below operate on.
        mTimeline = MainVideoTimelineHelper.getOrCreateTimeline(false);
    }

    @Override
    protected void initView() {
        if (getArguments() != null) {
            uuid = getArguments().getString("uuid");
        }
        tvTimeStart = findViewById(R.id.tvTimeStart);
        tvTimeEnd = findViewById(R.id.tvTimeEnd);
        ivPlay = findViewById(R.id.ivPlay);
        muilThumSequen = findViewById(R.id.nvsView);


        sb_ys_volem = findViewById(R.id.sb_ys_volem);
        tv_sp_ys = findViewById(R.id.tv_sp_ys);
        sb_theme_volem = findViewById(R.id.sb_theme_volem);
        tv_sp_theme = findViewById(R.id.tv_sp_theme);
        tv_des = findViewById(R.id.tv_des);
        flPlay = findViewById(R.id.flPlay);

        themePositionChangeDialog = new VideoThemePositionChangeDialog(mContext);
        themePositionChangeDialog.setTimeline(mTimeline);
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.flPlay);

        muilThumSequen.setOnSeqyenceViewClickListener(new MainClickMultiThumbnailSequenceView.OnSeqyenceViewClickListener() {
            @Override
            public void onSequenceTapped(float x) {
                // The tap x is ignored; the dialog always opens with position 0 selected.
                themePositionChangeDialog.setSelectPosition(0);
                themePositionChangeDialog.show();
            }

            @Override
            public void onSequenceClicked() {
                stopEngine();
            }
        });


        sb_ys_volem.setOnSeekBarChangeListener(new LibOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    NvsVideoTrack track = TimelineUtil2.getVideoTrack(mTimeline);
                    if (track != null) {
                        // Progress 0..100 maps to a gain of 0.0..1.0 on both channels, e.g. 75
                        // gives 0.75.
                        float ratio = progress * 1.0f / 100f;
                        track.setVolumeGain(ratio, ratio);

                        // Also stored in TimelineData so the value is kept outside this timeline
                        // instance.
                        TimelineData.instance().setOriginVideoVolume(ratio);
                    }
                }
                // Runs for programmatic changes too, so setProgress in initData also refreshes the
                // label.
                tv_sp_ys.setText(String.format("%d%%", progress));
            }
        });

        sb_theme_volem.setOnSeekBarChangeListener(new LibOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (fromUser) {
                    float ratio = progress * 1.0f / 100f;
                    // Unlike the original volume, the theme music gain is only set on the
                    // timeline, not in TimelineData.
                    mTimeline.setThemeMusicVolumeGain(ratio, ratio);
                }

                tv_sp_theme.setText(String.format("%d%%", progress));

            }
        });

        themePositionChangeDialog.setOnChangeCallback(new VideoThemePositionChangeDialog.OnChangeCallback() {
            @Override
            public void onPlayRange(long start, long duration, boolean cleanCanBack, int playType) {
                startPlay(start, duration, cleanCanBack, playType);

            }

            @Override
            public void onEdit(int selectPosition) {
                Bundle b = new Bundle();
                b.putInt("selectPosition", selectPosition);
                try{
                    // The selected clip decides which edit screen opens: photo clips get the photo
                    // duration screen, others the cut screen, both with the same selectPosition
                    // argument.
                    ClipInfo clipInfo =  TimelineData.instance().getClipInfoData().get(selectPosition);
                    if (clipInfo.isPhoto()) {
                        mActivity.showFragment(VideoFunsPhotoTimeChangeFragment.class, b, 3);
                    } else {
                        mActivity.showFragment(VideoFunsCutFragment.class, b, 3);
                    }
                    themePositionChangeDialog.dismiss();
                }catch (Exception e){

                }
            }

            @Override
            public void onCopy(int selectPosition) {
                copy(selectPosition);
            }

            @Override
            public void onRefresh() {
                refreshVideoData();
            }

            @Override
            public void onClipsChanged(ArrayList<ClipInfo> clips) {
                TimelineData.instance().setClipInfoData(clips);
                refreshVideoData();
            }
        });

    }


    /**
     * Inserts the clone at selectPosition, pushing the original one place right: [A, B, C] with
     * position 1 becomes [A, B', B, C]. selectPosition must be a valid index into the clip list.
     */
    private void copy(int selectPosition) {
        ArrayList<ClipInfo> datas = TimelineData.instance().getClipInfoData();

        ClipInfo info = datas.get(selectPosition);
        ClipInfo copy = info.clone();

        datas.add(selectPosition, copy);
        refreshVideoData();
    }

    /**
     * Rebuilds the timeline from the current clip list while keeping the original-audio gain: the
     * old track's left gain is read first and applied to the new track afterwards. If no track
     * existed, 0 is applied.
     */
    private void refreshVideoData() {
        float originVolume = 0;
        NvsVideoTrack videoTrack = TimelineUtil2.getVideoTrack(mTimeline);
        if (videoTrack != null) {
            originVolume = videoTrack.getVolumeGain().leftVolume;
        }

        if (TimelineData.instance().getClipInfoData().isEmpty()) {
            LogUtils.logToFile("*********************************** ClipInfo is empty ***********************************");
        }
        // Clears and refills the timeline from uuid, which replaces the video track, hence the
        // gain saved above.
        TimelineUtil2.resetTimeline(mTimeline);
        TimelineUtil2.addClipByPath(mTimeline, uuid);

        // Rounds duration times pixel density to whole pixels: 10,000,000 µs at 0.000054 px/µs
        // gives 540 px.
        sequenceWidth = (int) Math.floor(mTimeline.getDuration() * m_pixelPerMicrosecond + 0.5);
        tvTimeEnd.setText(TimeUtils.formatHms(mTimeline.getDuration()));

        initMuiltThum();


        NvsVideoTrack videoTrack2 = TimelineUtil2.getVideoTrack(mTimeline);
        if (videoTrack2 != null) {
            videoTrack2.setVolumeGain(originVolume, originVolume);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.flPlay) {
            //目前不能暂停，只能停止
            if (NvsStreamingContext.getInstance().getStreamingEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
                stopEngine();
            } else {
                // Starts playback through the base-class overload with these fixed arguments.
                startPlay(mTimeline, -10086L, -1L, false, 0);
            }
        }
    }

    @Override
    protected void initData() {

        //第一次进来，先播放完整的
        TimelineUtil2.resetTimeline(mTimeline);
        TimelineUtil2.addClipByPath(mTimeline, uuid);

        mActivity.showSizeChange(true);

        sequenceWidth = (int) Math.floor(mTimeline.getDuration() * m_pixelPerMicrosecond + 0.5);

        initMuiltThum();
        tvTimeStart.setText(TimeUtils.formatHms(0L));
        tvTimeEnd.setText(TimeUtils.formatHms(mTimeline.getDuration()));

        NvsVideoTrack videoTrack = TimelineUtil2.getVideoTrack(mTimeline);
        if (videoTrack != null) {
            NvsVolume volumeGain = videoTrack.getVolumeGain();
            if (volumeGain != null) {
                // Truncates to a whole percent: a gain of 0.755 shows as 75.
                int progress = (int) (volumeGain.leftVolume * 100);
                sb_ys_volem.setProgress(progress);
                tv_sp_ys.setText(String.format("%d%%", progress));
            }
        }

        NvsVolume themeMusicVolumeGain = mTimeline.getThemeMusicVolumeGain();
        if (themeMusicVolumeGain != null) {
            int progress = (int) (themeMusicVolumeGain.leftVolume * 100);
            sb_theme_volem.setProgress(progress);
            tv_sp_theme.setText(String.format("%d%%", progress));
        }

        // The description shows when the theme has a caption, which onStart then selects.
        if (mActivity.getBuiltTheme().hasFirstCaption()) {
            tv_des.setVisibility(View.VISIBLE);
            // onStart is called only when the built theme has a first caption, and the description
            // view is shown in the same case.
            mActivity.getBuiltTheme().onStart();
        } else {
            tv_des.setVisibility(View.GONE);
        }
        // Plays the whole timeline from 0 with play type 2.
        startPlay(0L, mTimeline.getDuration(), true, 2);
    }

    @Override
    protected void startPlay(long startTimeScale, long duration, boolean cleanCallBack, int from) {
        super.startPlay(startTimeScale, duration, cleanCallBack, from);

        tvTimeStart.setText(TimeUtils.formatHms(startTimeScale));
        // Converts the start time into a strip offset in proportion to the timeline: 5 s of a 10 s
        // timeline on a 540 px strip scrolls to 270.
        int playX = Math.round((float) startTimeScale / mTimeline.getDuration() * sequenceWidth);
        muilThumSequen.smoothScrollTo(playX, 0);
    }

    /**
     * Describes every non-null clip of the main track to the strip, then sets padding, density and
     * the touch and scroll listeners; returns early with the strip unchanged when there is no
     * video track.
     */
    private void initMuiltThum() {
        NvsVideoTrack mainVideoTrack = TimelineUtil2.getVideoTrack(mTimeline);
        if (mainVideoTrack == null) {
            return;
        }

        int videoClipCount = mainVideoTrack.getClipCount();
        //多个视频
        ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> singleVideoClips = new ArrayList<>();

        for (int i = 0; i < videoClipCount; i++) {
            //构造单个有效视频片段描述对象
            NvsVideoClip videoClip = mainVideoTrack.getClipByIndex(i);
            if (videoClip != null) {
                NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc thumbnailSequenceDesc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
                thumbnailSequenceDesc.mediaFilePath = videoClip.getFilePath();
                thumbnailSequenceDesc.trimIn = videoClip.getTrimIn();
                thumbnailSequenceDesc.trimOut = videoClip.getTrimOut();
                thumbnailSequenceDesc.inPoint = videoClip.getInPoint();
                thumbnailSequenceDesc.outPoint = videoClip.getOutPoint();
                // Each clip is described as moving video, even photo clips.
                thumbnailSequenceDesc.stillImageHint = false;
                singleVideoClips.add(thumbnailSequenceDesc);
            }
        }
        muilThumSequen.setThumbnailImageFillMode(1);
        int halfScreenWidth = ResourceUtils.getScreenWidth() / 2;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) flPlay.getLayoutParams();

        // The start padding is half the screen minus the play button's width and horizontal
        // margins, e.g. 540 - (120 + 0 + 0) = 420, so the strip start sits beside the button.
        // flPlay must use RelativeLayout params for the cast.
        int padding = halfScreenWidth - (layoutParams.width + layoutParams.leftMargin + layoutParams.rightMargin);
        muilThumSequen.setStartPadding(padding);
        // Half a screen of end padding lets the last frame scroll to the middle.
        muilThumSequen.setEndPadding(halfScreenWidth);
        muilThumSequen.setPixelPerMicrosecond(m_pixelPerMicrosecond);
        muilThumSequen.setThumbnailSequenceDescArray(singleVideoClips);

        muilThumSequen.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mIsSeekTimeline = true;
                // Returns false so the strip still handles the touch and scrolls.
                return false;
            }
        });
        muilThumSequen.setOnScrollChangeListenser(new NvsMultiThumbnailSequenceView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(NvsMultiThumbnailSequenceView multiThumbnailSequenceView, int scrollX, int oldScrollX) {
                if (!mIsSeekTimeline) {
                    return;
                }
                // Inverse of the offset formula above: scrollX 270 at 0.000054 px/µs gives
                // 5,000,000 µs.
                long playTime = (long) Math.floor(scrollX / m_pixelPerMicrosecond + 0.5);

                tvTimeStart.setText(TimeUtils.formatHms(playTime));

                mActivity.getBuiltTheme().onStart();

                // Seeks by playing from the scrolled time to the end of the timeline.
                startPlay(mTimeline, playTime, mTimeline.getDuration(), true, 0);
            }
        });

    }


    @Override
    protected void videoTimeInfoChange(VideoTimeInfo info) {
        tvTimeStart.setText(TimeUtils.formatHms(info.currentTime));
        // Same time-to-offset mapping as startPlay, applied to each playback progress report so
        // the strip follows playback.
        int playX = Math.round((float) info.currentTime / info.timeline.getDuration() * sequenceWidth);
        muilThumSequen.smoothScrollTo(playX, 0);
    }

    @Override
    protected void playTypeChange(int from) {
        switch (from) {
            case 1:

                boolean b = NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK == NvsStreamingContext.getInstance().getStreamingEngineState();
                // While the engine plays, seeking is turned off so the strip scrolled by playback
                // does not feed back into startPlay; when stopped it is turned back on.
                mIsSeekTimeline = !b;

                ivPlay.setSelected(b);

                break;
            // Play types 4 and 5 both call onStart on the built theme; only 4 also clears the play
            // button's selected state.
            case 4:
                ivPlay.setSelected(false);
                mActivity.getBuiltTheme().onStart();
                break;
            case 5:
                mActivity.getBuiltTheme().onStart();
                break;
        }
    }
}
