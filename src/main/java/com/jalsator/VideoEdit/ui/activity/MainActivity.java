/*
 * Hosts the home screen: a pager of three fragments switched by three bottom buttons, with
 * onTabSelect keeping each button's icon and text highlighting in step with the page. initData
 * does the start-up work in a fixed order: resource-list requests, payment restore, stale-login
 * check, push setup, the pager, LiveData observers for the update check and VIP state, and finally
 * permission requests. Granting storage schedules the draft load and, in the domestic build, the
 * update check. The update observer may show a dialog and download flow whose refusal finishes the
 * activity when the server sends state 5. Back is routed to AppManager, and destruction
 * disconnects the payment client.
 */
package com.jalsator.VideoEdit.ui.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.ActiveUpdateModel;
import com.jalsator.VideoEdit.bean.VipResponse;
import com.jalsator.VideoEdit.dialog.EnsureDialog;
import com.jalsator.VideoEdit.helper.ActivityInitHelper2;
import com.jalsator.VideoEdit.helper.DialogHelper;
import com.jalsator.VideoEdit.helper.RxPermissionHelper;
import com.jalsator.VideoEdit.helper.WorkDraftGetHelper;
import com.jalsator.VideoEdit.manager.UserManager;
import com.jalsator.VideoEdit.ui.fragment.main.MainFragment;
import com.jalsator.VideoEdit.ui.fragment.main.MainThemeFragment;
import com.jalsator.VideoEdit.ui.fragment.main.MyFragment;
import com.jalsator.VideoEdit.ui.mvvp.main.MainViewModel;
import com.jalsator.VideoEdit.ui.mvvp.them.FileMessageViewModel;
import com.jalsator.VideoEdit.ui.mvvp.vip.VipViewModel;
import com.jalsator.VideoEdit.utils.FileNameUtils;
import com.jalsator.VideoEdit.utils.Utils;
import com.syrifen.liblibrary.adapter.FmtBaseAdapter;
import com.syrifen.liblibrary.adapter.model.FmtModel;
import com.syrifen.liblibrary.anotate.BindActivityInit;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.anotate.BindLoading;
import com.syrifen.liblibrary.anotate.BindPermission;
import com.syrifen.liblibrary.click.LibOnPageChangeListener;
import com.syrifen.liblibrary.mvvm.ModuleResult;
import com.syrifen.liblibrary.ui.AppManager;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.ui.permission.PermissionCallback;
import com.syrifen.liblibrary.ui.permission.PermissionUtils;
import com.syrifen.liblibrary.ui.widget.LibViewPager;
import com.syrifen.liblibrary.update.Build;
import com.syrifen.liblibrary.update.Update8NoPermission;
import com.syrifen.liblibrary.update.UpdateProcessListener;
import com.syrifen.liblibrary.utils.HanderUtils;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.lib.pay.um.MobclickHelper;
import com.pay.base.PayBean;
import com.pay.base.PayCallBack;
import com.pay.show.PayShow;
import com.vallania.show.PushShow;

import java.util.ArrayList;
import java.util.List;

@BindLoading(DialogHelper.class)
@BindLayout(R.layout.activity_main)
@BindPermission(RxPermissionHelper.class)
@BindActivityInit(ActivityInitHelper2.class)
public class MainActivity extends BaseActivity {

    /**
     * Re-delivered intents carry a "from" extra, and only "editSave" is acted on: it moves both
     * the pager and the tab highlight back to page 0. A null intent is ignored.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent == null) {
            return;
        }
        String from = intent.getStringExtra("from");
        // 从编辑保存过来的代表需要跳转到第一个Tab
        if (TextUtils.equals(from, "editSave")) {
            onTabSelect(0, true);
        }

    }

    /**
     * Bottom tab buttons whose selected state mirrors the current page: tv_main is page 0, tv_ad
     * page 1 and tv_my page 2.
     */
    private View tv_main;
    private View tv_my;
    private View tv_ad;

    /**
     * Icon and label for each page: iv1/tv1 for page 0, iv2/tv2 for page 1 and iv3/tv3 for page 2;
     * onTabSelect swaps their images and colours.
     */
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;

    private LibViewPager lvp_main;

    @Override
    protected void initView() {
        lvp_main = (LibViewPager) findViewById(R.id.lvp_main);
        // With three pages, a limit of 3 keeps every fragment attached, so switching tabs never
        // recreates one.
        lvp_main.setOffscreenPageLimit(3);

        tv_main = findViewById(R.id.tv_main);
        tv_my = findViewById(R.id.tv_my);
        tv_ad = findViewById(R.id.tv_ad);

        iv1 = (ImageView) findViewById(R.id.iv1);
        iv2 = (ImageView) findViewById(R.id.iv2);
        iv3 = (ImageView) findViewById(R.id.iv3);

        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
    }

    @Override
    protected void initData() {
        // 首页统计
        MobclickHelper.onEvent(this,"Start_Home");
        // All four requests are started on the activity-scoped view model when the home screen
        // starts; their results are not observed here.
        FileMessageViewModel fileMessageViewModel = ViewModelProviders.of(this).get(FileMessageViewModel.class);
        fileMessageViewModel.getFilterMessage();
        fileMessageViewModel.getStickerMessage();
        fileMessageViewModel.getTxtStyleMessage();
        fileMessageViewModel.getTransitionMessage();

        // 初始化支付和用户
        initGooglePay();
        // The two helpers guard on Utils.isDomesticVersion() in opposite ways, so in any build
        // only one of them does any work.
        intUser();

        PushShow.init(this);

        // Fragment相关
        lvp_main.setScroll(false);
        // Adapter order fixes the page indices: 0 is MainFragment, 1 is MainThemeFragment and 2 is
        // MyFragment, which is what onTabSelect and onClick assume.
        FmtModel fmtModel1 = new FmtModel(new MainFragment(), ResourceUtils.getString2(R.string.clip_main));
        FmtModel fmtModel2 = new FmtModel(new MainThemeFragment(), ResourceUtils.getString2(R.string.clip_main_ad));
        FmtModel fmtModel3 = new FmtModel(new MyFragment(), ResourceUtils.getString2(R.string.clip_my));
        List<FmtModel> fmtModels = new ArrayList<>();
        fmtModels.add(fmtModel1);
        fmtModels.add(fmtModel2);
        fmtModels.add(fmtModel3);
        FmtBaseAdapter fmtBaseAdapter = new FmtBaseAdapter(getSupportFragmentManager(), fmtModels);
        lvp_main.setAdapter(fmtBaseAdapter);
        // Only the highlight is set here; the pager already shows page 0 after setAdapter, so no
        // page change is needed.
        onTabSelect(0, false);

        // The observers are registered before the requests that fill them are sent further down,
        // so an early result is not missed.
        final MainViewModel mainViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        mainViewModel.activeUpdateModel.observe(this, new Observer() {
            @Override
            public void onChanged(Object t) {
                handleActiveUpdateResult((ModuleResult<ActiveUpdateModel>) t);
            }

            public void handleActiveUpdateResult(ModuleResult<ActiveUpdateModel> result) {
                // A failed check is dropped silently; only a successful result can show the
                // dialog.
                if (!result.isSuccess()) {
                    return;
                }

                final ActiveUpdateModel activeUpdate = result.data;

                // 0不处理，5代表强制更新，拒绝时直接finish
                int state = activeUpdate.getState();

                // For example, state 0 shows nothing, state 5 shows a dialog that cannot be
                // cancelled or dismissed and whose refusal finishes the activity, and any other
                // non-zero state shows the same dialog but closable.
                if (state == 0) {
                    return;
                }

                // The server text uses "|" as a line break, so "Fixes|Speedup" is shown on two
                // lines.
                EnsureDialog ensureDialog = new EnsureDialog(MainActivity.this)
                        .setTitle(activeUpdate.getTitle())
                        .setCancelText(getString(R.string.updated_later))
                        .setEnsureText(getString(R.string.update_immediately))
                        .setContent(activeUpdate.getMessageinfo().replace("|", "\n"))
                        .setSelectedListener(new EnsureDialog.OnEnsureListener() {
                            @Override
                            public void onEnsure(boolean isOk) {
                                if (isOk) {
                                    // The APK is written to FileNameUtils.jianjimaoApkPath, so
                                    // storage permission comes first. Denial only shows a toast.
                                    getPermision().requestPermissions(PermissionUtils.storagePermissions(), new PermissionCallback() {
                                        @Override
                                        public void onResult(boolean success) {
                                            if (success) {
                                                // Describes the download: the server URL, the
                                                // launcher icon and the target file path.
                                                Build build = new Build();
                                                build.setUrl(activeUpdate.getUrl());
                                                build.setIconRes(R.mipmap.ic_launcher);
                                                build.setFilePath(FileNameUtils.jianjimaoApkPath);
                                                // A state-5 update blocks the screen with a progress
                                                // dialog; each progress value is forwarded, and the
                                                // dialog is hidden once the reported value reaches
                                                // 100. Other states download without this dialog.
                                                if (activeUpdate.getState() == 5) {
                                                    getLoading().showCustomLoading(DialogHelper.progressLoading());
                                                    build.setProcessListener(new UpdateProcessListener() {
                                                        @Override
                                                        public void onProgress(int max) {
                                                            getLoading().updateProgress(null, max);
                                                            if (max == 100){
                                                                getLoading().hideLoading(null);
                                                            }
                                                        }
                                                    });
                                                }
                                                // A one-element array lets the anonymous callbacks
                                                // below create the same dialog and read it later,
                                                // because captured locals must be effectively final;
                                                // it stays null until requestPermission runs.
                                                final EnsureDialog[] ensureDialogs = new EnsureDialog[1];
                                                build.setNoPermissionCallback(new Update8NoPermission() {
                                                    @Override
                                                    public void requestPermission(final UpdateToPermussionSetting updateToPermussionSetting) {
                                                        // Shown when the update library asks for install
                                                        // permission. Confirming opens the settings page
                                                        // through the supplied handle, while declining a
                                                        // state-5 update closes both the dialog and the
                                                        // activity.
                                                        ensureDialogs[0] = new EnsureDialog(MainActivity.this);
                                                        ensureDialogs[0].setContent(getString(R.string.install_permission_hint));
                                                        ensureDialogs[0].setSelectedListener(new EnsureDialog.OnEnsureListener() {
                                                            @Override
                                                            public void onEnsure(boolean isOk) {
                                                                if (isOk) {
                                                                    updateToPermussionSetting.openSettings(MainActivity.this);
                                                                } else {
                                                                    if (activeUpdate.getState() == 5) {
                                                                        ensureDialogs[0].dismiss();
                                                                        finish();
                                                                    }
                                                                }
                                                            }
                                                        });
                                                        // For state 5 this hint, like the outer dialog, is
                                                        // made non-cancelable and non-dismissable.
                                                        if (activeUpdate.getState() == 5) {
                                                            ensureDialogs[0].cancelable(false);
                                                            ensureDialogs[0].setCanDiss(false);
                                                        }
                                                        ensureDialogs[0].show();
                                                    }

                                                    @Override
                                                    public void onNoPermission() {
                                                        if (activeUpdate.getState() == 5) {
                                                            if (ensureDialogs[0] != null) {
                                                                ensureDialogs[0].dismiss();
                                                            }
                                                            finish();
                                                        }
                                                    }
                                                });
                                                build.start(MainActivity.this);
                                            } else {
                                                ToastUtils.showShort(R.string.open_storage_permission_hint);
                                            }
                                        }
                                    });
                                } else {
                                    // 如果是5 代表需要退出了
                                    if (activeUpdate.getState() == 5) {
                                        finish();
                                    }
                                }
                            }
                        });
                if (activeUpdate.getState() == 5) {
                    ensureDialog.cancelable(false);
                    ensureDialog.setCanDiss(false);
                }
                ensureDialog.show();
            }
        });

        VipViewModel vipViewModel = ViewModelProviders.of(this).get(VipViewModel.class);
        vipViewModel.vipModel.observe(this, new Observer() {
            @Override
            public void onChanged(Object t) {
                handleVipResult((ModuleResult<VipResponse>) t);
            }

            public void handleVipResult(ModuleResult<VipResponse> result) {
                // A failed or empty response only shows a network-error toast and leaves the
                // stored VIP state untouched.
                if (!result.isSuccess() || result.data == null) {
                    ToastUtils.showShort(R.string.net_error);
                } else {
                    // An isvip value of 99 logs the user out; any other value is stored as the
                    // current VIP response.
                    if (result.data.getIsvip() == 99) {
                        UserManager.logout();
                    } else {
                        UserManager.setVipResponse(result.data);
                    }
                }
            }
        });

        // 国内版才去获取vip相关的登陆数据
        if (Utils.isDomesticVersion()) {
            // VIP data is requested without waiting for permissions, and its result arrives
            // through the observer above.
            vipViewModel.getVipData();
            // Storage is asked for first. Other permissions are requested only inside this
            // callback, whether or not storage was granted, so the two prompts are never shown at
            // the same time.
            getPermision().requestPermissions(PermissionUtils.storagePermissions(), new PermissionCallback() {
                @Override
                public void onResult(boolean success) {
                    if (success) {
                        // The draft load runs 1000 ms after the grant, while the update check
                        // below starts immediately.
                        HanderUtils.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                WorkDraftGetHelper.getInstance().load();
                            }
                        }, 1000);
                        // 检查更新
                        mainViewModel.ActiveUpdate();
                    }
                    // 然后申请其他权限
                    getPermision().requestPermissions(PermissionUtils.otherPermissions(), null);
                }
            });
        } else {
            // Outside the domestic build only storage is requested and only the draft load
            // follows: there is no update check, no VIP fetch and no request for other
            // permissions.
            getPermision().requestPermissions(PermissionUtils.storagePermissions(), new PermissionCallback() {
                @Override
                public void onResult(boolean success) {
                    if (success) {
                        HanderUtils.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                WorkDraftGetHelper.getInstance().load();
                            }
                        }, 1000);
                    }
                }
            });
        }
    }

    /**
     * Skipped in the domestic build and when PushShow.canUseGoogle() returns false. Otherwise
     * payments are enabled, and the paid flag follows the restore result: true on success, false
     * on failure.
     */
    private void initGooglePay() {
        if (Utils.isDomesticVersion()) {
            return;
        }
        if (!PushShow.canUseGoogle(this)) {
            return;
        }
        UserManager.setPayEnabled(true);
        PayShow.getInstance().restorePurchases(this, new PayCallBack() {
            @Override
            public void onSuccess(String purchase) {
                UserManager.setPaid(true);
            }

            @Override
            public void onFailure(String error) {
                UserManager.setPaid(false);
            }

            @Override
            public String buildOrderId(PayBean payBean) {
                // Returns null, so no order id is supplied during restoration.
                return null;
            }
        });
    }

    /**
     * Domestic build only. A locally stored profile whose getUid2() is empty gets a long toast and
     * is logged out.
     */
    private void intUser() {
        if (!Utils.isDomesticVersion()) {
            return;
        }
        // 如果服务器端根本没有,这个用户就完全的白登陆了
        if (UserManager.getUserInfo() != null && TextUtils.isEmpty(UserManager.getUid2())) {
            ToastUtils.showLong(R.string.clip_string_login_sx);
            UserManager.logout();
        }
    }

    @Override
    protected void initClick() {
        setOnClickListener(tv_main);
        setOnClickListener(tv_my);
        setOnClickListener(tv_ad);
        // Page changes call onTabSelect with false, so the highlight follows the pager without the
        // listener setting the pager's page again.
        lvp_main.addOnPageChangeListener(new LibOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onTabSelect(position, false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The button-to-page mapping is not positional: tv_ad opens page 1 and tv_my opens page 2.
        // Only the ad tab logs an analytics event.
        int id = v.getId();
        if (id == R.id.tv_main) {
            onTabSelect(0, true);
        } else if (id == R.id.tv_my) {
            onTabSelect(2, true);
        } else if (id == R.id.tv_ad) {
            MobclickHelper.onEvent(this, "main_ad_kankan");
            onTabSelect(1, true);
        }
    }

    /**
     * type is the page index 0 to 2. All labels are first reset to the secondary colour, then the
     * chosen label is recoloured; any other value clears every selection and colour but sets no
     * icons.
     */
    private void onTabSelect(int type, boolean smoothScroll) {
        tv_my.setSelected(type == 2);
        tv_ad.setSelected(type == 1);
        tv_main.setSelected(type == 0);

        tv1.setTextColor(getResources().getColor(R.color.secondarytext));
        tv2.setTextColor(getResources().getColor(R.color.secondarytext));
        tv3.setTextColor(getResources().getColor(R.color.secondarytext));

        // When the flag is set, the pager jumps to the page with animation off. Button clicks and
        // onNewIntent pass true, while the page listener and the initial setup pass false.
        if (smoothScroll) {
            lvp_main.setCurrentItem(type, false);
        }

        switch (type) {
            case 0:
                iv1.setImageResource(R.mipmap.ic_clip_main_main1);
                iv2.setImageResource(R.mipmap.ic_clip_main_ad2);
                iv3.setImageResource(R.mipmap.ic_clip_main_my2);
                tv1.setTextColor(getResources().getColor(R.color.maintext));
                break;
            case 1:
                iv1.setImageResource(R.mipmap.ic_clip_main_main2);
                iv2.setImageResource(R.mipmap.ic_clip_main_ad1);
                iv3.setImageResource(R.mipmap.ic_clip_main_my2);
                tv2.setTextColor(getResources().getColor(R.color.maintext));
                break;
            case 2:
                iv1.setImageResource(R.mipmap.ic_clip_main_main2);
                iv2.setImageResource(R.mipmap.ic_clip_main_ad2);
                iv3.setImageResource(R.mipmap.ic_clip_main_my1);
                tv3.setTextColor(getResources().getColor(R.color.maintext));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is routed to AppManager.exit with this activity instead of the default back
        // behaviour.
        AppManager.getInstance().exit((Context) this);
    }

    @Override
    protected void onDestroy() {
        // The payment connection is released before the activity is torn down.
        PayShow.getInstance().disconnect();
        super.onDestroy();
    }
}
