package com.jalsator.VideoEdit.ui.activity.video;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.helper.ActivityInitHelper;
import com.jalsator.VideoEdit.helper.RxPermissionHelper;
import com.syrifen.liblibrary.anotate.BindActivityInit;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.anotate.BindPermission;

/**
 * Photo picker: the media picker limited to one photo, whose path comes back as the result extra
 * "path".
 */
@BindLayout(R.layout.activity_video_photo_video_select)
@BindPermission(RxPermissionHelper.class)
@BindActivityInit(ActivityInitHelper.class)
public class VideoPhotoSelectActivity extends VideoPhotoVideoSelectActivity {

    @Override
    protected void initView() {
        getIntent().putExtra("visitMethod", VISIT_PHOTO);
        super.initView();
    }
}
