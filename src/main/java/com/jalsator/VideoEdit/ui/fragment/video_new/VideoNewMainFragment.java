package com.jalsator.VideoEdit.ui.fragment.video_new;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
import com.jalsator.VideoEdit.ui.fragment.music.RecordManager;
import com.jalsator.VideoEdit.ui.fragment.video_new.anotate.BindNewFragmentTag;
import com.jalsator.VideoEdit.ui.fragment.video_new.txt.BuidNewTxtIml;
import com.jalsator.VideoEdit.ui.widget.main.MainEditTabView;
import com.jalsator.VideoEdit.ui.widget.main.MainEditTabViewCallback;
import com.jalsator.VideoEdit.ui.widget.main.MainVideoShowView;
import com.jalsator.VideoEdit.ui.widget.main.MainVideoShowViewCallback;
import com.jalsator.VideoEdit.ui.widget.main.MainVoiceShowView;
import com.jalsator.VideoEdit.utils.FileNameUtils;
import com.nv.sdk.NvSdk;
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
     * The music or recording selected on the voice track, or null.
     */
    private BaseInfo selectVoiceInfo;
    private int insertPosition;

    private boolean isRecording;
    private long recordStartTime;
    private long recordStartMillis;
    private String recordPath;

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
        BuidNewTxtIml buidTxt = mActivity.getBuiltTxt();
        if (buidTxt != null) {
            buidTxt.setCallback(new BuidTxtIml.OnTxtImlCallback() {
                @Override
                public void onTextChanged(boolean z) {
                    metView.setTxtSelect(z);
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
                buidTxt.onModeChanged(1);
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
        if (isInMain && mvsView != null) {
            // Panels such as cut and reverse show their clip alone on the timeline.
            TimelineUtil2.resetTimeline(mTimeline);
            reloadTrack();
            seekTimeline(getTimelineCurrentPosition(), 0);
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
        TimelineData.instance().getMusicData().add(musicInfo);
        TimelineUtil2.addMusic(mTimeline, musicInfo, false);
        selectVoiceInfo = musicInfo;
        mvsView.setSelectInfo(musicInfo);
        selectTab(2);
        reloadTrack();
        saveDraft();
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
        mvsView.deleteClip();
        afterClipChange();
    }

    @Override
    public void toCopy() {
        stopEngine();
        mvsView.copyClip();
        afterClipChange();
    }

    @Override
    public void toBreak() {
        stopEngine();
        mvsView.breakClip();
        afterClipChange();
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

    /**
     * No speed panel belongs to the new editor in this checkout (the old editor's
     * VideoFunsSpeedFragment is absent), so the button opens nothing.
     */
    @Override
    public void toSpeed() {
    }

    @Override
    public void toFilter() {
        showFuns(pageCode4, selectBundle());
    }

    /**
     * Stickers are placed on the player through the activity's sticker builder.
     */
    @Override
    public void toSticker() {
        if (mActivity.getBuiltSticker() == null) {
            return;
        }
        mActivity.getBuiltSticker().setTimeline(mTimeline);
        mActivity.getBuiltSticker().setTouchEnabled(true);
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
        removeFilter.addFilter();
        saveDraft();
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
        if (selectVoiceInfo instanceof MusicInfo) {
            TimelineUtil2.removeMusic(mTimeline, (MusicInfo) selectVoiceInfo);
            TimelineData.instance().getMusicData().remove(selectVoiceInfo);
        } else if (selectVoiceInfo instanceof RecordAudioInfo) {
            TimelineUtil2.removeRecordAudio(mTimeline, (RecordAudioInfo) selectVoiceInfo);
            TimelineData.instance().getRecordAudioData().remove(selectVoiceInfo);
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
        buidTxt.onModeChanged(1);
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
        buidTxt.getInOutPoints();
        saveDraft();
    }

    @Override
    public void toTxtDelete() {
        BuidNewTxtIml buidTxt = mActivity.getBuiltTxt();
        if (buidTxt == null) {
            return;
        }
        buidTxt.deleteCaption();
        metView.setTxtSelect(false);
        saveDraft();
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
                String[] paths = data.getStringArrayExtra(VideoPhotoVideoSelectActivity.RESULT_PATHS);
                int[] types = data.getIntArrayExtra(VideoPhotoVideoSelectActivity.RESULT_TYPES);
                long[] durations = data.getLongArrayExtra(VideoPhotoVideoSelectActivity.RESULT_DURATIONS);
                if (paths == null || paths.length == 0 || types == null || durations == null) {
                    return;
                }
                List<MediaData> mediaDatas = new ArrayList<>();
                for (int i = 0; i < paths.length; i++) {
                    MediaData mediaData = new MediaData();
                    mediaData.setPath(paths[i]);
                    mediaData.setType(types[i]);
                    mediaData.setDuration(durations[i]);
                    mediaDatas.add(mediaData);
                }
                ArrayList<ClipInfo> clipInfoData = TimelineData.instance().getClipInfoData();
                int position = Math.min(Math.max(insertPosition, 0), clipInfoData.size());
                clipInfoData.addAll(position, NvSdk.buildClipInfos(mediaDatas));
                mvsView.loadTimeline(mTimeline, position);
                afterClipChange();
                break;
        }
    }

    @Override
    public boolean canOnBackPressed() {
        if (isRecording) {
            stopRecord();
        }
        return true;
    }
}
