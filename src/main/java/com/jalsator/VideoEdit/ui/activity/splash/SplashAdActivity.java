/*
 * Shows a splash ad through AdSplashShow, with this activity acting as the callback that supplies
 * the container and skip view and receives the ad's events. initView creates the shower and
 * requests storage and phone-state permissions. If they are granted the ad loads; if not, the flow
 * goes straight to next. Every exit path goes through next, including the skip click, no ad,
 * dismissal and denied permission. The hasJump flag lets next start MainActivity only once. The
 * Back key is swallowed while this screen is up.
 */
package com.jalsator.VideoEdit.ui.activity.splash;

import android.Manifest;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalridex.base.AdSplashCallback;
import com.jalridex.base.AdType;
import com.jalridex.show.AdSplashShow;
import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.helper.ActivityInitHelper2;
import com.jalsator.VideoEdit.helper.RxPermissionHelper;
import com.jalsator.VideoEdit.ui.activity.MainActivity;
import com.jalsator.VideoEdit.utils.Utils;
import com.syrifen.liblibrary.anotate.BindActivityInit;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.anotate.BindPermission;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.ui.permission.PermissionCallback;
import com.syrifen.liblibrary.utils.HanderUtils;
import com.syrifen.liblibrary.utils.LogUtils;
import com.lib.pay.um.MobclickHelper;

@BindLayout(R.layout.activity_splash_ad)
@BindActivityInit(value = ActivityInitHelper2.class)
@BindPermission(value = RxPermissionHelper.class)
public class SplashAdActivity extends BaseActivity implements AdSplashCallback {
    private AdSplashShow adSplashShow;
    private ViewGroup container;
    private TextView tvAdGo;
    /**
     * Several callbacks can call next; this flag makes the first call win and turns the rest into
     * no-ops.
     */
    private boolean hasJump = false;

    @Override
    protected void initView() {
        if (!isTaskRoot()) {
            finish();
            return;
        }
        tvAdGo = (TextView) findViewById(R.id.tvAdGo);
        container = (ViewGroup) findViewById(R.id.splash_container);
        ((TextView) findViewById(R.id.tvSplashMsg)).setText(Utils.getAppName(this));
        // Created before initPermission so the permission callback can call load on it.
        adSplashShow = new AdSplashShow(this, this);
        initPermission();
    }

    @Override
    protected void initClick() {
        setOnClickListener(tvAdGo);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvAdGo) {
            next();
        }
    }

    private void initPermission() {
        LogUtils.logDebug("SplashAdActivity == > to initPermission");
        getPermision().requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, new PermissionCallback() {
            @Override
            public void onResult(boolean isGranted) {
                if (isGranted) {
                    adSplashShow.load();
                } else {
                    next();
                }
            }
        });
    }

    @Override
    public boolean neadAd() {
        return true;
    }

    @Override
    public ViewGroup showView() {
        return container;
    }

    @Override
    public View showSkip() {
        return tvAdGo;
    }

    @Override
    public void next() {
        LogUtils.logDebug("SplashAdActivity == >  ===> next1");
        if (hasJump) {
            return;
        }
        hasJump = true;
        LogUtils.logDebug("SplashAdActivity == >  ===> next2");
        // Non-China channels wait 500 ms before opening the main screen. The China channel opens
        // it immediately.
        if (!Utils.isChinaChannel()) {
            HanderUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.logDebug("SplashAdActivity == > to MainActivity from us");
                    UiHelper.builderFor(SplashAdActivity.this).options().start(MainActivity.class);
                }
            }, 500);
        } else {
            LogUtils.logDebug("SplashAdActivity == > to MainActivity from ch");
            UiHelper.builderFor(SplashAdActivity.this).options().start(MainActivity.class);
        }
    }

    @Override
    public void onNoAD() {
        next();
    }

    @Override
    public void onADPresent(AdType type) {
        // Only this ad type reveals the skip label. For other types it keeps whatever visibility
        // the layout gives it.
        if (type == AdType.GDT_SPLASH) {
            tvAdGo.setVisibility(View.VISIBLE);
        }
        // An analytics event is counted each time an ad is presented. A click is counted the same
        // way in onADClicked.
        MobclickHelper.onEvent(this, "ad_show");
    }

    @Override
    public void onADTick(long millisUntilFinished) {

    }

    @Override
    public void onADClicked(AdType type) {
        MobclickHelper.onEvent(this, "ad_click");
    }

    @Override
    public void onADDismissed() {
        LogUtils.logDebug("SplashAdActivity == >  ===> next2");
        next();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //屏蔽返回键和home键
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // Returning true consumes these key events, so Back cannot leave the ad screen before
            // next runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
