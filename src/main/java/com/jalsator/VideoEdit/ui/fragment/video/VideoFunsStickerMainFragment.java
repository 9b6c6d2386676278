/*
 * Shows the timeline's stickers over a thumbnail strip and keeps the time labels, thumbnail scroll
 * and playback in step with each other. The fragment hands its editor view and the timeline to the
 * activity's sticker helper, and most sticker work goes through that helper: onModeChanged,
 * onExit, onStart, onSpanSelected, onAttach and onDetach. Scrolling the editor seeks and plays
 * only while mIsSeekTimeline is true. Touching the strip sets it to true, and play type 1 sets it
 * to false whenever the engine is playing. Confirming calls onAttach and saves a draft. Going back
 * asks first and then calls onDetach.
 */
package com.jalsator.VideoEdit.ui.fragment.video;

import android.arch.lifecycle.Observer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.ui.VideoTimeInfo;
import com.jalsator.VideoEdit.dialog.EnsureDialog;
import com.jalsator.VideoEdit.ui.fragment.base.BaseVideoFragment;
import com.jalsator.VideoEdit.ui.fragment.funs.built.BuiltSticker;
import com.jalsator.VideoEdit.utils.TimeUtils;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;
import com.nv.sdk.NvsMultiThumbnailSequenceView2;
import com.nv.sdk.dataInfo.StickerInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;
import com.nv.sdk.widget.NvsTimelineEditor;

import java.util.ArrayList;

@BindLayout(R.layout.fragment_video_funs_sticker_main)
public class VideoFunsStickerMainFragment extends BaseVideoFragment
{
    /**
     * Editor view that provides the thumbnail strip; initData passes it to the sticker helper on
     * every call.
     */
    private NvsTimelineEditor mTimelineEditor;
    private NvsMultiThumbnailSequenceView2 mMultiSequenceView;
    private TextView tvTimeStart;
    private TextView tvTimeEnd;
    private View ivPlay;
    private View flPlay;
    /**
     * Gate for onScrollChanged. Play type 1 sets it to the inverse of the playing state, so scroll
     * callbacks during playback are ignored until the strip is touched again.
     */
    private boolean mIsSeekTimeline = true;
    /**
     * Taken from cloneStickerData on the first initData only; the null check keeps the same
     * snapshot on later calls.
     */
    private ArrayList<StickerInfo> cloneSticker;
    /**
     * Makes only the first initData delay its initial thumbnail scroll by 500 ms; later calls
     * scroll at once.
     */
    private boolean isFirst = true;

    @Override
    protected void initView()
    {
        mTimelineEditor = ((NvsTimelineEditor) findViewById(R.id.nteVideo));
        tvTimeStart = ((TextView) findViewById(R.id.tvTimeStart));
        tvTimeEnd = (TextView) findViewById(R.id.tvTimeEnd);
        ivPlay = findViewById(R.id.ivPlay);
        flPlay = findViewById(R.id.flPlay);
        mMultiSequenceView = mTimelineEditor.getMultiThumbnailSequenceView();
        mMultiSequenceView.setThumbnailImageFillMode(1);

    }

    @Override
    protected void initMvvpViewModel()
    {
        super.initMvvpViewModel();
        // The posted value is cast to Integer, so any other type throws here; only value 3 is
        // acted on.
        videoShareViewModel.videoUiChange.observe(this, new Observer()
        {
            @Override
            public void onChanged(Object o)
            {
                handleVideoUiChange((Integer) o);
            }

            public void handleVideoUiChange(Integer integer)
            {
                if (integer == 3)
                {
                    // Skipped when the activity currently has no sticker helper.
                    if (mActivity.getBuiltSticker() != null)
                    {
                        mActivity.getBuiltSticker().onSpanSelected();
                    }
                }
            }
        });
    }

    @Override
    protected void initClick()
    {
        setOnClickListener(R.id.ivFilterTableBack);
        setOnClickListener(R.id.ivFilterTableOk);
        setOnClickListener(R.id.iv_input);
        setOnClickListener(flPlay);


        mTimelineEditor.setOnScrollListener(new NvsTimelineEditor.OnScrollChangeListener()
        {
            @Override
            public void onScrollChanged(long p)
            {
                if (!mIsSeekTimeline)
                {
                    return;
                }
                // Clamps the scroll position to the timeline length. For example, 12,000,000 with
                // a duration of 10,000,000 becomes 10,000,000 before the labels and playback use
                // it.
                p = p > mTimeline.getDuration() ? mTimeline.getDuration() : p;
                tvTimeStart.setText(TimeUtils.formatHms(p));
                tvTimeEnd.setText(TimeUtils.formatHms(mTimeline.getDuration()));
                // Plays from the scrolled position to the end with play type 4, then tells the
                // helper a span was selected.
                startPlay(p, mTimeline.getDuration(), true, 4);
                mActivity.getBuiltSticker().onSpanSelected();
            }
        });
        mMultiSequenceView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Returns false so the touch still reaches the strip's own scrolling; the only
                // side effect is turning seeking back on.
                mIsSeekTimeline = true;
                return false;
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ivFilterTableBack:
                back();
                break;
            case R.id.ivFilterTableOk:
                // Commit order: the helper attaches the stickers before the draft is saved and the
                // main fragment is shown.
                mActivity.getBuiltSticker().onAttach();
                saveDraft();
                mActivity.showFragment(VideoFunsMainFragment.class, 7);
                break;
            case R.id.iv_input:
                // Opens the add-sticker fragment and then stops the engine.
                mActivity.showFragment(VideoFunsStickerAddFragment.class, 3);
                stopEngine();
                break;
            case R.id.flPlay:
                // The arguments depend on the engine state. During playback it passes the full
                // duration and true; otherwise it passes -1 and false. Both use play type 4.
                if (NvsStreamingContext.getInstance().getStreamingEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK)
                {
                    startPlay(-10086L, mTimeline.getDuration(), true, 4);
                } else
                {
                    startPlay(-10086L, -1L, false, 4);
                }
                break;
        }
    }


    @Override
    protected void initData()
    {
        boolean initMulti = false;
        if (getArguments() != null)
        {
            // One-shot flag: it is removed after reading, so a later initData on the same bundle
            // skips rebuilding the thumbnails unless the flag is set again.
            initMulti = getArguments().getBoolean("neadInitTimelineUi", false);
            getArguments().remove("neadInitTimelineUi");
        }
        if (cloneSticker == null)
        {
            cloneSticker = TimelineData.instance().cloneStickerData();
        }

        ivPlay.setSelected(false);
        // The editor and timeline are handed over, and the editor reset, before onModeChanged and
        // onExit below.
        mActivity.getBuiltSticker().setEditor(mTimelineEditor);
        mActivity.getBuiltSticker().setTimeline(mTimeline);
        mTimelineEditor.reset();
        mActivity.getBuiltSticker().onModeChanged(BuiltSticker.MODE_VIEW);
        // Labels start at the timeline's current position, not at zero.
        tvTimeStart.setText(TimeUtils.formatHms(TimelineUtil2.getCurrentPosition(mTimeline)));
        tvTimeEnd.setText(TimeUtils.formatHms(mTimeline.getDuration()));
        if (initMulti)
        {
            // Rebuilds the thumbnail sequence and paddings only when the caller asked for it.
            initMultiSequence();
        }

        mActivity.getBuiltSticker().onExit();
        if (isFirst)
        {
            isFirst = false;
            mMultiSequenceView.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    smoothScrollTo(TimelineUtil2.getCurrentPosition(mTimeline), mTimeline.getDuration(), true);
                }
            }, 500);
        } else
        {
            smoothScrollTo(TimelineUtil2.getCurrentPosition(mTimeline), mTimeline.getDuration(), true);
        }
    }


    /**
     * Moves the thumbnails through the sticker helper. With needPlay it also restarts playback
     * through to the end. videoTimeInfoChange passes false, so progress updates only scroll the
     * strip.
     */
    private void smoothScrollTo(long currentTime, long endTime, boolean needPlay)
    {
        mActivity.getBuiltSticker().scrollThumbnails(currentTime, endTime);
        if (needPlay)
        {
            startPlay(-10086L, mTimeline.getDuration(), true, 4);
        }
    }

    /**
     * Builds one descriptor per non-null clip, copying its file path, trim range and timeline
     * in/out points. Without a video track the editor is left as it was.
     */
    private void initMultiSequence()
    {
        NvsVideoTrack videoTrack = TimelineUtil2.getVideoTrack(mTimeline);
        if (videoTrack == null)
        {
            return;
        }
        int count = videoTrack.getClipCount();
        ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> thumbnailSequenceDescArray = new ArrayList<>();
        for (int j = 0; j < count; j++)
        {
            NvsVideoClip clip = videoTrack.getClipByIndex(j);
            if (clip != null)
            {
                NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc desc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
                desc.mediaFilePath = clip.getFilePath();
                desc.trimIn = clip.getTrimIn();
                desc.trimOut = clip.getTrimOut();
                desc.inPoint = clip.getInPoint();
                desc.outPoint = clip.getOutPoint();
                desc.stillImageHint = false;
                thumbnailSequenceDescArray.add(desc);
            }
        }

        long duration = mTimeline.getDuration();
        // Worked example: screen width 1080 gives halfWidth 540. With flPlay 100 wide and margins
        // of 10 and 10, splitting is 420. The left sequence padding is then 420, the right 540,
        // and the span padding 420 minus 8 dp.
        int halfWidth = ResourceUtils.getScreenWidth() / 2;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) flPlay.getLayoutParams();
        int splitting = halfWidth - (lp.width + lp.leftMargin + lp.rightMargin);
        mTimelineEditor.setSequencLeftPadding(splitting);
        mTimelineEditor.setSequencRightPadding(halfWidth);
        mTimelineEditor.setTimeSpanLeftPadding(splitting - ResourceUtils.dp2px(8.0F));
        mTimelineEditor.initTimelineEditor(thumbnailSequenceDescArray, duration);
    }

    @Override
    protected void playTypeChange(int playType)
    {
        switch (playType)
        {
            case 1:
                // Play type 1: when the engine is playing, scroll seeking is disabled, the editor
                // selection is cleared and the play icon is selected; otherwise seeking is
                // re-enabled.
                boolean isPlaying = NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK == NvsStreamingContext.getInstance().getStreamingEngineState();
                mIsSeekTimeline = !isPlaying;
                if (isPlaying)
                {
                    mTimelineEditor.clearSelection();
                }
                ivPlay.setSelected(isPlaying);
                break;
            case 4:
                // Play types 4 and 5 are handled the same way: the helper is started and the play
                // icon is deselected.
                mActivity.getBuiltSticker().onStart();
                ivPlay.setSelected(false);
                break;

            case 5:
                mActivity.getBuiltSticker().onStart();
                ivPlay.setSelected(false);
                break;
        }
    }

    @Override
    protected void videoTimeInfoChange(VideoTimeInfo videoTimeInfo)
    {
        // Progress updates refresh both labels and scroll the thumbnails without restarting
        // playback.
        tvTimeStart.setText(TimeUtils.formatHms(videoTimeInfo.currentTime));
        tvTimeEnd.setText(TimeUtils.formatHms(videoTimeInfo.duration));
        smoothScrollTo(videoTimeInfo.currentTime, videoTimeInfo.duration, false);
    }

    @Override
    public boolean canOnBackPressed()
    {
        // Only opens the confirmation dialog and returns false; leaving happens later, in the
        // dialog callback.
        back();
        return false;
    }

    @Override
    protected void back()
    {
        // Leaving needs confirmation. On yes the helper detaches and the main fragment is shown
        // without saving a draft; on no nothing changes.
        EnsureDialog dialog = new EnsureDialog(mActivity);
        dialog.setContent(ResourceUtils.getString2(R.string.clip_sticker_turn));
        dialog.setSelectedListener(new EnsureDialog.OnEnsureListener()
        {
            @Override
            public void onEnsure(boolean yes)
            {
                if (yes)
                {
                    mActivity.getBuiltSticker().onDetach();
                    mActivity.showFragment(VideoFunsMainFragment.class, 7);
                }
            }
        });
        dialog.show();
    }
}
