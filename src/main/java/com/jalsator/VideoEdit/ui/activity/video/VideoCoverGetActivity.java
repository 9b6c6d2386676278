/*
 * A cover screen whose layout, init helper and save-progress dialog come from class annotations.
 * It adds no view setup of its own, since initView is empty.
 */
package com.jalsator.VideoEdit.ui.activity.video;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.helper.ActivityInitHelper;
import com.jalsator.VideoEdit.helper.DialogSaveProcessHelper;
import com.jalsator.VideoEdit.ui.activity.base.BaseVideoActivity;
import com.syrifen.liblibrary.anotate.BindActivityInit;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.anotate.BindLoading;

@BindActivityInit(ActivityInitHelper.class)
@BindLayout(R.layout.activity_cover_get)
@BindLoading(DialogSaveProcessHelper.class)
public class VideoCoverGetActivity extends BaseVideoActivity {


    @Override
    protected void initView() {

    }


}
