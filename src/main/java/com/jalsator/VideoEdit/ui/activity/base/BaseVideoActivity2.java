/*
 * Base activity for video editing screens that share one streaming context: it registers itself
 * for engine events, relays playback position and state into a shared view model, and exports the
 * current timeline to a file. A save starts in showSaveRenameDialog, which may first demand a
 * reward dialog, then asks for a file name and starts compiling to a path built with the flag
 * true. Progress feeds the loading dialog; onCompileFinished renames the output to the path built
 * with the flag false and opens a result screen, while onCompileFailed and a user cancel set flags
 * that make it skip that step. Subclasses steer the flow through empty or default hooks such as
 * isSaveMusic, neadToSuccessUi, onSuccessPath, onSaveFinish and playTypeChange. A wake lock keeps
 * the screen on during playback and export and is dropped in release, which onDestroy calls.
 */
package com.jalsator.VideoEdit.ui.activity.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.WorkModel;
import com.jalsator.VideoEdit.bean.ui.VideoReSetTimeInfo;
import com.jalsator.VideoEdit.bean.ui.VideoTimeInfo;
import com.jalsator.VideoEdit.dialog.EnsureDialog;
import com.jalsator.VideoEdit.dialog.NeadRewardDialog;
import com.jalsator.VideoEdit.dialog.RenameDialog;
import com.jalsator.VideoEdit.dialog.VipDialog;
import com.jalsator.VideoEdit.dialog.pop.ResolutionPop;
import com.jalsator.VideoEdit.helper.AdHelper;
import com.jalsator.VideoEdit.helper.DialogHelper;
import com.jalsator.VideoEdit.helper.DraftsHelper;
import com.jalsator.VideoEdit.helper.MainVideoTimelineHelper;
import com.jalsator.VideoEdit.helper.NvsStreamingContextCallbackHelper;
import com.jalsator.VideoEdit.helper.TxtTtfHelper;
import com.jalsator.VideoEdit.helper.VipFunc;
import com.jalsator.VideoEdit.helper.WorkDraftGetHelper;
import com.jalsator.VideoEdit.helper.WorkHelper;
import com.jalsator.VideoEdit.manager.UserManager;
import com.jalsator.VideoEdit.manager.WorksManager;
import com.jalsator.VideoEdit.ui.activity.music.MusicEditorOverActivity;
import com.jalsator.VideoEdit.ui.activity.video.VideoEditorSaveActivity;
import com.jalsator.VideoEdit.ui.fragment.funs.built.BuidTxtIml;
import com.jalsator.VideoEdit.ui.fragment.funs.built.BuiltSticker;
import com.jalsator.VideoEdit.ui.fragment.funs.built.BuiltTheme;
import com.jalsator.VideoEdit.ui.fragment.funs.photo.PhotoMotionChange;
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
import com.lib.pay.um.MobclickHelper;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.nv.sdk.NvSdk;
import com.nv.sdk.timeline.TimelineUtil2;
import com.nv.sdk.utils.ParameterSettingValues;
import com.nv.sdk.utils.VideoCompileUtil;

import java.io.File;

/**
 * Acts both as the engine callback, added in beforInit and onResume and removed in release, and as
 * a loading dialog callback, which is how callback() is reached.
 */
public abstract class BaseVideoActivity2 extends BaseActivity
        implements NvsStreamingContextCallbackHelper.NvsStreamingContextCallback, LoadingDialogView.OnDialogCallback {
    protected NvsStreamingContext mStreamingContext;
    protected VideoShareViewModel videoShareViewModel;
    private ResolutionPop resolutionPop;
    /**
     * 导出之后的路径
     */
    private String videoSavePath;
    private TextView tv_resolution;
    private PowerManager.WakeLock wakeLock;
    /**
     * Makes keepScreenOn idempotent: repeated true calls acquire only one lock, and false only
     * acts after a true.
     */
    private boolean isKeepScreen;

    /**
     * Remembered when a save starts so the cancel confirmation can reopen the rename dialog with
     * the same time range.
     */
    private long saveStartTime;
    private long saveEndTime;
    /**
     * Makes release run its body only once, however many times it is called.
     */
    protected boolean isRelease;

    protected BuiltSticker builtSticker;
    protected BuidTxtIml builtTxt;
    protected BuiltTheme builtTheme;
    protected PhotoMotionChange photoMotionChange;

    /**
     * One instance reused for every position update, so observers of playPositionMutable receive
     * the same object with its fields overwritten each time.
     */
    private final VideoTimeInfo timeInfo = new VideoTimeInfo();
    /**
     * Set by onCompileFailed and cleared when a new save starts; onCompileFinished returns early
     * while it is true.
     */
    private boolean isSaveErre;
    /**
     * Set by callback() on a cancel and cleared when a new save starts; it zeroes reported
     * progress and stops file handling after the compile finishes.
     */
    private boolean isCancle;

    @Override
    protected void beforInit() {
        keepScreenOn(true);
        NvsStreamingContextCallbackHelper.getInstance().addCallback(this);
        mStreamingContext = NvsStreamingContext.getInstance();
        // Creates the context through NvSdk only when no shared instance exists yet.
        if (mStreamingContext == null) {
            mStreamingContext = NvSdk.initStreamingContext(this);
        }
        videoShareViewModel = ViewModelProviders.of(this).get(VideoShareViewModel.class);
        View fl_resolution = findViewById(R.id.fl_resolution);
        // The resolution picker is optional: it is built only when the layout contains
        // fl_resolution, otherwise tv_resolution and resolutionPop stay null.
        if (fl_resolution != null) {
            tv_resolution = (TextView) findViewById(R.id.tv_resolution);
            resolutionPop = new ResolutionPop(this);
            resolutionPop.setNeadVipToShow(true);
            resolutionPop.setResolutionCallback(new ResolutionPop.ResolutionCallback() {
                @Override
                public void onResolutionChanged(int resolution) {
                    // Resets videoSizeChange to 0 so observers react, then updates the label from
                    // the global compile setting.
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
        // Registers again on every resume, in addition to the registration in beforInit.
        NvsStreamingContextCallbackHelper.getInstance().addCallback(this);
        super.onResume();
        UserManager.startPurchase(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 输出分辨率
     */
    protected void refreshResolution() {
        // Maps the global compile resolution to a label: 1080 gives cq, 2160 gives 4k, 480 gives
        // lc, and 720 or any other value gives gq.
        if (tv_resolution == null) return;
        int selectCompileVideoRes = ParameterSettingValues.instance().getSelectCompileVideoRes();
        switch (selectCompileVideoRes) {
            case 1080:
                tv_resolution.setText(R.string.clip_resolution_cq);
                break;
            case 2160:
                tv_resolution.setText(R.string.clip_resolution_4k);
                break;
            case 480:
                tv_resolution.setText(R.string.clip_resolution_lc);
                break;
            case 720:
                tv_resolution.setText(R.string.clip_resolution_gq);
                break;
            default:
                tv_resolution.setText(R.string.clip_resolution_gq);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the loading dialog callback and clears the draft name before releasing; release
        // runs inside a try so a failure there cannot skip super.onDestroy.
        getLoading().setDialogCallback((LoadingDialogView.OnDialogCallback) null);
        DraftsHelper.getInstance().setDraftName("");
        try {
            release();
        } catch (Exception ignore) {

        }
        super.onDestroy();
    }

    public BuidTxtIml getBuiltTxt() {
        return builtTxt;
    }


    public BuiltSticker getBuiltSticker() {
        return builtSticker;
    }

    public BuiltTheme getBuiltTheme() {
        return builtTheme;
    }

    public PhotoMotionChange getPhotoMotionChange() {
        return photoMotionChange;
    }

    @SuppressLint("WakelockTimeout")
    protected void keepScreenOn(boolean bl) {
        try {
            if (bl) {
                // Returns early when a lock is already held, so no second lock is created.
                if (isKeepScreen) return;
                isKeepScreen = true;
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                if (pm == null) return;
                // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness and
                // ON_AFTER_RELEASE keeps it lit briefly after release; the lock has no timeout and
                // is held until keepScreenOn(false).
                wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        | PowerManager.ON_AFTER_RELEASE, "KeepScreenOn");
                wakeLock.acquire();
            } else {
                if (!isKeepScreen) return;
                isKeepScreen = false;
                if (wakeLock != null) {
                    wakeLock.release();
                    wakeLock = null;
                }

            }
        } catch (Exception ignored) {

        }
    }


    @Override
    public void onCompileProgress(NvsTimeline timeline, int progress) {
        // Once a cancel is flagged, progress is reported as 0 whatever the engine sends.
        progress = isCancle ? 0 : progress;
        LoadingDialogView loading = getLoading();
        loading.onCode(null, progress);
    }

    @Override
    public void onCompileFinished(NvsTimeline timeline) {
        LogUtils.logDebug("BaseVideoActivity2 ==> onCompileFinished ");
        // These resets run on every finish, including after a failure or cancel, because the early
        // returns come only after the compile settings, captions, stickers, loading dialog and
        // wake lock are dealt with.
        mStreamingContext.setCompileConfigurations(null);
        TimelineUtil2.clearCaptions(timeline);
        TimelineUtil2.clearStickers(timeline);
        LoadingDialogView loading = getLoading();
        loading.onBeforeShow(null);
        keepScreenOn(false);
        if (isSaveErre) return;
        if (isCancle) return;
        isSaveErre = false;
        // A finished save clears the reward unlock, so the next save passes the reward check in
        // showSaveRenameDialog again.
        AdHelper.setRewardUnlocked(false);
        File srcFile = new File(videoSavePath);
        if (isSaveMusic()) {
            //语音
            String name = srcFile.getName();
            // Strips the extension to get the bare name, e.g. "clip.mp4" becomes "clip", which is
            // then rebuilt as the final audio path with the flag false.
            String substring = name.substring(0, name.lastIndexOf("."));
            String vPath = FileNameUtils.audioPath(substring, false);
            File file = new File(vPath);
            // Creates the target directory first, since renameTo cannot move a file into a folder
            // that does not exist.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            srcFile.renameTo(file);
            // 通知系统刷新相册
            FileUtils.insertMedia(this, file.getAbsolutePath());
            // Opens the result screen with the final path unless a subclass returns false from
            // neadToSuccessUi; onSuccessPath runs either way.
            if (neadToSuccessUi()) {
                UiHelper.builderFor(this)
                        .putExtra("path", file.getAbsolutePath())
                        .start(MusicEditorOverActivity.class);
            }
            onSuccessPath(file);
        } else {
            MobclickHelper.onEvent(this, "video_save_success");
            //视频
            String name = srcFile.getName();
            String substring = name.substring(0, name.lastIndexOf("."));
            String vPath = FileNameUtils.videoPath(substring, false);
            File file = new File(vPath);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            srcFile.renameTo(file);
            // Hands the final video path to WorksManager after the rename.
            WorksManager.getInstance().notifyAlbumDeleted(this, vPath);
            if (neadToSuccessUi()) {
                UiHelper.builderFor(this)
                        .putExtra("path", file.getAbsolutePath())
                        .start(VideoEditorSaveActivity.class);
            }
            onSuccessPath(file);
            saveVideoSuccess(file);
        }
        // Reached only on the success path of either branch, never after a failure or cancel.
        onSaveFinish();
    }

    /**
     * 视频合成完成
     */
    protected void onSaveFinish() {

    }

    /**
     * Parses the exported file into a WorkModel and adds it to the works list; a null parse result
     * is skipped. Called only for video saves.
     */
    protected void saveVideoSuccess(File file) {
        WorkModel workModel = WorkHelper.parseWorkModel(file);
        if (workModel != null) {
            WorkDraftGetHelper.getInstance().addWork(workModel);
        }
    }

    /**
     * 导出成功
     *
     * @param file
     */
    protected void onSuccessPath(File file) {

    }

    /**
     * Returning true switches every save step to audio: target directory and extension, compile
     * call, failure toast, renamed path and result screen.
     */
    protected boolean isSaveMusic() {
        return false;
    }

    protected boolean neadToSuccessUi() {
        return true;
    }

    @Override
    public void onCompileFailed(NvsTimeline timeline) {
        // Flags the error so onCompileFinished, if it follows, skips moving the file and launching
        // the result screen.
        isSaveErre = true;
        LogUtils.logDebug("BaseVideoActivity2 ==> onCompileFailed ");
        if (isSaveMusic()) {
            ToastUtils.showShort(R.string.recognition_fail);
        } else {
            ToastUtils.showShort(R.string.save_fail);
        }
        LoadingDialogView loading = getLoading();
        loading.onBeforeShow(null);
    }

    /**
     * 播放时 给出的当前时间
     *
     * @param timeline
     * @param timestamp
     */
    @Override
    public void onPlaybackTimelinePosition(NvsTimeline timeline, long timestamp) {
        timeInfo.duration = timeline.getDuration();
        timeInfo.currentTime = timestamp;
        timeInfo.timeline = timeline;
        videoShareViewModel.playPositionMutable.setValue(timeInfo);

        // The subclass hook sees the same reused object that was just published to the view model.
        videoTimeInfoChange(timeInfo);
    }

    protected void videoTimeInfoChange(VideoTimeInfo timeInfo) {
    }

    public void onPlayContrastTouch(boolean b) {
    }

    @Override
    public void onPlaybackPreloadingCompletion(NvsTimeline timeline) {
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
    public void onStreamingEngineStateChanged(int state) {
        // Every state change is posted as code 1; entering playback also takes the wake lock,
        // which this method never releases.
        post(1);
        if (state == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
            keepScreenOn(true);
        }
    }

    @Override
    public void onFirstVideoFramePresented(NvsTimeline timeline) {
        post(2);
    }

    @Override
    public void callback(int key, Object value) {
        // key and value are ignored; isCancle is set before stopping so progress drops to 0 and
        // the finish callback skips the file handling.
        isCancle = true;
        mStreamingContext.stop();
        new EnsureDialog(this).setContent(ResourceUtils.getString2(R.string.on_video_cancle))
                .setSelectedListener(new EnsureDialog.OnEnsureListener() {
                    @Override
                    public void onEnsure(boolean right) {
                        // Only the right button reopens the rename dialog, using the main timeline
                        // and the range saved when the last save started; nothing happens if that
                        // timeline is null.
                        if (!right) return;
                        NvsTimeline timeline = MainVideoTimelineHelper.getTimeline();
                        if (timeline == null) return;
                        showSaveRenameDialog(timeline, saveStartTime, saveEndTime);
                    }
                }).show();
    }

    /**
     * Queues the update through HanderUtils rather than running it inside the engine callback.
     * Codes used here: 1 state change, 2 first frame, 3 preload complete, 4 stopped, 5 end of
     * stream.
     */
    protected void post(final int type) {
        HanderUtils.post(new Runnable() {
            @Override
            public void run() {
                videoShareViewModel.playTypeChange(type);
                playTypeChange(type);
            }
        });
    }

    protected void playTypeChange(int type) {

    }

    public void showPlayControlUi(boolean bl) {
    }

    public void showSizeChange(boolean bl) {
    }

    /**
     * Passes a null bundle; the base versions of these show methods do nothing.
     */
    public void showFragment(Class<? extends Fragment> c, int i) {
        showFragment(c, null, i);
    }

    public void showFragment(Class<? extends Fragment> c, Bundle bundle, int i) {
    }

    public void tabCallback(int position) {
    }

    protected void stopEngine() {
        LogUtils.logDebug("stopEngine=========>stopEngine");
        if (mStreamingContext == null) return;
        // Stops only while the engine is in playback, so other engine states are left running.
        if (getCurrentEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK && mStreamingContext != null) {
            mStreamingContext.stop();
        }
    }

    /**
     * Requires mStreamingContext to be set, which beforInit ensures.
     */
    protected int getCurrentEngineState() {
        return mStreamingContext.getStreamingEngineState();
    }


    protected void showSaveRenameDialog(NvsTimeline timeline, long startTime, long endTime) {
        boolean shouldShowAd = UserManager.shouldShowAd();
        // When no ads should be shown, reward saving is enabled and no reward is unlocked, the
        // reward dialog is shown instead; this check comes before the null timeline check.
        if (!shouldShowAd && AdHelper.isRewardSaveEnabled() && !AdHelper.isRewardUnlocked()){
            new NeadRewardDialog(this).show();
            return ;
        }
        if (timeline == null) return;
        // While the rename dialog is open this activity is the loading dialog's callback; a
        // confirmed save swaps in the DialogHelper callback.
        getLoading().setDialogCallback(this);
        RenameDialog renameDialog = new RenameDialog(this);
        renameDialog.setTitle(R.string.save);

        if (isSaveMusic()) {//保存音频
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
                // Stores the range and resets both flags before compiling, so results from an
                // earlier save do not affect this one.
                saveStartTime = startTime;
                saveEndTime = endTime;
                getLoading().setDialogCallback(DialogHelper.getLoadingCallback());
                isSaveErre = false;
                isCancle = false;
                keepScreenOn(true);
                if (isSaveMusic()) {
                    videoSavePath = FileNameUtils.audioPath(fileName, true);
                    // Audio uses the flagged compile variant and skips the cover clip added for
                    // video.
                    VideoCompileUtil.compileWithFlags(mStreamingContext, timeline, videoSavePath, startTime, endTime, 8);
                    MobclickHelper.onEvent(BaseVideoActivity2.this,"video_to_music_save");
                } else {
                    // The cover clip is added to the timeline before the video compile starts.
                    TimelineUtil2.addCoverClip(timeline);
                    videoSavePath = FileNameUtils.videoPath(fileName, true);
                    VideoCompileUtil.compile(mStreamingContext, timeline, videoSavePath, startTime, endTime);
                    MobclickHelper.onEvent(BaseVideoActivity2.this, "video_save_before");
                    // The timeline duration is divided by 1000 before tracking, e.g. 5,000,000
                    // becomes 5000.
                    long dur = timeline.getDuration() / 1000L;
                    UmengTag.trackVideoOutDuration(BaseVideoActivity2.this,dur);
                }
            }
        });
        renameDialog.show();
    }

    protected void showSaveRenameDialog(NvsTimeline timeline) {
        if (timeline == null) return;
        // Saves the whole timeline, from 0 to its duration.
        showSaveRenameDialog(timeline, 0, timeline.getDuration());
    }

    /**
     * Only publishes a reset request through videoReSetTime; the duration field receives endTime
     * itself, e.g. start 2,000,000 and end 5,000,000 send duration 5,000,000, not the difference.
     */
    protected void startPlay(NvsTimeline timeline, long startTime, long endTime, boolean stop, int seekShowMode) {
        VideoReSetTimeInfo timeInfo = new VideoReSetTimeInfo();
        timeInfo.timeline = timeline;
        timeInfo.duration = endTime;
        timeInfo.startTime = startTime;
        timeInfo.isStop = stop;
        timeInfo.seekShowMode = seekShowMode;
        videoShareViewModel.videoReSetTime.setValue(timeInfo);
    }

    /**
     * Clears the font download callback, drops the wake lock, releases the main timeline and
     * unregisters from engine callbacks.
     */
    protected void release() {
        if (isRelease) return;
        TxtTtfHelper.setDownCallback((OkDownLoad.OkDownCallback2) null);
        isRelease = true;
        keepScreenOn(false);
        MainVideoTimelineHelper.releaseTimeline();
        NvsStreamingContextCallbackHelper.getInstance().removeCallback(this);
    }

    public void showVipDialog(VipFunc vipFunc, String message) {
        VipDialog.showVip(this, vipFunc, message);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) return;
        // A successful result for request 1010 sets the picker to 2160; any other request or a
        // non-OK result is ignored.
        if (requestCode == 1010) {
            resolutionPop.setResolution(2160);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.e("LOG_TAG", "onSaveInstanceState1 ==> " + getClass().getName());
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        Log.e("LOG_TAG", "onSaveInstanceState2 ==> " + getClass().getName());
    }
}
