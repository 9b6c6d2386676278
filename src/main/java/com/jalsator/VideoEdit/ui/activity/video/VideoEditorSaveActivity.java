/*
 * Shows the result of saving an edited video, whose file path arrives as the "path" intent extra.
 * A missing or empty path closes the screen at once; otherwise the file is loaded into the preview
 * image and its size is shown if the file exists. Share sends the same file, and finishing deletes
 * the current draft and returns to MainActivity with clearTop.
 */
package com.jalsator.VideoEdit.ui.activity.video;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.helper.ActivityInitHelper;
import com.jalsator.VideoEdit.helper.DraftsHelper;
import com.jalsator.VideoEdit.ui.activity.MainActivity;
import com.jalsator.VideoEdit.utils.ShareUtils;
import com.syrifen.imageloader.ImageLoader;
import com.syrifen.liblibrary.anotate.BindActivityInit;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.syrifen.liblibrary.utils.file.FileUtils;
import com.lib.pay.um.MobclickHelper;

import java.io.File;

/**
 * 保存界面
 */
@BindActivityInit(ActivityInitHelper.class)
@BindLayout(R.layout.activity_video_editor_save)
public class VideoEditorSaveActivity extends BaseActivity {

    private ImageView iv_video;
    private TextView tv_size;

    private String path;// 视频文件路径

    @Override
    protected void initView() {
        iv_video = (ImageView) findViewById(R.id.iv_video);
        tv_size = (TextView) findViewById(R.id.tv_size);
    }

    @Override
    protected void initData() {

        // The path is read once here; the share click later reuses it for the same file.
        path = getIntent().getStringExtra("path");
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }

        // A fixed signature of 0 is passed to the image loader with the video path.
        ImageLoader.with(iv_video).setSignature(0L).load(path);

        // The size label is filled only when the file exists; otherwise it keeps its layout text.
        File file = new File(path);
        if (file.exists()) {
            tv_size.setText(TextUtils.concat(ResourceUtils.getString2(R.string.video_size), FileUtils.formatFileSize(file.length())));
        }
    }

    /**
     * 完成  返回首页
     */
    @Override
    protected void rightClick() {
        // The draft is deleted before leaving, because the video is already saved.
        DraftsHelper.getInstance().deleteDraft();
        // MainActivity receives from=editSave, and clearTop drops the screens stacked above it.
        UiHelper.builderFor(this).putExtra("from", "editSave").clearTop().start(MainActivity.class);
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.tbv_share);
        setOnClickListener(R.id.batch_action_right);//完成
        setOnClickListener(R.id.batch_action_back);//返回
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.batch_action_back:
                leftClick();
                break;
            case R.id.batch_action_right:
                rightClick();
                break;


            case R.id.tbv_share:
                // A share_video analytics event is logged before the file is handed to the share
                // sheet.
                MobclickHelper.onEvent(this, "share_video");
                ShareUtils.shareFile(this, new File(path), true);
                break;
        }
    }
}
