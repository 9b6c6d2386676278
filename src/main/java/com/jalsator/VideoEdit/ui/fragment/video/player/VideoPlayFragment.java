package com.jalsator.VideoEdit.ui.fragment.video.player;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.ui.VideoReSetTimeInfo;
import com.jalsator.VideoEdit.bean.ui.VideoTimeInfo;
import com.jalsator.VideoEdit.dialog.pop.SizeSelectPopup;
import com.jalsator.VideoEdit.dialog.pop.VideoVolumePopup;
import com.jalsator.VideoEdit.helper.MainVideoTimelineHelper;
import com.jalsator.VideoEdit.ui.activity.base.BaseVideoActivity2;
import com.jalsator.VideoEdit.ui.fragment.funs.built.BaseBuilt;
import com.jalsator.VideoEdit.ui.mvvp.video.VideoShareViewModel;
import com.jalsator.VideoEdit.ui.widget.photo.PhotoMotionChangeView;
import com.jalsator.VideoEdit.utils.TimeUtils;
import com.lib.pay.um.MobclickHelper;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.nv.sdk.LiveWindow;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;
import com.nv.sdk.utils.ParameterSettingValues;
import com.nv.sdk.widget.DrawRect;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.ui.fmt.BaseFragment;
import com.syrifen.liblibrary.utils.ResourceUtils;

/**
 * Player of the older editor and of the single-purpose editors on BaseVideoActivity2. It shows the
 * timeline in a LiveWindow sized to the project ratio, and plays the ranges the function fragments
 * post through the shared view model's videoReSetTime (start -10086 means the current position;
 * with isStop set it only seeks, using seekShowMode as the seek flags). Its play button asks the
 * host's VideoPlayCallback first.
 */
@BindLayout(R.layout.fragment_video_play)
public class VideoPlayFragment extends BaseFragment {

    /**
     * Start value meaning "from the current position".
     */
    private static final long CURRENT_POSITION = -10086L;

    private BaseVideoActivity2 mActivity;
    private NvsTimeline mTimeline;
    private NvsStreamingContext mStreamingContext;
    private VideoShareViewModel videoShareViewModel;
    private VideoPlayCallback videoPlayCallback;

    private RelativeLayout mPlayerLayout;
    private LiveWindow lvWindow;
    private PhotoMotionChangeView pmcv_change;
    private DrawRect mDrawRect;
    private ImageView tvSize;
    private View tvVoice;
    private ImageView tvContrast;
    private View rlPlayControl;
    private ImageView ivPlay;
    private TextView tvPlayTime;

    private VideoVolumePopup mVideoVolumePopup;
    private SizeSelectPopup sizeSelectPopup;

    private int screenWidth = ResourceUtils.getScreenWidth();
    private int screenHeight = ResourceUtils.getScreenHeight();
    private int playerViewHeight;
    private boolean playControlVisible = true;

    /**
     * The timeline to show. Without one the shared editor timeline is used.
     */
    public void setTimeline(NvsTimeline timeline) {
        this.mTimeline = timeline;
    }

    public void setVideoPlayCallback(VideoPlayCallback videoPlayCallback) {
        this.videoPlayCallback = videoPlayCallback;
    }

    @Override
    protected void initBeforView() {
        mActivity = (BaseVideoActivity2) mContext;
        if (mTimeline == null) {
            mTimeline = MainVideoTimelineHelper.getTimeline();
        }
        mStreamingContext = NvsStreamingContext.getInstance();
        videoShareViewModel = ViewModelProviders.of(mContext).get(VideoShareViewModel.class);
        initMvvpViewModel();
    }

    @Override
    protected void initView() {
        mPlayerLayout = findViewById(R.id.player_layout);
        lvWindow = findViewById(R.id.lvWindow);
        pmcv_change = findViewById(R.id.pmcv_change);
        mDrawRect = findViewById(R.id.draw_rect);
        tvSize = findViewById(R.id.tvSize);
        tvVoice = findViewById(R.id.tvVoice);
        tvContrast = findViewById(R.id.tvContrast);
        rlPlayControl = findViewById(R.id.rlPlayControl);
        ivPlay = findViewById(R.id.ivPlay);
        tvPlayTime = findViewById(R.id.tvPlayTime);
        rlPlayControl.setVisibility(playControlVisible ? View.VISIBLE : View.GONE);

        initPhotoMotionChange();
        initBuilt(mActivity.getBuiltSticker());
        initBuilt(mActivity.getBuiltTxt());
        initBuilt(mActivity.getBuiltTheme());
    }

    @Override
    protected void initClick() {
        setOnClickListener(tvSize);
        setOnClickListener(tvVoice);
        setOnClickListener(ivPlay);

        lvWindow.setOnScaleGesture(new LiveWindow.OnScaleGesture() {
            @Override
            public void onScale2(float factor) {
                videoShareViewModel.showScaleChange.setValue(factor);
            }

            @Override
            public void onSlide(float distance) {

            }

            @Override
            public void onScroll(float x, float y) {
                videoShareViewModel.showPanChange.setValue(new Float[]{x, y});
            }

            @Override
            public void onTap() {

            }

            @Override
            public int getWidth() {
                return mPlayerLayout.getLayoutParams().width;
            }

            @Override
            public int getHeight() {
                return mPlayerLayout.getLayoutParams().height;
            }
        });

        tvContrast.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mActivity.onPlayContrastTouch(true);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mActivity.onPlayContrastTouch(false);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        int titleHeight = 0;
        int bottomHeight = 0;
        if (getArguments() != null) {
            titleHeight = getArguments().getInt("titleHeight", 0);
            bottomHeight = getArguments().getInt("bottomHeight", 0);
        }
        // The player has the height between the title bar and the bottom panel.
        playerViewHeight = screenHeight - titleHeight - bottomHeight;
        if (playerViewHeight <= 0) {
            playerViewHeight = screenWidth;
        }
        if (mActivity.getPhotoMotionChange() != null) {
            mActivity.getPhotoMotionChange().setBottomHeight(playerViewHeight);
        }
        setPlayParms(true);
        refreshPlayTime(TimelineUtil2.getCurrentPosition(mTimeline));
    }

    private void initMvvpViewModel() {
        videoShareViewModel.videoReSetTime.observe(this, new Observer<VideoReSetTimeInfo>() {
            @Override
            public void onChanged(@Nullable VideoReSetTimeInfo info) {
                if (info != null) {
                    resetTime(info);
                }
            }
        });
        videoShareViewModel.playPositionMutable.observe(this, new Observer<VideoTimeInfo>() {
            @Override
            public void onChanged(@Nullable VideoTimeInfo info) {
                if (info != null) {
                    refreshPlayTime(info.currentTime);
                }
            }
        });
        videoShareViewModel.playTypeMutable.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer type) {
                if (type != null && ivPlay != null) {
                    ivPlay.setSelected(isPlay());
                }
            }
        });
        videoShareViewModel.videoSizeChange.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer ratio) {
                // The ratio itself is read from TimelineData.
                setPlayParms(true);
            }
        });
        videoShareViewModel.showScaleModel.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean canScale) {
                lvWindow.setCanScale(canScale != null && canScale);
            }
        });
        videoShareViewModel.timelineConect.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer state) {
                connectTimeline();
            }
        });
    }

    /**
     * Plays or seeks as a function fragment asked.
     */
    private void resetTime(VideoReSetTimeInfo info) {
        if (info.timeline != null && info.timeline != mTimeline) {
            mTimeline = info.timeline;
            connectTimeline();
        }
        if (mTimeline == null) {
            return;
        }
        long start = info.startTime == CURRENT_POSITION ? TimelineUtil2.getCurrentPosition(mTimeline) : info.startTime;
        if (info.isStop) {
            if (isPlay()) {
                mStreamingContext.stop();
            }
            seekTimeline(start, info.seekShowMode);
        } else {
            playRange(start, info.duration);
        }
    }

    /**
     * An end of 0 or less, or past the timeline, plays to the end.
     */
    private void playRange(long start, long end) {
        long duration = mTimeline.getDuration();
        if (end <= 0 || end > duration) {
            end = duration;
        }
        if (start < 0 || start >= end) {
            start = 0;
        }
        mStreamingContext.playbackTimeline(mTimeline, start, end, 1, true, 0);
    }

    public void seekTimeline(long position, int flags) {
        if (mTimeline == null) {
            return;
        }
        long duration = mTimeline.getDuration();
        if (position < 0) {
            position = 0;
        }
        if (position >= duration && duration > 0) {
            position = duration - 1;
        }
        mStreamingContext.seekTimeline(mTimeline, position, 1, flags);
        refreshPlayTime(position);
    }

    private boolean isPlay() {
        return mStreamingContext != null
                && mStreamingContext.getStreamingEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK;
    }

    private void refreshPlayTime(long position) {
        if (tvPlayTime == null || mTimeline == null) {
            return;
        }
        tvPlayTime.setText(TimeUtils.formatHms(position) + "/" + TimeUtils.formatHms(mTimeline.getDuration()));
    }

    private void connectTimeline() {
        if (mTimeline == null) {
            return;
        }
        mStreamingContext.connectTimelineWithSurfaceTexture(mTimeline, null);
        mStreamingContext.connectTimelineWithLiveWindow(mTimeline, lvWindow);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivPlay:
                // The host (and through it the current function fragment) may take the press.
                if (videoPlayCallback != null && videoPlayCallback.toPlay()) {
                    return;
                }
                if (isPlay()) {
                    mStreamingContext.stop();
                } else {
                    long start = TimelineUtil2.getCurrentPosition(mTimeline);
                    // At the end the play restarts from the beginning.
                    if (mTimeline.getDuration() - start < 100000L) {
                        start = 0;
                    }
                    playRange(start, mTimeline.getDuration());
                }
                break;
            case R.id.tvSize:
                MobclickHelper.onEvent(mContext, "Video_Cut_Select_Video_Ratio");
                if (sizeSelectPopup == null) {
                    sizeSelectPopup = new SizeSelectPopup(mContext);
                    sizeSelectPopup.setSizeSelectCallback(new SizeSelectPopup.SizeSelectCallback() {
                        @Override
                        public void onSizeSelected() {
                            setPlayParms(true);
                        }
                    });
                }
                sizeSelectPopup.show(v);
                break;
            case R.id.tvVoice:
                MobclickHelper.onEvent(mContext, "Video_Cut_Sound_Adjust");
                if (mVideoVolumePopup == null) {
                    mVideoVolumePopup = new VideoVolumePopup(mContext);
                    mVideoVolumePopup.setVolumeCallback(new VideoVolumePopup.VolumeCallback() {
                        @Override
                        public void onVolumeChanged(int volume) {
                            float vl = volume * 1.f / 100;
                            TimelineUtil2.setTimelineVolume(mTimeline, vl);
                            TimelineData.instance().setOriginVideoVolume(vl);
                        }
                    });
                }
                mVideoVolumePopup.show(v, (int) (100 * TimelineUtil2.getTimelineVolume(mTimeline)));
                break;
        }
    }

    public void showPlayControlUi(boolean visible) {
        playControlVisible = visible;
        // The host may ask before this fragment's view exists; initView applies it then.
        if (rlPlayControl != null) {
            rlPlayControl.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void showVoice(boolean show) {
        tvVoice.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showSizeChange(boolean show) {
        tvSize.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showPlayContrastView(boolean show) {
        tvContrast.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The editor's first guide (the clip strip) is followed by the ratio button's guide.
     */
    public void onGuideDissmiss(int page) {
        if (page == 1 && tvSize.getVisibility() == View.VISIBLE) {
            mActivity.showGuidePop(tvSize, 2);
        }
    }

    private void initPhotoMotionChange() {
        if (mActivity.getPhotoMotionChange() == null) {
            return;
        }
        mActivity.getPhotoMotionChange().setPhotoView(pmcv_change);
    }

    /**
     * Stickers, captions and theme titles share the DrawRect and LiveWindow. A seek request uses
     * the builder's type as the seek flags.
     */
    private void initBuilt(BaseBuilt built) {
        if (built == null) {
            return;
        }
        built.setDrawRect(mDrawRect);
        built.setLiveWindow(lvWindow);
        built.setPlayCallback(new BaseBuilt.PlayCallback() {
            @Override
            public void onRangeChanged(long in, long out, boolean isSeek, int mode) {
                if (isSeek) {
                    seekTimeline(in, mode);
                } else {
                    playRange(in, out);
                }
            }
        });
    }

    /**
     * Sizes the player to the ratio in TimelineData (codes as in the ratio panel: 1 16:9, 2 1:1,
     * 4 9:16, 8 3:4, 16 4:3, 32 2:3, 100 the source's own) and reconnects the timeline.
     */
    private void setPlayParms(boolean updatePlayer) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPlayerLayout.getLayoutParams();
        int pw = screenWidth;
        int ph = playerViewHeight;
        switch (TimelineData.instance().getMakeRatio()) {
            case 2:
                lp.width = Math.min(pw, ph);
                lp.height = lp.width;
                tvSize.setImageResource(R.mipmap.ic_clip_size1_select_show);
                break;
            case 4:
                lp.width = (int) (((double) ph) * 9 / 16);
                lp.height = ph;
                tvSize.setImageResource(R.mipmap.ic_clip_size3_select_show);
                break;
            case 16:
                lp.width = pw;
                lp.height = (int) (((double) pw) * 3 / 4);
                tvSize.setImageResource(R.mipmap.ic_clip_size2_select_show);
                break;
            case 8:
                lp.width = (int) (((double) ph) * 3 / 4);
                lp.height = ph;
                tvSize.setImageResource(R.mipmap.ic_clip_size5_select_show);
                break;
            case 32:
                lp.width = (int) (((double) ph) * 2 / 3);
                lp.height = ph;
                break;
            case 100:
                int vwid = ParameterSettingValues.instance().getDefultWidth();
                vwid = vwid == 0 ? 1280 : vwid;
                int vhei = ParameterSettingValues.instance().getDefultHeight();
                vhei = vhei == 0 ? 720 : vhei;
                if (vwid >= vhei) {
                    lp.width = pw;
                    lp.height = pw * vhei / vwid;
                } else {
                    lp.width = vwid * ph / vhei;
                    lp.height = ph;
                }
                tvSize.setImageResource(R.mipmap.ic_clip_sizedefult_select_show);
                break;
            case 1:
            default:
                lp.width = pw;
                lp.height = (int) (((double) pw) * 9 / 16);
                tvSize.setImageResource(R.mipmap.ic_clip_size4_select_show);
                break;
        }
        mPlayerLayout.setLayoutParams(lp);
        lvWindow.setFillMode(1);

        if (updatePlayer && mTimeline != null) {
            TimelineUtil2.refreshTimelineVideo(mTimeline);
            connectTimeline();
            videoShareViewModel.videoUiChange.setValue(3);
            seekTimeline(TimelineUtil2.getCurrentPosition(mTimeline), 2);
        }
    }

    /**
     * Asked first when the play button is pressed; true means the host handled the press.
     */
    public interface VideoPlayCallback {
        boolean toPlay();
    }
}
