/*
 * Shows a one-time animated guide image next to a target view, chosen by a step number. show(View,
 * int) stores the step and returns early unless the step's GIF file exists and GuideHelper reports
 * the step as unshown. Otherwise it goes through BasePopup.show to the placement hook. The hook
 * sizes the image for the step, places the window relative to the target, loads the GIF and marks
 * the step as shown. Tapping the image closes the popup.
 */
package com.jalsator.VideoEdit.dialog.pop;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.helper.GuideHelper;
import com.jalsator.VideoEdit.utils.FileNameUtils;
import com.syrifen.imageloader.ImageLoader;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.utils.ResourceUtils;

import java.io.File;

@BindLayout(R.layout.pop_guide_page)
public class GuidePagePopup extends BasePopup {
    /**
     * The step number set by show(View, int). It selects the image size, the offset and the suffix
     * of the GIF file name.
     */
    private int dage;

    public GuidePagePopup(Context context) {
        super(context);
    }

    /**
     * Assigned in initView inside the super constructor. The field has no initializer, so that
     * assignment is not reset when this class's own initialization runs.
     */
    private ImageView iv_guide;

    @Override
    protected void show(View target, CustomPopWindow popWindow) {
        // The cast assumes the image's parent in the layout is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_guide.getLayoutParams();
        // Steps 1 to 4, 6 and 7 resize and place the window. For any other step no show call is
        // made, yet the GIF is still loaded and the step is still marked as shown.
        switch (dage) {
            case 1:
                layoutParams.width = ResourceUtils.dp2px(120f);
                // The height is a fixed fraction of the width. Example: if 120dp is 360 px, the
                // height is (int)(360 × 0.49763033) = 179 px.
                layoutParams.height = (int) (layoutParams.width * 0.49763033f);
                iv_guide.setLayoutParams(layoutParams);
                // The negative y offset puts the window's top one image height above the target's
                // top, and x starts at half the screen width.
                popWindow.showAsDropDown(target, ResourceUtils.getScreenWidth() / 2, -(target.getHeight() + layoutParams.height));
                break;
            case 2:
                layoutParams.width = ResourceUtils.dp2px(120f);
                layoutParams.height = (int) (layoutParams.width * 0.23461539f);
                iv_guide.setLayoutParams(layoutParams);
                popWindow.showAsDropDown(target, target.getWidth(), -(target.getHeight()));
                break;
            case 3:
                layoutParams.width = ResourceUtils.dp2px(100f);
                layoutParams.height = (int) (layoutParams.width * 0.8676123f);
                iv_guide.setLayoutParams(layoutParams);
                // x centres the image on the screen. Example: a 1080 px screen and a 300 px image
                // give 540 - 150 = 390.
                popWindow.showAsDropDown(target, ResourceUtils.getScreenWidth() / 2 - layoutParams.width / 2, -(target.getHeight() + layoutParams.height));
                break;
            case 4:
                layoutParams.width = ResourceUtils.dp2px(100f);
                layoutParams.height = (int) (layoutParams.width * 0.8676123f);
                iv_guide.setLayoutParams(layoutParams);
                popWindow.showAsDropDown(target, ResourceUtils.getScreenWidth() / 2 - layoutParams.width / 2, -(target.getHeight() + layoutParams.height));
                break;
            case 6:
                layoutParams.width = ResourceUtils.dp2px(120f);
                layoutParams.height = (int) (layoutParams.width * 0.8676123f);
                iv_guide.setLayoutParams(layoutParams);
                popWindow.showAsDropDown(target, ResourceUtils.getScreenWidth() / 2 - layoutParams.width / 2, -(target.getHeight() + layoutParams.height));
                break;
            case 7:
                layoutParams.width = ResourceUtils.dp2px(120f);
                layoutParams.height = (int) (layoutParams.width * 0.37914693f);
                iv_guide.setLayoutParams(layoutParams);
                popWindow.showAsDropDown(target, ResourceUtils.getScreenWidth() / 2 - layoutParams.width / 2, -(target.getHeight() + layoutParams.height));
                break;
        }
        // This is the same path that show(View, int) checked for existence.
        ImageLoader.with(iv_guide).asGif(true).load(FileNameUtils.guideGifDir + "/clip_guide" + dage);
        // The step is marked when it is displayed, so the guard in show(View, int) skips this step
        // next time.
        GuideHelper.setGuideShown(dage);
    }

    public int getDage() {
        return dage;
    }

    @Override
    protected void initView() {
        iv_guide = (ImageView) findViewById(R.id.iv_guide);
        setOnClickListener(iv_guide);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_guide:
                dissmiss();
                break;
        }
    }

    /**
     * The file check comes first, so a step whose GIF is missing is not marked as shown and can
     * still appear once the file exists.
     */
    public void show(View btn, int dage) {
        this.dage = dage;
        String filePath = FileNameUtils.guideGifDir + "/clip_guide" + dage;
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        if (!GuideHelper.isGuideUnshown(dage)) {
            return;
        }
        show(btn);
    }
}
