/*
 * Reverses one clip by converting it to a file with ConvertFileForConfig2, working on a copy of
 * the whole clip list. The copied clip alone is placed on the timeline for scrubbing through the
 * thumbnail strip. The selected state of tvStartUpend marks a finished conversion. Ok saves at
 * once if it is set, otherwise it starts conversion with isOk raised so that success saves. Saving
 * swaps the copied list into TimelineData; closing without saving leaves project data untouched.
 */
package com.jalsator.VideoEdit.ui.fragment.video_new;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.ui.VideoTimeInfo;
import com.jalsator.VideoEdit.helper.DialogHelper;
import com.jalsator.VideoEdit.ui.fragment.base.BaseVideoFragment2;
import com.jalsator.VideoEdit.ui.fragment.video_new.anotate.BindNewFragmentTag;
import com.jalsator.VideoEdit.ui.widget.thum.funs.FunsThumScrollView;
import com.jalsator.VideoEdit.utils.FileNameUtils;
import com.jalsator.VideoEdit.utils.TimeUtils;
import com.jalsator.VideoEdit.utils.redo.FunctionKey;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.ui.loading.LoadingDialogView;
import com.syrifen.liblibrary.utils.Rom;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.nv.sdk.clip.ConvertFileForConfig2;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;

import java.util.ArrayList;

@BindNewFragmentTag(20)
@BindLayout(R.layout.fragment_video_funs_upend)
public class VideoNewUpendFragment extends BaseVideoFragment2 {
    private TextView tvTimeStart;
    private TextView tvTimeEnd;
    private FunsThumScrollView nvsView;
    private TextView tvStartUpend;
    /**
     * Copy of all clips; it replaces the project's clips only in upendSave.
     */
    private ArrayList<ClipInfo> cloneClips;
    private ConvertFileForConfig2 convertFile;
    private ClipInfo cloneClip;
    /**
     * Set when Ok starts a conversion, so onConvertSuccess saves and closes instead of showing the
     * reversed clip.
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
            public void onScrollChanged3(long pixel, boolean showClip) {
                // The timeline is seeked only when showClip is true.
                if (showClip) {
                    seekTimeline(pixel, 0);
                    tvTimeStart.setText(TimeUtils.formatHms(pixel));
                    tvTimeEnd.setText(TimeUtils.formatHms(mTimeline.getDuration()));
                }
            }

        });
        // device-specific notice for this model
        String model = Build.MODEL;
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
            case R.id.ivFilterTableBack:
                hidFunsFragment();
                break;
            case R.id.ivFilterTableOk:
                videoShareViewModel.playTypeMutable.setValue(6);
                stopEngine();
                if (tvStartUpend.isSelected()) {
                    upendSave();
                } else {
                    isOk = true;
                    startUpend();
                }
                break;
            case R.id.tvStartUpend:
                stopEngine();
                if (tvStartUpend.isSelected()) {
                    return;
                }
                startUpend();
                break;
        }
    }

    @Override
    protected void initData() {
        getLoading().setDialogCallback(new LoadingDialogView.OnDialogCallback() {
            @Override
            public void callback(int code, Object data) {
                // Cancelling the loading dialog stops conversion and clears both the done state
                // and any pending save.
                convertFile.stop();
                tvStartUpend.setSelected(false);
                isOk = false;

            }
        });
        isOk = false;
        tvStartUpend.setSelected(false);
        int selectPosition = 0;
        if (getArguments() != null) {
            selectPosition = getArguments().getInt("selectPosition", 0);
        }
        // Edits go to this copy; cloneClip belongs to the copied list, so upendSave commits its
        // changes with the list.
        cloneClips = TimelineData.instance().cloneClipInfoData();
        cloneClip = cloneClips.get(selectPosition);
        TimelineUtil2.setSingleClip(mTimeline,cloneClip);
        nvsView.setTimeline(mTimeline);
        nvsView.scrollToPixel(0);

        tvTimeStart.setText(TimeUtils.formatHms(0));
        tvTimeEnd.setText(TimeUtils.formatHms(mTimeline.getDuration()));
        seekTimeline(0, 0);

        convertFile = new ConvertFileForConfig2(cloneClip, FileNameUtils.convertCacheDir);
        convertFile.setCallback(new ConvertFileForConfig2.OnConvertCallback() {
            @Override
            public void onConvertProgress(int i) {
                // Progress is capped at 99, so the dialog's last step comes from the success or
                // failure callback, not from a progress of 100.
                if (i >= 100) i = 99;
                getLoading().onCode(null, i);
            }

            @Override
            public void onConvertSuccess() {
                tvStartUpend.setSelected(true);
                getLoading().onBeforeShow(null);

                // The reversed file holds only the trimmed span, so the trim is shifted to start
                // at 0. Example: trimIn 1 s and trimOut 4 s give trimIn 0 and trimOut 3 s; a
                // negative trimOut stands for the full file duration.
                long trimIn = cloneClip.getTrimIn();
                long trimOut = cloneClip.getTrimOut();
                trimIn = trimIn < 0 ? 0 : trimIn;
                trimOut = trimOut < 0 ? cloneClip.getFile_duration() : trimOut;
                cloneClip.changeTrimIn(0);
                cloneClip.changeTrimOut(trimOut - trimIn);
                cloneClip.setUpend(true);
                // With isOk set, the save follows directly; otherwise the reversed clip is loaded
                // so the user can preview it before pressing Ok.
                if (isOk) {
                    upendSave();
                } else {
                    TimelineUtil2.setSingleClip(mTimeline,cloneClip);
                    nvsView.setTimeline(mTimeline);
                    nvsView.scrollToPixel(0);

                    tvTimeStart.setText(TimeUtils.formatHms(0));
                    tvTimeEnd.setText(TimeUtils.formatHms(mTimeline.getDuration()));
                    seekTimeline(0, 0);
                }
            }

            @Override
            public void onConvertFailed() {
                // Failure clears both flags, so the next Ok or start tap begins a new conversion.
                tvStartUpend.setSelected(false);
                isOk = false;
                getLoading().onBeforeShow(null);
                ToastUtils.showShort(R.string.create_pre_fail);
            }
        });
    }

    @Override
    public void videoTimeInfoChange(VideoTimeInfo videoTimeInfo) {
        tvTimeStart.setText(TimeUtils.formatHms(videoTimeInfo.currentTime));
        tvTimeEnd.setText(TimeUtils.formatHms(videoTimeInfo.duration));
        // pixel is first the width of the whole timeline, then scaled by the play fraction.
        // Example: 2 s of 8 s on a 400-pixel strip scrolls to 100.
        int pixel = nvsView.timeToPixel(videoTimeInfo.timeline.getDuration());
        pixel = Math.round(videoTimeInfo.currentTime / (float) mTimeline.getDuration() * pixel);
        nvsView.scrollToPixel(pixel);
    }

    @Override
    public void onPlayStart() {
        // While playing, scrolling the strip does not seek the timeline; onPlayStop turns seeking
        // back on.
        nvsView.setmIsSeekTimeline(false);
    }

    @Override
    public void onPlayStop() {
        nvsView.setmIsSeekTimeline(true);
    }

    private void upendSave() {
        // Commits the copied clip list, including the reversed clip, as the project's clips before
        // undo is recorded and the draft saved.
        TimelineData.instance().setClipInfoData(cloneClips);
        VideoNewMainFragment.recordUndo(FunctionKey.UPEND);
        saveDraft();
        hidFunsFragment();
    }

    private void startUpend() {
        // Ignores the request while a conversion is running, so a second tap cannot start another
        // one.
        if (convertFile.isConverting()) {
            return;
        }
        getLoading().onCode(null, 0);
        getLoading().onInit(DialogHelper.getLoadingConfig());
        convertFile.start();
    }

    @Override
    public void onDestroyView() {
        try {
            // Stops any running conversion when the view goes away; exceptions are ignored so
            // super.onDestroyView still runs.
            if (convertFile != null)
                convertFile.stop();
        } catch (Exception e) {
        }
        super.onDestroyView();
    }

    @Override
    public boolean canOnBackPressed() {
        // Back only hides this fragment, as the Back button does, and returns false.
        hidFunsFragment();
        return false;
    }
}
