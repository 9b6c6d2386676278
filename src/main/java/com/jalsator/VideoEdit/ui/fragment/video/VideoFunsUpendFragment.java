/*
 * Reverses ("upends") one clip. The fragment clones every clip info and shows the selected clone
 * alone on the timeline with a thumbnail scroller. ConvertFileForConfig2 converts that clone into
 * the cache directory under a loading dialog, and cancelling the dialog stops it. On success the
 * clone's trims are rebased to start at 0 and it is marked upend. It is then saved at once or
 * previewed, and saving swaps the clone list into TimelineData and writes a draft. tvStartUpend's
 * selected state records that a converted clip is ready.
 */
package com.jalsator.VideoEdit.ui.fragment.video;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.ui.VideoTimeInfo;
import com.jalsator.VideoEdit.helper.DialogHelper;
import com.jalsator.VideoEdit.ui.fragment.base.BaseVideoFragment;
import com.jalsator.VideoEdit.ui.widget.thum.funs.FunsThumScrollView;
import com.jalsator.VideoEdit.utils.FileNameUtils;
import com.jalsator.VideoEdit.utils.TimeUtils;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.ui.loading.LoadingDialogView;
import com.syrifen.liblibrary.utils.Rom;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.meicam.sdk.NvsStreamingContext;
import com.nv.sdk.clip.ConvertFileForConfig2;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;

import java.util.ArrayList;

@BindLayout(R.layout.fragment_video_funs_upend)
public class VideoFunsUpendFragment extends BaseVideoFragment {

    private TextView tvTimeStart;
    private TextView tvTimeEnd;
    private FunsThumScrollView nvsView;
    private TextView tvStartUpend;
    private ArrayList<ClipInfo> cloneClips;
    private ClipInfo cloneClip;
    private ConvertFileForConfig2 convertFile;
    /**
     * True when conversion was started from Confirm, so success saves at once instead of
     * previewing.
     */
    private boolean isOk;

    @Override
    protected void initView() {
        tvTimeStart = findViewById(R.id.tvTimeStart);
        tvTimeEnd = findViewById(R.id.tvTimeEnd);
        nvsView = findViewById(R.id.nvsView);
        tvStartUpend = findViewById(R.id.tvStartUpend);
        nvsView.setOnScrollChangeListener(new FunsThumScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged3(long currentTime, boolean user) {
                // Only user scrolls seek and update the labels.
                if (user) {
                    startPlay(mTimeline, currentTime, mTimeline.getDuration(), true, 0);
                    tvTimeStart.setText(TimeUtils.formatHms(currentTime));
                    tvTimeEnd.setText(TimeUtils.formatHms(mTimeline.getDuration()));
                }
            }
        });
        String model = Build.MODEL;
        // Shows the tvBug notice only for one specific ROM and device model pair.
        if (Rom.isMiui() && TextUtils.equals("MI MAX 2", model)) {
            findViewById(R.id.tvBug).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.ivFilterTableBack);
        setOnClickListener(R.id.ivFilterTableOk);
        setOnClickListener(R.id.tvStartUpend);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivFilterTableOk:
                videoShareViewModel.playTypeMutable.setValue(6);
                // Selected means a converted clip already exists, so it is saved directly.
                // Otherwise conversion starts and its success callback saves.
                if (tvStartUpend.isSelected()) {
                    upendSave();
                } else {
                    isOk = true;
                    startUpend();
                }
                break;
            case R.id.ivFilterTableBack:
                back();
                break;
            case R.id.tvStartUpend:
                // Ignored once a converted clip exists, so the same clip is not converted twice.
                if (tvStartUpend.isSelected()) {
                    return;
                }
                isOk = false;
                startUpend();
                break;
        }
    }

    @Override
    protected void initData() {
        // Any dialog callback stops the conversion and clears the ready flag. convertFile is
        // assigned further down, before the dialog can be shown.
        getLoading().setDialogCallback(new LoadingDialogView.OnDialogCallback() {
            @Override
            public void callback(int state, Object obj) {
                convertFile.stop();
                tvStartUpend.setSelected(false);
            }
        });
        isOk = false;
        tvStartUpend.setSelected(false);
        int selectPosition = 0;
        if (getArguments() != null) {
            selectPosition = getArguments().getInt("selectPosition", 0);
        }
        // The fragment works on clones, so shared TimelineData is untouched until upendSave. A
        // selectPosition outside the list makes ArrayList.get throw.
        cloneClips = TimelineData.instance().cloneClipInfoData();
        cloneClip = cloneClips.get(selectPosition);
        TimelineUtil2.setSingleClip(mTimeline, cloneClip);
        nvsView.setTimeline(mTimeline);
        nvsView.scrollToPixel(0);
        tvTimeStart.setText(TimeUtils.formatHms(0));
        tvTimeEnd.setText(TimeUtils.formatHms(mTimeline.getDuration()));

        startPlay(mTimeline, 0, mTimeline.getDuration(), true, 0);

        convertFile = new ConvertFileForConfig2(cloneClip, FileNameUtils.convertCacheDir);
        convertFile.setCallback(new ConvertFileForConfig2.OnConvertCallback() {
            @Override
            public void onConvertProgress(int progress) {
                // Progress is capped at 99, so the dialog never reports completion; the success or
                // failure callback ends it.
                if (progress >= 100) progress = 99;
                getLoading().onCode(null, progress);
            }

            @Override
            public void onConvertSuccess() {
                tvStartUpend.setSelected(true);
                getLoading().onBeforeShow(null);
                // Negative trims mean unset: in becomes 0 and out becomes the file duration. The
                // clip is then rebased to start at 0 with the same length. Example: trim 2 s–7 s
                // becomes 0 s–5 s.
                long trimIn = cloneClip.getTrimIn();
                long trimOut = cloneClip.getTrimOut();
                if (trimIn < 0) trimIn = 0;
                if (trimOut < 0) trimOut = cloneClip.getFile_duration();
                cloneClip.changeTrimIn(0L);
                cloneClip.changeTrimOut(trimOut - trimIn);
                cloneClip.setUpend(true);
                if (isOk) {
                    upendSave();
                } else {
                    TimelineUtil2.setSingleClip(mTimeline, cloneClip);
                    nvsView.setTimeline(mTimeline);
                    nvsView.scrollToPixel(0);
                    tvTimeStart.setText(TimeUtils.formatHms(0));
                    tvTimeEnd.setText(TimeUtils.formatHms(mTimeline.getDuration()));

                    startPlay(mTimeline, 0, mTimeline.getDuration(), true, 0);
                }

            }

            @Override
            public void onConvertFailed() {
                tvStartUpend.setSelected(false);
                getLoading().onBeforeShow(null);
                ToastUtils.showShort(R.string.create_pre_fail);
            }
        });
    }

    @Override
    protected void videoTimeInfoChange(VideoTimeInfo videoTimeInfo) {
        tvTimeStart.setText(TimeUtils.formatHms(videoTimeInfo.currentTime));
        tvTimeEnd.setText(TimeUtils.formatHms(videoTimeInfo.duration));
        // Despite its name, this holds the played fraction. Multiplying it by the strip's full
        // pixel width gives the scroll offset, e.g. 0.5 of a 1000 px strip gives 500 px.
        float pixelPerMicrosecond = ((float) videoTimeInfo.currentTime) / mTimeline.getDuration();
        nvsView.scrollToPixel(Math.round(pixelPerMicrosecond * nvsView.timeToPixel(videoTimeInfo.timeline.getDuration())));
    }

    @Override
    protected void playTypeChange(int playType) {
        if (playType == 1) {
            boolean video = NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK == NvsStreamingContext.getInstance().getStreamingEngineState();
            nvsView.setmIsSeekTimeline(!video);
        }
    }

    /**
     * The clone list is stored before saveDraft, so the draft includes the reversed clip.
     */
    private void upendSave() {
        TimelineData.instance().setClipInfoData(cloneClips);
        saveDraft();
        mActivity.showFragment(VideoFunsMainFragment.class, 7);
    }

    private void startUpend() {
        // A second start while converting is ignored. Otherwise progress is reset to 0 before the
        // dialog is set up and the conversion begins.
        if (convertFile.isConverting()) return;
        getLoading().onCode(null, 0);
        getLoading().onInit(DialogHelper.getLoadingConfig());
        convertFile.start();
    }

    @Override
    public void onDestroy() {
        // convertFile is null if initData never ran.
        if (convertFile != null) {
            convertFile.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean canOnBackPressed() {
        back();
        return false;
    }

    /**
     * Leaves without storing cloneClips, so any conversion result is dropped.
     */
    @Override
    protected void back() {
        mActivity.showFragment(VideoFunsMainFragment.class, 7);
    }
}
