/*
 * Lets the user pick a downloadable filter package and tune five built-in colour effects
 * (brightness, contrast, saturation, vignette, sharpen) for one clip of the timeline, previewing
 * each change by replaying that clip's time range. initData picks the clip from the
 * "selectPosition" argument, binds or appends the three built-in effects on it, and snapshots the
 * clip into cloneInfo before any edit. Filter clicks, seek bars and asset-download callbacks all
 * write into the shared clipInfo and the engine effects, then refresh the timeline. Confirming
 * keeps those edits, optionally copying them to every other clip, while back() rewrites clipInfo
 * from the snapshot so the clip returns to its state on entry.
 */
package com.jalsator.VideoEdit.ui.fragment.video;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.FilterInfo;
import com.jalsator.VideoEdit.bean.ui.VideoTimeInfo;
import com.jalsator.VideoEdit.dialog.VipDialog;
import com.jalsator.VideoEdit.helper.AnimationHelper;
import com.jalsator.VideoEdit.helper.FilterHelper;
import com.jalsator.VideoEdit.helper.VipFunc;
import com.jalsator.VideoEdit.manager.UserManager;
import com.jalsator.VideoEdit.ui.adapter.VideoFilterColorAdapter;
import com.jalsator.VideoEdit.ui.adapter.VideoFilterDataAdapter;
import com.jalsator.VideoEdit.ui.adapter.VideoFilterTitleAdapter;
import com.jalsator.VideoEdit.ui.fragment.base.BaseVideoFragment;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.click.LibOnSeekBarChangeListener;
import com.syrifen.liblibrary.internet.NetWorkUtils;
import com.syrifen.liblibrary.utils.HanderUtils;
import com.lib.pay.um.MobclickHelper;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoFx;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.dataInfo.VideoClipFxInfo;
import com.nv.sdk.timeline.TimelineUtil2;
import com.nv.sdk.utils.assets.NvAsset;
import com.nv.sdk.utils.assets.NvAssetManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@BindLayout(R.layout.fragment_video_funs_filter)
public class VideoFunsFilterFragment extends BaseVideoFragment implements NvAssetManager.NvAssetManagerListener {
    private SeekBar sb_filter_strong;
    private TextView tvQd;
    private View ll_filter_strong;

    /**
     * Clip range from TimelineUtil2.getClipRange, set in initData: index 0 is the clip start and
     * index 1 its end; playback and looping are confined to this window.
     */
    private long[] startEndTime;

    private TextView tv_filter_filter_all;
    private RecyclerView rc_filter_title;
    private RecyclerView rc_filter_data;
    private VideoFilterTitleAdapter titleAdapter;
    private VideoFilterDataAdapter filterAdapter;
    private TabLayout tab_filter;
    private View ll_filter;

    private View ll_filter_color;
    private TextView tv_filter_color_all;
    private SeekBar seek_filter_color;
    private VideoFilterColorAdapter filterColorAdapter;

    /**
     * Effect the colour seek bar currently drives; it points at one of the three effects below,
     * chosen by the colour item clicked, and starts as the colour-property effect.
     */
    private NvsVideoFx mCurrentVideoFx;
    private NvsVideoFx mColorVideoFx;
    private NvsVideoFx mSharpenVideoFx;
    private NvsVideoFx mVignetteVideoFx;
    /**
     * Parameter name written by the colour seek bar, such as "Brightness" or "Degree"; its value
     * decides which mapping curve turns progress into a float.
     */
    private String mCurrentColorType;

    /**
     * Tolerance for matching a float against the progress curve in getCurProgress, since the curve
     * values come from float division and are rarely exactly equal.
     */
    private static final float floatZero = 1e-6f;
    private ClipInfo clipInfo;
    /**
     * Snapshot taken in initData before any edit; back() copies its colour values and filter mode,
     * id and intensity into clipInfo, undoing everything done here.
     */
    private ClipInfo cloneInfo;//克隆的一份数据

    @Override
    protected void initView() {
        sb_filter_strong = (SeekBar) findViewById(R.id.sb_filter_strong);//滤镜转换强度
        tvQd = (TextView) findViewById(R.id.tvQd);//滤镜强度的数值
        ll_filter_strong = findViewById(R.id.ll_filter_strong);//滤镜转换强度的View


        tv_filter_filter_all = (TextView) findViewById(R.id.tv_filter_filter_all);//滤镜应用到所有

        ll_filter = findViewById(R.id.ll_filter);//滤镜包裹

        tab_filter = (TabLayout) findViewById(R.id.tab_filter);
        tab_filter.addTab(tab_filter.newTab().setText(R.string.app_video_function_filter));//滤镜
        tab_filter.addTab(tab_filter.newTab().setText(R.string.filter_color));//颜色调整

        rc_filter_title = (RecyclerView) findViewById(R.id.rc_filter_title);//筛选的头部
        rc_filter_title.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        titleAdapter = new VideoFilterTitleAdapter(mContext, new OnItemClickListener<FilterInfo>() {
            @Override
            public void itemClick(FilterInfo t, int position, View view, RvBaseAdapter adapter) {
                // Choosing a category only swaps the list of filters shown; nothing is applied to
                // the clip until a filter item is clicked.
                filterAdapter.replaceAll(t.infoDatas);
            }
        });
        rc_filter_title.setAdapter(titleAdapter);
        //设置滤镜

        rc_filter_data = (RecyclerView) findViewById(R.id.rc_filter_data);//筛选的具体数据
        rc_filter_data.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        filterAdapter = new VideoFilterDataAdapter(mContext, new OnItemClickListener<FilterInfo.FilterInfoData>() {
            @Override
            public void itemClick(FilterInfo.FilterInfoData filterInfoData, int position, View view, RvBaseAdapter adapter) {
                // Every asset lookup, load and download in this class uses the same asset type
                // code 2.
                NvAsset nvAsset = NvAssetManager.getInstance().findAsset(filterInfoData.id, 2);
                if (nvAsset != null) {
                    if (nvAsset.isUsable()) {//表示有效的
                        filterAdapter.setSelectedFilter(filterInfoData);
                        refreshFilterToTimeline(filterInfoData.id);
                    } else {
                        boolean netConnect = NetWorkUtils.isConnected();
                        if (!netConnect) return;
                        NvAssetManager.getInstance().downloadAsset(2, filterInfoData.id);//下载滤镜
                    }
                }
            }
        });
        rc_filter_data.setAdapter(filterAdapter);
        NvAssetManager.getInstance().loadAssets(2);

        // Fills the category row and shows the first category's filters once loading reports
        // success; with an empty list the filter row stays as it is.
        FilterHelper.loadFilters(new FilterHelper.FilterInitSuccessCallback() {
            @Override
            public void onFilterInitSuccess(List<FilterInfo> filterInfos) {
                titleAdapter.replaceAll(filterInfos);
                if (filterInfos.size() > 0) {
                    filterAdapter.replaceAll(filterInfos.get(0).infoDatas);
                }
            }
        });
//颜色调整
        ll_filter_color = findViewById(R.id.ll_filter_color);
        tv_filter_color_all = (TextView) findViewById(R.id.tv_filter_color_all);

        seek_filter_color = (SeekBar) findViewById(R.id.seek_filter_color);
        RecyclerView rv_filter_color = (RecyclerView) findViewById(R.id.rv_filter_color);
        filterColorAdapter = new VideoFilterColorAdapter(mContext, new OnItemClickListener<VideoFilterColorAdapter.FilterColorModel>() {
            @Override
            public void itemClick(VideoFilterColorAdapter.FilterColorModel colorModel, int position, View view, RvBaseAdapter adapter) {
                // The model's value becomes the parameter name, while its tag picks which of the
                // three engine effects owns it; the seek bar is then set from that effect's live
                // value so it matches what is on screen.
                mCurrentColorType = colorModel.value;
                switch (colorModel.tag) {//特效名称
                    case "Color Property":// color attribute
                        mCurrentVideoFx = mColorVideoFx;
                        // Colour-property values are mapped back through the two-slope curve in
                        // getCurProgress, the inverse of getFloatColorVal.
                        seek_filter_color.setProgress(getCurProgress((float) mCurrentVideoFx.getFloatVal(mCurrentColorType)));
                        break;
                    case "Vignette":// vignette
                        mCurrentVideoFx = mVignetteVideoFx;
                        // Vignette and sharpen read back with a plain times 100 rounded to int,
                        // matching getFloatColorVal2 rather than the two-slope curve.
                        seek_filter_color.setProgress((int) Math.round(mCurrentVideoFx.getFloatVal(mCurrentColorType) * 100));

                        break;
                    case "Sharpen":// Sharpen
                        mCurrentVideoFx = mSharpenVideoFx;
                        seek_filter_color.setProgress((int) Math.round(mCurrentVideoFx.getFloatVal(mCurrentColorType) * 100));

                        break;
                }
            }

        });
        // Colour items are laid out five per row.
        rv_filter_color.setLayoutManager(new GridLayoutManager(mContext, 5));
        rv_filter_color.setAdapter(filterColorAdapter);

        filterColorAdapter.replaceAll(FilterHelper.getFilterColorModels());

    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.fl_no_filter);//无滤镜
        setOnClickListener(R.id.ivFilterTableBack);//表示返回
        setOnClickListener(R.id.ivFilterTableOk);//确定
        setOnClickListener(tv_filter_filter_all);//滤镜应用到所有片段
        setOnClickListener(tv_filter_color_all);//颜色调整应用到所有片段

        // Only user drags are handled, so the programmatic setProgress in setSeekFilterProcess
        // does not write back into the clip.
        sb_filter_strong.setOnSeekBarChangeListener(new LibOnSeekBarChangeListener() {// 调整滤镜强度
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    tvQd.setText(progress + "%");//设置
                    // Progress 0 to 100 becomes intensity 0.0 to 1.0, e.g. 40 gives 0.4, stored on
                    // the clip's fx info before the transform refresh so the engine picks it up.
                    clipInfo.getVideoClipFxInfo().setFxIntensity(progress / 100f);//设置滤镜的强度
                    TimelineUtil2.refreshClipTransform(mTimeline, clipInfo);
                    // Preview runs up to the clip end from startEndTime.
                    startPlay(-10086L, startEndTime[1], false, 0);
                }
            }
        });

        //监听
        tab_filter.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 is the filter panel; the two panels slide in opposite directions so one
                // replaces the other.
                if (tab.getPosition() == 0) {
                    AnimationHelper.enterFromLeft(ll_filter);
                    AnimationHelper.exitToRight(ll_filter_color);
                } else {
                    AnimationHelper.exitToLeft(ll_filter);
                    AnimationHelper.enterFromRight(ll_filter_color);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        seek_filter_color.setOnSeekBarChangeListener(new LibOnSeekBarChangeListener() {// 调整滤镜颜色
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each case writes the value both to the engine effect, for the live preview, and
                // to clipInfo, so confirm keeps it and back() can overwrite it from the snapshot.
                if (fromUser) {
                    if (mCurrentVideoFx != null && mCurrentColorType != null) {
                        switch (mCurrentColorType) {
                            case "Brightness":
                                // Brightness, contrast and saturation use the two-slope curve:
                                // progress 50 maps to 1.0, 25 to 0.5, and 75 to 9*75/50 - 8 = 5.5.
                                float val1 = getFloatColorVal(progress);
                                mCurrentVideoFx.setFloatVal("Brightness", val1);
                                clipInfo.setBrightnessVal(val1);
                                break;
                            case "Contrast":
                                float val2 = getFloatColorVal(progress);
                                mCurrentVideoFx.setFloatVal("Contrast", val2);
                                clipInfo.setContrastVal(val2);
                                break;
                            case "Saturation":
                                float val3 = getFloatColorVal(progress);
                                mCurrentVideoFx.setFloatVal("Saturation", val3);
                                clipInfo.setSaturationVal(val3);
                                break;
                            case "Degree"://vignette
                                // Vignette and sharpen use a straight progress / 100 scale, e.g.
                                // 30 gives 0.3.
                                float val4 = getFloatColorVal2(progress);
                                mCurrentVideoFx.setFloatVal("Degree", val4);
                                clipInfo.setVignetteVal(val4);
                                break;
                            case "Amount"://Sharpen
                                float val5 = getFloatColorVal2(progress);
                                mCurrentVideoFx.setFloatVal("Amount", val5);
                                clipInfo.setSharpenVal(val5);
                                break;
                        }
                        // An unknown parameter name falls through the switch and still triggers a
                        // replay without changing any value.
                        startPlay(mTimeline, -10086L, 0L, true, 0);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_no_filter://无滤镜
                // Clearing the filter goes through the same path with an empty id; the strength
                // row is hidden after the call because refreshFilterToTimeline makes it visible.
                refreshFilterToTimeline("");
                filterAdapter.setSelectedFilter(null);
                ll_filter_strong.setVisibility(View.GONE);
                break;
            case R.id.ivFilterTableBack://返回
                back();
                break;
            case R.id.ivFilterTableOk://表示确定
                // The VIP gate applies only when the selected filter is installed and usable; a
                // VIP-only filter for a non-VIP user opens the VIP dialog and returns, so the
                // fragment stays open with the edits still applied.
                FilterInfo.FilterInfoData mFilterInfo = filterAdapter.getSelectedFilter();
                if (mFilterInfo != null) {
                    String uuid = mFilterInfo.id;
                    NvAsset nvAsset = NvAssetManager.getInstance().findAsset(uuid, 2);
                    if (nvAsset != null && nvAsset.isUsable()) {
                        if (mFilterInfo.isVipOnly == 1 && !UserManager.isVipValid()) {//VIP滤镜且用户不是VIP
                            VipDialog.showVip(mContext, VipFunc.FILTER, uuid);
                            return;
                        }
                    }
                }

                // When "apply to all" is toggled on, each other clip's fx info is passed through
                // cloneToOther with this clip's fx info; the current clip itself is skipped by
                // identity.
                if (tv_filter_filter_all.isSelected()) {//表示所有
                    VideoClipFxInfo currentClipFx = clipInfo.getVideoClipFxInfo();
                    for (ClipInfo info : TimelineData.instance().getClipInfoData()) {
                        if (info == clipInfo) continue;
                        VideoClipFxInfo fxInfo = info.getVideoClipFxInfo();
                        fxInfo.cloneToOther(currentClipFx);
                    }
                }

                // Copies only the five stored colour values into the other clips' data; no engine
                // effect of those clips is touched in this method.
                if (tv_filter_color_all.isSelected()) {
                    for (ClipInfo info : TimelineData.instance().getClipInfoData()) {
                        if (info == clipInfo) continue;
                        info.setBrightnessVal(clipInfo.getBrightnessVal());
                        info.setContrastVal(clipInfo.getContrastVal());
                        info.setSaturationVal(clipInfo.getSaturationVal());
                        info.setVignetteVal(clipInfo.getVignetteVal());
                        info.setSharpenVal(clipInfo.getSharpenVal());
                    }
                }
                // Leaving through confirm does not run back(), so the edits made here remain on
                // clipInfo.
                mActivity.showFragment(VideoFunsMainFragment.class, 7);
                break;
            case R.id.tv_filter_filter_all://滤镜应用到所有选中片段
            case R.id.tv_filter_color_all://颜色调整应用到所有选中片段
                // Both apply-to-all labels act as toggles whose selected state is read only when
                // confirm is pressed.
                v.setSelected(!v.isSelected());
                break;
        }
    }

    @Override
    protected void initData() {
        // Registers for asset download callbacks; onDestroy removes the registration.
        NvAssetManager.getInstance().setManagerListener(VideoFunsFilterFragment.this);
        //获取对应的剪辑片段
        int curPosition = 0;
        Bundle bundle = getArguments();
        if (bundle != null) {
            curPosition = bundle.getInt("selectPosition", 0);
        }
        // The index defaults to 0 when no arguments are given or the key is absent.
        clipInfo = TimelineData.instance().getClipInfoData().get(curPosition);
        // The snapshot is taken before any effect or filter change made by this fragment.
        cloneInfo = clipInfo.clone();
        startEndTime = TimelineUtil2.getClipRange(mTimeline, clipInfo);
        // Each entry resets the panel to the filter tab with "apply to all" for filters turned
        // off.
        TabLayout.Tab tab = tab_filter.getTabAt(0);//滤镜tab
        if (tab != null) tab.select();
        tv_filter_filter_all.setSelected(false);

        ll_filter.setVisibility(View.VISIBLE);
        ll_filter_color.setVisibility(View.GONE);
        //还原
        filterColorAdapter.isHeaderPosition(0);
        filterColorAdapter.notifyDataSetChanged();
        // Binds or creates the three built-in effects and pushes the stored colour values into
        // them; this must run before setColorCloneData so the snapshot reads the values the engine
        // actually holds.
        updateClipColorVal(clipInfo);
        setColorCloneData();//克隆颜色Date
        mCurrentVideoFx = mColorVideoFx;//颜色特效
        mCurrentColorType = "Brightness";
        //View布局完成
        seek_filter_color.post(new Runnable() {
            @Override
            public void run() {
                int currentProgress = getCurProgress(clipInfo.getBrightnessVal());//亮度
                seek_filter_color.setProgress(currentProgress);
            }
        });

        //表示对应的进度
        String uuid = clipInfo.getVideoClipFxInfo().getFxId();
        setSeekFilterProcess();
        // When the clip already carries a filter id, the matching category and item are selected
        // and scrolled into view, and the early return skips the reset block below; if the id is
        // not in any loaded category, the reset runs as for no filter.
        if (!TextUtils.isEmpty(uuid)) {
            //跳入到该uuid滤镜
            for (int p = 0; p < titleAdapter.getData().size(); p++) {
                FilterInfo filterInfo = titleAdapter.getData().get(p);
                for (int i = 0; i < filterInfo.infoDatas.size(); i++) {
                    FilterInfo.FilterInfoData filterInfoData = filterInfo.infoDatas.get(i);
                    if (TextUtils.equals(uuid, filterInfoData.id)) {
                        titleAdapter.setSelectedCategory(filterInfo);
                        filterAdapter.setSelectedFilter(filterInfoData);
                        filterAdapter.replaceAll(filterInfo.infoDatas);
                        rc_filter_title.scrollToPosition(p);//标题的滚动
                        rc_filter_data.scrollToPosition(i);//内容的滚动
                        ll_filter_strong.setVisibility(View.VISIBLE);
                        return;
                    }
                }
            }
        }
        ll_filter_strong.setVisibility(View.GONE);
        titleAdapter.setSelectedCategory(null);
        filterAdapter.setSelectedFilter(null);
        if (titleAdapter.getData().size() > 0) {
            filterAdapter.replaceAll(titleAdapter.getData().get(0).infoDatas);
        }
        rc_filter_title.scrollToPosition(0);//标题的滚动
        rc_filter_data.scrollToPosition(0);//内容的滚动

        // Refreshes the filter list again after a 500 ms delay.
        HanderUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                filterAdapter.notifyDataSetChanged();
            }
        },500);

    }

    /**
     * Toggles playback: while playing it stops the engine, otherwise it plays within the clip
     * range.
     */
    @Override
    public boolean toPlay() {
        if (isPlay()) {
            stopEngine();
        } else {
            long currentPosition = TimelineUtil2.getCurrentPosition(mTimeline);//获取当前播放的位置
            // Resumes from the current position only if it lies inside the clip and more than 40 *
            // 1000 timeline units before its end; e.g. with range 0 to 5,000,000, a position of
            // 4,970,000 restarts from 0.
            if (currentPosition < startEndTime[1] - 40 * 1000 && currentPosition >= startEndTime[0]) {
                startPlay(currentPosition, startEndTime[1], false, 0);//从当前播放的位置开始
            } else {
                startPlay(startEndTime[0], startEndTime[1], false, 0);//从片段开头开始
            }
        }
        return true;
    }


    @Override
    protected void videoTimeInfoChange(VideoTimeInfo timeInfo) {
        // Keeps preview looping over the clip: reaching the 40 * 1000 unit margin before the end,
        // or drifting before the start, restarts at the clip start.
        if (timeInfo.currentTime >= startEndTime[1] - 40 * 1000
                || timeInfo.currentTime < startEndTime[0]) {                        //播放结束重新播放
            startPlay(startEndTime[0], startEndTime[1], false, 0);
        }
    }

    @Override
    public void onRemoteAssetsChanged(boolean success) {

    }

    @Override
    public void onDownloadAssetProgress(final String packageId, int i) {
        // Progress is recorded only for assets in the filter list now shown; a download from
        // another category leaves nvAsset null and triggers no refresh.
        NvAsset nvAsset = null;
        for (FilterInfo.FilterInfoData infoData : filterAdapter.getData()) {
            if (TextUtils.equals(infoData.id, packageId)) {
                nvAsset = NvAssetManager.getInstance().findAsset(packageId, 2);
                // The progress is written onto the asset object the adapter reads, so the posted
                // notifyDataSetChanged redraws the new value.
                nvAsset.downloadProgress = i;
                break;
            }
        }

        if (nvAsset != null) {
            HanderUtils.post(new Runnable() {
                @Override
                public void run() {
                    filterAdapter.notifyDataSetChanged();
                }
            });
        }
    }


    @Override
    public void onFinishAssetPackageInstallation(String s) {

    }

    @Override
    public void onDonwloadAssetFailed(final String packageId) {
        // A failed download only redraws the list if the asset is in the shown list; the selection
        // and clip are left unchanged.
        NvAsset nvAsset = null;
        for (FilterInfo.FilterInfoData infoData : filterAdapter.getData()) {
            if (TextUtils.equals(infoData.id, packageId)) {
                nvAsset = NvAssetManager.getInstance().findAsset(packageId, 2);
                break;
            }
        }

        if (nvAsset != null) {
            HanderUtils.post(new Runnable() {
                @Override
                public void run() {
                    filterAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onDonwloadAssetSuccess(final String packageId) {
        // After redrawing, the filter is applied to the clip only if its id matches the adapter's
        // selected id.
        NvAsset nvAsset = null;
        for (FilterInfo.FilterInfoData infoData : filterAdapter.getData()) {
            if (TextUtils.equals(infoData.id, packageId)) {
                nvAsset = NvAssetManager.getInstance().findAsset(packageId, 2);
                break;
            }
        }

        if (nvAsset != null) {
            HanderUtils.post(new Runnable() {
                @Override
                public void run() {
                    filterAdapter.notifyDataSetChanged();
                    if (TextUtils.equals(packageId, filterAdapter.getSelectedId())) {
                        refreshFilterToTimeline(packageId);
                    }
                }
            });
        }
    }

    @Override
    public void onGetRemoteAssetsFailed() {

    }

    @Override
    public void onFinishAssetPackageUpgrading(String s) {

    }

    /**
     * Points the clip's fx info at the given filter, or at built-in mode with no id when filterId
     * is empty, then rebuilds the clip video and replays the timeline. Intensity is reset to 1.0
     * on every call, so picking a new filter always starts at full strength and the strength bar
     * shows 100%.
     */
    private void refreshFilterToTimeline(String filterId) {
        VideoClipFxInfo videoClipFxInfo = clipInfo.getVideoClipFxInfo();
        videoClipFxInfo.setFxIntensity(1.0f);
        if (TextUtils.isEmpty(filterId)) {
            videoClipFxInfo.setFxMode(VideoClipFxInfo.FXMODE_BUILTIN);
            videoClipFxInfo.setFxId(null);
        } else {
            videoClipFxInfo.setFxMode(VideoClipFxInfo.FXMODE_PACKAGE);
            videoClipFxInfo.setFxId(filterId);

            Map<String,String> args = new HashMap<>();
            args.put("uuid",videoClipFxInfo.getFxId());//uuid
            // The analytics event is sent only for package filters, carrying the filter id under
            // "uuid".
            MobclickHelper.onEvent(mContext,"video_filter_uuid",args);
        }
        ll_filter_strong.setVisibility(View.VISIBLE);
        setSeekFilterProcess();
        TimelineUtil2.refreshClipVideo(mTimeline, clipInfo);//添加
        startPlay(mTimeline, -10086L, mTimeline.getDuration(), false, 0);
    }

    /*设置对应的进度*/
    private void setSeekFilterProcess() {
        sb_filter_strong.post(new Runnable() {
            @Override
            public void run() {
                sb_filter_strong.setProgress((int) (clipInfo.getVideoClipFxInfo().getFxIntensity() * 100));
                tvQd.setText(sb_filter_strong.getProgress() + "%");//设置
            }
        });
    }


    /*更新颜色*/
    private void updateClipColorVal(ClipInfo clipInfo) {
        // Scans the clip's effects and binds the colour-property, vignette and sharpen effects by
        // built-in name. A field is overwritten only when a matching effect is found, and any of
        // the three still missing is appended to the clip. If one cannot be obtained the method
        // stops before writing values. A stored value below zero is skipped, leaving that effect's
        // parameter as the engine holds it; the same rule drives getCurProgress returning the
        // midpoint for negatives.
        NvsVideoClip videoClip = TimelineUtil2.getVideoClip(mTimeline, clipInfo);
        if (videoClip == null) return;
        //滤镜
        int fxCount = videoClip.getFxCount();
        for (int index = 0; index < fxCount; index++) {
            NvsVideoFx mVideoFx = videoClip.getFxByIndex(index);
            if (mVideoFx == null) continue;
            String mFilterType = mVideoFx.getBuiltinVideoFxName();
            if (mFilterType == null || TextUtils.isEmpty(mFilterType)) continue;
            switch (mFilterType) {
                case "Color Property"://color attribute
                    mColorVideoFx = mVideoFx;
                    break;
                case "Vignette":// vignette
                    mVignetteVideoFx = mVideoFx;
                    break;
                case "Sharpen":// Sharpen
                    mSharpenVideoFx = mVideoFx;
                    break;
            }
        }
        if (mColorVideoFx == null) {
            mColorVideoFx = videoClip.appendBuiltinFx("Color Property");
        }
        if (mVignetteVideoFx == null) {
            mVignetteVideoFx = videoClip.appendBuiltinFx("Vignette");
        }
        if (mSharpenVideoFx == null) {
            mSharpenVideoFx = videoClip.appendBuiltinFx("Sharpen");
        }
        if (mColorVideoFx == null || mSharpenVideoFx == null || mVignetteVideoFx == null) return;
        float brightness = clipInfo.getBrightnessVal();//亮度
        float contrast = clipInfo.getContrastVal();//对比度
        float saturation = clipInfo.getSaturationVal();//饱和度
        float vignette = clipInfo.getVignetteVal();
        float sharpen = clipInfo.getSharpenVal();
        if (brightness >= 0 || contrast >= 0 || saturation >= 0) {
            if (brightness >= 0) mColorVideoFx.setFloatVal("Brightness", brightness);
            if (contrast >= 0) mColorVideoFx.setFloatVal("Contrast", contrast);
            if (saturation >= 0) mColorVideoFx.setFloatVal("Saturation", saturation);
        }
        if (vignette >= 0) {
            mVignetteVideoFx.setFloatVal("Degree", vignette);
        }
        if (sharpen >= 0) {
            mSharpenVideoFx.setFloatVal("Amount", sharpen);
        }
    }


    /**
     * Reads the live engine values, not clipInfo, into the snapshot, so back() restores what the
     * effects held on entry after updateClipColorVal ran.
     */
    private void setColorCloneData() {
        //配置
        if (null != mColorVideoFx) {
            cloneInfo.setBrightnessVal((float) mColorVideoFx.getFloatVal("Brightness"));
            cloneInfo.setContrastVal((float) mColorVideoFx.getFloatVal("Contrast"));
            cloneInfo.setSaturationVal((float) mColorVideoFx.getFloatVal("Saturation"));
        }
        if (null != mVignetteVideoFx) {
            cloneInfo.setVignetteVal((float) mVignetteVideoFx.getFloatVal("Degree"));
        }

        if (null != mSharpenVideoFx) {
            cloneInfo.setSharpenVal((float) mSharpenVideoFx.getFloatVal("Amount"));
        }
    }

    /**
     * Hardware back takes the same restore path as the back arrow.
     */
    @Override
    public boolean canOnBackPressed() {
        back();
        return false;
    }

    /**
     * Restores the five colour values and reapplies them to the engine, then restores the filter
     * mode, id and intensity and rebuilds the clip video; without both snapshots it only switches
     * fragments.
     */
    @Override
    protected void back() {
        if (clipInfo != null && cloneInfo != null) {
            clipInfo.setBrightnessVal(cloneInfo.getBrightnessVal());
            clipInfo.setContrastVal(cloneInfo.getContrastVal());
            clipInfo.setSaturationVal(cloneInfo.getSaturationVal());
            clipInfo.setVignetteVal(cloneInfo.getVignetteVal());
            clipInfo.setSharpenVal(cloneInfo.getSharpenVal());
            //颜色滤镜
            updateClipColorVal(clipInfo);

            VideoClipFxInfo videoClipFxInfo = clipInfo.getVideoClipFxInfo();
            videoClipFxInfo.setFxMode(cloneInfo.getVideoClipFxInfo().getFxMode());//滤镜
            videoClipFxInfo.setFxId(cloneInfo.getVideoClipFxInfo().getFxId());
            videoClipFxInfo.setFxIntensity(cloneInfo.getVideoClipFxInfo().getFxIntensity());
            TimelineUtil2.refreshClipVideo(mTimeline, clipInfo);
        }
        mActivity.showFragment(VideoFunsMainFragment.class, 7);//退回
    }

    @Override
    public void onDestroy() {
        // Unregisters the asset listener so download callbacks no longer reach this fragment, and
        // drops the engine effect references.
        super.onDestroy();
        NvAssetManager.getInstance().setManagerListener(null);
        mColorVideoFx = null;
        mSharpenVideoFx = null;
        mVignetteVideoFx = null;
        mCurrentVideoFx = null;
    }

    //根据数值 获取Progress
    private int getCurProgress(float value) {

        // Inverse of getFloatColorVal: finds the progress 0 to 100 whose curve value equals value
        // within floatZero. Below 50 the curve is p/50 (0 to 0.98); from 50 it is 9p/50 - 8 (1.0
        // at 50, 10.0 at 100). E.g. 0.5 returns 25 and 2.8 returns 60 because 9*60/50 - 8 = 2.8. A
        // negative value, or one between grid points such as 1.05, returns the midpoint 50.
        if (value < 0) return 50;
        for (int p = 0; p <= 100; p++) {
            float m = p < 50 ? p / 50f : (p * 9) / 50f - 8f;
            float sub = m - value;
            if (sub >= -floatZero && sub <= floatZero) {
                return p;
            }
        }

        return 50;
    }
    //获取Float值
    private float getFloatColorVal(int progress) {
        // Two-slope curve that gives finer steps below the midpoint: 0 to 49 maps to 0.0 to 0.98
        // in 0.02 steps, 50 to 100 maps to 1.0 to 10.0 in 0.18 steps; e.g. 60 gives 2.8.
        return progress < 50 ? progress / 50f : (progress * 9) / 50f - 8f;
    }

    /**
     * Straight linear scale for vignette and sharpen: progress 0 to 100 gives 0.0 to 1.0.
     */
    private float getFloatColorVal2(int progress) {
        return progress / 100f;
    }

}
