/*
 * Shows the editing preview and sizes it. initView finds the LiveWindow player, the shared
 * DrawRect overlay, the crop view and the cover view. When a host activity exists, it hands these
 * views to each tool returned by getBuiltSticker, getBuiltTxt, getRemoveFilter,
 * getPictureToPicture, getBuiltBack and getBuiltCompoundTxt, and routes each tool's range callback
 * to a seek or a ranged play. The shared view model carries scale and pan gestures out, and brings
 * in scale enabling, ratio changes and timeline reconnects. setPlayParms lays out the player from
 * the TimelineData ratio code and the height left by the argument heights, then rebuilds and
 * reconnects the timeline and seeks back.
 */
package com.jalsator.VideoEdit.ui.fragment.video_new.player;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.dialog.pop.SizeSelectPopup;
import com.jalsator.VideoEdit.dialog.pop.VideoVolumePopup;
import com.jalsator.VideoEdit.helper.VipTypeShowHelper;
import com.jalsator.VideoEdit.ui.fragment.base.BaseVideoFragment2;
import com.jalsator.VideoEdit.ui.fragment.funs.built.BaseBuilt;
import com.jalsator.VideoEdit.ui.widget.main.MainPictureCutView;
import com.jalsator.VideoEdit.ui.widget.photo.PhotoMotionChangeView;
import com.syrifen.imageloader.ImageLoader;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.lib.pay.um.MobclickHelper;
import com.nv.sdk.LiveWindow;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.PhotoCutClipInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;
import com.nv.sdk.utils.ParameterSettingValues;
import com.nv.sdk.widget.DrawRect;

/**
 * Binds this fragment to its layout resource; initView looks up every view below from it by id.
 */
@BindLayout(R.layout.fragment_new_video_player)
public class VideoPlayerFragment extends BaseVideoFragment2 {

    /**
     * Volume button, shown or hidden through showVoiceChangeView; tapping it opens the volume
     * popup.
     */
    private View tvVoice;
    private ImageView tvSize;
    //编辑播放播放器
    private LiveWindow lvWindow;
    /**
     * Its layout params width and height are the player size written by setPlayParms; the gesture
     * listener and the crop view read them back.
     */
    private RelativeLayout mPlayerLayout;
    //播放器动态旋转
    private PhotoMotionChangeView pmcv_change;

    /**
     * Cover frame, visible only while setCoverPath has a non-empty path.
     */
    private View flCover;
    private ImageView ivCover;

    /**
     * Both popups are created on the first tap of their button and reused after that.
     */
    private VideoVolumePopup mVideoVolumePopup;
    private SizeSelectPopup sizeSelectPopup;
    /**
     * The same DrawRect instance is given to every tool, so all of them draw on one overlay.
     */
    private DrawRect mDrawRect;

    /**
     * Crop view handed to getSavePhoto's helper and resized to the player when shown.
     */
    private MainPictureCutView mpcvView;

    private ImageView tvContrast;

    /**
     * Screen size is read once, when the fragment object is constructed.
     */
    private int screenWidth = ResourceUtils.getScreenWidth();
    private int screenHeight = ResourceUtils.getScreenHeight();
    /**
     * Screen height minus the title and bottom heights; it stays zero until initData runs.
     */
    private int playerViewHeight;

    //下半部分高度
    private int actionHeight;

    @Override
    protected void initView() {
        tvVoice = findViewById(R.id.tvVoice);
        lvWindow = findViewById(R.id.lvWindow);
        mPlayerLayout = findViewById(R.id.player_layout);
        tvSize = findViewById(R.id.tvSize);
        pmcv_change = findViewById(R.id.pmcv_change);
        mDrawRect = findViewById(R.id.draw_rect);
        mpcvView = findViewById(R.id.mpcvView);
        flCover = findViewById(R.id.flCover);
        ivCover = findViewById(R.id.ivCover);
        tvContrast = findViewById(R.id.tvContrast);

        if (mActivity == null) return; // VideoPlayFragment's host is no BaseVideoActivity: it wires its own tools
        // Each init method returns early when its tool is null, so a missing tool skips only its
        // own wiring.
        initSavePhoto();
        initPhotoMotionChange();
        initBuiltSticker();
        iniBuiltTxt();
        initRemoveFilter();
        initPictureToPicture();
        initBack();
        initCompoundTxt();
    }

    @Override
    protected void initClick() {
        setOnClickListener(tvSize);
        setOnClickListener(tvVoice);
        setOnClickListener(lvWindow);

        // Pinch scale and pan offsets go straight to the view model; slide and tap are ignored
        // here.
        lvWindow.setOnScaleGesture(new LiveWindow.OnScaleGesture() {

            @Override
            public void onScale2(float scale) {
                videoShareViewModel.showScaleChange.setValue(scale);
            }

            @Override
            public void onScroll(float x, float y) {
                // The pan offset is published as a two-element array, x first.
                videoShareViewModel.showPanChange.setValue(new Float[]{x, y});
            }

            @Override
            public void onSlide(float radian) {

            }

            @Override
            public int getWidth() {
                // Reports the player size from its layout params, which setPlayParms sets, rather
                // than the measured view size.
                return mPlayerLayout.getLayoutParams().width;
            }

            @Override
            public int getHeight() {
                return mPlayerLayout.getLayoutParams().height;
            }

            @Override
            public void onTap() {

            }
        });

        // The contrast state lasts only while the button is held: down sends true and up sends
        // false. Returning true on ACTION_DOWN is what makes the later ACTION_UP arrive here.
        tvContrast.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mActivity.onPlayContrastTouch(true);
                        break;
                    case MotionEvent.ACTION_UP:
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
        // Missing keys count as 0, and with no arguments at all actionHeight stays 0, so the
        // player can use the full screen height. For example, screen 2340 minus title 140 and
        // bottom 600 gives 1600.
        if (getArguments() != null) {
            actionHeight = getArguments().getInt("titleHeight", 0) + getArguments().getInt("bottomHeight", 0);
        }

        playerViewHeight = screenHeight - actionHeight;

        // playerViewHeight must be set before this call, because the portrait ratios size the
        // player from it.
        setPlayParms(true);

        if (getPhotoMotionChange() != null) {
            // The photo-motion helper gets the same free height the player was sized with.
            getPhotoMotionChange().setBottomHeight(playerViewHeight);
        }
        VipTypeShowHelper.getInstance().refresh();
    }

    @Override
    protected void initMvvpViewModel() {
        super.initMvvpViewModel();
        // Each observer uses this fragment as lifecycle owner, so LiveData calls it only while the
        // fragment is started.
        videoShareViewModel.showScaleModel.observe(this, this::applyCanScale);
        videoShareViewModel.videoSizeChange.observe(this, this::applyVideoSize);
        videoShareViewModel.timelineConect.observe(this, this::connectTimeline);
    }

    @Override
    public void showPhotoCutView(boolean isShow) {
        // The crop view copies the player's current layout size on each show, so its overlay
        // covers the picture exactly; hiding it leaves its size untouched.
        mpcvView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            RelativeLayout.LayoutParams playerLp = (RelativeLayout.LayoutParams) mPlayerLayout.getLayoutParams();
            RelativeLayout.LayoutParams cutVh = (RelativeLayout.LayoutParams) mpcvView.getLayoutParams();
            cutVh.width = playerLp.width;
            cutVh.height = playerLp.height;
            mpcvView.setLayoutParams(cutVh);
        }
    }

    @Override
    public void showSizeChangeView(boolean isShow) {
        tvSize.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showVoiceChangeView(boolean isShow) {
        tvVoice.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCoverPath(String coverPath) {
        // TextUtils.isEmpty treats null and "" alike, so either one hides the whole cover frame.
        if (TextUtils.isEmpty(coverPath)) {
            flCover.setVisibility(View.GONE);
        } else {
            flCover.setVisibility(View.VISIBLE);
            ImageLoader.with(ivCover).load(coverPath);
        }
    }

    @Override
    public void showPlayContrastView(boolean isShow) {
        tvContrast.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 贴纸贴图
     */
    private void initBuiltSticker() {
        // The sticker tool gets the shared overlay and player. Its range callback seeks to st on
        // the given track when isSeek is set, and otherwise plays from st to et.
        if (mActivity.getBuiltSticker() == null)
            return;
        mActivity.getBuiltSticker().setDrawRect(mDrawRect);
        mActivity.getBuiltSticker().setLiveWindow(lvWindow);
        mActivity.getBuiltSticker().setPlayCallback(new BaseBuilt.PlayCallback() {
            @Override
            public void onRangeChanged(long st, long et, boolean isSeek, int defTrackIndex) {
                if (isSeek) {
                    seekTimeline(st, defTrackIndex);
                } else {
                    startPlay(st, et);
                }
            }
        });
    }

    /**
     * 贴文字
     */
    private void iniBuiltTxt() {
        // Same wiring as initBuiltSticker, for the tool from getBuiltTxt.
        if (mActivity.getBuiltTxt() == null)
            return;
        mActivity.getBuiltTxt().setDrawRect(mDrawRect);
        mActivity.getBuiltTxt().setLiveWindow(lvWindow);
        mActivity.getBuiltTxt().setPlayCallback(new BaseBuilt.PlayCallback() {
            @Override
            public void onRangeChanged(long st, long et, boolean isSeek, int defTrackIndex) {
                if (isSeek) {
                    seekTimeline(st, defTrackIndex);
                } else {
                    startPlay(st, et);
                }
            }
        });
    }

    /**
     * 照片转动视频
     */
    private void initPhotoMotionChange() {
        // getPhotoMotionChange comes from the base class and may be null; the rotation view is
        // attached only when it exists.
        if (getPhotoMotionChange() == null)
            return;

        getPhotoMotionChange().setPhotoView(pmcv_change);
    }

    private void initSavePhoto() {
        if (getSavePhoto() == null)
            return;

        // The save-photo helper works on the crop view found in initView.
        getSavePhoto().setPictureCutView(mpcvView);
    }

    /**
     * 一键去水印
     */

    private void initRemoveFilter() {
        // Same wiring as initBuiltSticker. setPlayParms also feeds this tool the final player
        // size.
        if (mActivity.getRemoveFilter() == null)
            return;
        mActivity.getRemoveFilter().setDrawRect(mDrawRect);
        mActivity.getRemoveFilter().setLiveWindow(lvWindow);
        mActivity.getRemoveFilter().setPlayCallback(new BaseBuilt.PlayCallback() {
            @Override
            public void onRangeChanged(long st, long et, boolean isSeek, int defTrackIndex) {
                if (isSeek) {
                    seekTimeline(st, defTrackIndex);
                } else {
                    startPlay(st, et);
                }
            }
        });
    }

    /**
     * 画中画
     */
    private void initPictureToPicture() {
        // Same wiring as initBuiltSticker, for the tool from getPictureToPicture.
        if (mActivity.getPictureToPicture() == null)
            return;
        mActivity.getPictureToPicture().setDrawRect(mDrawRect);
        mActivity.getPictureToPicture().setLiveWindow(lvWindow);
        mActivity.getPictureToPicture().setPlayCallback(new BaseBuilt.PlayCallback() {
            @Override
            public void onRangeChanged(long st, long et, boolean isSeek, int defTrackIndex) {
                if (isSeek) {
                    seekTimeline(st, defTrackIndex);
                } else {
                    startPlay(st, et);
                }
            }
        });
    }

    /**
     * 扣背景
     */
    private void initBack() {
        // Same wiring as initBuiltSticker, for the tool from getBuiltBack.
        if (mActivity.getBuiltBack() == null)
            return;
        mActivity.getBuiltBack().setDrawRect(mDrawRect);
        mActivity.getBuiltBack().setLiveWindow(lvWindow);
        mActivity.getBuiltBack().setPlayCallback(new BaseBuilt.PlayCallback() {
            @Override
            public void onRangeChanged(long st, long et, boolean isSeek, int defTrackIndex) {
                if (isSeek) {
                    seekTimeline(st, defTrackIndex);
                } else {
                    startPlay(st, et);
                }
            }
        });
    }

    /**
     * 复合字幕
     */
    private void initCompoundTxt() {
        // Same wiring as initBuiltSticker, for the tool from getBuiltCompoundTxt.
        if (mActivity.getBuiltCompoundTxt() == null)
            return;
        mActivity.getBuiltCompoundTxt().setDrawRect(mDrawRect);
        mActivity.getBuiltCompoundTxt().setLiveWindow(lvWindow);
        mActivity.getBuiltCompoundTxt().setPlayCallback(new BaseBuilt.PlayCallback() {
            @Override
            public void onRangeChanged(long st, long et, boolean isSeek, int defTrackIndex) {
                if (isSeek) {
                    seekTimeline(st, defTrackIndex);
                } else {
                    startPlay(st, et);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSize:
                // The analytics event is logged on every tap, before the popup is built or shown.
                MobclickHelper.onEvent(mContext, "Video_Cut_Select_Video_Ratio");
                if (sizeSelectPopup == null) {
                    initSizePop();
                }
                sizeSelectPopup.show(v);
                break;
            case R.id.tvVoice:
                MobclickHelper.onEvent(mContext, "Video_Cut_Sound_Adjust");
                if (mVideoVolumePopup == null) {
                    initVolumePop();
                }
                // The popup starts at the timeline volume as a percentage. The int cast truncates,
                // so 0.555 shows as 55.
                mVideoVolumePopup.show(v, (int) (100 * TimelineUtil2.getTimelineVolume(mTimeline)));
                break;
        }
    }

    private void initVolumePop() {
        mVideoVolumePopup = new VideoVolumePopup(mContext);
        mVideoVolumePopup.setVolumeCallback(new VideoVolumePopup.VolumeCallback() {
            @Override
            public void onVolumeChanged(int volume) {
                // Converts the percentage back, e.g. 55 becomes 0.55. The value is written both to
                // the live timeline and to TimelineData's origin video volume.
                float vl = volume * 1.f / 100;
                TimelineUtil2.setTimelineVolume(mTimeline, vl);
                TimelineData.instance().setOriginVideoVolume(vl);
            }
        });
    }

    private void initSizePop() {
        sizeSelectPopup = new SizeSelectPopup(mContext);
        sizeSelectPopup.setSizeSelectCallback(new SizeSelectPopup.SizeSelectCallback() {

            @Override
            public void onSizeSelected() {
                // A new size choice re-runs the full layout and timeline refresh, reading the
                // ratio code again from TimelineData.
                setPlayParms(true);
            }
        });
    }

    private void applyCanScale(Boolean canScale) {
        lvWindow.setCanScale(canScale);
    }

    private void applyVideoSize(@Nullable Integer ratio) {
        // The posted ratio is not used; setPlayParms reads the current code from TimelineData
        // instead.
        setPlayParms(true);
    }

    private void connectTimeline(Integer state) {
        // Calls the surface-texture connect with null, then connects the timeline to lvWindow. The
        // same pair of calls closes setPlayParms; the state value is not used.
        mStreamingContext.connectTimelineWithSurfaceTexture(mTimeline, null);
        mStreamingContext.connectTimelineWithLiveWindow(mTimeline, lvWindow);
    }

    /**
     * 设置界面和播放窗口比例
     */
    private void setPlayParms(boolean updatePlayer) {
        // Sizes the player from the ratio code in TimelineData; pw is screen width, ph is the
        // height left below the title area. Landscape ratios fill the width and portrait ones fill
        // ph (3:4, 2:3 and a portrait original no wider than pw), e.g. pw 1080 gives 1080x607 for
        // 16:9 and ph 1600 gives 900x1600 for 9:16.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPlayerLayout.getLayoutParams();
        //  控件宽高
        int viewW = 0, viewH = 0;

        int pw = screenWidth;
        int ph = playerViewHeight;

        // Ratio codes are 1, 2, 4, 8, 16, 32 and 100. Any other code falls to the default branch
        // and is laid out like 16:9.
        switch (TimelineData.instance().getMakeRatio()) {
            case 2: // 1:1
                lp.width = pw;
                lp.height = pw;
                // The square side is the smaller of pw and ph, e.g. pw 1080 and ph 900 give
                // 900x900.
                if (ph < pw) {
                    lp.width = ph;
                    lp.height = ph;
                }
                viewW = lp.width;
                viewH = lp.height;
                tvSize.setImageResource(R.mipmap.ic_clip_size1_select_show);
                break;
            case 4: // 9:16
                // The double cast keeps the fraction until the final truncation, so ph 1601 gives
                // width 900 (900.56).
                lp.width = (int) (((double) ph) * 9 / 16);
                lp.height = ph;
                viewW = lp.width;
                viewH = lp.height;
                tvSize.setImageResource(R.mipmap.ic_clip_size3_select_show);
                break;
            case 1: // 16:9
                lp.width = pw;
                lp.height = (int) (((double) pw) * 9 / 16);
                viewW = lp.width;
                viewH = lp.height;
                tvSize.setImageResource(R.mipmap.ic_clip_size4_select_show);
                break;
            case 16: // 4:3
                lp.width = pw;
                // pw 1080 gives height 810.
                lp.height = (int) (((double) pw) * 3 / 4);
                viewW = lp.width;
                viewH = lp.height;
                tvSize.setImageResource(R.mipmap.ic_clip_size2_select_show);
                break;
            case 8: // 3:4
                // With ph 1600 this gives width 1200. If pw is 1080, the check below caps the size
                // to 1080x1440.
                lp.width = (int) (((double) ph) * 3 / 4);
                lp.height = ph;
                // On a screen taller than 4:3 the width is the limit, as for 1:1.
                if (lp.width > pw) {
                    lp.width = pw;
                    lp.height = (int) (((double) pw) * 4 / 3);
                }
                viewW = lp.width;
                viewH = lp.height;
                tvSize.setImageResource(R.mipmap.ic_clip_size5_select_show);
                break;
            case 32: // 2:3
                // ph 1600 gives width 1066 (1066.67 truncated), which fits a pw of 1080. A pw of
                // 1000 would cap the size to 1000x1500.
                lp.width = (int) (((double) ph) * 2 / 3);
                lp.height = ph;
                if (lp.width > pw) {
                    lp.width = pw;
                    lp.height = (int) (((double) pw) * 3 / 2);
                }
                viewW = lp.width;
                viewH = lp.height;
                break;
            case 100: // 原视频比例
                // A zero default size falls back to 1280x720, so the divisions below never divide
                // by zero.
                int vwid = ParameterSettingValues.instance().getDefultWidth();
                vwid = vwid == 0 ? 1280 : vwid;
                int vhei = ParameterSettingValues.instance().getDefultHeight();
                vhei = vhei == 0 ? 720 : vhei;
                if (vwid >= vhei) {
                    lp.width = pw;
                    // Integer math multiplies before dividing: pw 1080 with a 1280x720 source
                    // gives 1080*720/1280 = 607.
                    lp.height = pw * vhei / vwid;
                } else {
                    // A 720x1280 source with ph 1600 gives 900x1600. If pw were 800, the cap gives
                    // 800x1422.
                    lp.width = vwid * ph / vhei;
                    lp.height = ph;
                    if (lp.width > pw) {
                        lp.width = pw;
                        lp.height = pw * vhei / vwid;
                    }
                }
                viewW = lp.width;
                viewH = lp.height;
                tvSize.setImageResource(R.mipmap.ic_clip_sizedefult_select_show);
                break;
            default:
                lp.width = pw;
                lp.height = (int) (((double) pw) * 9 / 16);
                viewW = lp.width;
                viewH = lp.height;
                tvSize.setImageResource(R.mipmap.ic_clip_size4_select_show);
                break;
        }

        // The final width and height go to the removal tool through setRowIndex and setColIndex.
        // They are set before refreshAllRegions runs further down.
        if (mActivity != null && mActivity.getRemoveFilter() != null) {
            mActivity.getRemoveFilter().setRowIndex(viewW);
            mActivity.getRemoveFilter().setColIndex(viewH);
        }

        // Layout params are applied here, whether or not the timeline is refreshed.
        mPlayerLayout.setLayoutParams(lp);
        lvWindow.setFillMode(1);

        // Timeline work runs only when asked for and when a timeline exists; every caller in this
        // class passes true.
        if (updatePlayer && mTimeline != null) {
            TimelineUtil2.refreshTimelineVideo(mTimeline);
            if (mActivity != null && mActivity.getRemoveFilter() != null) {
                mActivity.getRemoveFilter().refreshAllRegions();
            }

            // Each clip in TimelineData gets a new PhotoCutClipInfo, replacing whatever it held
            // before the resize.
            for (ClipInfo ci : TimelineData.instance().getClipInfoData()) {
                ci.setPhotoCutClipInfo(new PhotoCutClipInfo());
            }

            // Audio tracks are cleared from the timeline before it is reconnected to the player.
            TimelineUtil2.clearAudioTracks(mTimeline);
            // LiveWindow
            mStreamingContext.connectTimelineWithSurfaceTexture(mTimeline, null);
            mStreamingContext.connectTimelineWithLiveWindow(mTimeline, lvWindow);
            // Posts code 3 to videoUiChange. The seek that follows returns playback to where it
            // was, using track index 2.
            videoShareViewModel.videoUiChange.setValue(3);
            //回到当前播放位置
            seekTimeline(getTimelineCurrentPosition(), 2);
        }
    }


}
