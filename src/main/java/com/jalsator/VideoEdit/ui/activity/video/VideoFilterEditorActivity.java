/*
 * Lets the user pick a filter for each video clip of the shared timeline, set its strength, and
 * save. Clips come from the TimelineData singleton. Scrolling the thumbnail strip focuses a clip,
 * which becomes selectInfo and decides which category and entry are highlighted in the two
 * horizontal lists. Choosing an entry writes its id into that clip's fx info, rebuilds the clip on
 * mTimeline and replays it. Entries whose asset is not yet usable are downloaded, and the asset
 * manager's listener callbacks refresh the list and apply the filter once the selected one
 * arrives.
 */
package com.jalsator.VideoEdit.ui.activity.video;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.FilterInfo;
import com.jalsator.VideoEdit.bean.ui.VideoTimeInfo;
import com.jalsator.VideoEdit.dialog.EnsureDialog;
import com.jalsator.VideoEdit.dialog.VipDialog;
import com.jalsator.VideoEdit.helper.ActivityInitHelper;
import com.jalsator.VideoEdit.helper.DialogSaveProcessHelper;
import com.jalsator.VideoEdit.helper.FilterHelper;
import com.jalsator.VideoEdit.helper.MainVideoTimelineHelper;
import com.jalsator.VideoEdit.helper.VipFunc;
import com.jalsator.VideoEdit.manager.UserManager;
import com.jalsator.VideoEdit.ui.activity.base.BaseVideoActivity2;
import com.jalsator.VideoEdit.ui.adapter.VideoFilterDataAdapter;
import com.jalsator.VideoEdit.ui.adapter.VideoFilterTitleAdapter;
import com.jalsator.VideoEdit.ui.fragment.video.player.VideoPlayFragment;
import com.jalsator.VideoEdit.ui.widget.thum.main.MainThumScrollView;
import com.jalsator.VideoEdit.utils.TimeUtils;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.anotate.BindActivityInit;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.anotate.BindLoading;
import com.syrifen.liblibrary.click.LibOnSeekBarChangeListener;
import com.syrifen.liblibrary.internet.NetWorkUtils;
import com.syrifen.liblibrary.ui.fmt.FragmentIniCallback;
import com.syrifen.liblibrary.utils.HanderUtils;
import com.lib.pay.um.MobclickHelper;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.dataInfo.VideoClipFxInfo;
import com.nv.sdk.timeline.TimelineUtil2;
import com.nv.sdk.utils.assets.NvAsset;
import com.nv.sdk.utils.assets.NvAssetManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频编辑-->滤镜 界面
 */
@BindActivityInit(value = ActivityInitHelper.class)
@BindLayout(R.layout.activity_video_filter_editor)
@BindLoading(DialogSaveProcessHelper.class)
public class VideoFilterEditorActivity extends BaseVideoActivity2 implements NvAssetManager.NvAssetManagerListener {

    private LinearLayout ll_filter;
    private RelativeLayout batch_rl_action;
    private VideoPlayFragment playFragment;
    private View ll_filter_strong;
    private SeekBar sb_filter_strong;
    private TextView tvQd;
    private View tv_filter_filter_all;
    private RecyclerView rc_filter_title;
    /**
     * Category list; each FilterInfo holds the entries (infoDatas) that filterAdapter shows when
     * that category is tapped.
     */
    private VideoFilterTitleAdapter titleAdapter;

    private MainThumScrollView mtsv;
    private NvsMultiThumbnailSequenceView nvsView;
    private NvsTimeline mTimeline;

    private RecyclerView rc_filter_data;
    private VideoFilterDataAdapter filterAdapter;

    //拖动了时间进度条
    private boolean mIsSeekTimeline = false;
    private TextView tvTimeStart;
    private TextView tvTimeEnd;

    /**
     * Index of the clip last focused on the strip. It starts at 0, so a focus event for the first
     * clip is ignored, and the state set up in initData stays in place.
     */
    private int selectPosition;
    /**
     * Clip that every edit on this screen acts on. It is taken from TimelineData's clip list, so
     * changes to its fx info change the listed clip object itself.
     */
    private ClipInfo selectInfo;

    /**
     * Copy of the selected clip's fx info, taken when the before/after compare is pressed and
     * restored when it is released.
     */
    private VideoClipFxInfo currentUid;

    @Override
    protected void initView() {
        ll_filter = findViewById(R.id.ll_filter);
        batch_rl_action = findViewById(R.id.batch_rl_action);
        ll_filter_strong = findViewById(R.id.ll_filter_strong);
        sb_filter_strong = findViewById(R.id.sb_filter_strong);
        tvQd = findViewById(R.id.tvQd);
        tv_filter_filter_all = findViewById(R.id.tv_filter_filter_all);
        mtsv = findViewById(R.id.mtsv);
        nvsView = mtsv.getM_multiThumbnailSequenceView();
        tvTimeStart = findViewById(R.id.tvTimeStart);
        tvTimeEnd = findViewById(R.id.tvTimeEnd);

        rc_filter_title = findViewById(R.id.rc_filter_title);
        rc_filter_title.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        titleAdapter = new VideoFilterTitleAdapter(this, new OnItemClickListener<FilterInfo>() {
            @Override
            public void itemClick(FilterInfo filterInfo, int position, View view, RvBaseAdapter<FilterInfo> adapter) {
                showTitleFilterData(filterInfo, position, view, adapter);
            }

            public void showTitleFilterData(FilterInfo filterInfo, int position, View view, RvBaseAdapter<FilterInfo> adapter) {
                // Only swaps the entry list; filterAdapter's selected entry is left as it is.
                filterAdapter.replaceAll(filterInfo.infoDatas);
            }
        });
        rc_filter_title.setAdapter(titleAdapter);

        rc_filter_data = findViewById(R.id.rc_filter_data);
        rc_filter_data.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filterAdapter = new VideoFilterDataAdapter(this, new OnItemClickListener<FilterInfo.FilterInfoData>() {
            @Override
            public void itemClick(FilterInfo.FilterInfoData filterInfoData, int position, View view, RvBaseAdapter<FilterInfo.FilterInfoData> adapter) {
                applyFilterData(filterInfoData, position, view, adapter);
            }

            public void applyFilterData(FilterInfo.FilterInfoData filterInfoData, int position, View view, RvBaseAdapter<FilterInfo.FilterInfoData> adapter) {
                // Asset type 2 is used for every lookup and download in this class. An id with no
                // asset record makes the tap do nothing.
                NvAsset nvAsset = NvAssetManager.getInstance().getAsset(filterInfoData.id, 2);
                if (nvAsset != null) {
                    if (nvAsset.isUsable()) {  //当前资源可用
                        filterAdapter.setSelectedFilter(filterInfoData);
                        // The selection is set only for usable assets, so an entry that still has
                        // to be downloaded is not highlighted yet.
                        refreshFilterToTimeline(filterInfoData.id);
                    } else {
                        // Without a network the tap is dropped. Otherwise the download starts, and
                        // its progress and result arrive through the listener methods further
                        // down.
                        if (!NetWorkUtils.checkNetwork()) return;
                        NvAssetManager.getInstance().downloadAsset(2, filterInfoData.id);
                    }
                }
            }
        });
        rc_filter_data.setAdapter(filterAdapter);
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.fl_no_filter);
        setOnClickListener(R.id.batch_action_right);
        setOnClickListener(R.id.batch_action_back);
        setOnClickListener(tv_filter_filter_all);
        // Registered here and cleared in onBaseDestroy, so download callbacks reach this screen
        // only while it exists.
        NvAssetManager.getInstance().setManagerListener(this);
        //多缩略图视图监听
        nvsView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //按下才能被滚动
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A press on the thumbnail view is what enables seeking from strip scrolls.
                    // Returning false leaves the touch to the view's own scrolling.
                    mIsSeekTimeline = true;
                    mtsv.setIsSeekTimeline(mIsSeekTimeline);
                }
                return false;
            }
        });
        //多缩略图时间改变回调
        mtsv.setScrollChangeListener(new MainThumScrollView.OnScrollChangeListener() {
            @Override
            public void onTimeChanged(long time) {
                // Scroll time changes are acted on only while mIsSeekTimeline is set, that is
                // after a press on the strip or once playback is no longer running. Then the clock
                // labels update and play restarts from the new time.
                if (!mIsSeekTimeline) return;
                setTime(time, mTimeline.getDuration());
                startPlay(mTimeline, time, mTimeline.getDuration(), true, 0);
            }

            @Override
            public void onClipSelected(int position) {

            }

            @Override
            public void onClipFocused(int position) {

                // A repeated focus on the same clip is skipped, so the lists are not rebuilt while
                // scrolling inside one clip.
                if (selectPosition == position) return;
                selectPosition = position;

                // The position indexes TimelineData's clip list directly, so it must be a valid
                // index there.
                selectInfo = TimelineData.instance().getClipInfoData().get(position);

                String fxId_ = selectInfo.getVideoClipFxInfo().getFxId();

                // The strength bar is synced before the category search, so it shows the new
                // clip's intensity even when no entry matches.
                setSeekFilterProcess();

                if (!TextUtils.isEmpty(fxId_)) {

                    // Linear search over every category j and entry k for the clip's fx id. On the
                    // first match the category and entry are selected, the entry list switches to
                    // that category, both lists scroll to j and k, and the strength bar is shown.
                    // If nothing matches, the lists keep their previous state.
                    for (int j = 0; j < titleAdapter.getData().size(); j++) {
                        FilterInfo filterInfo = titleAdapter.getData().get(j);
                        for (int k = 0; k < filterInfo.infoDatas.size(); k++) {
                            FilterInfo.FilterInfoData filterInfoData = filterInfo.infoDatas.get(k);
                            if (TextUtils.equals(fxId_, filterInfoData.id)) {
                                titleAdapter.setSelectedCategory(filterInfo);
                                filterAdapter.setSelectedFilter(filterInfoData);
                                filterAdapter.replaceAll(filterInfo.infoDatas);

                                rc_filter_title.scrollToPosition(j);
                                rc_filter_data.scrollToPosition(k);

                                ll_filter_strong.setVisibility(View.VISIBLE);
                                return;
                            }
                        }
                    }
                } else {
                    // A clip with no filter id hides the strength bar, clears both selections and
                    // falls back to the first category's entries.
                    ll_filter_strong.setVisibility(View.GONE);
                    //无特效了
                    titleAdapter.setSelectedCategory(null);
                    filterAdapter.setSelectedFilter(null);
                    if (titleAdapter.getData().size() > 0)
                        filterAdapter.replaceAll(titleAdapter.getData().get(0).infoDatas);

                    rc_filter_title.scrollToPosition(0);
                    rc_filter_data.scrollToPosition(0);
                }
            }

            @Override
            public void onClipTapped(int position) {

            }

            @Override
            public void onTouchReleased() {

            }
        });

        sb_filter_strong.setOnSeekBarChangeListener(new LibOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the clip. Programmatic setProgress calls from
                // setSeekFilterProcess arrive with fromUser false and are ignored.
                if (fromUser) {
                    tvQd.setText(String.valueOf(progress) + "%");
                    if (selectInfo == null) return;
                    // Progress is divided by 100, so 40 becomes intensity 0.4. The label is
                    // updated before the null check, then the clip transform is refreshed and play
                    // restarts.
                    selectInfo.getVideoClipFxInfo().setFxIntensity((float) progress / 100);
                    TimelineUtil2.refreshClipTransform(mTimeline, selectInfo);
                    startPlay(mTimeline, -10086, -1, false, 0);
                }
            }
        });
    }

    @Override
    public void onPlayContrastTouch(boolean isTouch) {
        // The engine is stopped before the clip is touched. While the compare is pressed, a clone
        // of the fx info is kept and the clip is set to built-in mode with a null id at full
        // intensity, the same state that refreshFilterToTimeline uses for no filter. On release
        // the clone is handed back through cloneToOther. In both cases the clip is rebuilt and
        // played again.
        stopEngine();
        if (isTouch) {
            if (selectInfo.getVideoClipFxInfo() != null) {
                currentUid = selectInfo.getVideoClipFxInfo().clone();
                selectInfo.getVideoClipFxInfo().setFxIntensity(1);
                selectInfo.getVideoClipFxInfo().setFxMode(VideoClipFxInfo.FXMODE_BUILTIN);
                selectInfo.getVideoClipFxInfo().setFxId(null);
            }
        } else {
            if (currentUid != null && selectInfo.getVideoClipFxInfo() != null)
                selectInfo.getVideoClipFxInfo().cloneToOther(currentUid);
        }
        TimelineUtil2.refreshClipVideo(mTimeline, selectInfo);
        startPlay(mTimeline, -10086, mTimeline.getDuration(), true, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.batch_action_right:
                rightClick();
                break;
            case R.id.batch_action_back:
                leftClick();
                break;
            case R.id.fl_no_filter:
                // refreshFilterToTimeline makes the strength bar visible, so hiding it has to come
                // after that call.
                refreshFilterToTimeline("");
                filterAdapter.setSelectedFilter(null);
                ll_filter_strong.setVisibility(View.GONE);
                break;
            case R.id.tv_filter_filter_all:
                stopEngine();
                // The dialog is built once and reused. Its listener reads selectInfo only when
                // confirmed, so it uses whichever clip is selected at that moment.
                if (ensureDialog == null) {
                    ensureDialog = new EnsureDialog(this);
                    ensureDialog.setContent(getString(R.string.clip_filter_to_all));
                    ensureDialog.setSelectedListener(new EnsureDialog.OnEnsureListener() {
                        @Override
                        public void onEnsure(boolean isEnsure) {
                            if (isEnsure) {
                                VideoClipFxInfo videoClipFxInfo = selectInfo.getVideoClipFxInfo();
                                List<ClipInfo> clipInfoData = TimelineData.instance().getClipInfoData();
                                for (ClipInfo clipInfo : clipInfoData) {
                                    // The selected clip is skipped by identity. Every other clip's
                                    // fx info gets cloneToOther with the selected clip's fx info,
                                    // and the timeline is refreshed once after the loop.
                                    if (clipInfo == selectInfo) continue;
                                    clipInfo.getVideoClipFxInfo().cloneToOther(videoClipFxInfo);
                                }
                                TimelineUtil2.refreshTimelineCaptions(mTimeline);
                            }
                        }
                    });
                }
                ensureDialog.show();
                break;
        }
    }

    /**
     * Apply-to-all confirmation, created lazily on first use in onClick.
     */
    private EnsureDialog ensureDialog;


    @Override
    protected void initData() {
        // The shared main timeline; this same object is handed to the player fragment and to the
        // thumbnail strip.
        mTimeline = MainVideoTimelineHelper.getOrCreateTimeline(false);
        playFragment = new VideoPlayFragment();
        playFragment.setFragmentIniCallback(new FragmentIniCallback() {
            @Override
            public void onInitialized() {
                playFragment.showVoice(true);
                playFragment.showSizeChange(true);
                playFragment.showPlayContrastView(true);
                playFragment.seekTimeline(0, 0);
            }
        });

        // The heights of the bottom panel and the title bar are read from their layout params,
        // which must be LinearLayout params for these casts to work. They are passed to the player
        // under the keys titleHeight and bottomHeight.
        final int bottomHeight = ((LinearLayout.LayoutParams) (ll_filter.getLayoutParams())).height;
        final int titleHeight = ((LinearLayout.LayoutParams) (batch_rl_action.getLayoutParams())).height;
        Bundle bundle = new Bundle();
        bundle.putInt("titleHeight", titleHeight);
        bundle.putInt("bottomHeight", bottomHeight);
        playFragment.setArguments(bundle);
        playFragment.setTimeline(mTimeline);
        // The tag is the fragment's hash code. commitAllowingStateLoss lets the add go through
        // even after the activity state has been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_play, playFragment,
                String.valueOf(playFragment.hashCode())).commitAllowingStateLoss();

        // Loads the manager's assets of type 2, the type that every lookup in this class uses.
        NvAssetManager.getInstance().loadAssets(2);
        //初始化滤镜数据
        FilterHelper.loadFilters(new FilterHelper.FilterInitSuccessCallback() {
            @Override
            public void onFilterInitSuccess(List<FilterInfo> filterInfos) {
                // The first category's entries are shown by default.
                titleAdapter.replaceAll(filterInfos);
                if (filterInfos.size() > 0) {
                    filterAdapter.replaceAll(filterInfos.get(0).infoDatas);
                }
            }
        });

        selectPosition = 0;
        // Starts on the first clip; an empty clip list would make get(0) throw.
        selectInfo = TimelineData.instance().getClipInfoData().get(selectPosition);
        mtsv.setTimeline(mTimeline);
        mtsv.seekToClip(0);
        setTime(0, mTimeline.getDuration());
        ll_filter_strong.setVisibility(View.GONE);

        // Same default as for a clip without a filter: no selection, and the first category's
        // entries if categories are already loaded.
        titleAdapter.setSelectedCategory(null);
        filterAdapter.setSelectedFilter(null);
        if (titleAdapter.getData().size() > 0)
            filterAdapter.replaceAll(titleAdapter.getData().get(0).infoDatas);

        // Apply-to-all is hidden when there is at most one clip.
        if (TimelineData.instance().getClipInfoData().size() <= 1) {
            tv_filter_filter_all.setVisibility(View.GONE);
        }


    }


    @Override
    protected void videoTimeInfoChange(VideoTimeInfo videoTimeInfo) {
        final long currentTime = videoTimeInfo.currentTime;
        setTime(currentTime, mTimeline.getDuration());
        // Playback time is mapped to a scroll offset in proportion to the strip's full width. With
        // 5000 of 20000 units elapsed and timeToPixel(duration) = 2000, the strip scrolls to 0.25
        // × 2000 = 500 px.
        int pix = Math.round(currentTime / (float) mTimeline.getDuration() * mtsv.timeToPixel(mTimeline.getDuration()));
        nvsView.smoothScrollTo(pix, 0);
    }

    @Override
    protected void playTypeChange(final int state) {
        if (state == 1) {
            // On state 1, seeking from the strip is allowed only when the streaming engine is not
            // in playback.
            mIsSeekTimeline = !(NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK == NvsStreamingContext.getInstance().getStreamingEngineState());
            mtsv.setIsSeekTimeline(mIsSeekTimeline);
        }
    }

    private void setTime(long time, long duration) {
        tvTimeStart.setText(TimeUtils.formatHms(time));
        tvTimeEnd.setText(TimeUtils.formatHms(duration));
    }

    /**
     * 刷新滤镜 到时间线上面
     */
    private void refreshFilterToTimeline(String filterId) {
        // Applying always resets intensity to 1. An empty id means no filter, which is built-in
        // mode with a null id. Any other id switches to package mode and logs a video_filter_uuid
        // event carrying that id. The strength bar is then shown and resynced to 100%, and the
        // clip is rebuilt and replayed.
        if (selectInfo == null) return;
        VideoClipFxInfo videoClipFxInfo = selectInfo.getVideoClipFxInfo();
        videoClipFxInfo.setFxIntensity(1);
        if (TextUtils.isEmpty(filterId)) {
            videoClipFxInfo.setFxMode(VideoClipFxInfo.FXMODE_BUILTIN);
            videoClipFxInfo.setFxId(null);
        } else {
            videoClipFxInfo.setFxMode(VideoClipFxInfo.FXMODE_PACKAGE);
            videoClipFxInfo.setFxId(filterId);

            Map<String, String> event = new HashMap<>();
            event.put("uuid", videoClipFxInfo.getFxId());
            MobclickHelper.onEvent(this, "video_filter_uuid", event);
        }
        ll_filter_strong.setVisibility(View.VISIBLE);
        setSeekFilterProcess();
        TimelineUtil2.refreshClipVideo(mTimeline, selectInfo);
        startPlay(mTimeline, -10086, mTimeline.getDuration(), false, 0);
    }

    private void setSeekFilterProcess() {
        if (selectInfo == null) return;
        // Intensity 0.75 becomes progress 75 and the label 75%. The int cast truncates any
        // fraction.
        sb_filter_strong.setProgress(((int) (100 * selectInfo.getVideoClipFxInfo().getFxIntensity())));
        tvQd.setText(sb_filter_strong.getProgress() + "%");
    }


    @Override
    public void onRemoteAssetsChanged(boolean b) {

    }

    @Override
    public void onFinishAssetPackageInstallation(String uuid) {

    }

    @Override
    public void onFinishAssetPackageUpgrading(String s) {

    }

    @Override
    public void onDownloadAssetProgress(String uuid, int progress) {
        // Only downloads for entries in the list shown now are tracked. The progress is written
        // onto the asset record, and the list refresh is posted through HanderUtils.
        NvAsset nvAsset = null;
        for (FilterInfo.FilterInfoData data : filterAdapter.getData()) {
            if (TextUtils.equals(data.id, uuid)) {
                nvAsset = NvAssetManager.getInstance().getAsset(uuid, 2);
                nvAsset.downloadProgress = progress;
                break;
            }
        }
        if (nvAsset != null) {
            //刷新
            HanderUtils.post(new Runnable() {
                @Override
                public void run() {
                    filterAdapter.refresh();
                }
            });
        }
    }

    @Override
    public void onGetRemoteAssetsFailed() {

    }

    @Override
    public void onDonwloadAssetFailed(String uuid) {
        // Same lookup as the progress callback; a failure only triggers a posted list refresh.
        NvAsset nvAsset = null;
        for (FilterInfo.FilterInfoData data : filterAdapter.getData()) {
            if (TextUtils.equals(data.id, uuid)) {
                nvAsset = NvAssetManager.getInstance().getAsset(uuid, 2);
                break;
            }
        }
        if (nvAsset != null) {
            //刷新
            HanderUtils.post(new Runnable() {
                @Override
                public void run() {
                    filterAdapter.refresh();
                }
            });
        }
    }

    @Override
    public void onDonwloadAssetSuccess(final String assetId) {
        // After the posted refresh, the downloaded filter is applied to the selected clip, but
        // only when its id equals the adapter's selected id.
        NvAsset nvAsset = null;
        for (FilterInfo.FilterInfoData data : filterAdapter.getData()) {
            if (TextUtils.equals(data.id, assetId)) {
                nvAsset = NvAssetManager.getInstance().getAsset(assetId, 2);
                break;
            }
        }

        if (nvAsset != null) {
            //刷新
            HanderUtils.post(new Runnable() {
                @Override
                public void run() {
                    filterAdapter.refresh();
                    //如果当前使用的是同一个
                    if (TextUtils.equals(assetId, filterAdapter.getSelectedId())) {
                        refreshFilterToTimeline(assetId);
                    }
                }
            });

        }
    }


    @Override
    protected void rightClick() {
        // A usable selected entry with isVipOnly equal to 1, while UserManager.shouldShowAd()
        // returns false, opens the VIP dialog and stops the save.
        FilterInfo.FilterInfoData selectedId = filterAdapter.getSelectedFilter();
        if (selectedId != null) {
            String id = selectedId.id;
            NvAsset nvAsset = NvAssetManager.getInstance().getAsset(id, 2);
            if (nvAsset != null && nvAsset.isUsable() && selectedId.isVipOnly == 1 && !UserManager.shouldShowAd()) {
                VipDialog.showVip(this, VipFunc.FILTER, id);
                return;
            }
        }

        // If any clip has a filter id, saving goes straight to the rename dialog. Otherwise a
        // confirm dialog asks first and saves only on confirm.
        boolean needSave = false;
        for (ClipInfo clipInfo : TimelineData.instance().getClipInfoData()) {
            if (!TextUtils.isEmpty(clipInfo.getVideoClipFxInfo().getFxId())) {
                needSave = true;
                break;
            }
        }
        if (needSave) {
            showSaveRenameDialog(mTimeline);
        } else {
            //提示添加滤镜
            final EnsureDialog ensureDialog = new EnsureDialog(this);
            ensureDialog.setContent(getString(R.string.clip_filter_no));
            ensureDialog.setCancelText(getResources().getString(R.string.cancel));
            ensureDialog.setEnsureText(getResources().getString(R.string.save));
            ensureDialog.setSelectedListener(new EnsureDialog.OnEnsureListener() {
                @Override
                public void onEnsure(boolean isEnsure) {
                    if (isEnsure) {
                        showSaveRenameDialog(mTimeline);
                    }
                }
            });
            ensureDialog.show();
        }
    }

    @Override
    protected void leftClick() {
        // Leaving always asks first, and onBackPressed goes through this same dialog.
        final EnsureDialog ensureDialog = new EnsureDialog(this);
        ensureDialog.setContent(getString(R.string.clip_filter_back));
        ensureDialog.setSelectedListener(new EnsureDialog.OnEnsureListener() {
            @Override
            public void onEnsure(boolean isEnsure) {
                if (isEnsure) finish();
            }
        });
        ensureDialog.show();
    }

    @Override
    public void onBackPressed() {
        leftClick();
    }

    @Override
    protected void onBaseDestroy() {
        super.onBaseDestroy();
        // Clears the listener registered in initClick, so no more asset callbacks reach this
        // activity.
        NvAssetManager.getInstance().setManagerListener((NvAssetManager.NvAssetManagerListener) null);

    }
}
