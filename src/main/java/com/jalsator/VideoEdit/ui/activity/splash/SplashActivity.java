/*
 * Runs the launch splash screen and decides whether the user next sees the splash ad screen or the
 * main screen. On the China channel it fetches the agreement, shows a consent dialog when one is
 * needed, and then calls chatAd. chatAd either opens SplashAdActivity at once, or schedules
 * runnable for 3 s while watching the ad list for a Type 6 entry that can take over first. Other
 * channels only schedule runnable after 2 s. The runnable and the mainStarted flag are shared by
 * the timer and the ad observer, so whichever path acts first shuts out the other.
 */
package com.jalsator.VideoEdit.ui.activity.splash;

import android.Manifest;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.AdNeadBean;
import com.jalsator.VideoEdit.dialog.EnsureDialog;
import com.jalsator.VideoEdit.dialog.PermissionDialog;
import com.jalsator.VideoEdit.helper.ActivityInitHelper2;
import com.jalsator.VideoEdit.helper.AdHelper;
import com.jalsator.VideoEdit.helper.AgreementHelper;
import com.jalsator.VideoEdit.ui.activity.MainActivity;
import com.jalsator.VideoEdit.ui.mvvp.main.MainViewModel;
import com.jalsator.VideoEdit.utils.Utils;
import com.syrifen.liblibrary.anotate.BindActivityInit;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.ui.AppManager;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.ui.permission.PermissionCallback;
import com.syrifen.liblibrary.utils.HanderUtils;

import java.util.List;

@BindLayout(R.layout.actiity_splash)
@BindActivityInit(value = ActivityInitHelper2.class)
public class SplashActivity extends BaseActivity {
    private MainViewModel mainViewModel;

    @Override
    protected void initView() {
        // When this activity is not the root of its task, the app is already running underneath,
        // so it finishes instead of running the launch flow again.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        ((TextView) findViewById(R.id.tv_appname)).setText(Utils.getAppName(this));

        mainViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        if (Utils.isChinaChannel()) {
            mainViewModel.getAgreement();
            // Declining finishes and kills the app. Accepting requests two permissions, and chatAd
            // runs from the callback whether or not they were granted.
            if (AgreementHelper.isAgreementNeeded()) {
                new PermissionDialog(this).setSelectedListener(new EnsureDialog.OnEnsureListener() {
                    @Override
                    public void onEnsure(boolean isEnsure) {
                        if (isEnsure) {
                            getPermision().requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, new PermissionCallback() {
                                @Override
                                public void onResult(boolean isGranted) {
                                    chatAd();
                                }
                            });
                            // This runs right after the permission request is issued, not inside
                            // its callback, so the agreement is recorded before the user answers
                            // the permission prompt.
                            AgreementHelper.setAgreed();
                        } else {
                            finish();
                            AppManager.getInstance().killApp();
                        }

                    }
                }).show();
            } else {
                chatAd();
            }
        } else {
            // Outside the China channel there is no agreement or ad step, only a fixed 2000 ms
            // delay before the main screen.
            HanderUtils.postDelayed(runnable, 2000);
        }
    }

    /**
     * Both delayed posts and both removeCallbacks calls use this same instance; removal only works
     * with the instance that was posted.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Set before starting MainActivity, so a later ad-list delivery to handleAds returns
            // without opening the ad screen as well.
            mainStarted = true;
            UiHelper.builderFor(SplashActivity.this).options().start(MainActivity.class);
        }
    };

    private boolean mainStarted;

    private void chatAd() {
        if (AdHelper.shouldShowSplashAd()) {//是否需要展示开屏广告
            UiHelper.builderFor(SplashActivity.this).options().start(SplashAdActivity.class);
        } else {
            // Fallback timer. If no Type 6 entry arrives within 3000 ms, the main screen opens.
            HanderUtils.postDelayed(runnable, 3000);
            mainViewModel.adpModelData.observe(this, new Observer<List<AdNeadBean>>() {
                @Override
                public void onChanged(List<AdNeadBean> adpBeanList) {
                    handleAds(adpBeanList);
                }

                // Walks the list until the first entry with Type 6. On a match it cancels the
                // pending timer and opens the ad screen. An empty list or a list without Type 6
                // leaves the timer running.
                public void handleAds(List<AdNeadBean> adpBeanList) {
                    if (mainStarted) {
                        return;
                    }
                    for (AdNeadBean adpBean : adpBeanList) {
                        if (adpBean.Type == 6) {
                            HanderUtils.getHandler().removeCallbacks(runnable);
                            UiHelper.builderFor(SplashActivity.this).options().start(SplashAdActivity.class);
                            break;
                        }
                    }
                }
            });
            // The observer is attached before this fetch is triggered, so its result reaches
            // handleAds.
            mainViewModel.getAdNead();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes a pending runnable so it cannot start MainActivity after this screen is gone.
        HanderUtils.getHandler().removeCallbacks(runnable);
        super.onDestroy();
    }

}
