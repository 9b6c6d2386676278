/*
 * A test screen that previews the first timeline clips with a switchable mosaic or Gaussian filter
 * and can export a filtered copy with VideoClipper. initData sizes the preview to the first clip's
 * aspect ratio and hands it every clip path. The slider feeds mosaic size into the one mosaic
 * filter instance that the first button puts on the preview. The save button builds two timed
 * regions, each with its own new mosaic filter, and writes the result to a new mp4 under the
 * ClipMedia folder.
 */
package com.jalsator.VideoEdit.ui.activity.video;

import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.helper.ActivityInitHelper;
import com.jalsator.VideoEdit.helper.DialogSaveProcessHelper;
import com.jalsator.VideoEdit.ui.activity.base.BaseVideoActivity2;
import com.clip.removefilter.VideoPreviewView;
import com.clip.removefilter.code.VideoClipper;
import com.clip.removefilter.filter.FilterInfo;
import com.clip.removefilter.filter.gpu.GPUGaussianFilter;
import com.clip.removefilter.filter.gpu.GPUMosaicSquareFilter;
import com.syrifen.liblibrary.anotate.BindActivityInit;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.anotate.BindLoading;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.TimelineData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@BindLayout(R.layout.activity_video_test_editor)
@BindActivityInit(ActivityInitHelper.class)
@BindLoading(DialogSaveProcessHelper.class)
public class AVideoBackTestActivity extends BaseVideoActivity2 {

    /**
     * Read once when the activity object is built, and used by initData as the bounds for fitting
     * the preview.
     */
    int screenWidth = ResourceUtils.getScreenWidth();
    int screenHeight = ResourceUtils.getScreenHeight();


    private SeekBar seek_bar;
    private VideoPreviewView video_preview;
    /**
     * Kept as a field so the slider and the first button act on the same instance; changes to
     * mosaic size only show while this filter is the one set on the preview.
     */
    private GPUMosaicSquareFilter gpuMosaicSquareFilter;


    @Override
    protected void initView() {
        seek_bar = findViewById(R.id.seek_bar);
        seek_bar.setProgress(100);
        video_preview = findViewById(R.id.video_preview);
        gpuMosaicSquareFilter = new GPUMosaicSquareFilter();
    }


    @Override
    protected void initClick() {
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only touches made by the user pass through, so programmatic progress changes
                // leave the filter alone.
                if (!b) return;
                gpuMosaicSquareFilter.setMosaicSize((float) i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        //正方形马赛克
        findViewById(R.id.bt_msk1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterInfo filterInfo = new FilterInfo();
                filterInfo.filter = gpuMosaicSquareFilter;
                video_preview.setFilter(filterInfo);
            }
        });
        //高斯
        findViewById(R.id.bt_msk2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterInfo filterInfo = new FilterInfo();
                filterInfo.filter = new GPUGaussianFilter();
                video_preview.setFilter(filterInfo);
            }
        });

        // The saved output does not use the preview's current filter or slider value; it always
        // gets two fixed 200x200 regions with newly created mosaic filters.
        findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterInfo filterInfo = new FilterInfo();
                filterInfo.positionY = 400;//位置
                filterInfo.positionX = 100;
                filterInfo.positionWidth = 200;//宽度
                filterInfo.positionHeight = 200;//高度
                filterInfo.startTime = 0;//开始时间
                // Both windows meet at 5 * 1000 * 1000; the second runs from there to
                // getVideoDuration() * 1000, the same scaling used for the end of clipVideo below.
                filterInfo.endTime = 5 * 1000 * 1000;//结束时间
                filterInfo.filter = new GPUMosaicSquareFilter();//masic 方格
                FilterInfo filterInfo1 = new FilterInfo();
                filterInfo1.positionY = 100;//位置
                filterInfo1.positionX = 100;
                filterInfo1.positionWidth = 200;//宽度
                filterInfo1.positionHeight = 200;//高度
                filterInfo1.startTime = 5 * 1000 * 1000;//开始时间
                filterInfo1.endTime = video_preview.getVideoDuration() * 1000L;//结束时间
                filterInfo1.filter = new GPUMosaicSquareFilter();//masic 方格
                VideoClipper videoClipper = new VideoClipper();
                videoClipper.addFilterInfo(filterInfo);
                videoClipper.addFilterInfo(filterInfo1);
                // Only the first timeline clip is used as input, so the list must hold at least
                // one clip.
                videoClipper.setInputVideoPath(TimelineData.instance().getClipInfoData().get(0).getFilePath());
                // Creates the target folder first so the output path below exists; the millisecond
                // timestamp gives each save a new file name.
                new java.io.File(Environment.getExternalStorageDirectory(), "ClipMedia").mkdirs();
                videoClipper.setOutputVideoPath(
                        Environment.getExternalStorageDirectory().getAbsolutePath()
                                + "/ClipMedia/" + System.currentTimeMillis() + ".mp4");
                videoClipper.setOnVideoCutFinishListener(new VideoClipper.OnVideoCutFinishListener() {
                    @Override
                    public void onFinish() {
                        ToastUtils.showShort("保存成功");
                    }

                    @Override
                    public void onProgress(float v) {

                    }

                    @Override
                    public void onError() {

                    }
                });
                // Only an IOException thrown straight from clipVideo shows the failure toast;
                // onError above does nothing.
                try {
                    videoClipper.clipVideo(0L, video_preview.getVideoDuration() * 1000L);
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("保存失败");
                }
            }
        });
    }

    @Override
    protected void initData() {
        List<String> list = new ArrayList<>();
        for (ClipInfo data : TimelineData.instance().getClipInfoData()) {
            list.add(data.getFilePath());
        }
        //处理下尺寸
        ClipInfo clipInfo = TimelineData.instance().getClipInfoData().get(0);
        int videoW = clipInfo.getWidth();
        int videoH = clipInfo.getHeight();
        int w = screenWidth;
        int h = screenHeight;
        if (videoW > 0 && videoH > 0) {
            // A wide clip fills the screen width and scales its height. For example, 1920x1080 on
            // a 1080-wide screen gives scale 1920/1080 ≈ 1.78 and height 1080/1.78 ≈ 607. Equal
            // sides take the else branch.
            if (videoW > videoH) {//宽视频
                float scale = videoW * 1.0f / screenWidth;
                w = screenWidth;
                h = (int) (videoH / scale);
            } else {
                float scale = videoH * 1.0f / screenHeight;
                h = screenHeight;
                w = (int) (videoW / scale);
            }
        }


        // The cast requires the preview's parent to be a LinearLayout; otherwise it throws
        // ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) video_preview.getLayoutParams();
        params.width = w;
        params.height = h;
        video_preview.setLayoutParams(params);

        // Set after the layout size so the preview opens at its fitted dimensions.
        video_preview.setVideoPath(list);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the preview's resources after the base teardown has run.
        video_preview.release();
    }
}
