/*
 * Edits the filter and colour adjustments of one video clip, either a main-track clip (cutFrom 0)
 * or a clip inside a picture-in-picture group (cutFrom 1), and previews them on the shared
 * timeline. initData picks the clip from TimelineData using the fragment arguments and snapshots
 * it into cloneInfo. It then finds or appends the Color Property, Vignette and Sharpen effects on
 * the engine clip. After that, the two seek bars and the filter lists write both to those effects
 * and to the ClipInfo. The OK button keeps the edits, can copy them to every other clip, records
 * undo and saves the draft, while back restores everything from cloneInfo. Filter packages are
 * downloaded through NvAssetManager, whose callbacks reach this fragment while it is registered as
 * the listener.
 */
package com.jalsator.VideoEdit.ui.fragment.video_new;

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
import com.jalsator.VideoEdit.helper.AnimationHelper;
import com.jalsator.VideoEdit.helper.FilterHelper;
import com.jalsator.VideoEdit.ui.adapter.VideoFilterColorAdapter;
import com.jalsator.VideoEdit.ui.adapter.VideoFilterDataAdapter;
import com.jalsator.VideoEdit.ui.adapter.VideoFilterTitleAdapter;
import com.jalsator.VideoEdit.ui.fragment.base.BaseVideoFragment2;
import com.jalsator.VideoEdit.ui.fragment.video_new.anotate.BindNewFragmentTag;
import com.jalsator.VideoEdit.utils.redo.FunctionKey;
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
import com.nv.sdk.dataInfo.PictureToPictureClipInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.dataInfo.VideoClipFxInfo;
import com.nv.sdk.timeline.TimelineUtil2;
import com.nv.sdk.utils.assets.NvAsset;
import com.nv.sdk.utils.assets.NvAssetManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as fragment tag 4, with its layout bound by annotation. It also acts as the asset
 * manager listener, which is set in initData and cleared in onDestroy.
 */
@BindNewFragmentTag(4)
@BindLayout(R.layout.fragment_video_funs_filter)
public class VideoNewFilterFragment extends BaseVideoFragment2 implements NvAssetManager.NvAssetManagerListener {

    //0 裁剪 1画中画
    private int cutFrom=0;
    /**
     * Two entries, [start, end], give the edited clip's range on the timeline. toPlay and the loop
     * check in videoTimeInfoChange keep playback inside it.
     */
    private long[] startEndTime;
    private SeekBar sb_filter_strong,seek_filter_color;
    private TextView tvQd;
    private View ll_filter_strong,ll_filter,ll_filter_color;
    private TextView tv_filter_filter_all,tv_filter_color_all;
    private TabLayout tab_filter;
    private RecyclerView rc_filter_title;
    private VideoFilterTitleAdapter titleAdapter;
    private RecyclerView rc_filter_data;
    private VideoFilterDataAdapter filterAdapter;
    /**
     * clipInfo is the live model being edited. cloneInfo is its copy taken in initData, whose
     * colour values are then replaced by the engine's actual values, and it is what
     * canOnBackPressed restores from.
     */
    private ClipInfo clipInfo,cloneInfo;
    /**
     * The owning picture-in-picture group, set only when cutFrom is 1.
     */
    private PictureToPictureClipInfo pictureClipInfo;
    /**
     * True while the compare view is held down. onClick ignores clicks during that time because
     * the clip's fx info is temporarily stripped to no filter.
     */
    private boolean isTouchShow;
    /**
     * A copy of the clip's fx info, saved when comparison starts and copied back when it ends.
     */
    private VideoClipFxInfo currentUid;
    /**
     * The tolerance getCurProgress uses to match a float to a seek bar step.
     */
    private static final float floatZero = 0.000001f;
    private VideoFilterColorAdapter filterColorAdapter;
    /**
     * Engine effects on the edited clip, bound in updateClipColorVal. mCurrentVideoFx is whichever
     * one the colour seek bar currently edits.
     */
    private NvsVideoFx mColorVideoFx,mVignetteVideoFx,mSharpenVideoFx,mCurrentVideoFx;
    /**
     * The parameter name the colour seek bar writes, such as Brightness or Degree, taken from the
     * picked colour model's value.
     */
    private String mCurrentColorType;
    @Override
    protected void initView() {
        sb_filter_strong=findViewById(R.id.sb_filter_strong);
        tvQd=findViewById(R.id.tvQd);
        ll_filter_strong=findViewById(R.id.ll_filter_strong);
        tv_filter_filter_all=findViewById(R.id.tv_filter_filter_all);

        ll_filter=findViewById(R.id.ll_filter);
        tab_filter=findViewById(R.id.tab_filter);
        // Tab 0 shows the filter lists and tab 1 the colour adjustments. The listener in initClick
        // slides the two panels according to that position.
        tab_filter.addTab(tab_filter.newTab().setText(R.string.app_video_function_filter));
        tab_filter.addTab(tab_filter.newTab().setText(R.string.filter_color));
        //一级列表
        rc_filter_title=findViewById(R.id.rc_filter_title);
        rc_filter_title.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Picking a category only swaps the second-level list and scrolls it to the start. It
        // changes neither the filter selection nor the timeline.
        titleAdapter=new VideoFilterTitleAdapter(mContext, new OnItemClickListener<FilterInfo>() {
            @Override
            public void itemClick(FilterInfo itemData, int position, View v, RvBaseAdapter adapter) {
                //替换二级列表数据
                filterAdapter.replaceAll(itemData.infoDatas);
                rc_filter_data.scrollToPosition(0);
            }
        });
        rc_filter_title.setAdapter(titleAdapter);
        //二级列表
        rc_filter_data=findViewById(R.id.rc_filter_data);
        rc_filter_data.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        filterAdapter=new VideoFilterDataAdapter(mContext, new OnItemClickListener<FilterInfo.FilterInfoData>() {
            @Override
            public void itemClick(FilterInfo.FilterInfoData itemData, int position, View v, RvBaseAdapter adapter) {
                //下载滤镜素材
                NvAsset asset = NvAssetManager.getInstance().findAsset(itemData.id, 2);
                // The filter is looked up as a type-2 asset, and if none is found the click does
                // nothing. A usable asset is selected and applied at once. Otherwise, with a
                // network connection, a download starts, and onDonwloadAssetSuccess applies it
                // later only if its id equals the adapter's selected id.
                if (asset != null) {
                    boolean usable = asset.isUsable();
                    if (usable) {
                        filterAdapter.setSelectedFilter(itemData);//选择 刷新...
                        //应用到时间轴
                        refreshFilterToTimeline(itemData.id);
                    } else {
                        if (!NetWorkUtils.checkNetwork()) {
                            return;
                        }
                        //下载
                        NvAssetManager.getInstance().downloadAsset(2, itemData.id);
                    }
                }
            }
        });
        rc_filter_data.setAdapter(filterAdapter);

        //加载获取滤镜
        NvAssetManager.getInstance().loadAssets(2);
        // Type-2 assets are loaded just above. The filter list callback then fills the categories
        // and shows the first category's filters, leaving the second list untouched when no
        // categories come back.
        FilterHelper.loadFilters(new FilterHelper.FilterInitSuccessCallback() {
            @Override
            public void onFilterInitSuccess(List<FilterInfo> filterInfos) {
                titleAdapter.replaceAll(filterInfos);
                if (filterInfos.size()>0){
                    filterAdapter.replaceAll(filterInfos.get(0).infoDatas);
                }
            }
        });

        ll_filter_color = findViewById(R.id.ll_filter_color);
        tv_filter_color_all = (TextView) findViewById(R.id.tv_filter_color_all);
        seek_filter_color = (SeekBar) findViewById(R.id.seek_filter_color);

        RecyclerView rv_filter_color = (RecyclerView) findViewById(R.id.rv_filter_color);
        filterColorAdapter = new VideoFilterColorAdapter(mContext, new OnItemClickListener<VideoFilterColorAdapter.FilterColorModel>() {
            @Override
            public void itemClick(VideoFilterColorAdapter.FilterColorModel model, final int position, View v, RvBaseAdapter adapter) {
                // The model's tag picks which engine effect the colour bar edits, and its value
                // picks the parameter. The bar position is then read back from that effect. Color
                // Property values go through the nonlinear getCurProgress mapping, while Vignette
                // and Sharpen use the value times 100 rounded, so 0.3 shows as 30.
                mCurrentColorType = model.value;
                switch (model.tag) {
                    case "Color Property":
                        mCurrentVideoFx = mColorVideoFx;
                        seek_filter_color.post(new Runnable() {
                            @Override
                            public void run() {
                                seek_filter_color.setProgress(getCurProgress((float) mCurrentVideoFx.getFloatVal(mCurrentColorType)));
                            }
                        });
                        break;
                    case "Vignette":
                        mCurrentVideoFx = mVignetteVideoFx;
                        seek_filter_color.post(new Runnable() {
                            @Override
                            public void run() {
                                seek_filter_color.setProgress((int) Math.round(mCurrentVideoFx.getFloatVal(mCurrentColorType) * 100));
                            }
                        });
                        break;
                    case "Sharpen":
                        mCurrentVideoFx = mSharpenVideoFx;
                        seek_filter_color.post(new Runnable() {
                            @Override
                            public void run() {
                                seek_filter_color.setProgress((int) Math.round(mCurrentVideoFx.getFloatVal(mCurrentColorType) * 100));
                            }
                        });
                        break;
                }

            }
        });
        // Colour options are laid out five per row.
        rv_filter_color.setLayoutManager(new GridLayoutManager(mContext, 5));
        rv_filter_color.setAdapter(filterColorAdapter);
        filterColorAdapter.replaceAll(FilterHelper.getFilterColorModels());
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.fl_no_filter);
        setOnClickListener(R.id.ivFilterTableBack);
        setOnClickListener(R.id.ivFilterTableOk);
        setOnClickListener(tv_filter_filter_all);
        setOnClickListener(tv_filter_color_all);
        // Strength maps linearly, so progress 60 gives intensity 0.6. Only user drags are handled,
        // so the programmatic setProgress in setSeekFilterProcess does not write back into the
        // model.
        sb_filter_strong.setOnSeekBarChangeListener(new LibOnSeekBarChangeListener(){
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser){
                    tvQd.setText(progress+"%");
                    clipInfo.getVideoClipFxInfo().setFxIntensity( progress / 100.0f);
                    // Main-track clips refresh their transform and picture-in-picture clips their
                    // timing. Playback then resumes from the current position up to the clip's
                    // end.
                    if (cutFrom==0){
                        TimelineUtil2.refreshClipTransform(mTimeline, clipInfo);
                    }else if (cutFrom==1){
                        TimelineUtil2.refreshPipClipTiming(mTimeline, pictureClipInfo, clipInfo);
                    }
                    //开始时间 到 结束时间
                    startPlay(getTimelineCurrentPosition(),startEndTime[1]);
                }
            }
        });
        tab_filter.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 slides the filter panel in and the colour panel out. Any other tab
                // does the reverse.
                if (tab.getPosition() == 0) {
                    AnimationHelper.slideInLeft(ll_filter);
                    AnimationHelper.slideOutRight(ll_filter_color);
                } else {
                    AnimationHelper.slideOutLeft(ll_filter);
                    AnimationHelper.slideInRight(ll_filter_color);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        seek_filter_color.setOnSeekBarChangeListener(new LibOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Nothing is written until a colour option has set both the target effect and the
                // parameter name. Each case writes the value to the live effect for preview and to
                // the matching ClipInfo field, which apply-all, compare release and back read
                // later.
                if (fromUser && mCurrentVideoFx != null && mCurrentColorType != null) {
                    float val = 0;
                    switch (mCurrentColorType) {
                        // Colour properties use the two-slope mapping: progress 25 gives 0.5, 50
                        // gives 1.0 and 75 gives 5.5.
                        case "Brightness":
                            val = getFloatColorVal(progress);
                            mCurrentVideoFx.setFloatVal(mCurrentColorType, val);
                            clipInfo.setBrightnessVal(val);
                            break;
                        case "Contrast":
                            val = getFloatColorVal(progress);
                            mCurrentVideoFx.setFloatVal(mCurrentColorType, val);
                            clipInfo.setContrastVal(val);
                            break;
                        case "Saturation":
                            val = getFloatColorVal(progress);
                            mCurrentVideoFx.setFloatVal(mCurrentColorType, val);
                            clipInfo.setSaturationVal(val);
                            break;
                        // Vignette degree and sharpen amount are linear, so progress 40 gives 0.4.
                        case "Degree":
                            val = getFloatColorVal2(progress);
                            mCurrentVideoFx.setFloatVal(mCurrentColorType, val);
                            clipInfo.setVignetteVal(val);
                            break;
                        case "Amount":
                            val = getFloatColorVal2(progress);
                            mCurrentVideoFx.setFloatVal(mCurrentColorType, val);
                            clipInfo.setSharpenVal(val);
                            break;
                    }
                    // Seeking to the current position redraws the frame with the new value without
                    // starting playback.
                    seekTimeline(getTimelineCurrentPosition(), 0);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (isTouchShow){
            return;
        }
        switch (v.getId()){
            // An empty id switches the clip to builtin mode with no fx id. The list selection and
            // the strength row are then cleared.
            case R.id.fl_no_filter:
                //无滤镜
                refreshFilterToTimeline("");
                filterAdapter.setSelectedFilter((FilterInfo.FilterInfoData) null);
                ll_filter_strong.setVisibility(View.GONE);
                break;
            // Keeps the edits: it stops playback and sends an analytics event with the selected
            // filter's id and name. The fx is marked VIP only when that filter's isVipOnly is 1,
            // and with no selection the flag is cleared.
            case R.id.ivFilterTableOk:
                // 应用
                stopEngine();
                FilterInfo.FilterInfoData selectedFilter = filterAdapter.getSelectedFilter();
                VideoClipFxInfo videoClipFxInfo = clipInfo.getVideoClipFxInfo();
                if (selectedFilter!=null){
                    Map<String,String> map=new HashMap<>();
                    map.put("uuid",filterAdapter.getSelectedId());
                    map.put("name",filterAdapter.getSelectedFilter().name);
                    MobclickHelper.onEvent(mContext,"Video_Cut_Beautify_Filter_Save",map);
                    videoClipFxInfo.setVipFx(selectedFilter.isVipOnly == 1);
                }else {
                    videoClipFxInfo.setVipFx(false);
                }
                //应用所有
                if (tv_filter_filter_all.isSelected()){
                    //视频片段
                    for (ClipInfo info: TimelineData.instance().getClipInfoData()) {
                        // This is apply-all for the filter. Each main-track clip, and below it
                        // each clip of every picture-in-picture group, gets cloneToOther called
                        // with this clip's fx info, the same call that restores the saved fx in
                        // onPlayContrastTouch. The identity check skips the edited clip itself.
                        if (info==clipInfo){
                            continue;
                        }
                        info.getVideoClipFxInfo().cloneToOther(videoClipFxInfo);
                    }
                    //画中画
                    for (PictureToPictureClipInfo pictureToPictureClipInfo: TimelineData.instance().getPictureToPictureInfoArray()) {
                        for (ClipInfo info: pictureToPictureClipInfo.getPictureToPictures()) {
                            if (info==clipInfo){
                                continue;
                            }
                            info.getVideoClipFxInfo().cloneToOther(videoClipFxInfo);
                        }
                    }
                }
                // Apply-all for colour copies the five stored model values from this clip to every
                // other clip in both lists, again skipping the edited clip by identity.
                if(tv_filter_color_all.isSelected()){
                    //视频片段
                    for (ClipInfo info: TimelineData.instance().getClipInfoData()) {
                        if (info==clipInfo){
                            continue;
                        }
                        info.setBrightnessVal(clipInfo.getBrightnessVal());
                        info.setContrastVal(clipInfo.getContrastVal());
                        info.setSaturationVal(clipInfo.getSaturationVal());
                        info.setVignetteVal(clipInfo.getVignetteVal());
                        info.setSharpenVal(clipInfo.getSharpenVal());
                    }
                    //画中画
                    for (PictureToPictureClipInfo pictureToPictureClipInfo: TimelineData.instance().getPictureToPictureInfoArray()) {
                        for (ClipInfo info: pictureToPictureClipInfo.getPictureToPictures()) {
                            if (info==clipInfo){
                                continue;
                            }
                            info.setBrightnessVal(clipInfo.getBrightnessVal());
                            info.setContrastVal(clipInfo.getContrastVal());
                            info.setSaturationVal(clipInfo.getSaturationVal());
                            info.setVignetteVal(clipInfo.getVignetteVal());
                            info.setSharpenVal(clipInfo.getSharpenVal());
                        }
                    }
                }
                // Undo is recorded only for main-track clips. The draft is saved in both cases
                // before the fragment is hidden.
                if (cutFrom == 0) VideoNewMainFragment.recordUndo(FunctionKey.FILTER);
                saveDraft();
                hidFunsFragment();
                break;
            // Back stops playback and then runs canOnBackPressed, which puts back the values
            // captured when this session began.
            case R.id.ivFilterTableBack:
                stopEngine();
                canOnBackPressed();
                break;
            case R.id.tv_filter_filter_all:
            case R.id.tv_filter_color_all:
                // The two apply-all labels are toggles. Their selected state is read only when OK
                // is pressed.
                v.setSelected(!v.isSelected());
                break;
        }
    }

    @Override
    protected void initData() {
        // Resets compare state, registers for asset callbacks and reads which clip to edit from
        // the arguments.
        isTouchShow = false;
        NvAssetManager.getInstance().setManagerListener(this);
        int selectPosition=0,selectPosition1 = 0;
        if (getArguments()!=null){
            // selectPosition indexes the clip, in the main list or within the group when cutFrom
            // is 1. selectPosition1 indexes the picture-in-picture group. Each argument defaults
            // to 0.
            selectPosition=getArguments().getInt("selectPosition",0);
            cutFrom=getArguments().getInt("cut_key",0);
            selectPosition1 = getArguments().getInt("selectPosition1",0);

        }
        // The clone is taken before any colour edit in this session. The clip range is computed
        // with the helper that matches the clip's track.
        if (cutFrom==0){
            clipInfo=TimelineData.instance().getClipInfoData().get(selectPosition);
            cloneInfo = clipInfo.clone();
            //裁剪范围
            startEndTime=TimelineUtil2.getClipRange(mTimeline,clipInfo);
        }else if (cutFrom==1){
            pictureClipInfo = TimelineData.instance().getPictureToPictureInfoArray().get(selectPosition1);
            clipInfo=pictureClipInfo.getPictureToPictures().get(selectPosition);
            cloneInfo = clipInfo.clone();
            //裁剪范围
            startEndTime=TimelineUtil2.getPipClipRange(mTimeline,pictureClipInfo,clipInfo);
        }
        TabLayout.Tab tab = tab_filter.getTabAt(0);
        if (tab!=null){
            tab.select();
        }

        showSizeChangeView(false);
        showVoiceChangeView(false);
        showPlayContrastView(true);
        tv_filter_filter_all.setSelected(false);
        ll_filter.setVisibility(View.VISIBLE);
        ll_filter_color.setVisibility(View.GONE);
        // 刷新颜色
        filterColorAdapter.isHeaderPosition(0);
        filterColorAdapter.refresh();
        // Order matters here. updateClipColorVal must bind or append the three effects before
        // setColorCloneData reads their values into cloneInfo, and before mColorVideoFx becomes
        // the default target with Brightness as the parameter.
        updateClipColorVal(clipInfo);
        setColorCloneData();
        mCurrentVideoFx = mColorVideoFx;
        mCurrentColorType = "Brightness";
        // The colour bar starts on Brightness, converted with getCurProgress. A stored 1.0 shows
        // at 50, and a negative stored value also shows at 50.
        seek_filter_color.post(new Runnable() {
            @Override
            public void run() {
                int cur=getCurProgress(clipInfo.getBrightnessVal());
                seek_filter_color.setProgress(cur);
            }
        });
        // If the clip already has a filter id, the nested search finds its category and entry and
        // selects both. It shows that category's list, scrolls both lists to the match and shows
        // the strength row, returning at the first match.
        String fxId=clipInfo.getVideoClipFxInfo().getFxId();
        setSeekFilterProcess();
        if (!TextUtils.isEmpty(fxId)){
            for (int i = 0; i < titleAdapter.getData().size(); i++) {
                FilterInfo filterInfo=titleAdapter.getData().get(i);
                for (int j = 0; j < filterInfo.infoDatas.size(); j++) {
                    FilterInfo.FilterInfoData filterInfoData=filterInfo.infoDatas.get(j);
                    if (TextUtils.equals(fxId,filterInfoData.id)){
                        titleAdapter.setSelectedCategory(filterInfo);
                        filterAdapter.setSelectedFilter(filterInfoData);
                        //刷新滤镜
                        filterAdapter.replaceAll(filterInfo.infoDatas);
                        rc_filter_title.scrollToPosition(i);
                        rc_filter_data.scrollToPosition(j);
                        ll_filter_strong.setVisibility(View.VISIBLE);
                        return;
                    }
                }
            }
        }
        // This path runs when there is no filter id or none is found in the loaded categories.
        // Both selections are cleared, the first category's filters are shown if any exist, and
        // the strength row is hidden.
        ll_filter_strong.setVisibility(View.GONE);
        titleAdapter.setSelectedCategory((FilterInfo) null);
        filterAdapter.setSelectedFilter((FilterInfo.FilterInfoData) null);
        if (titleAdapter.getData().size()>0)filterAdapter.replaceAll(titleAdapter.getData().get(0).infoDatas);
        rc_filter_title.scrollToPosition(0);
        rc_filter_data.scrollToPosition(0);
        HanderUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                filterAdapter.refresh();
            }
        }, 500);
    }

    @Override
    public boolean toPlay() {
        // Toggles playback. Resuming from the current position is allowed only when it is at or
        // after the clip start and more than 40000 units before the clip end. Otherwise playback
        // restarts at the clip start, so for a range of 1,000,000 to 3,000,000 a position of
        // 2,980,000 restarts from 1,000,000.
        if (isPlay()){
            stopEngine();
        }else {
            long timelineCurrentPosition = getTimelineCurrentPosition();
            if (timelineCurrentPosition<startEndTime[1]-40000&&timelineCurrentPosition>=startEndTime[0]){
                //开始时间 到 结束时间
                startPlay(timelineCurrentPosition,startEndTime[1]);
            }else {
                //开始时间 到 结束时间
                startPlay(startEndTime[0],startEndTime[1]);
            }

        }
        return true;
    }

    @Override
    public void videoTimeInfoChange(VideoTimeInfo videoTimeInfo) {
        // Loops the preview: once the reported time reaches the last 40000 units of the clip
        // range, or falls before its start, the timeline seeks back to the start. For a range of
        // 1,000,000 to 3,000,000, a time of 2,960,000 seeks to 1,000,000.
        if (videoTimeInfo.currentTime>=startEndTime[1]-40000||videoTimeInfo.currentTime<startEndTime[0]){
            seekTimeline(startEndTime[0],0);
        }
    }

    /**
     * 效果对比
     */
    @Override
    public void onPlayContrastTouch(boolean isTouchShow) {
        this.isTouchShow = isTouchShow;
        long timelineCurrentPosition = getTimelineCurrentPosition();
        // While held, the current fx info is cloned into currentUid and the clip is set to builtin
        // mode with no fx id at full intensity. Brightness, contrast and saturation are set to 1,
        // and degree and amount to 0, the values that progress 50 and progress 0 map to.
        if (isTouchShow){
            if (clipInfo.getVideoClipFxInfo()!=null){
                currentUid = clipInfo.getVideoClipFxInfo().clone();
                clipInfo.getVideoClipFxInfo().setFxIntensity(1);
                clipInfo.getVideoClipFxInfo().setFxMode(VideoClipFxInfo.FXMODE_BUILTIN);
                clipInfo.getVideoClipFxInfo().setFxId(null);
            }
            if (mColorVideoFx!=null){
                mColorVideoFx.setFloatVal("Brightness",1);
                mColorVideoFx.setFloatVal("Contrast",1);
                mColorVideoFx.setFloatVal("Saturation",1);
            }
            if (mVignetteVideoFx!=null){
                mVignetteVideoFx.setFloatVal("Degree",0);
            }
            if (mSharpenVideoFx!=null){
                mSharpenVideoFx.setFloatVal("Amount",0);
            }
        }else {
            //恢复 原来的特效
            if (currentUid==null||clipInfo.getVideoClipFxInfo()==null){
            }else {
                // On release, the saved fx info is copied back only when both it and the clip's fx
                // info exist. The effects are then reloaded from the ClipInfo colour fields, which
                // the colour bar keeps current.
                clipInfo.getVideoClipFxInfo().cloneToOther(currentUid);
            }
            if (mColorVideoFx!=null){
                mColorVideoFx.setFloatVal("Brightness",clipInfo.getBrightnessVal());
                mColorVideoFx.setFloatVal("Contrast",clipInfo.getContrastVal());
                mColorVideoFx.setFloatVal("Saturation",clipInfo.getSaturationVal());
            }
            if (mVignetteVideoFx!=null){
                mVignetteVideoFx.setFloatVal("Degree",clipInfo.getVignetteVal());
            }
            if (mSharpenVideoFx!=null){
                mSharpenVideoFx.setFloatVal("Amount",clipInfo.getSharpenVal());
            }
        }
        //重新设置 时间轴
        if (cutFrom==0){
            // The clip is rebuilt on its track in both directions. Seeking to the position
            // captured on entry then redraws the same frame.
            TimelineUtil2.refreshClipVideo(mTimeline, clipInfo);
        }else if (cutFrom==1){
            TimelineUtil2.refreshPipClip(mTimeline, pictureClipInfo, clipInfo);
        }
        seekTimeline(timelineCurrentPosition,0);
    }

    @Override
    public void onDownloadAssetProgress(final String s, int i) {
        // Download callbacks react only to ids in the currently shown filter list. The list
        // refresh is posted through HanderUtils rather than run inside the callback.
        NvAsset nvAsset = null;
        for (FilterInfo.FilterInfoData filterInfo:filterAdapter.getData()) {
            if (TextUtils.equals(filterInfo.id, s)) {
                nvAsset = NvAssetManager.getInstance().findAsset(s, 2);
                // The progress value is stored on the asset object found for that id.
                nvAsset.downloadProgress = i;//刷新进度
                break;
            }
        }

        if (nvAsset != null) HanderUtils.post(new Runnable() {
            @Override
            public void run() {
                filterAdapter.refresh();
            }
        });
    }

    @Override
    public void onDonwloadAssetFailed(final String s) {
        // A failure triggers only a list refresh for a shown id, and no selection or timeline
        // state changes.
        NvAsset nvAsset = null;
        for (FilterInfo.FilterInfoData filterInfo:filterAdapter.getData()) {
            if (TextUtils.equals(filterInfo.id, s)) {
                nvAsset = NvAssetManager.getInstance().findAsset(s, 2);
                break;
            }
        }
        if (nvAsset != null) HanderUtils.post(new Runnable() {
            @Override
            public void run() {
                filterAdapter.refresh();
            }
        });
    }

    @Override
    public void onDonwloadAssetSuccess(final String s) {
        NvAsset nvAsset = null;
        for (FilterInfo.FilterInfoData filterInfo:filterAdapter.getData()) {
            if (TextUtils.equals(filterInfo.id, s)) {
                nvAsset = NvAssetManager.getInstance().findAsset(s, 2);
                break;
            }
        }
        if (nvAsset != null) HanderUtils.post(new Runnable() {
            @Override
            public void run() {
                filterAdapter.refresh();
                // After the refresh, the filter is applied to the timeline only if the downloaded
                // id equals the adapter's selected id. Other downloads just update the list.
                if(TextUtils.equals(s,filterAdapter.getSelectedId())){
                    //设置滤镜到时间轴
                    refreshFilterToTimeline(s);
                }
            }
        });
    }


    @Override
    public void onFinishAssetPackageInstallation(String s) {

    }

    @Override
    public void onFinishAssetPackageUpgrading(String s) {

    }

    @Override
    public void onGetRemoteAssetsFailed() {

    }

    @Override
    public void onRemoteAssetsChanged(boolean b) {

    }

    /**
     * 设置滤镜到时间轴
     */
    private void refreshFilterToTimeline(String s) {
        VideoClipFxInfo videoClipFxInfo = clipInfo.getVideoClipFxInfo();
        // Every new choice resets intensity to 1, so the strength bar shows 100%. An empty id
        // means no filter: builtin mode with a null id. Any other id selects package mode and
        // sends an analytics event with the id and, when a filter is selected, its name.
        videoClipFxInfo.setFxIntensity(1);
        if (TextUtils.isEmpty(s)){
            videoClipFxInfo.setFxMode(VideoClipFxInfo.FXMODE_BUILTIN);
            videoClipFxInfo.setFxId(null);
        }else {
            videoClipFxInfo.setFxMode(VideoClipFxInfo.FXMODE_PACKAGE);
            videoClipFxInfo.setFxId(s);
            Map<String,String> map=new HashMap<>();
            map.put("uuid",videoClipFxInfo.getFxId());
            if (filterAdapter.getSelectedFilter()!=null){
                map.put("name",filterAdapter.getSelectedFilter().name);
            }
            MobclickHelper.onEvent(mContext,"Video_Cut_Beautify_Filter_uuid",map);
        }
        //刷新滤镜
        ll_filter_strong.setVisibility(View.VISIBLE);
        setSeekFilterProcess();
        // After the track-specific rebuild, playback runs from the current position to the end of
        // the whole timeline rather than to the end of the clip range.
        if (cutFrom==0){
            TimelineUtil2.refreshClipVideo(mTimeline, clipInfo);
        }else if (cutFrom==1){
            TimelineUtil2.refreshPipClip(mTimeline, pictureClipInfo, clipInfo);
        }
        startPlay(getTimelineCurrentPosition(),mTimeline.getDuration());
    }

    //设置滤镜进度条  滤镜强度
    private void setSeekFilterProcess() {
        // Posted to the seek bar's queue, then progress is set to intensity times 100 truncated to
        // an int, so intensity 1 gives 100. The label is read back from the bar.
        sb_filter_strong.post(new Runnable() {
            @Override
            public void run() {
                sb_filter_strong.setProgress((int) (clipInfo.getVideoClipFxInfo().getFxIntensity()*100));
                tvQd.setText(sb_filter_strong.getProgress()+"%");
            }
        });
    }

    //更新颜色
    private void updateClipColorVal(ClipInfo info) {
        // Finds the engine clip for the model, then binds the three effects by their builtin
        // names. Effects already on the clip are reused, and a field still null after the scan
        // gets a newly appended effect.
        NvsVideoClip videoClip = null;
        if (cutFrom == 0) {
            videoClip = TimelineUtil2.getVideoClip(mTimeline, info);
        } else if (cutFrom == 1) {
            videoClip = TimelineUtil2.addPipClip(mTimeline, pictureClipInfo, info);
        }
        if (videoClip == null) return;
        int fxCount=videoClip.getFxCount();
        for (int i = 0; i < fxCount; i++) {
            NvsVideoFx fx = videoClip.getFxByIndex(i);

            if(fx==null)continue;
            String builtinVideoFxName = fx.getBuiltinVideoFxName();
            if (builtinVideoFxName==null||TextUtils.isEmpty(builtinVideoFxName))continue;
            switch (builtinVideoFxName) {
                case "Color Property":
                    mColorVideoFx = fx;//颜色属性
                    break;

                case "Vignette":
                    mVignetteVideoFx = fx;
                    break;

                case "Sharpen":
                    mSharpenVideoFx = fx;
                    break;
            }
        }
        if (mColorVideoFx == null)
            mColorVideoFx = videoClip.appendBuiltinFx("Color Property");
        if (mVignetteVideoFx == null)
            mVignetteVideoFx = videoClip.appendBuiltinFx("Vignette");
        if (mSharpenVideoFx == null)
            mSharpenVideoFx = videoClip.appendBuiltinFx("Sharpen");

        // If any effect is still missing, none of the stored values are applied.
        if (mColorVideoFx==null||mSharpenVideoFx==null||mVignetteVideoFx==null)return;
        float brightnessVal = info.getBrightnessVal(); // 设置之前调节过 属性
        float contrastVal = info.getContrastVal();
        float saturationVal = info.getSaturationVal();
        float vignetteVal = info.getVignetteVal();
        float sharpenVal = info.getSharpenVal();

        // A negative stored value leaves the effect's current value untouched. Zero and above are
        // written, each value checked on its own.
        if (brightnessVal >= 0.0f || contrastVal >= 0.0f || saturationVal >= 0.0f) {
            if (brightnessVal >= 0.0f)
                mColorVideoFx.setFloatVal("Brightness", brightnessVal); // 亮度
            if (contrastVal >= 0.0f)
                mColorVideoFx.setFloatVal("Contrast", contrastVal); // 对比度
            if (saturationVal >= 0.0f)
                mColorVideoFx.setFloatVal("Saturation", saturationVal); // 饱和
        }
        if (vignetteVal >= 0.0f)
            mVignetteVideoFx.setFloatVal("Degree", vignetteVal);
        if (sharpenVal >= 0.0f)
            mSharpenVideoFx.setFloatVal("Amount", sharpenVal);
    }

    /**
     * 设置克隆数据
     */
    private void setColorCloneData() {
        // Overwrites cloneInfo's colour fields with what the engine effects actually hold. Back
        // then restores real values even where the model held negative values that were never
        // applied.
        if (mColorVideoFx != null) {
            cloneInfo.setBrightnessVal((float) mColorVideoFx.getFloatVal("Brightness"));
            cloneInfo.setContrastVal((float) mColorVideoFx.getFloatVal("Contrast"));
            cloneInfo.setSaturationVal((float) mColorVideoFx.getFloatVal("Saturation"));
        }
        if (mVignetteVideoFx != null) {
            cloneInfo.setVignetteVal((float) mVignetteVideoFx.getFloatVal("Degree"));
        }
        if (mSharpenVideoFx != null) {
            cloneInfo.setSharpenVal((float) mSharpenVideoFx.getFloatVal("Amount"));
        }
    }

    @Override
    public boolean canOnBackPressed() {
        // Restores the starting state of this session. The colour fields from cloneInfo are pushed
        // to the effects through updateClipColorVal, the fx mode, id and intensity are copied
        // back, and the clip is rebuilt on its track. Nothing is restored when either the clip or
        // its clone is null.
        if (clipInfo == null || cloneInfo == null) {
        } else{
            clipInfo.setBrightnessVal(cloneInfo.getBrightnessVal());
            clipInfo.setContrastVal(cloneInfo.getContrastVal());
            clipInfo.setSaturationVal(cloneInfo.getSaturationVal());
            clipInfo.setVignetteVal(cloneInfo.getVignetteVal());
            clipInfo.setSharpenVal(cloneInfo.getSharpenVal());
            updateClipColorVal(clipInfo);
            VideoClipFxInfo videoClipFxInfo = clipInfo.getVideoClipFxInfo();
            videoClipFxInfo.setFxMode(cloneInfo.getVideoClipFxInfo().getFxMode());
            videoClipFxInfo.setFxId(cloneInfo.getVideoClipFxInfo().getFxId());
            videoClipFxInfo.setFxIntensity(cloneInfo.getVideoClipFxInfo().getFxIntensity());
            if (cutFrom==0){
                TimelineUtil2.refreshClipVideo(mTimeline, clipInfo);
            }else if (cutFrom==1){
                TimelineUtil2.refreshPipClip(mTimeline, pictureClipInfo, clipInfo);
            }
        }
        return super.canOnBackPressed();
    }

    @Override
    public void hidFunsFragment() {
        // Shows the size and voice controls again and hides the compare control, reversing what
        // initData set, before the base class hides the fragment.
        showSizeChangeView(true);
        showVoiceChangeView(true);
        showPlayContrastView(false);
        super.hidFunsFragment();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops asset callbacks from reaching this fragment and clears every effect reference.
        NvAssetManager.getInstance().setManagerListener(null);
        mColorVideoFx = null;
        mSharpenVideoFx = null;
        mVignetteVideoFx = null;
        mCurrentVideoFx = null;
    }

    /**
     * 获取当前 seekbar 的位置
     */
    private int getCurProgress(float floatVal) {
        // Inverts getFloatColorVal by search: it tries each step from 0 to 100 and returns the
        // first whose mapped value lies within floatZero of the input. An input of 0.5 gives 25
        // and 1.0 gives 50. Negative input, and values no step matches such as 2.0, give 50.
        int curProgress = 50;
        if (floatVal < 0f) {
            return curProgress;
        }
        for (int i = 0; i <= 100; i++) {
            float fr = 0.0f;
            if (i < 50) {
                fr = i / 50.0f;
            } else {
                fr = i * 9 / 50.0f - 8.0f;
            }
            float dis = fr - floatVal;
            if (dis >= -floatZero && dis <= floatZero) {
                curProgress = i;
                break;
            }
        }
        return curProgress;
    }

    //进度 0~50 对应 0~1，50~100 对应 1~10
    private float getFloatColorVal(int progress) {
        // Below 50 the value rises 0.02 per step, from 0 to 0.98. From 50 it rises 0.18 per step,
        // from 1.0 at 50 up to 10.0 at 100.
        float value = 0.0f;
        if (progress < 50) {
            value = progress / 50.0f;
        } else if (progress >= 50) {
            value = progress * 9 / 50.0f - 8.0f;
        }
        return value;

    }

    private float getFloatColorVal2(int progress) {
        // Progress 0 to 100 gives 0.0 to 1.0. Its inverse, the value times 100 rounded, positions
        // the bar when Vignette or Sharpen is picked.
        return progress / 100.0f;
    }
}
