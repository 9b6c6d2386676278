package com.jalsator.VideoEdit.ui.fragment.video_new;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.ui.VideoMainEditBean;
import com.jalsator.VideoEdit.bean.ui.VideoTimeInfo;
import com.jalsator.VideoEdit.helper.VipTypeShowHelper;
import com.jalsator.VideoEdit.ui.activity.video.VideoMusicSelectActivity;
import com.jalsator.VideoEdit.ui.activity.video.VideoMusicSelectActivity306;
import com.jalsator.VideoEdit.ui.activity.video.VideoPhotoVideoSelectActivity;
import com.jalsator.VideoEdit.ui.adapter.VideoEditBottomAdapter;
import com.jalsator.VideoEdit.ui.fragment.base.BaseVideoFragment2;
import com.jalsator.VideoEdit.ui.fragment.funs.built.BuidTxtIml;
import com.jalsator.VideoEdit.ui.fragment.funs.built.BuiltRemoveFilter;
import com.jalsator.VideoEdit.ui.fragment.funs.built.BuiltTxt;
import com.jalsator.VideoEdit.ui.fragment.music.RecordManager;
import com.jalsator.VideoEdit.ui.fragment.video_new.anotate.BindNewFragmentTag;
import com.jalsator.VideoEdit.ui.fragment.video_new.sticker.VideoNewStickerFragment;
import com.jalsator.VideoEdit.ui.fragment.video_new.txt.BuidNewTxtIml;
import com.jalsator.VideoEdit.ui.widget.main.MainEditTabView;
import com.jalsator.VideoEdit.ui.widget.main.MainEditTabViewCallback;
import com.jalsator.VideoEdit.ui.widget.main.MainVideoShowView;
import com.jalsator.VideoEdit.ui.widget.main.MainVideoShowViewCallback;
import com.jalsator.VideoEdit.ui.widget.main.MainVoiceShowView;
import com.jalsator.VideoEdit.utils.FileNameUtils;
import com.jalsator.VideoEdit.utils.RxBus;
import com.jalsator.VideoEdit.utils.redo.FunctionKey;
import com.jalsator.VideoEdit.utils.redo.bean.BaseKeyClipInfo;
import com.jalsator.VideoEdit.utils.redo.bean.RedoRevokeClipInfoBean;
import com.jalsator.VideoEdit.utils.redo.bean.RedoRevokeUiBean;
import com.jalsator.VideoEdit.utils.redo.function.BaseFunsRedoRevoke;
import com.jalsator.VideoEdit.utils.redo.function.StackManager;
import com.nv.sdk.NvSdk;
import com.nv.sdk.dataInfo.CaptionInfo;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.RecordAudioInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.syrifen.liblibrary.utils.file.FileCode;
import com.syrifen.liblibrary.utils.file.FileSaveCallback;
import com.syrifen.liblibrary.utils.file.FileUtils;
import com.syrifen.liblibrary.utils.media.BaseInfo;
import com.syrifen.liblibrary.utils.media.MediaData;
import com.syrifen.liblibrary.utils.media.MusicInfo;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Main panel of the running editor. The bottom tabs (edit, beautify, music, text) switch the
 * button group of MainEditTabView and the mode of the track view. Buttons that have a function
 * panel open it through showFunsFragment; the panel is found by the page code it carries in
 * BindNewFragmentTag (the pageCode constants of VideoBothToActivityFragment).
 */
@BindLayout(R.layout.fragment_video_new_main)
public class VideoNewMainFragment extends BaseVideoFragment2 implements MainEditTabViewCallback,
        MainVideoShowViewCallback, OnItemClickListener<VideoMainEditBean> {

    /**
     * Request codes: music from the local list (the same code the old editor used) and from the
     * online library, and clips to insert into the main track.
     */
    private static final int REQUEST_MUSIC = 13;
    private static final int REQUEST_MUSIC_SPECIAL = 15;
    private static final int REQUEST_ADD_VIDEO = 14;

    /**
     * The function panels of the new editor. Each one is opened by its page code.
     */
    private static final List<Class<? extends BaseVideoFragment2>> FUNS_FRAGMENTS = Arrays.<Class<? extends BaseVideoFragment2>>asList(
            VideoNewCutFragment.class,
            VideoNewSpeedFragment.class,
            VideoNewFilterFragment.class,
            VideoNewTurnFragment.class,
            VideoNewTransitionFragment.class,
            VideoNewMusicEditFragment.class,
            VideoNewTxtEditFragment.class,
            VideoNewUpendFragment.class);

    private MainVideoShowView mvsView;
    private MainEditTabView metView;
    private View tvRecordState;
    private VideoEditBottomAdapter bottomAdapter;

    /**
     * 0 edit, 1 beautify, 2 music, 3 text.
     */
    private int bottomSelectTabIndex;
    private boolean isInMain = true;
    private boolean isLoaded;
    /**
     * Whether the sticker builder has been put on this timeline and track view (by toSticker).
     */
    private boolean stickerUsed;
    /**
     * The music or recording selected on the voice track, or null.
     */
    private BaseInfo selectVoiceInfo;
    private int insertPosition;

    private boolean isRecording;
    private long recordStartTime;
    private long recordStartMillis;
    private String recordPath;

    /**
     * Undo and redo: each operation is one StackManager entry (its FunctionKey type) holding the
     * project as it was before the operation; undo and redo swap it with the project as it is.
     * The buttons follow the RedoRevokeUiBean that StackManager posts.
     */
    private TextView tvUndo, tvRedo;
    private Disposable redoRevokeUi;
    /**
     * The project before the operation under way: kept when a function panel opens, or by the
     * main panel's own operations just before they change it.
     */
    private static RedoRevokeClipInfoBean stateBefore;

    private static void keepState() {
        stateBefore = takeState();
    }

    /**
     * Records an operation that has just been applied to TimelineData (type is its FunctionKey)
     * as undoable; a new operation clears the redo stack.
     */
    public static void recordUndo(int type) {
        StackManager stackManager = StackManager.getInstance();
        stackManager.registerRevoke(type, new BaseFunsRedoRevoke(type, null, stateBefore));
        stateBefore = null;
        stackManager.clearRedo();
        try {
            stackManager.revoke(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The clips, music, recordings and captions of the project, copied.
     */
    private static RedoRevokeClipInfoBean takeState() {
        TimelineData data = TimelineData.instance();
        RedoRevokeClipInfoBean state = new RedoRevokeClipInfoBean();
        state.setClips(data.cloneClipInfoData());
        ArrayList<RedoRevokeClipInfoBean> children = new ArrayList<>();
        for (MusicInfo musicInfo : data.cloneMusicData()) {
            RedoRevokeClipInfoBean child = new RedoRevokeClipInfoBean();
            child.setMusic(musicInfo);
            children.add(child);
        }
        for (RecordAudioInfo recordAudioInfo : data.cloneRecordAudioData()) {
            RedoRevokeClipInfoBean child = new RedoRevokeClipInfoBean();
            child.setRecordAudio(recordAudioInfo);
            children.add(child);
        }
        for (CaptionInfo captionInfo : data.cloneCaptionData()) {
            RedoRevokeClipInfoBean child = new RedoRevokeClipInfoBean();
            child.setCaptionInfo(captionInfo);
            children.add(child);
        }
        state.setChildren(children);
        return state;
    }

    /**
     * Puts a snapshot back into TimelineData (copies, so it can be restored again) and rebuilds the
     * timeline and the track view from it.
     */
    private void restoreState(RedoRevokeClipInfoBean state) {
        TimelineData data = TimelineData.instance();
        data.getClipInfoData().clear();
        data.getMusicData().clear();
        data.getRecordAudioData().clear();
        data.getCaptionData().clear();
        for (ClipInfo clipInfo : state.getClips()) {
            data.getClipInfoData().add(clipInfo.clone());
        }
        for (RedoRevokeClipInfoBean child : state.getChildren()) {
            if (child.getMusic() != null) {
                data.getMusicData().add(child.getMusic().clone());
            } else if (child.getRecordAudio() != null) {
                data.getRecordAudioData().add(child.getRecordAudio().clone());
            } else {
                data.getCaptionData().add(child.getCaptionInfo().clone());
            }
        }
        mvsView.loadTimeline(mTimeline, currentClipIndex());
        mvsView.setViewMode(viewModeOf(bottomSelectTabIndex), viewModeOf(bottomSelectTabIndex));
        onVoiceSelected(null);
        BuidNewTxtIml buidTxt = mActivity.getBuiltTxt();
        if (buidTxt != null) {
            // The captions were laid anew, so the one selected is gone.
            buidTxt.clearCurrentObject();
            buidTxt.setVisible(false);
            metView.setTxtSelect(false);
        }
        afterClipChange();
    }

    private void undoRedo(boolean undo) {
        stopEngine();
        StackManager stackManager = StackManager.getInstance();
        BaseKeyClipInfo info = (BaseKeyClipInfo) (undo ? stackManager.undo() : stackManager.redo());
        if (info == null) {
            return;
        }
        RedoRevokeClipInfoBean other = takeState();
        restoreState(info.getClipBean());
        info.setClipBean(other);
        // StackManager's undo and redo post nothing themselves.
        RxBus.getInstance().post(new RedoRevokeUiBean(stackManager.isRedoEmpty(), stackManager.isUndoEmpty()));
    }

    /**
     * Returns the function panel whose BindNewFragmentTag equals the page code, or null.
     */
    public static Class<? extends BaseVideoFragment2> findFunsFragment(int pageCode) {
        for (Class<? extends BaseVideoFragment2> clazz : FUNS_FRAGMENTS) {
            BindNewFragmentTag tag = clazz.getAnnotation(BindNewFragmentTag.class);
            if (tag != null && tag.value() == pageCode) {
                return clazz;
            }
        }
        return null;
    }

    private void showFuns(int pageCode, Bundle bundle) {
        Class<? extends BaseVideoFragment2> clazz = findFunsFragment(pageCode);
        if (clazz != null) {
            showFunsFragment(clazz, bundle);
        }
    }

    @Override
    protected void initView() {
        mvsView = findViewById(R.id.mvsView);
        metView = findViewById(R.id.metView);
        tvRecordState = findViewById(R.id.tvRecordState);
        tvUndo = findViewById(R.id.tvUndo);
        tvRedo = findViewById(R.id.tvRedo);
        redoRevokeUi = RxBus.getInstance().toObservable(RedoRevokeUiBean.class).subscribe(new Consumer<RedoRevokeUiBean>() {
            @Override
            public void accept(RedoRevokeUiBean bean) {
                tvUndo.setEnabled(!bean.isUndoEmpty);
                tvRedo.setEnabled(!bean.isRedoEmpty);
            }
        });
        RecyclerView rvMainBottom = findViewById(R.id.rvMainBottom);
        rvMainBottom.setLayoutManager(new GridLayoutManager(mContext, 4));
        bottomAdapter = new VideoEditBottomAdapter(mContext, this);
        rvMainBottom.setAdapter(bottomAdapter);
        List<VideoMainEditBean> tabs = new ArrayList<>();
        tabs.add(new VideoMainEditBean(R.string.video_new_tab_edit, R.mipmap.ic_video_new_tab_edit, 0));
        tabs.add(new VideoMainEditBean(R.string.video_new_tab_builty, R.mipmap.ic_video_new_tab_builty, 1));
        tabs.add(new VideoMainEditBean(R.string.video_new_tab_music, R.mipmap.ic_video_new_tab_music, 2));
        tabs.add(new VideoMainEditBean(R.string.video_new_tab_txt, R.mipmap.ic_video_new_tab_txt, 3));
        bottomAdapter.replaceAll(tabs);
    }

    @Override
    protected void initClick() {
        metView.setEditTabViewCallback(this);
        mvsView.setVideoShowViewCallback(this);
        mvsView.setOnMainVoiceShowClick(new MainVoiceShowView.OnMainVoiceShowClick() {
            @Override
            public void onMusicClick(MusicInfo musicInfo) {
                onVoiceSelected(musicInfo);
            }

            @Override
            public void onRecordClick(RecordAudioInfo record) {
                onVoiceSelected(record);
            }
        });
        setOnClickListener(tvRecordState);
        setOnClickListener(tvUndo);
        setOnClickListener(tvRedo);
        BuidNewTxtIml buidTxt = mActivity.getBuiltTxt();
        if (buidTxt != null) {
            buidTxt.setCallback(new BuidTxtIml.OnTxtImlCallback() {
                @Override
                public void onTextChanged(boolean captionSelected) {
                    metView.setTxtSelect(captionSelected);
                }

                @Override
                public void onTextChanged() {
                }
            });
        }
    }

    /**
     * A click on a bar reports it; a refresh without a selection reports null for both kinds, so
     * only a non-null info replaces the selection.
     */
    private void onVoiceSelected(BaseInfo info) {
        if (info != null) {
            selectVoiceInfo = info;
        } else if (selectVoiceInfo != null && !TimelineData.instance().getMusicData().contains(selectVoiceInfo)
                && !TimelineData.instance().getRecordAudioData().contains(selectVoiceInfo)) {
            selectVoiceInfo = null;
        }
        mvsView.setSelectInfo(selectVoiceInfo);
        metView.setVoiceSelect(selectVoiceInfo != null);
    }

    @Override
    protected void initData() {
        if (isLoaded) {
            return;
        }
        isLoaded = true;
        metView.setVoiceSelect(false);
        metView.setTxtSelect(false);
        mvsView.loadTimeline(mTimeline, 0);
        // A new project starts a new history.
        StackManager.getInstance().clearAll();
        StackManager.getInstance().clearRedo();
        stateBefore = null;
        if (TimelineData.instance().getCoverInfo() != null) {
            mvsView.setCoverImage(TimelineData.instance().getCoverInfo().getFilePath());
        }
        BuidNewTxtIml buidTxt = mActivity.getBuiltTxt();
        if (buidTxt != null) {
            buidTxt.setTimeline(mTimeline);
            buidTxt.setEditor(mvsView.getTimelineEditor());
        }
        videoShareViewModel.timelineConect.setValue(1);
        seekTimeline(0, 0);
        selectTab(0);

        int showType = -1;
        if (getArguments() != null) {
            showType = getArguments().getInt("showType", -1);
        }
        // The home screen's shortcuts open the editor on one tool: 2 mosaic (watermark removal),
        // 3 picture-in-picture, 5 music, 6 voice-over, 8 filter.
        switch (showType) {
            case 2:
                selectTab(1);
                toMosic();
                break;
            case 3:
                showFunsFragment(VideoNewPictureToPictureMainFragment.class, new Bundle());
                break;
            case 5:
                selectTab(2);
                toMusic();
                break;
            case 6:
                selectTab(2);
                break;
            case 8:
                selectTab(1);
                toFilter();
                break;
            default:
                break;
        }
    }

    @Override
    public void itemClick(VideoMainEditBean item, int position, View view, RvBaseAdapter adapter) {
        selectTab(item.type);
    }

    private void selectTab(int index) {
        int lastMode = viewModeOf(bottomSelectTabIndex);
        bottomSelectTabIndex = index;
        metView.setTabVisible(index + 1);
        mvsView.setViewMode(viewModeOf(index), lastMode);
        BuidNewTxtIml buidTxt = mActivity.getBuiltTxt();
        if (buidTxt != null) {
            // Captions can be picked on the player only while the text tab is shown.
            buidTxt.setInputEnabled(index == 3);
            if (index == 3) {
                buidTxt.onModeChanged(BuiltTxt.MODE_NEW);
            } else {
                buidTxt.clearCurrentObject();
                buidTxt.setVisible(false);
                metView.setTxtSelect(false);
            }
        }
    }

    /**
     * Track view modes: 1 clips with transitions and the add button, 3 with the voice track,
     * 2 the plain track.
     */
    private int viewModeOf(int tabIndex) {
        switch (tabIndex) {
            case 0:
                return 1;
            case 2:
                return 3;
            default:
                return 2;
        }
    }

    public int getBottomSelectTabIndex() {
        return bottomSelectTabIndex;
    }

    /**
     * Called by the activity when a function panel opens (false) or closes (true). On return the
     * track view is rebuilt, because the panel may have changed the clips or the audio.
     */
    public void changeIsInMain(boolean isInMain) {
        this.isInMain = isInMain;
        if (!isInMain) {
            // What the panel's confirm records as the project before it.
            keepState();
        }
        if (isInMain && mvsView != null) {
            // Panels such as cut and reverse show their clip alone on the timeline.
            TimelineUtil2.resetTimeline(mTimeline);
            reloadTrack();
            reattachBuilders();
            seekTimeline(getTimelineCurrentPosition(), 0);
        }
    }

    /**
     * The timeline was laid out again with new caption and sticker objects: the caption builder
     * takes the captions now on it (and the one at the playhead, as on the text tab), the sticker
     * builder finds its sticker again by its info.
     */
    private void reattachBuilders() {
        BuidNewTxtIml buidTxt = mActivity.getBuiltTxt();
        if (buidTxt != null && bottomSelectTabIndex == 3) {
            buidTxt.onExit();
            buidTxt.onStart();
        }
        if (stickerUsed) {
            mActivity.getBuiltSticker().onRelease();
        }
    }

    public void refreshToMainFragment(int tabIndex) {
        if (mvsView == null) {
            return;
        }
        reloadTrack();
    }

    /**
     * Redraws the track view from the timeline as it is now (clips, transitions, music and
     * recordings), keeping the playhead.
     */
    private void reloadTrack() {
        mvsView.setTimeline(mTimeline);
        mvsView.setViewMode(viewModeOf(bottomSelectTabIndex), viewModeOf(bottomSelectTabIndex));
        mvsView.seekTo(getTimelineCurrentPosition());
        VipTypeShowHelper.getInstance().refresh();
    }

    /**
     * Adds a picked music at the playhead; it is kept in TimelineData and laid on its own track.
     */
    public void setSelectAudioInfo(BaseInfo selectAudioInfo) {
        if (!(selectAudioInfo instanceof MusicInfo)) {
            return;
        }
        MusicInfo musicInfo = (MusicInfo) selectAudioInfo;
        long position = getTimelineCurrentPosition();
        musicInfo.setInPoint(position);
        keepState();
        TimelineData.instance().getMusicData().add(musicInfo);
        TimelineUtil2.addMusic(mTimeline, musicInfo, false);
        selectVoiceInfo = musicInfo;
        mvsView.setSelectInfo(musicInfo);
        selectTab(2);
        reloadTrack();
        saveDraft();
        recordUndo(FunctionKey.MUSIC);
    }

    @Override
    public void videoTimeInfoChange(VideoTimeInfo info) {
        if (isInMain && mvsView != null) {
            mvsView.applyTimeInfo(info);
        }
    }

    @Override
    public void onPlayStart() {
        mvsView.setIsSeekTimeline(false);
    }

    @Override
    public void onPlayStop() {
        mvsView.setIsSeekTimeline(true);
        if (isRecording) {
            stopRecord();
        }
    }

    @Override
    public void onPlayEnd() {
        if (isRecording) {
            stopRecord();
        }
    }

    @Override
    public void onScrollTimeChange(long mainShowTime) {
        stopEngine();
        seekTimeline(mainShowTime, 0);
    }

    @Override
    public void toTransition(ClipInfo clipInfo) {
        Bundle bundle = new Bundle();
        bundle.putInt("selectPosition", TimelineData.instance().getClipInfoData().indexOf(clipInfo));
        showFuns(pageCode7, bundle);
    }

    /**
     * The frame at the playhead becomes the cover: it is saved to the cover cache and kept as a
     * photo clip that the export puts in front of the video.
     */
    @Override
    public void toCover() {
        stopEngine();
        final Bitmap bitmap = mStreamingContext.grabImageFromTimeline(mTimeline, getTimelineCurrentPosition(), mTimeline.getVideoRes().imagePAR);
        if (bitmap == null) {
            return;
        }
        FileUtils.saveBitmap(bitmap, new File(FileNameUtils.coverCacheDir, System.currentTimeMillis() + ".bmp").getAbsolutePath(), new FileSaveCallback() {
            @Override
            public void onSuccess(String outputFile) {
                ClipInfo clipInfo = new ClipInfo();
                clipInfo.setClipInfoType(201);
                clipInfo.setFilePath(outputFile);
                clipInfo.changeTrimIn(0);
                clipInfo.changeTrimOut(40000L);
                clipInfo.setSpeed(3.0f);
                clipInfo.setPhoto(true);
                TimelineData.instance().setCoverInfo(clipInfo);
                mvsView.setCoverImage(outputFile);
                saveDraft();
                VipTypeShowHelper.getInstance().refresh();
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }

            @Override
            public void onError(FileCode code) {
                ToastUtils.showShort(R.string.video_new_cover_fail);
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        });
    }

    @Override
    public void toAddVideo(int position) {
        insertPosition = position;
        Intent intent = new Intent(mContext, VideoPhotoVideoSelectActivity.class);
        intent.putExtra("visitMethod", VideoPhotoVideoSelectActivity.VISIT_ADD);
        startActivityForResult(intent, REQUEST_ADD_VIDEO);
    }

    private Bundle selectBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("selectPosition", currentClipIndex());
        return bundle;
    }

    private int currentClipIndex() {
        int index = mvsView.getSelectPosition();
        int size = TimelineData.instance().getClipInfoData().size();
        if (index >= size) {
            index = size - 1;
        }
        return index < 0 ? 0 : index;
    }

    @Override
    public void toDelete() {
        if (TimelineData.instance().getClipInfoData().size() <= 1) {
            ToastUtils.showShort(R.string.video_new_delete_last);
            return;
        }
        stopEngine();
        keepState();
        mvsView.deleteClip();
        afterClipChange();
        recordUndo(FunctionKey.DELETE);
    }

    @Override
    public void toCopy() {
        stopEngine();
        keepState();
        mvsView.copyClip();
        afterClipChange();
        recordUndo(FunctionKey.COPY);
    }

    @Override
    public void toBreak() {
        stopEngine();
        int clipCount = TimelineData.instance().getClipInfoData().size();
        keepState();
        mvsView.breakClip();
        afterClipChange();
        // A split refused at the playhead changes nothing.
        if (TimelineData.instance().getClipInfoData().size() > clipCount) {
            recordUndo(FunctionKey.BREAK);
        }
    }

    private void afterClipChange() {
        videoShareViewModel.timelineConect.setValue(1);
        seekTimeline(mvsView.getCurrentTime(), 0);
        saveDraft();
        VipTypeShowHelper.getInstance().refresh();
    }

    @Override
    public void toCut() {
        showFuns(pageCode2, selectBundle());
    }

    @Override
    public void toUpend() {
        showFuns(pageCode20, selectBundle());
    }

    @Override
    public void toSpeed() {
        showFuns(pageCode3, selectBundle());
    }

    @Override
    public void toFilter() {
        showFuns(pageCode4, selectBundle());
    }

    /**
     * Stickers are picked in the sticker panel and placed on the player through the activity's
     * sticker builder; their spans show on this track view.
     */
    @Override
    public void toSticker() {
        if (mActivity.getBuiltSticker() == null) {
            return;
        }
        mActivity.getBuiltSticker().setTimeline(mTimeline);
        mActivity.getBuiltSticker().setEditor(mvsView.getTimelineEditor());
        mActivity.getBuiltSticker().setTouchEnabled(true);
        stickerUsed = true;
        showFunsFragment(VideoNewStickerFragment.class, new Bundle());
    }

    /**
     * Adds a mosaic region to the clip under the playhead; it is moved and sized on the player.
     */
    @Override
    public void toMosic() {
        BuiltRemoveFilter removeFilter = mActivity.getRemoveFilter();
        if (removeFilter == null) {
            return;
        }
        stopEngine();
        removeFilter.setTimeline(mTimeline);
        removeFilter.onModeChanged(0);
        removeFilter.setClipInfo(TimelineData.instance().getClipInfoData().get(currentClipIndex()));
        keepState();
        removeFilter.addFilter();
        saveDraft();
        recordUndo(FunctionKey.DEWATERING);
    }

    @Override
    public void toTurn() {
        showFuns(pageCode5, selectBundle());
    }

    /**
     * The back button of a button group returns to the edit tab.
     */
    @Override
    public void toBack() {
        selectTab(0);
    }

    @Override
    public void toRecord() {
        if (isRecording) {
            stopRecord();
        } else {
            startRecord();
        }
    }

    @Override
    public void toMusic() {
        stopEngine();
        if (mTimeline.getDuration() - getTimelineCurrentPosition() < 1000000L) {
            ToastUtils.showShort(R.string.clip_music_du);
            return;
        }
        // The music screen can extract a video's sound (an engine compile): the editor listens
        // again when it is back (onResume).
        mActivity.removeNvCallback();
        startActivityForResult(new Intent(mContext, VideoMusicSelectActivity.class), REQUEST_MUSIC);
    }

    @Override
    public void toMusicSpecial() {
        stopEngine();
        if (mTimeline.getDuration() - getTimelineCurrentPosition() < 1000000L) {
            ToastUtils.showShort(R.string.clip_music_du);
            return;
        }
        startActivityForResult(new Intent(mContext, VideoMusicSelectActivity306.class), REQUEST_MUSIC_SPECIAL);
    }

    @Override
    public void toVoiceEdit() {
        if (selectVoiceInfo instanceof MusicInfo) {
            Bundle bundle = new Bundle();
            bundle.putInt("selectMusicPosition", TimelineData.instance().getMusicData().indexOf(selectVoiceInfo));
            showFuns(pageCode17, bundle);
        }
    }

    @Override
    public void toVoiceDelete() {
        if (selectVoiceInfo == null) {
            return;
        }
        stopEngine();
        keepState();
        if (selectVoiceInfo instanceof MusicInfo) {
            TimelineUtil2.removeMusic(mTimeline, (MusicInfo) selectVoiceInfo);
            TimelineData.instance().getMusicData().remove(selectVoiceInfo);
            recordUndo(FunctionKey.MUSIC_DELETE);
        } else if (selectVoiceInfo instanceof RecordAudioInfo) {
            TimelineUtil2.removeRecordAudio(mTimeline, (RecordAudioInfo) selectVoiceInfo);
            TimelineData.instance().getRecordAudioData().remove(selectVoiceInfo);
            recordUndo(FunctionKey.RECORD_DELETE);
        }
        selectVoiceInfo = null;
        mvsView.setSelectInfo(null);
        metView.setVoiceSelect(false);
        reloadTrack();
        saveDraft();
    }

    @Override
    public void toTxtAdd() {
        BuidNewTxtIml buidTxt = mActivity.getBuiltTxt();
        if (buidTxt == null) {
            return;
        }
        stopEngine();
        buidTxt.onModeChanged(BuiltTxt.MODE_NEW);
        buidTxt.applyParams(null);
        buidTxt.showTextDialog(true);
    }

    @Override
    public void toTxtEdit() {
        BuidNewTxtIml buidTxt = mActivity.getBuiltTxt();
        if (buidTxt == null || buidTxt.getCurrentObject() == null) {
            return;
        }
        showFuns(pageCode19, new Bundle());
    }

    @Override
    public void toTxtRepeat() {
        BuidNewTxtIml buidTxt = mActivity.getBuiltTxt();
        if (buidTxt == null) {
            return;
        }
        keepState();
        buidTxt.getInOutPoints();
        saveDraft();
        recordUndo(FunctionKey.SUBTITLE);
    }

    @Override
    public void toTxtDelete() {
        BuidNewTxtIml buidTxt = mActivity.getBuiltTxt();
        if (buidTxt == null) {
            return;
        }
        keepState();
        buidTxt.deleteCaption();
        metView.setTxtSelect(false);
        saveDraft();
        recordUndo(FunctionKey.SUBTITLE_DELETE);
    }

    /**
     * Voice-over: recording runs while the timeline plays from the playhead; stopping it (by the
     * button or by the end of playback) lays the recording on its own track at that position.
     */
    private void startRecord() {
        if (mTimeline.getDuration() - getTimelineCurrentPosition() < 1000000L) {
            ToastUtils.showShort(R.string.clip_music_du);
            return;
        }
        stopEngine();
        RecordManager.getInstance().setListener(new RecordManager.OnRecordStartListener() {
            @Override
            public void onRecordStart(Long ts, String path) {
                isRecording = true;
                recordStartMillis = ts;
                recordPath = path;
                recordStartTime = getTimelineCurrentPosition();
                tvRecordState.setVisibility(View.VISIBLE);
                // The clips' own sound is heard while recording, so the voice follows the picture.
                startPlay(recordStartTime, 0, false);
            }

            @Override
            public void onRecordEnd() {
                isRecording = false;
                tvRecordState.setVisibility(View.GONE);
                long duration = (System.currentTimeMillis() - recordStartMillis) * 1000L;
                long maxDuration = mTimeline.getDuration() - recordStartTime;
                if (duration > maxDuration) {
                    duration = maxDuration;
                }
                if (duration <= 0 || recordPath == null) {
                    return;
                }
                keepState();
                RecordAudioInfo info = new RecordAudioInfo();
                info.setPath(recordPath);
                info.setInPoint(recordStartTime);
                info.setTrimIn(0);
                info.setTrimOut(duration);
                TimelineData.instance().getRecordAudioData().add(info);
                TimelineUtil2.addRecordAudio(mTimeline, info);
                selectVoiceInfo = info;
                mvsView.setSelectInfo(info);
                reloadTrack();
                saveDraft();
                recordUndo(FunctionKey.RECORD_MUSIC);
            }
        });
        RecordManager.getInstance().startRecord(FileNameUtils.voiceDir);
    }

    private void stopRecord() {
        isRecording = false;
        stopEngine();
        RecordManager.getInstance().stopRecord(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvRecordState) {
            toRecord();
        } else if (v.getId() == R.id.tvUndo) {
            undoRedo(true);
        } else if (v.getId() == R.id.tvRedo) {
            undoRedo(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_MUSIC:
            case REQUEST_MUSIC_SPECIAL:
                Serializable select = data.getSerializableExtra("select");
                if (select instanceof MusicInfo) {
                    setSelectAudioInfo((MusicInfo) select);
                }
                break;
            case REQUEST_ADD_VIDEO:
                ArrayList<ClipInfo> picked = pickedClips(data);
                if (picked == null) {
                    return;
                }
                keepState();
                ArrayList<ClipInfo> clipInfoData = TimelineData.instance().getClipInfoData();
                int position = Math.min(Math.max(insertPosition, 0), clipInfoData.size());
                clipInfoData.addAll(position, picked);
                mvsView.loadTimeline(mTimeline, position);
                afterClipChange();
                recordUndo(FunctionKey.ADD);
                break;
        }
    }

    /**
     * The clips of the photos and videos picked in VideoPhotoVideoSelectActivity, or null when its
     * result holds none.
     */
    static ArrayList<ClipInfo> pickedClips(Intent data) {
        String[] paths = data.getStringArrayExtra(VideoPhotoVideoSelectActivity.RESULT_PATHS);
        int[] types = data.getIntArrayExtra(VideoPhotoVideoSelectActivity.RESULT_TYPES);
        long[] durations = data.getLongArrayExtra(VideoPhotoVideoSelectActivity.RESULT_DURATIONS);
        if (paths == null || paths.length == 0 || types == null || durations == null) {
            return null;
        }
        List<MediaData> mediaDatas = new ArrayList<>();
        for (int i = 0; i < paths.length; i++) {
            MediaData mediaData = new MediaData();
            mediaData.setPath(paths[i]);
            mediaData.setType(types[i]);
            mediaData.setDuration(durations[i]);
            mediaDatas.add(mediaData);
        }
        return NvSdk.buildClipInfos(mediaDatas);
    }

    @Override
    public boolean canOnBackPressed() {
        if (isRecording) {
            stopRecord();
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        redoRevokeUi.dispose();
        super.onDestroyView();
    }
}
