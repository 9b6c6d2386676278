package com.jalsator.VideoEdit.helper;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

import com.jalsator.VideoEdit.R;
import com.syrifen.liblibrary.ui.act.ActivityCommentInit;

/**
 * Window setup of the ordinary screens, run by BaseActivity before the layout is set: portrait,
 * and the status bar in the app's main colour.
 */
public class ActivityInitHelper implements ActivityCommentInit {

    @Override
    public void inject(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.color_main));
        }
    }
}
