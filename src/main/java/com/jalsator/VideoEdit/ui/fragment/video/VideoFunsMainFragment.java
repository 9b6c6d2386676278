package com.jalsator.VideoEdit.ui.fragment.video;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.ui.VideoMainEditBean;
import com.jalsator.VideoEdit.bean.ui.VideoTimeInfo;
import com.jalsator.VideoEdit.dialog.VideoFunsPositionChangeDialog;
import com.jalsator.VideoEdit.ui.adapter.VideoEditBottomAdapter;
import com.jalsator.VideoEdit.ui.fragment.base.BaseVideoFragment;
import com.jalsator.VideoEdit.ui.widget.thum.main.MainClickMultiThumbnailSequenceView;
import com.jalsator.VideoEdit.utils.TimeUtils;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * Main panel of the older editor: the clip strip of the whole timeline (scrolling seeks, a tap
 * opens the clip dialog for reordering, volume, copy, rotate, mirror and delete) and the function
 * bar that opens the function panels for the clip under the playhead. Each panel returns here,
 * and the timeline is then rebuilt from TimelineData.
 */
@BindLayout(R.layout.fragment_video_funs_main)
public class VideoFunsMainFragment extends BaseVideoFragment implements OnItemClickListener<VideoMainEditBean> {

    // Function types; the text and sticker panels (3 and 6) have their own play button, so the
    // activity hides the player's controls for them.
    private static final int FUNS_CUT = 1;
    private static final int FUNS_SPEED = 2;
    private static final int FUNS_TXT = 3;
    private static final int FUNS_FILTER = 4;
    private static final int FUNS_TRANSITION = 5;
    private static final int FUNS_STICKER = 6;
    private static final int FUNS_MUSIC = 7;
    private static final int FUNS_RECORD = 8;
    private static final int FUNS_PROPORTION = 9;
    private static final int FUNS_UPEND = 10;
    private static final int FUNS_TURN = 11;
    private static final int FUNS_COVER = 12;

    private MainClickMultiThumbnailSequenceView nvsView;
    private TextView tvTimeStart;
    private TextView tvTimeEnd;
    private RecyclerView rvFuns;
    private VideoFunsPositionChangeDialog positionChangeDialog;

    /**
     * 20 seconds of timeline span one screen width.
     */
    private float pixelPerMicrosecond = ResourceUtils.getScreenWidth() / 20 / 1000000f;
    private int sequenceWidth;
    /**
     * Scrolls seek only after a touch, not while playback moves the strip.
     */
    private boolean mIsSeekTimeline = false;
    private boolean isFirst = true;

    @Override
    protected void initView() {
        nvsView = findViewById(R.id.nvsView);
        tvTimeStart = findViewById(R.id.tvTimeStart);
        tvTimeEnd = findViewById(R.id.tvTimeEnd);
        rvFuns = findViewById(R.id.rvFuns);

        rvFuns.setLayoutManager(new GridLayoutManager(mContext, 6));
        VideoEditBottomAdapter funsAdapter = new VideoEditBottomAdapter(mContext, this);
        rvFuns.setAdapter(funsAdapter);
        List<VideoMainEditBean> funs = new ArrayList<>();
        funs.add(new VideoMainEditBean(R.string.app_video_funtion_tuc, R.mipmap.ic_clip_main_funs_cut, FUNS_CUT));
        funs.add(new VideoMainEditBean(R.string.clip_funs_speed, R.mipmap.ic_clip_funs_speed, FUNS_SPEED));
        funs.add(new VideoMainEditBean(R.string.clip_funs_txt, R.mipmap.ic_clip_main_function_composetxt, FUNS_TXT));
        funs.add(new VideoMainEditBean(R.string.app_video_function_filter, R.mipmap.ic_clip_main_function_filter, FUNS_FILTER));
        funs.add(new VideoMainEditBean(R.string.clip_funs_transition, R.mipmap.ic_clip_funs_transition, FUNS_TRANSITION));
        funs.add(new VideoMainEditBean(R.string.clip_funs_sticker, R.mipmap.ic_clip_funs_sticker, FUNS_STICKER));
        funs.add(new VideoMainEditBean(R.string.app_video_funtion_mmusic, R.mipmap.ic_clip_main_function_music, FUNS_MUSIC));
        funs.add(new VideoMainEditBean(R.string.app_video_funtion_mpy, R.mipmap.ic_clip_main_function_record, FUNS_RECORD));
        funs.add(new VideoMainEditBean(R.string.clip_funs_proportion, R.mipmap.ic_clip_funs_proportion, FUNS_PROPORTION));
        funs.add(new VideoMainEditBean(R.string.clip_funs_upend, R.mipmap.ic_clip_funs_upend, FUNS_UPEND));
        funs.add(new VideoMainEditBean(R.string.video_turn_3, R.mipmap.ic_clip_position_turn, FUNS_TURN));
        funs.add(new VideoMainEditBean(R.string.clip_funs_cover, R.mipmap.ic_clip_funs_cover, FUNS_COVER));
        funsAdapter.replaceAll(funs);

        positionChangeDialog = new VideoFunsPositionChangeDialog(mContext);
    }

    @Override
    protected void initClick() {
        nvsView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mIsSeekTimeline = true;
                return false;
            }
        });
        nvsView.setOnScrollChangeListenser(new NvsMultiThumbnailSequenceView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(NvsMultiThumbnailSequenceView view, int x, int oldX) {
                if (!mIsSeekTimeline) {
                    return;
                }
                long playTime = (long) Math.floor(x / pixelPerMicrosecond + 0.5);
                if (playTime > mTimeline.getDuration()) {
                    playTime = mTimeline.getDuration();
                }
                tvTimeStart.setText(TimeUtils.formatHms(playTime));
                startPlay(playTime, -1L, true, 0);
            }
        });
        nvsView.setOnSeqyenceViewClickListener(new MainClickMultiThumbnailSequenceView.OnSeqyenceViewClickListener() {
            @Override
            public void onSequenceTapped(float x) {
                // Time zero sits at the middle of the screen, where the strip's start padding ends.
                long time = (long) ((x - ResourceUtils.getScreenWidth() / 2) / pixelPerMicrosecond);
                int position = getClipPosition(time);
                if (position < 0) {
                    return;
                }
                positionChangeDialog.setSelectPosition(position);
                positionChangeDialog.show();
            }

            @Override
            public void onSequenceClicked() {
                stopEngine();
            }
        });

        positionChangeDialog.setOnChangeCallback(new VideoFunsPositionChangeDialog.OnChangeCallback() {
            @Override
            public void onClipCut(int clipPosition) {
                if (clipPosition < 0) {
                    return;
                }
                positionChangeDialog.dismiss();
                showClipFunction(FUNS_CUT, clipPosition);
            }

            @Override
            public void onClipCopied(int clipPosition) {
                if (clipPosition < 0) {
                    return;
                }
                // The copy goes in front of its source.
                ArrayList<ClipInfo> clips = TimelineData.instance().getClipInfoData();
                clips.add(clipPosition, clips.get(clipPosition).clone());
                refreshTimeline();
            }

            @Override
            public void onClipListChanged(ArrayList<ClipInfo> clips) {
                refreshTimeline();
            }

            @Override
            public void onClipDeleted() {
                refreshTimeline();
            }

            @Override
            public void onPositionSeek(long startPosition, long endPosition, boolean clip, int alpha) {
                startPlay(startPosition, endPosition, clip, alpha);
            }
        });
    }

    @Override
    protected void initData() {
        mActivity.tabCallback(0);
        positionChangeDialog.setTimeline(mTimeline);
        // The function panels may have left a one-clip preview on the timeline.
        TimelineUtil2.resetTimeline(mTimeline);
        refreshStrip();
        long current = TimelineUtil2.getCurrentPosition(mTimeline);
        if (current > mTimeline.getDuration()) {
            current = 0;
        }
        startPlay(current, -1L, true, 0);
        scrollStrip(current);
        if (isFirst) {
            isFirst = false;
            nvsView.post(new Runnable() {
                @Override
                public void run() {
                    mActivity.showGuidePop(nvsView, 1);
                }
            });
        }
    }

    /**
     * The clip list changed: the timeline and the strip are built again and the draft saved.
     */
    private void refreshTimeline() {
        stopEngine();
        TimelineUtil2.resetTimeline(mTimeline);
        refreshStrip();
        saveDraft();
    }

    private void refreshStrip() {
        NvsVideoTrack videoTrack = TimelineUtil2.getVideoTrack(mTimeline);
        ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> descs = new ArrayList<>();
        if (videoTrack != null) {
            for (int i = 0; i < videoTrack.getClipCount(); i++) {
                NvsVideoClip videoClip = videoTrack.getClipByIndex(i);
                if (videoClip == null) {
                    continue;
                }
                NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc desc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
                desc.mediaFilePath = videoClip.getFilePath();
                desc.trimIn = videoClip.getTrimIn();
                desc.trimOut = videoClip.getTrimOut();
                desc.inPoint = videoClip.getInPoint();
                desc.outPoint = videoClip.getOutPoint();
                desc.stillImageHint = false;
                descs.add(desc);
            }
        }
        int halfScreenWidth = ResourceUtils.getScreenWidth() / 2;
        sequenceWidth = (int) Math.floor(mTimeline.getDuration() * pixelPerMicrosecond + 0.5);
        nvsView.setThumbnailImageFillMode(1);
        nvsView.setStartPadding(halfScreenWidth);
        nvsView.setEndPadding(halfScreenWidth);
        nvsView.setPixelPerMicrosecond(pixelPerMicrosecond);
        nvsView.setThumbnailSequenceDescArray(descs);
        tvTimeEnd.setText(TimeUtils.formatHms(mTimeline.getDuration()));
    }

    private void scrollStrip(long time) {
        tvTimeStart.setText(TimeUtils.formatHms(time));
        if (mTimeline.getDuration() <= 0) {
            return;
        }
        int playX = Math.round((float) time / mTimeline.getDuration() * sequenceWidth);
        nvsView.smoothScrollTo(playX, 0);
    }

    /**
     * Index in TimelineData of the clip at this time, or -1 without clips.
     */
    private int getClipPosition(long time) {
        ArrayList<ClipInfo> clips = TimelineData.instance().getClipInfoData();
        if (clips.isEmpty()) {
            return -1;
        }
        if (time < 0) {
            time = 0;
        }
        if (time >= mTimeline.getDuration()) {
            time = mTimeline.getDuration() - 1;
        }
        int position = clips.indexOf(TimelineUtil2.getClipAt(mTimeline, time));
        return position < 0 ? 0 : position;
    }

    @Override
    public void itemClick(VideoMainEditBean item, int position, View view, RvBaseAdapter adapter) {
        stopEngine();
        int clipPosition = getClipPosition(TimelineUtil2.getCurrentPosition(mTimeline));
        if (clipPosition < 0) {
            return;
        }
        showClipFunction(item.type, clipPosition);
    }

    private void showClipFunction(int type, int clipPosition) {
        ClipInfo clipInfo = TimelineData.instance().getClipInfoData().get(clipPosition);
        Bundle bundle = new Bundle();
        bundle.putInt("selectPosition", clipPosition);
        switch (type) {
            case FUNS_CUT:
                mActivity.tabCallback(type);
                if (clipInfo.isPhoto()) {
                    mActivity.showFragment(VideoFunsPhotoTimeChangeFragment.class, bundle, 3);
                } else {
                    mActivity.showFragment(VideoFunsCutFragment.class, bundle, 3);
                }
                break;
            case FUNS_SPEED:
                mActivity.tabCallback(type);
                mActivity.showFragment(VideoFunsSpeedFragment.class, bundle, 3);
                break;
            case FUNS_TXT:
                mActivity.tabCallback(type);
                Bundle txtBundle = new Bundle();
                txtBundle.putBoolean("neadInitTimelineUi", true);
                mActivity.showFragment(VideoFunsTxtMainFragment.class, txtBundle, 3);
                break;
            case FUNS_FILTER:
                mActivity.tabCallback(type);
                mActivity.showFragment(VideoFunsFilterFragment.class, bundle, 3);
                break;
            case FUNS_TRANSITION:
                if (TimelineData.instance().getClipInfoData().size() < 2) {
                    ToastUtils.showShort(R.string.clip_transition_two_clips);
                    return;
                }
                mActivity.tabCallback(type);
                mActivity.showFragment(VideoFunsTransitionFragment.class, 3);
                break;
            case FUNS_STICKER:
                mActivity.tabCallback(type);
                Bundle stickerBundle = new Bundle();
                stickerBundle.putBoolean("neadInitTimelineUi", true);
                mActivity.showFragment(VideoFunsStickerMainFragment.class, stickerBundle, 3);
                break;
            case FUNS_MUSIC:
                mActivity.tabCallback(type);
                mActivity.showFragment(VideoFunsMusicFragment.class, 3);
                break;
            case FUNS_RECORD:
                mActivity.tabCallback(type);
                mActivity.showFragment(VideoFunsRecorderFragment.class, 3);
                break;
            case FUNS_PROPORTION:
                mActivity.tabCallback(type);
                mActivity.showFragment(VideoFunsProportionFragment.class, bundle, 3);
                break;
            case FUNS_UPEND:
                if (clipInfo.isPhoto()) {
                    ToastUtils.showShort(R.string.clip_upend_photo);
                    return;
                }
                mActivity.tabCallback(type);
                mActivity.showFragment(VideoFunsUpendFragment.class, bundle, 3);
                break;
            case FUNS_TURN:
                mActivity.tabCallback(type);
                mActivity.showFragment(VideoFunsTurnFragment.class, bundle, 3);
                break;
            case FUNS_COVER:
                mActivity.tabCallback(type);
                mActivity.showFragment(VideoFunsCoverFragment.class, 3);
                break;
        }
    }

    @Override
    protected void videoTimeInfoChange(VideoTimeInfo videoTimeInfo) {
        scrollStrip(videoTimeInfo.currentTime);
    }

    @Override
    protected void playTypeChange(int playType) {
        if (playType == 1) {
            // Playback moves the strip; only a touch makes scrolling seek again.
            boolean playing = NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK == NvsStreamingContext.getInstance().getStreamingEngineState();
            if (playing) {
                mIsSeekTimeline = false;
            }
        }
    }

    /**
     * After the ratio button's guide the function bar gets its own.
     */
    @Override
    public void onGuideDissmiss(int page) {
        if (page == 2) {
            mActivity.showGuidePop(rvFuns, 7);
        }
    }

    /**
     * Leaving the main panel leaves the editor; the activity asks whether to keep the draft.
     */
    @Override
    protected void back() {
        mActivity.onBackPressed();
    }
}
