/*
 * Sets the project's aspect ratio and a clip background, in two tabbed panels. Ratio buttons store
 * a power-of-two code in TimelineData and push it to videoSizeChange. A background is either a
 * solid-color PNG, cached under its hex name, or a picked image, and is wrapped in a new ClipInfo
 * added to the timeline. Scale and pan changes from the shared view model update the clip's
 * effect; OK copies those values into the ClipInfo, commits the background and saves a draft.
 * Preview loops inside the clip's range, and back restores the entry ratio and stored background.
 */
package com.jalsator.VideoEdit.ui.fragment.video;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.TxtColorModel;
import com.jalsator.VideoEdit.bean.ui.VideoTimeInfo;
import com.jalsator.VideoEdit.dialog.VipDialog;
import com.jalsator.VideoEdit.helper.AnimationHelper;
import com.jalsator.VideoEdit.helper.TxtTypedefHelper;
import com.jalsator.VideoEdit.helper.VipFunc;
import com.jalsator.VideoEdit.manager.UserManager;
import com.jalsator.VideoEdit.ui.activity.video.VideoPhotoSelectActivity;
import com.jalsator.VideoEdit.ui.activity.video.VideoPhotoVideoSelectActivity;
import com.jalsator.VideoEdit.ui.adapter.VideoColorSelectAdapter;
import com.jalsator.VideoEdit.ui.fragment.base.BaseVideoFragment;
import com.jalsator.VideoEdit.utils.FileNameUtils;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.utils.LogUtils;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.syrifen.liblibrary.utils.file.FileCode;
import com.syrifen.liblibrary.utils.file.FileSaveCallback;
import com.syrifen.liblibrary.utils.file.FileUtils;
import com.lib.pay.um.MobclickHelper;
import com.meicam.sdk.NvsVideoFx;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;

import java.io.File;

/**
 * 视频的比例调整
 */
@BindLayout(R.layout.fragment_video_funs_proportion)
public class VideoFunsProportionFragment extends BaseVideoFragment {


    private ClipInfo clipInfo;
    private TextView tv_1_1;
    private TextView tv_4_3;
    private TextView tv_3_4;
    private TextView tv_9_16;
    private TextView tv_16_9;
    private TextView tv_2_3;
    /**
     * Ratio on entry; back() reinstates it.
     */
    private int defultMakeRatio;
    private View nsv_prop;
    private View ll_back;

    private RecyclerView rc_back;
    /**
     * Pending background, null meaning none; it only reaches TimelineData when OK is pressed.
     */
    private ClipInfo backInfo;
    /**
     * True when the pending background is a VIP color or a picked image; OK then shows the VIP
     * dialog unless shouldShowAd returns true.
     */
    private boolean isVipUse;
    private TabLayout tab_prop;

    @Override
    public void onResume() {
        super.onResume();
        mActivity.showPlayControlUi(false);
    }

    @Override
    protected void initView() {
        tv_1_1 = findViewById(R.id.tv_1_1);
        tv_4_3 = findViewById(R.id.tv_4_3);
        tv_3_4 = findViewById(R.id.tv_3_4);
        tv_9_16 = findViewById(R.id.tv_9_16);
        tv_16_9 = findViewById(R.id.tv_16_9);
        tv_2_3 = findViewById(R.id.tv_2_3);
        nsv_prop = findViewById(R.id.nsv_prop);
        ll_back = findViewById(R.id.ll_back);
        rc_back = findViewById(R.id.rc_back);
        tab_prop = findViewById(R.id.tab_prop);

        tab_prop.addTab(tab_prop.newTab().setText(R.string.app_video_funtion_cover));
        tab_prop.addTab(tab_prop.newTab().setText(R.string.clip_video_prop_back));

        // Colors scroll horizontally; a click records the item's VIP flag before building the
        // background from its color.
        rc_back.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        colorSelectAdapter = new VideoColorSelectAdapter(mContext, new OnItemClickListener<TxtColorModel>() {
            @Override
            public void itemClick(TxtColorModel item, int position, View v, RvBaseAdapter adapter) {
                isVipUse = item.isVip;
                setColorBack(item.txtColor);
            }
        });
        rc_back.setAdapter(colorSelectAdapter);
        colorSelectAdapter.replaceAll(TxtTypedefHelper.getColorList());
    }

    @Override
    protected void initClick() {
        setOnClickListener(tv_1_1);
        setOnClickListener(tv_4_3);
        setOnClickListener(tv_3_4);
        setOnClickListener(tv_9_16);
        setOnClickListener(tv_16_9);
        setOnClickListener(tv_2_3);
        setOnClickListener(R.id.fl_back_img);
        setOnClickListener(R.id.fl_no_back);

        setOnClickListener(R.id.ivFilterTableBack);
        setOnClickListener(R.id.ivFilterTableOk);

        tab_prop.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0: {
                        AnimationHelper.showLeftPanel(nsv_prop);
                        AnimationHelper.hideRightPanel(ll_back);
                        break;
                    }
                    case 1:
                        AnimationHelper.showRightPanel(ll_back);
                        AnimationHelper.hideLeftPanel(nsv_prop);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void initData() {
        int position = 0;
        if (getArguments() != null) {
            position = getArguments().getInt("selectPosition", 0);
        }

        clipInfo = TimelineData.instance().getClipInfoData().get(position);
        backInfo = TimelineData.instance().getBackInfo();
        isVipUse = false;

        TabLayout.Tab tab = tab_prop.getTabAt(0);
        if (tab != null) {
            tab.select();
        }

        nsv_prop.setVisibility(View.VISIBLE);
        ll_back.setVisibility(View.GONE);


        // Clip range computed once, start at index 0 and end at index 1; every preview in this
        // fragment is bounded by it.
        startEndTime = TimelineUtil2.getClipRange(mTimeline, clipInfo);

        videoShareViewModel.showScaleModel.setValue(true);
        defultMakeRatio = TimelineData.instance().getMakeRatio();
        // isInit true skips the same-ratio shortcut and does not fire videoSizeChange, so entering
        // only marks the current button.
        setProportionSelect(defultMakeRatio, true);


        // Rehighlights the stored background's color: setColorBack names files by hex without the
        // leading character, so "#FF0000" matches "FF0000.png". An empty path returns early and
        // leaves the highlight as it was.
        if (TimelineData.instance().getBackInfo() != null) {
            String path = TimelineData.instance().getBackInfo().getFilePath();
            if (TextUtils.isEmpty(path)) {
                return;
            }
            String fileName = new File(path).getName();

            for (int i = 0; i < colorSelectAdapter.getData().size(); i++) {
                String color = colorSelectAdapter.getData().get(i).txtColor;
                if (fileName.contains(color.substring(1))) {
                    colorSelectAdapter.isHeaderPosition(i);
                    colorSelectAdapter.notifyDataSetChanged();
                    rc_back.scrollToPosition(i);
                    break;
                }
            }
        } else {
            colorSelectAdapter.isHeaderPosition(-1);
            colorSelectAdapter.notifyDataSetChanged();
            rc_back.scrollToPosition(0);
        }

    }


    private VideoColorSelectAdapter colorSelectAdapter;

    /**
     * 设置背景
     */
    private void setColorBack(String backColor) {
        // An existing cached PNG is reused; otherwise a 270x480 bitmap is filled with the color
        // and saved, and setBackInfo runs only in the save callback.
        File file = new File(FileNameUtils.backCacheDir, backColor.substring(1) + ".png");
        if (file.exists()) {
            setBackInfo(file.getAbsolutePath());
        } else {
            Bitmap bitmap = Bitmap.createBitmap(270, 480, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setColor(Color.parseColor(backColor));
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            canvas.drawRect(0, 0, 270, 480, paint);
            FileUtils.saveBitmap(bitmap, file.getAbsolutePath(), new FileSaveCallback() {
                @Override
                public void onSuccess(String filePath) {
                    setBackInfo(filePath);
                }

                @Override
                public void onError(FileCode code) {
                    ToastUtils.showShort("添加背景失败");
                }
            });
        }
    }

    /**
     * A null or empty path clears the background, the highlight and the clip flag; any other path
     * builds a new background ClipInfo. Both cases then add the background, possibly null, to the
     * timeline and replay from the current position to the clip end.
     */
    private void setBackInfo(String path) {
        if (TextUtils.isEmpty(path)) {
            isVipUse = false;
            backInfo = null;
            colorSelectAdapter.isHeaderPosition(-1);
            colorSelectAdapter.notifyDataSetChanged();
            TimelineUtil2.refreshClipEnabled(mTimeline, clipInfo, false);
        } else {
            MobclickHelper.onEvent(mContext, "video_back_set");

            backInfo = new ClipInfo();
            backInfo.setPan(0);
            backInfo.setScan(1);
            backInfo.setFilePath(path);

            TimelineUtil2.refreshClipEnabled(mTimeline, clipInfo, true);
        }

        TimelineUtil2.addClipTransition(mTimeline, backInfo);
        startPlay(TimelineUtil2.getCurrentPosition(mTimeline), startEndTime[1], true, 0);
    }


    @Override
    protected void initMvvpViewModel() {
        super.initMvvpViewModel();

        // Each scale or pan change is applied to the clip at once and replayed from the current
        // position, without touching ClipInfo until OK.
        videoShareViewModel.showScaleChange.observe(this, new Observer<Float>() {
            @Override
            public void onChanged(Float scale) {
                LogUtils.logDebug("showScaleChange ==>  " + scale);
                TimelineUtil2.refreshClipPan(mTimeline, clipInfo, scale);
                startPlay(TimelineUtil2.getCurrentPosition(mTimeline), startEndTime[1], true, 0);
            }
        });

        videoShareViewModel.showPanChange.observe(this, new Observer<Float[]>() {
            @Override
            public void onChanged(Float[] translation) {
                TimelineUtil2.refreshClipPan(mTimeline, clipInfo, translation[0], translation[1]);
                startPlay(TimelineUtil2.getCurrentPosition(mTimeline), startEndTime[1], true, 0);
            }
        });
    }


    private long[] startEndTime;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_back_img:
                // Request code 102 is matched in onActivityResult.
                UiHelper.builderFor(this).putExtra("visitMethod", VideoPhotoVideoSelectActivity.VISIT_PHOTO).setRequestCode(102).start(VideoPhotoSelectActivity.class);
                break;
            case R.id.fl_no_back:
                setBackInfo(null);
                break;
            case R.id.ivFilterTableBack:
                back();
                break;
            case R.id.ivFilterTableOk:
                // VIP content is blocked here, so the background and fx values are not committed.
                if (isVipUse && !UserManager.shouldShowAd()) {
                    VipDialog.showVip(mContext, VipFunc.VIDEO_BACK, "back");
                    return;
                }
                // Scale values of zero are skipped so the stored scale is never set to zero;
                // translations are copied as read.
                NvsVideoFx fx = TimelineUtil2.getClipVideoFx(mTimeline, clipInfo);
                if (fx != null) {
                    double scaleX = fx.getFloatVal("Scale X");
                    double scaleY = fx.getFloatVal("Scale Y");
                    if (scaleX != 0) {
                        clipInfo.setScaleX(scaleX);
                    }
                    if (scaleY != 0) {
                        clipInfo.setScaleY(scaleY);
                    }
                    double translationX = fx.getFloatVal("Trans X");
                    double translationY = fx.getFloatVal("Trans Y");

                    clipInfo.setTransx(translationX);
                    clipInfo.setTransy(translationY);
                }

                // The background is committed only here, then the draft is saved before returning
                // to the main fragment.
                TimelineData.instance().setBackInfo(backInfo);
                saveDraft();
                mActivity.showFragment(VideoFunsMainFragment.class, 7);
                break;
            case R.id.tv_1_1:
                setProportionSelect(2, false);
                break;
            case R.id.tv_4_3:
                setProportionSelect(16, false);
                break;
            case R.id.tv_3_4:
                setProportionSelect(8, false);
                break;
            case R.id.tv_9_16:
                setProportionSelect(4, false);
                break;
            case R.id.tv_16_9:
                setProportionSelect(1, false);
                break;
            case R.id.tv_2_3:
                setProportionSelect(32, false);
                break;
        }

    }

    // ratio codes: 1 = 16:9, 2 = 1:1, 4 = 9:16, 8 = 3:4, 16 = 4:3, 32 = 2:3
    private void setProportionSelect(int videoRatio, boolean isInit) {
        // A repeated tap on the current ratio does nothing, so no resize event fires.
        if (!isInit && videoRatio == TimelineData.instance().getMakeRatio()) {
            return;
        }

        tv_1_1.setSelected(videoRatio == 2);
        tv_4_3.setSelected(videoRatio == 16);
        tv_3_4.setSelected(videoRatio == 8);
        tv_9_16.setSelected(videoRatio == 4);
        tv_16_9.setSelected(videoRatio == 1);
        tv_2_3.setSelected(videoRatio == 32);

        // Stored first, then, unless initializing, pushed to the view model so the preview
        // resizes.
        TimelineData.instance().setMakeRatio(videoRatio);
        if (!isInit) {
            videoShareViewModel.videoSizeChange.setValue(videoRatio);
        }
    }


    @Override
    public boolean toPlay() {
        if (isPlay()) {
            stopEngine();
        } else {
            long currentTime = TimelineUtil2.getCurrentPosition(mTimeline);
            // Resumes from the current position only inside [start, end - 40,000); with a range of
            // 0 to 5,000,000, a position of 4,970,000 restarts at 0.
            if (currentTime < startEndTime[1] - 40_000 && currentTime >= startEndTime[0]) {
                startPlay(currentTime, startEndTime[1], false, 0);
            } else {
                startPlay(startEndTime[0], startEndTime[1], false, 0);
            }
        }
        return super.toPlay();
    }

    @Override
    protected void videoTimeInfoChange(VideoTimeInfo videoTimeInfo) {
        // Loops the preview: leaving the range or reaching within 40,000 of its end restarts at
        // the clip start.
        if (videoTimeInfo.currentTime < startEndTime[0] || videoTimeInfo.currentTime >= startEndTime[1] - 40_000) {
            startPlay(startEndTime[0], startEndTime[1], false, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // A picked image counts as VIP content, and the color highlight is cleared because no
        // color applies.
        if (requestCode == 102) {
            String imgPath = data.getStringExtra("path");
            isVipUse = true;
            setBackInfo(imgPath);
            colorSelectAdapter.isHeaderPosition(-1);
            colorSelectAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean canOnBackPressed() {
        back();
        return false;
    }


    @Override
    protected void back() {
        // Passing false lets videoSizeChange fire when the ratio was changed; the timeline
        // background then reverts to the value stored in TimelineData, discarding the pending one.
        setProportionSelect(defultMakeRatio, false);
        ClipInfo storedBack = TimelineData.instance().getBackInfo();
        TimelineUtil2.refreshClipEnabled(mTimeline, clipInfo, storedBack != null);
        TimelineUtil2.addClipTransition(mTimeline, storedBack);
        mActivity.showFragment(VideoFunsMainFragment.class, 7);
    }


}
