/*
 * Base screen for video editing that drives one shared streaming engine and the main timeline for
 * preview playback, seeking and saving to a file. During init it registers with the engine's
 * callback hub, wakes the screen and grabs the engine and timeline, and it unregisters and
 * releases them on destroy. Playback events become numeric type codes that go to a shared view
 * model and to hook methods, which subclasses override. Saving goes from a rename dialog to
 * compiling to a temporary path, then moves the result to its final path and opens a result
 * screen; cancel and failure flags decide whether that last step runs.
 */
package com.jalsator.VideoEdit.ui.activity.base;

import android.annotation.SuppressLint;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.WorkModel;
import com.jalsator.VideoEdit.bean.ui.VideoTimeInfo;
import com.jalsator.VideoEdit.dialog.EnsureDialog;
import com.jalsator.VideoEdit.dialog.RenameDialog;
import com.jalsator.VideoEdit.dialog.pop.ResolutionPop;
import com.jalsator.VideoEdit.helper.AdHelper;
import com.jalsator.VideoEdit.helper.BackHelper;
import com.jalsator.VideoEdit.helper.DialogHelper;
import com.jalsator.VideoEdit.helper.DraftsHelper;
import com.jalsator.VideoEdit.helper.MainVideoTimelineHelper;
import com.jalsator.VideoEdit.helper.MusicSpecialHelper;
import com.jalsator.VideoEdit.helper.NvsStreamingContextCallbackHelper;
import com.jalsator.VideoEdit.helper.TxtTtfHelper;
import com.jalsator.VideoEdit.helper.VipTypeShowHelper;
import com.jalsator.VideoEdit.helper.WorkDraftGetHelper;
import com.jalsator.VideoEdit.helper.WorkHelper;
import com.jalsator.VideoEdit.manager.UserManager;
import com.jalsator.VideoEdit.manager.WorksManager;
import com.jalsator.VideoEdit.ui.VideoBothToActivityFragment;
import com.jalsator.VideoEdit.ui.activity.music.MusicEditorOverActivity;
import com.jalsator.VideoEdit.ui.activity.video.VideoEditorSaveActivity;
import com.jalsator.VideoEdit.ui.fragment.base.BaseVideoFragment2;
import com.jalsator.VideoEdit.ui.fragment.funs.built.BuiltBack;
import com.jalsator.VideoEdit.ui.fragment.funs.built.BuiltCompoundTxt;
import com.jalsator.VideoEdit.ui.fragment.funs.built.BuiltPictureToPicture;
import com.jalsator.VideoEdit.ui.fragment.funs.built.BuiltRemoveFilter;
import com.jalsator.VideoEdit.ui.fragment.funs.photo.PhotoMotionChange;
import com.jalsator.VideoEdit.ui.fragment.video_new.savephoto.SavePhoto;
import com.jalsator.VideoEdit.ui.fragment.video_new.sticker.BuiltNewSticker;
import com.jalsator.VideoEdit.ui.fragment.video_new.txt.BuidNewTxtIml;
import com.jalsator.VideoEdit.ui.mvvp.video.VideoShareViewModel;
import com.jalsator.VideoEdit.utils.FileNameUtils;
import com.jalsator.VideoEdit.utils.UmengTag;
import com.syrifen.liblibrary.downFiles.OkDownLoad;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.ui.loading.LoadingDialogView;
import com.syrifen.liblibrary.utils.HanderUtils;
import com.syrifen.liblibrary.utils.LogUtils;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.syrifen.liblibrary.utils.file.FileUtils;
import com.syrifen.liblibrary.utils.media.BaseInfo;
import com.lib.pay.um.MobclickHelper;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.nv.sdk.NvSdk;
import com.nv.sdk.timeline.TimelineUtil2;
import com.nv.sdk.utils.ParameterSettingValues;
import com.nv.sdk.utils.VideoCompileUtil;

import java.io.File;

/**
 * Besides engine events, it receives the loading dialog's cancel callback and answers fragment
 * requests through the fragment-to-activity interface, mostly with empty defaults.
 */
public abstract class BaseVideoActivity extends BaseActivity implements NvsStreamingContextCallbackHelper.NvsStreamingContextCallback, VideoBothToActivityFragment, LoadingDialogView.OnDialogCallback {
    /**
     * Taken from the engine's global instance, or created if none exists yet; most engine calls
     * below assume beforInit has set it.
     */
    protected NvsStreamingContext mStreamingContext;
    /**
     * Guards keepScreenOn so the wake lock is acquired at most once and released only when held.
     */
    private boolean isKeepScreen;
    /**
     * Set when the user cancels a running save; it zeroes reported progress and stops the finish
     * handler from treating the output as a success.
     */
    private boolean isCancle;
    /**
     * Set by onCompileFailed so a finish event after a failure skips the success path.
     */
    private boolean isSaveErre;

    private ResolutionPop resolutionPop;
    private TextView tv_resolution;
    private PowerManager.WakeLock wakeLock;
    private String videoSavePath;
    /**
     * One instance is reused for every position update, so view model observers receive the same
     * object each time with new values.
     */
    private final VideoTimeInfo timeInfo = new VideoTimeInfo();
    /**
     * The save range is stored so a cancelled save can be offered again with the same start and
     * end.
     */
    private long saveStartTime;
    private long saveEndTime;
    protected VideoShareViewModel videoShareViewModel;
    private NvsTimeline mTimeline;
    /**
     * True after playback hits the end; startPlay then restarts from 0 instead of the last
     * position.
     */
    protected boolean isPlayOver;
    /**
     * Makes release idempotent, since it can run from subclasses and again from onDestroy.
     */
    protected boolean isRelease;
    /**
     * These feature builders are never assigned in this class; the getters return whatever is
     * stored, null until set.
     */
    protected BuidNewTxtIml buidTxt;
    protected BuiltNewSticker builtSticker;
    protected BuiltPictureToPicture pictureToPicture;
    protected BuiltRemoveFilter removeFilter;
    protected BuiltCompoundTxt builtCompoundTxt;
    protected BuiltBack builtBack;

    @Override
    protected void beforInit() {
        // Registers before the engine is fetched so no callback from a playback started during
        // setup is missed.
        NvsStreamingContextCallbackHelper.getInstance().addCallback(this);
        keepScreenOn(true);
        mTimeline = MainVideoTimelineHelper.getTimeline();
        mStreamingContext = NvsStreamingContext.getInstance();
        if (mStreamingContext == null) {
            mStreamingContext = NvSdk.initStreamingContext(this);
        }
        // The view model is scoped to this activity, so its fragments share the same playback and
        // size state.
        videoShareViewModel = ViewModelProviders.of(this).get(VideoShareViewModel.class);
        View fl_resolution = findViewById(R.id.fl_resolution);
        // The resolution picker is optional: layouts without this view skip it, and
        // refreshResolution then returns early because tv_resolution stays null.
        if (fl_resolution != null) {
            tv_resolution = findViewById(R.id.tv_resolution);
            resolutionPop = new ResolutionPop(this);
            resolutionPop.setResolutionCallback(new ResolutionPop.ResolutionCallback() {
                @Override
                public void onResolutionChanged(int value) {
                    // Posting 0 tells observers the output size changed; the chosen value itself
                    // is read back from the global settings in refreshResolution.
                    videoShareViewModel.videoSizeChange.setValue(0);
                    refreshResolution();
                }
            });
            fl_resolution.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resolutionPop.show(v);
                }
            });
            refreshResolution();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering again here restores the callback if it was removed through removeNvCallback
        // while the screen was hidden.
        NvsStreamingContextCallbackHelper.getInstance().addCallback(this);
        UserManager.startPurchase(this);
    }

    /**
     * Maps the selected compile height to a label: 480, 720, 1080 and 2160 each get their own
     * string, and any other value shows the 720 label.
     */
    protected void refreshResolution() {
        if (tv_resolution == null) {
            return;
        }
        int width = ParameterSettingValues.instance().getSelectCompileVideoRes();
        switch (width) {
            case 480:
                tv_resolution.setText(R.string.clip_resolution_lc);
                break;
            case 720:
                tv_resolution.setText(R.string.clip_resolution_gq);
                break;
            case 1080:
                tv_resolution.setText(R.string.clip_resolution_cq);
                break;
            case 2160:
                tv_resolution.setText(R.string.clip_resolution_4k);
                break;
            default:
                tv_resolution.setText(R.string.clip_resolution_gq);
                break;
        }
        // Refreshed after each change so VIP markers match the new resolution, which may be a paid
        // option.
        VipTypeShowHelper.getInstance().refresh();
    }


    public void removeNvCallback() {
        NvsStreamingContextCallbackHelper.getInstance().removeCallback(this);
    }

    public BuiltNewSticker getBuiltSticker() {
        return builtSticker;
    }

    public BuidNewTxtIml getBuiltTxt() {
        return buidTxt;
    }

    public BuiltRemoveFilter getRemoveFilter() {
        return removeFilter;
    }

    public BuiltPictureToPicture getPictureToPicture() {
        return pictureToPicture;
    }

    public BuiltBack getBuiltBack() {
        return builtBack;
    }

    public BuiltCompoundTxt getBuiltCompoundTxt() {
        return builtCompoundTxt;
    }

    @SuppressLint("WakelockTimeout")
    protected void keepScreenOn(boolean keep) {
        try {
            if (keep) {
                if (isKeepScreen)
                    return;

                isKeepScreen = true;
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                if (pm == null) {
                    return;
                }
                // ON_AFTER_RELEASE keeps the screen lit a little longer after release instead of
                // switching it off at once.
                wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "KeepScreenOn");
                wakeLock.acquire();
            } else {
                if (!isKeepScreen)
                    return;
                isKeepScreen = false;

                if (wakeLock != null) {
                    wakeLock.release();
                    wakeLock = null;
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Saves the whole timeline, from 0 to its duration.
     */
    protected void showSaveRenameDialog(NvsTimeline timeline) {
        if (timeline == null) {
            return;
        }
        showSaveRenameDialog(timeline, 0, timeline.getDuration());
    }

    /**
     * Asks for a file name, then starts compiling the given range. The output folder and extension
     * depend on isSaveMusic. Progress, completion and failure then arrive through the engine
     * callbacks below, where the loading dialog is closed.
     */
    protected void showSaveRenameDialog(NvsTimeline timeline, long saveStartTime, long saveEndTime) {
        if (timeline == null) {
            return;
        }

        // Connects the loading dialog's cancel action to callback(), which stops the compile.
        getLoading().setOnDialogCallback(this);
        RenameDialog renameDialog = new RenameDialog(this);
        renameDialog.setTitle(R.string.save);
        if (isSaveMusic()) {
            renameDialog.setPathDir(FileNameUtils.musicDir, RenameDialog.EXT_MUSIC);
        } else {
            renameDialog.setPathDir(FileNameUtils.videoDir, RenameDialog.EXT_VIDEO);
        }
        renameDialog.mLeftBtnOnclickListener(ResourceUtils.getString2(R.string.cancel), new RenameDialog.mLeftBtnOnclickListener() {
            @Override
            public void onLeftClick() {
                renameDialog.dismiss();
            }
        });
        renameDialog.mRightBtnOnclickListener(ResourceUtils.getString2(R.string.save), new RenameDialog.mRightBtnOnclickListener() {
            @Override
            public void onRightClick(String fileName) {
                renameDialog.dismiss();
                // Stored before compiling so callback() can reopen this dialog with the same range
                // after a cancel.
                BaseVideoActivity.this.saveStartTime = saveStartTime;
                BaseVideoActivity.this.saveEndTime = saveEndTime;

                getLoading().showLoading(DialogHelper.saveLoadingConfig());
                // Both flags are reset on each attempt; otherwise a past cancel or failure would
                // hide this save's success.
                isSaveErre = false;
                isCancle = false;
                keepScreenOn(true);

                if (isSaveMusic()) {
                    // Both paths are built with true, giving the temporary target;
                    // onCompileFinished moves the file to the path built with false.
                    videoSavePath = FileNameUtils.audioPath(fileName, true);
                    VideoCompileUtil.compileWithFlags(mStreamingContext, timeline, videoSavePath, saveStartTime, saveEndTime, 8);
                    MobclickHelper.onEvent(BaseVideoActivity.this, "video_to_music_save");
                } else {
                    // Only video output gets the cover clip added before compiling.
                    TimelineUtil2.addCoverClip(timeline);
                    videoSavePath = FileNameUtils.videoPath(fileName, true);
                    VideoCompileUtil.compile(mStreamingContext, timeline, videoSavePath, saveStartTime, saveEndTime);
                    MobclickHelper.onEvent(BaseVideoActivity.this, "Video_Cut_Save_Before");
                    UmengTag.trackVideoOutDuration(BaseVideoActivity.this, timeline.getDuration() / 1000);
                }
            }
        });
        renameDialog.show();
    }

    @Override
    public void callback(int status, Object obj) {
        isCancle = true;
        mStreamingContext.stop();
        new EnsureDialog(this)
                .setContent(ResourceUtils.getString2(R.string.on_video_cancle))
                .setSelectedListener(new EnsureDialog.OnEnsureListener() {
                    @Override
                    public void onEnsure(boolean ensure) {
                        if (ensure) {
                            NvsTimeline timeline = MainVideoTimelineHelper.getTimeline();
                            if (timeline == null) {
                                return;
                            }
                            showSaveRenameDialog(timeline, saveStartTime, saveEndTime);

                        }
                    }
                })
                .show();
    }

    @Override
    public void onCompileProgress(NvsTimeline timeline, int progress) {
        if (isCancle) {
            // After a cancel, late progress events show 0 instead of a stale percentage.
            progress = 0;
        }
        getLoading().updateProgress(null, progress);
    }

    @Override
    public void onCompileFinished(NvsTimeline timeline) {
        LogUtils.logDebug("BaseVideoActivity2 ==> onCompileFinished ");
        // Clears the custom compile settings so later playback or saves don't reuse them.
        mStreamingContext.setCompileConfigurations(null);
        TimelineUtil2.clearCaptions(timeline);
        TimelineUtil2.clearStickers(timeline);
        getLoading().dismissLoading(null);
        if (isSaveErre) {
            return;
        }
        if (isCancle) {
            return;
        }
        AdHelper.setShowAd(false);
        isSaveErre = false;
        if (isSaveMusic()) {
            File file = new File(videoSavePath);
            String fileName = file.getName();
            // Takes the base name from the temporary file, for example "clip.mp4" becomes "clip",
            // then rebuilds the final path from it with the false flag.
            fileName = fileName.substring(0, fileName.lastIndexOf("."));
            fileName = FileNameUtils.audioPath(fileName, false);
            File endFile = new File(fileName);
            // Creates the final folder if it is missing, so the rename has a place to go.
            if (!endFile.getParentFile().exists()) {
                endFile.getParentFile().mkdirs();
            }
            file.renameTo(endFile);
            // Registers the moved file with the system media store so other apps can see it.
            FileUtils.insertMedia(this, endFile.getAbsolutePath());
            UiHelper.builderFor(this)
                    .putExtra("path", endFile.getAbsolutePath())
                    .start(MusicEditorOverActivity.class);

        } else {
            MobclickHelper.onEvent(this, "Video_Cut_Save_Success");
            File file = new File(videoSavePath);
            String fileName = file.getName();
            fileName = fileName.substring(0, fileName.lastIndexOf("."));
            fileName = FileNameUtils.videoPath(fileName, false);
            File endFile = new File(fileName);
            if (!endFile.getParentFile().exists()) {
                endFile.getParentFile().mkdirs();
            }
            file.renameTo(endFile);
            // Updates the album list for the new file before it is added to the works list.
            WorksManager.getInstance().notifyAlbumDeleted(this, fileName);
            saveVideoSuccess(endFile);
            UiHelper.builderFor(this)
                    .putExtra("path", endFile.getAbsolutePath())
                    .start(VideoEditorSaveActivity.class);
        }
        // Subclass hook that runs only after a successful save and after the result screen is
        // started.
        onSaveFinish();
    }


    /**
     * Adds the saved file to the works list only if it parses into a work model; a file that can't
     * be parsed is skipped quietly.
     */
    protected void saveVideoSuccess(File file) {
        WorkModel workModel = WorkHelper.parseWorkModel(file);
        if (workModel != null) {
            WorkDraftGetHelper.getInstance().addWork(workModel);

        }
    }

    @Override
    public void onCompileFailed(NvsTimeline timeline) {
        // Set before anything else so a finish event that follows can see the failure.
        isSaveErre = true;
        LogUtils.logDebug("BaseVideoActivity2 ==> onCompileFailed ");
        if (isSaveMusic()) {
            // The error message depends on the mode: music mode shows the recognition failure text
            // and video mode shows the save failure text.
            ToastUtils.showShort(R.string.recognition_fail);
        } else {
            ToastUtils.showShort(R.string.save_fail);
        }
        getLoading().dismissLoading(null);

    }

    @Override
    public void onPlaybackPreloadingCompletion(NvsTimeline timeline) {
        // Preloading done is type 3; post2 has no case for it, so only the view model sees it.
        post(3);
    }

    @Override
    public void onPlaybackStopped(NvsTimeline timeline) {
        post(4);
    }

    @Override
    public void onPlaybackEOF(NvsTimeline timeline) {
        post(5);
    }

    @Override
    public void onPlaybackTimelinePosition(NvsTimeline timeline, long stamp) {
        // Reads mTimeline, the field from beforInit, while the values below come from the timeline
        // passed to this callback.
        LogUtils.logDebug("onPlaybackTimelinePosition ==> " + stamp + "      " + mTimeline.getDuration());
        timeInfo.duration = timeline.getDuration();
        timeInfo.currentTime = stamp;
        timeInfo.timeline = timeline;
        // LiveData setValue must run on the main thread, so this callback is expected on it.
        videoShareViewModel.playPositionMutable.setValue(timeInfo);
        videoTimeInfoChange(timeInfo);
    }

    @Override
    public void onStreamingEngineStateChanged(int status) {
        // Only entering playback wakes the screen; other states leave the lock unchanged until
        // release.
        if (status == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
            keepScreenOn(true);
        }
    }

    @Override
    public void onFirstVideoFramePresented(NvsTimeline timeline) {
        post(2);
    }


    @Override
    public void videoTimeInfoChange(VideoTimeInfo timeInfo) {
        onTimeChange(timeInfo.currentTime);
    }

    /**
     * Sends the type code to the view model first, then runs post2 on the main thread, since the
     * hooks may touch views. Codes: 2 first frame, 3 preload done, 4 stopped, 5 end of file, 7
     * playback requested.
     */
    private void post(int types) {
        videoShareViewModel.playTypeChange(types);
        if (HanderUtils.isMainThread()) {
            post2(types);
        } else {
            HanderUtils.post(new Runnable() {
                @Override
                public void run() {
                    post2(types);
                }
            });
        }
    }

    private void post2(int types) {
        switch (types) {
            // Code 1 shares this branch but is never sent from this class; the engine state
            // decides whether a start or a stop is reported.
            case 1:
            case 2:
                if (isPlay()) {
                    onPlayStart();
                } else {
                    onPlayStop();
                }
                break;
            case 4:
                onPlayStop();
                break;
            case 5:
                // Set before onPlayEnd so a hook that calls startPlay already restarts from the
                // beginning.
                isPlayOver = true;
                onPlayEnd();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean isPlay() {
        // Null-checked first because getCurrentEngineState doesn't check for a missing engine.
        return mStreamingContext != null && NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK == getCurrentEngineState();
    }

    @Override
    protected void onDestroy() {
        // Detached so the loading dialog no longer calls back into this activity after it is
        // destroyed.
        getLoading().setOnDialogCallback(null);
        // An empty draft name clears the current draft for the next editor session.
        DraftsHelper.getInstance().setDraftName("");
        NvsStreamingContextCallbackHelper.getInstance().removeCallback(this);
        release();
        super.onDestroy();
    }

    /**
     * 释放相关的东西
     */
    protected void release() {
        if (isRelease) {
            return;
        }
        isRelease = true;
        // Casts pick the callback overloads; clearing them stops pending downloads from calling
        // into this activity.
        TxtTtfHelper.setDownCallback((OkDownLoad.OkDownCallback2) null);
        MusicSpecialHelper.setDownCallback((OkDownLoad.OkDownCallback2) null);
        BackHelper.setDownCallback((OkDownLoad.OkDownCallback2) null);
        keepScreenOn(false);
        MainVideoTimelineHelper.releaseTimeline();
        NvsStreamingContextCallbackHelper.getInstance().removeCallback(this);
    }

    @Override
    public void stopEngine() {
        LogUtils.logDebug("stopEngine=========>stopEngine");
        // Stops only when playing, so a save in progress isn't interrupted.
        if (mStreamingContext == null) {
            return;
        }
        if (getCurrentEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
            mStreamingContext.stop();
        }
    }


    @Override
    public int getCurrentEngineState() {
        return mStreamingContext.getStreamingEngineState();
    }

    @Override
    public long getTimelineCurrentPosition() {
        return TimelineUtil2.getCurrentPosition(mTimeline);
    }

    @Override
    public long getDuration() {
        return mTimeline.getDuration();
    }


    @Override
    public final void startPlay(long startTime, long endPosition) {
        startPlay(startTime, endPosition, true);
    }

    @Override
    public void startPlay(long startTime, long endPosition, boolean isToFirst) {
        if (isToFirst) {
            if (isPlayOver) {
                isPlayOver = false;
                startTime = 0;
            } else {
                if (this.mTimeline.getDuration() - startTime < 100000) {
                    startTime = 0;
                }
            }
        } else {
            if (this.mTimeline.getDuration() - startTime < 100000) {
                startTime = 0;
            }
        }
        if (endPosition == 0) {
            endPosition = -1;
        }
        // Code 7 tells observers a play was requested before the engine reports its real state.
        videoShareViewModel.playTypeChange(7);
        mStreamingContext.playbackTimeline(mTimeline, startTime, endPosition, 1, true, 0);
    }

    /**
     * Clamps the target: negative values become 0 and values past the end become duration - 1,
     * while exactly the duration stays as it is. Hooks get the clamped time even when the engine's
     * seek fails.
     */
    @Override
    public final void seekTimeline(long timestamp, int action) {
        // A manual seek means the user chose a position, so the next play must not rewind to 0.
        isPlayOver=false;
        long duration = getDuration();
        if (timestamp < 0) {
            timestamp = 0;
        }
        if (timestamp > duration) {
            timestamp = duration - 1;
        }
        boolean success = mStreamingContext.seekTimeline(mTimeline, timestamp, 1, action);
        LogUtils.logDebug("seekTimeline=========>seekTimeline : " + timestamp + "      isSuccess => " + success + "    duration : " + duration);
        onTimeChange(timestamp);
    }

    /**
     * Hook for subclasses that receives the time from both seeks and playback position updates;
     * empty by default.
     */
    protected void onTimeChange(long timestamp) {

    }


    /**
     * These playback hooks are empty here and are called from post2 for engine events.
     */
    @Override
    public void onPlayStart() {

    }

    @Override
    public void onPlayStop() {

    }

    @Override
    public void onPlayEnd() {

    }


    @Override
    public void onPlayContrastTouch(boolean isPlay) {

    }

    @Override
    public void refreshToMainFragment(int index) {

    }

    @Override
    public void saveDraft() {
        // Without a timeline the draft duration is stored as 0.
        long duration = mTimeline != null ? mTimeline.getDuration() : 0;
        DraftsHelper.getInstance().updateDuration(duration);
    }

    @Override
    public PhotoMotionChange getPhotoMotionChange() {
        // This default offers no photo motion or photo save feature, so callers get null.
        return null;
    }

    @Override
    public SavePhoto getSavePhoto() {
        return null;
    }

    /**
     * Subclasses return true to save audio only: this changes the folder, extension, compile call
     * and result screen.
     */
    protected boolean isSaveMusic() {
        return false;
    }

    protected void onSaveFinish() {
    }

    /**
     * The view requests below are empty defaults and do nothing unless a subclass overrides them.
     */
    @Override
    public void showSizeChangeView(boolean isShow) {

    }

    @Override
    public void setBarAnim(boolean isUp) {

    }

    @Override
    public void showPlayCOntroll(boolean isShow) {

    }

    @Override
    public void setBarAnim2(boolean isUp) {

    }

    @Override
    public void showVoiceChangeView(boolean isShow) {

    }

    /**
     * Returns false, meaning the play request was not handled here.
     */
    @Override
    public boolean toPlay() {

        return false;
    }

    @Override
    public void showPhotoCutView(boolean isShow) {

    }

    @Override
    public void setCoverPath(String coverPath) {

    }

    @Override
    public void showPlayContrastView(boolean isShow) {

    }

    /**
     * The fragment host is empty here, so this request does nothing by default.
     */
    @Override
    public void showFunsFragment(Class<? extends BaseVideoFragment2> fragment, Bundle bundle) {

    }

    @Override
    public void hidFunsFragment() {
    }

    @Override
    public void setSelectAudioInfo(BaseInfo audioInfo) {

    }

}
