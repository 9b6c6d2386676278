package com.jalsator.VideoEdit.ui.activity.setting;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.helper.ActivityInitHelper;
import com.jalsator.VideoEdit.utils.Utils;
import com.syrifen.liblibrary.anotate.BindActivityInit;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.ui.act.BaseActivity;

/**
 * "About us": the app's icon, name and installed version.
 */
@BindLayout(R.layout.activity_about)
@BindActivityInit(ActivityInitHelper.class)
public class AboutActivity extends BaseActivity {

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_app_name)).setText(Utils.getAppName(this));
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.appui_version, version));
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.iv_back);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
