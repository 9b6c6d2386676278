package com.jalsator.VideoEdit.helper;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.syrifen.liblibrary.ui.act.ActivityCommentInit;

/**
 * Window setup of the full-bleed screens (splash, splash ad, home, guide), run by BaseActivity
 * before the layout is set: portrait, with the layout drawn under a transparent status bar.
 */
public class ActivityInitHelper2 implements ActivityCommentInit {

    @Override
    public void inject(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
