package com.jalsator.VideoEdit.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.jalsator.VideoEdit.R;

/**
 * "Share the app" to WeChat: the WeChat share menu with the app's recommendation text.
 */
public class ShareDialog extends SharePopWindow {

    private final Context context;

    public ShareDialog(Context context) {
        super((Activity) context);
        this.context = context;
    }

    public void show(View parent) {
        showWithText(parent, context.getString(R.string.appcore_share_app_text, context.getString(R.string.app_name)));
    }
}
