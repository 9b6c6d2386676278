/*
 * Runs the caption-editing screen over the current timeline. A scrollable thumbnail strip
 * (NvsTimelineEditor) seeks playback, while the activity's BuiltTxt object does the caption work
 * after initData hands it the editor and timeline. BuiltTxt callbacks switch the add button
 * between its add and edit looks, and open VideoFunsTxtInputFragment for a new or changed caption.
 * Playback progress comes back through videoTimeInfoChange and scrolls the strip to match. Confirm
 * attaches the captions and Back detaches them after a prompt; both return to
 * VideoFunsMainFragment.
 */
package com.jalsator.VideoEdit.ui.fragment.video;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.ui.VideoTimeInfo;
import com.jalsator.VideoEdit.dialog.EnsureDialog;
import com.jalsator.VideoEdit.ui.fragment.base.BaseVideoFragment;
import com.jalsator.VideoEdit.ui.fragment.funs.built.BuidTxtIml;
import com.jalsator.VideoEdit.ui.fragment.funs.built.BuiltTxt;
import com.jalsator.VideoEdit.utils.TimeUtils;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;
import com.nv.sdk.NvsMultiThumbnailSequenceView2;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;
import com.nv.sdk.widget.NvsTimelineEditor;

import java.util.ArrayList;

@BindLayout(R.layout.fragment_video_funs_txt_main)
public class VideoFunsTxtMainFragment extends BaseVideoFragment {

    private View flPlay;
    private NvsTimelineEditor mTimelineEditor;
    private TextView tvTimeStart;
    private TextView tvTimeEnd;
    private View ivPlay;
    /**
     * Gates the scroll listener. playTypeChange clears it while the engine is playing, so
     * playback-driven scrolling does not seek again; any touch on the strip sets it back.
     */
    private boolean mIsSeekTimeline = true;
    /**
     * Only the first initData waits 500 ms before the initial scroll; later calls scroll at once.
     */
    private boolean isFirst = true;
    /**
     * Read once in initView and true when the key is absent. When false, the tab bar is swapped
     * for v_tab and canOnBackPressed lets the back press through without a dialog.
     */
    private boolean neadBack;
    private boolean neadInitTimelineUi;
    private TextView tv_add;
    private View rl_add;
    private NvsMultiThumbnailSequenceView2 mMultiSequenceView;
    private ImageView iv_dub_start;
    private int txt_from;// 1: start adding a caption right away

    @Override
    protected void initView() {
        mTimelineEditor = findViewById(R.id.nteVideo);
        tvTimeStart = findViewById(R.id.tvTimeStart);
        tvTimeEnd = findViewById(R.id.tvTimeEnd);
        ivPlay = findViewById(R.id.ivPlay);
        flPlay = findViewById(R.id.flPlay);
        tv_add = findViewById(R.id.tv_add);
        rl_add = findViewById(R.id.rl_add);
        iv_dub_start = findViewById(R.id.iv_dub_start);
        mMultiSequenceView = mTimelineEditor.getMultiThumbnailSequenceView();
        mMultiSequenceView.setThumbnailImageFillMode(1);
        // Only neadBack is read here; initData reads the rest and then clears the bundle.
        if (getArguments() != null) {
            neadBack = getArguments().getBoolean("neadBack", true);
            if (!neadBack) {
                findViewById(R.id.llFilterTab).setVisibility(View.GONE);
                findViewById(R.id.v_tab).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initMvvpViewModel() {
        super.initMvvpViewModel();
        // Only value 3 is acted on: BuiltTxt re-evaluates which caption sits at the current
        // position.
        videoShareViewModel.videoUiChange.observe(this, change -> {
            if (change == 3) {
                if (mActivity.getBuiltTxt() != null)
                    mActivity.getBuiltTxt().updateForPosition();
            }
        });
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.ivFilterTableBack);
        setOnClickListener(R.id.ivFilterTableOk);
        setOnClickListener(flPlay);
        setOnClickListener(R.id.rl_add);
        mTimelineEditor.setOnScrollListener(new NvsTimelineEditor.OnScrollChangeListener() {
            @Override
            public void onScrollX(long scrollX) {
                if (!mIsSeekTimeline) return;
                // scrollX can run past the timeline end because of the right padding set in
                // initMultiSequence. It is clamped so the label and the seek stop at the duration.
                if (scrollX > mTimeline.getDuration()) scrollX = mTimeline.getDuration();
                tvTimeStart.setText(TimeUtils.formatHms(scrollX));
                tvTimeEnd.setText(TimeUtils.formatHms(mTimeline.getDuration()));
                startPlay(scrollX, mTimeline.getDuration(), true, 2);
                // Runs after the seek, so BuiltTxt picks the caption span under the new position.
                mActivity.getBuiltTxt().onSpanSelected();
            }
        });

        mMultiSequenceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the strip, so it still scrolls; the touch
                // only re-enables seeking.
                mIsSeekTimeline = true;
                return false;
            }
        });

        mActivity.getBuiltTxt().setCallback(new BuidTxtIml.OnTxtImlCallback() {
            @Override
            public void onTextChanged(boolean enable) {
                // The selected state recorded here is what onClick reads on rl_add to choose
                // between editing and adding.
                rl_add.setSelected(enable);
                if (enable) {
                    tv_add.setText(R.string.clip_txt_set);
                    iv_dub_start.setImageResource(R.mipmap.ic_clip_txt_set);
                } else {
                    tv_add.setText(R.string.clip_txt_add);
                    iv_dub_start.setImageResource(R.mipmap.ic_clip_txt_input);
                }
            }


            // Opens the input fragment for the existing caption (txt_new false); onTextAdded opens
            // the same screen with txt_new true.
            @Override
            public void onTextChanged() {
                Bundle bundle = new Bundle();
                bundle.putInt("txt_type", 2);
                bundle.putInt("txt_from", VideoFunsTxtInputFragment.VIDEO_TXT_IN_CHANGE);
                bundle.putBoolean("txt_new", false);
                mActivity.showFragment(VideoFunsTxtInputFragment.class, bundle, 3);
            }
        });
        mActivity.getBuiltTxt().setAddCallback(new BuidTxtIml.OnTxtAddCallback() {
            @Override
            public void onTextAdded() {
                Bundle bundle = new Bundle();
                bundle.putInt("txt_type", 2);
                bundle.putInt("txt_from", VideoFunsTxtInputFragment.VIDEO_TXT_IN_CHANGE);
                bundle.putBoolean("txt_new", true);
                mActivity.showFragment(VideoFunsTxtInputFragment.class, bundle, 3);
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.flPlay:
                // Both branches pass the same start value; they differ only in the end time and
                // flag given to startPlay, depending on whether the engine is in playback state.
                if (NvsStreamingContext.getInstance().getStreamingEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
                    startPlay(-10086, mTimeline.getDuration(), true, 2);
                } else {
                    startPlay(-10086, -1, false, 2);
                }
                break;
            case R.id.ivFilterTableBack:
                back();
                break;
            case R.id.rl_add:
                // Selected means BuiltTxt reported a current caption, so the edit path runs.
                // Otherwise params are cleared and the dialog opens for a new caption.
                if (rl_add.isSelected()) {
                    mActivity.getBuiltTxt().notifyChanged();
                } else {
                    mActivity.getBuiltTxt().applyParams(null);
                    mActivity.getBuiltTxt().showTextDialog(true);
                }
                break;
            case R.id.ivFilterTableOk:
                // Attaches the captions before leaving; back() calls onDetach on the same object
                // instead.
                mActivity.getBuiltTxt().onAttach();
                mActivity.showFragment(VideoFunsMainFragment.class, 7);
                break;
        }
    }

    @Override
    protected void initData() {
        // Defaults are reset first, so a repeat initData without arguments does not reuse stale
        // values. The bundle is cleared after reading, so each value applies only once.
        neadInitTimelineUi = false;
        txt_from = 0;
        if (getArguments() != null) {
            txt_from = getArguments().getInt("txt_from", 0);
            neadInitTimelineUi = getArguments().getBoolean("neadInitTimelineUi", false);
            getArguments().clear();
        }
        // Spans are reset and BuiltTxt is put in new mode before it gets the editor and timeline,
        // so it starts from a clean state each time the screen is shown.
        mTimelineEditor.resetSpans();
        mActivity.getBuiltTxt().onModeChanged(BuiltTxt.MODE_NEW);
        ivPlay.setSelected(false);
        mActivity.getBuiltTxt().setEditor(mTimelineEditor);
        mActivity.getBuiltTxt().setTimeline(mTimeline);
        tvTimeStart.setText(TimeUtils.formatHms(TimelineUtil2.getCurrentPosition(mTimeline)));
        tvTimeEnd.setText(TimeUtils.formatHms(mTimeline.getDuration()));
        // Thumbnails are rebuilt only when the caller asks for it.
        if (neadInitTimelineUi) {
            initMultiSequence();
        }
        mActivity.getBuiltTxt().onExit();
        // Both branches scroll the strip to the current playhead and seek there (needPlay true).
        if (isFirst) {
            isFirst = false;
            mMultiSequenceView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(TimelineUtil2.getCurrentPosition(mTimeline), mTimeline.getDuration(), true);
                }
            }, 500);
        } else {
            smoothScrollTo(TimelineUtil2.getCurrentPosition(mTimeline), mTimeline.getDuration(), true);
        }
        // A txt_from of 1 (VIDEO_TXT_IN_MAIN) opens the text dialog at once. Otherwise the guide
        // popup is shown, posted so the editor is laid out first, but only when captions already
        // exist.
        if (txt_from == 1) {
            mActivity.getBuiltTxt().applyParams(null);
            mActivity.getBuiltTxt().showTextDialog(true);
        } else {
            if (!TimelineData.instance().getCaptionData().isEmpty()) {
                mTimelineEditor.post(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.showGuidePop(mTimelineEditor, 6);
                    }
                });
            }
        }
    }

    @Override
    protected void videoTimeInfoChange(VideoTimeInfo videoTimeInfo) {
        tvTimeStart.setText(TimeUtils.formatHms(videoTimeInfo.currentTime));
        tvTimeEnd.setText(TimeUtils.formatHms(videoTimeInfo.duration));
        // needPlay is false because this call is driven by playback itself; only the strip moves.
        smoothScrollTo(videoTimeInfo.currentTime, videoTimeInfo.timeline.getDuration(), false);
    }

    /**
     * Maps a time to a strip offset as currentTime / duration × sequence width, rounded. Example:
     * 3 s of a 12 s timeline on an 800 px sequence gives 0.25 × 800 = 200 px.
     */
    private void smoothScrollTo(long currentTime, long duration, boolean needPlay) {
        if (mMultiSequenceView != null) {
            float rate = (currentTime) * 1.0f / duration;
            float x = rate * mTimelineEditor.getSequenceWidth();
            int roundX = Math.round(x);
            mMultiSequenceView.smoothScrollTo(roundX, 0);
        }
        if (needPlay) {
            startPlay(currentTime, 0, true, 2);
        }
    }

    @Override
    protected void playTypeChange(int playType) {
        // Type 1 follows engine state: while playing, the selection is dropped, BuiltTxt hides its
        // overlay, and scroll seeking is off. Types 4 and 5 hide the overlay and reset the play
        // icon.
        switch (playType) {
            case 1:
                boolean video = NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK == NvsStreamingContext.getInstance().getStreamingEngineState();
                mIsSeekTimeline = !video;
                if (video) {
                    mTimelineEditor.unselectAll();
                    mActivity.getBuiltTxt().clearCurrentObject();
                    mActivity.getBuiltTxt().setVisible(false);
                }
                ivPlay.setSelected(video);
                break;
            case 5:
                ivPlay.setSelected(false);
                mActivity.getBuiltTxt().setVisible(false);
                break;
            case 4:
                mActivity.getBuiltTxt().setVisible(false);
                ivPlay.setSelected(false);
                break;
        }
    }

    /**
     * Builds one thumbnail descriptor for each non-null clip of the video track, copying its trim
     * and timeline points. It returns early without changing the editor when there is no track.
     */
    private void initMultiSequence() {
        NvsVideoTrack nvsVideoTrack = TimelineUtil2.getVideoTrack(mTimeline);
        if (nvsVideoTrack == null) return;
        int clipCount = nvsVideoTrack.getClipCount();
        ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> allThumbnailSequenceDesc = new ArrayList<>();
        for (int i = 0; i < clipCount; i++) {
            NvsVideoClip nvsVideoClip = nvsVideoTrack.getClipByIndex(i);
            if (nvsVideoClip != null) {
                NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc thumbnailSequenceDesc = new NvsMultiThumbnailSequenceView.
                        ThumbnailSequenceDesc();
                thumbnailSequenceDesc.mediaFilePath = nvsVideoClip.getFilePath();
                thumbnailSequenceDesc.trimIn = nvsVideoClip.getTrimIn();
                thumbnailSequenceDesc.trimOut = nvsVideoClip.getTrimOut();
                thumbnailSequenceDesc.inPoint = nvsVideoClip.getInPoint();
                thumbnailSequenceDesc.outPoint = nvsVideoClip.getOutPoint();
                thumbnailSequenceDesc.stillImageHint = false;
                allThumbnailSequenceDesc.add(thumbnailSequenceDesc);
            }
        }
        long duration = mTimeline.getDuration();

        int screenWidth = ResourceUtils.getScreenWidth();
        int needWidth = screenWidth / 2;
        int overScrollScroll = needWidth;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) flPlay.getLayoutParams();
        // The left padding is half the screen less the play button's width and margins, and the
        // right padding is a full half screen. Example: 1080 px screen and a 120 px button with
        // zero margins gives left 420, right 540, and span padding 420 − dp2px(8).
        needWidth = needWidth - (layoutParams.width + layoutParams.leftMargin + layoutParams.rightMargin);

        mTimelineEditor.setSequencLeftPadding(needWidth);
        mTimelineEditor.setSequencRightPadding(overScrollScroll);
        mTimelineEditor.setTimeSpanLeftPadding(needWidth - ResourceUtils.dp2px(8));
        mTimelineEditor.setSequenceDescs(allThumbnailSequenceDesc, duration);
    }

    /**
     * When neadBack is set, it shows the confirm dialog and returns false; otherwise it returns
     * true and does nothing else.
     */
    @Override
    public boolean canOnBackPressed() {
        if (neadBack) {
            back();
            return false;
        }
        return true;
    }

    @Override
    protected void back() {
        // The captions are detached and the screen leaves only when the user confirms; cancelling
        // keeps the editor open.
        EnsureDialog ensureDialog = new EnsureDialog(mActivity);
        ensureDialog.setContent(ResourceUtils.getString2(R.string.clip_txt_turn));
        ensureDialog.setSelectedListener(new EnsureDialog.OnEnsureListener() {
            @Override
            public void onEnsure(boolean ok) {
                if (ok) {
                    mActivity.getBuiltTxt().onDetach();
                    mActivity.showFragment(VideoFunsMainFragment.class, 7);
                }
            }
        });
        ensureDialog.show();
    }

    /**
     * Same value as the txt_from check in initData that opens the text dialog at once.
     */
    public static final int VIDEO_TXT_IN_MAIN = 1;
}
