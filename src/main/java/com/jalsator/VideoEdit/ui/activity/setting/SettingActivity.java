/*
 * Runs the settings screen: it builds the setting rows, shows and clears the cache size, checks
 * for and starts an app update, opens the agreement pages, and handles log-out and account
 * unregistration. Clicks on rows and the log-out text all go to onClick, which dispatches by view
 * id. An update check goes from settingViewModel.update() through updateModel into
 * handleUpdateResult. Unregistration runs showUnregistDialog, then cancleDy, then either
 * removeOrder (whose result the removeDyModel observer passes on to unregisterAccount) or
 * unregisterAccount directly. initData depends on initView having already created mVipViewModel.
 */
package com.jalsator.VideoEdit.ui.activity.setting;

import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.RemoveSubscribeBean;
import com.jalsator.VideoEdit.bean.UpdateModel;
import com.jalsator.VideoEdit.bean.VipResponse;
import com.jalsator.VideoEdit.dialog.EnsureDialog;
import com.jalsator.VideoEdit.dialog.UpdateDialog;
import com.jalsator.VideoEdit.helper.ActivityInitHelper;
import com.jalsator.VideoEdit.helper.AgreementHelper;
import com.jalsator.VideoEdit.helper.RxPermissionHelper;
import com.jalsator.VideoEdit.manager.UserManager;
import com.jalsator.VideoEdit.ui.activity.user.LoginActivity;
import com.jalsator.VideoEdit.ui.mvvp.main.MainViewModel;
import com.jalsator.VideoEdit.ui.mvvp.setting.SettingViewModel;
import com.jalsator.VideoEdit.ui.mvvp.vip.VipViewModel;
import com.jalsator.VideoEdit.utils.CleanMessageUtil;
import com.jalsator.VideoEdit.utils.FileNameUtils;
import com.jalsator.VideoEdit.utils.Utils;
import com.syrifen.liblibrary.anotate.BindAction;
import com.syrifen.liblibrary.anotate.BindActivityInit;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.anotate.BindPermission;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.internet.NetWorkUtils;
import com.syrifen.liblibrary.mvvm.ModuleResult;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.ui.permission.PermissionCallback;
import com.syrifen.liblibrary.ui.permission.PermissionUtils;
import com.syrifen.liblibrary.update.Build;
import com.syrifen.liblibrary.update.Update8NoPermission;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.syrifen.liblibrary.utils.file.FileDeleteCallback;
import com.lib.pay.um.MobclickHelper;

import java.io.File;

@BindLayout(R.layout.activity_setting)
@BindAction(actionTitle = R.string.app_setting, actionBackground = R.color.color_main_home, actionBackImage = R.mipmap.ic_clip_a_back_black,actionNead = true,actionTitleColor = R.color.primarytext)
@BindActivityInit(ActivityInitHelper.class)
@BindPermission(RxPermissionHelper.class)
public class SettingActivity extends BaseActivity {

    /**
     * Created in initData. Its update() result comes back through updateModel.
     */
    private SettingViewModel settingViewModel;
    private TextView tvLogout;
    /**
     * Subtitle view inside the clear-cache row, rewritten with the current size after loading and
     * after each clear.
     */
    private TextView tvCache;
    /**
     * Created in initView rather than initData because initData subscribes to its removeDyModel.
     */
    private VipViewModel mVipViewModel;
    /**
     * Subscription-management row. Its visibility is decided in onResume from the VIP price list.
     */
    private View setting_about_dy;

    @Override
    protected void initView() {
        // Must exist before initData runs, which observes removeDyModel on it.
        mVipViewModel = ViewModelProviders.of(this).get(VipViewModel.class);
        // The "0KB" subtitle is a placeholder that initData replaces with the measured size.
        // Because the subtitle is non-empty, initItemView also hides this row's arrow.
        initItemView(findViewById(R.id.setting_clear_cache), 0, getString(R.string.setting_clear_cache), "0KB", false, "setting_clear_cache");
        initItemView(findViewById(R.id.setting_about_us), 0, getString(R.string.setting_about_us), null, false, "setting_about_us");
        // The upgrade, agreement and unregister rows are hidden outright when
        // Utils.isShowAllSettings() returns false.
        initItemView(findViewById(R.id.setting_upgrade), 0, getString(R.string.setting_upgrade), null, !Utils.isShowAllSettings(), "setting_check_upgrade");
        initItemView(findViewById(R.id.setting_ysxy), 0, getString(R.string.clip_string_yhxy), null, !Utils.isShowAllSettings(), "setting_ysxy");
        initItemView(findViewById(R.id.setting_yszc), 0, getString(R.string.clip_string_yszc), null, !Utils.isShowAllSettings(), "setting_ysxy");
        // onResume later sets this row's visibility from login state, whatever isGone value is
        // passed here.
        initItemView(findViewById(R.id.setting_unregist), 0, getString(R.string.clip_string_unregist), null, !Utils.isShowAllSettings(), "setting_ysxy");
        setting_about_dy = findViewById(R.id.setting_about_dy);
        initItemView(setting_about_dy, 0, getString(R.string.clip_string_dy), null, false, "setting_clear_dy");
        tvLogout = findViewById(R.id.tv_logout);
        setOnClickListener(tvLogout);
    }

    @Override
    protected void initData() {
        settingViewModel = ViewModelProviders.of(this).get(SettingViewModel.class);
        settingViewModel.updateModel.observe(this, this::handleUpdateResult);
        // The raw Observer receives an Object, so onChanged casts it to the removal result type
        // before handling it.
        mVipViewModel.removeDyModel.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleRemoveResult((ModuleResult<RemoveSubscribeBean>) o);
            }

            // A Status of 1 means the renewing subscription was removed. The locally stored
            // VipResponse then gets its renewal flag set to 0 and its next pay day cleared, and
            // unregistration continues with the loading indicator still showing. Every other
            // outcome shows a failure toast and dismisses the loading indicator started in
            // cancleDy.
            public void handleRemoveResult(ModuleResult<RemoveSubscribeBean> result) {
                if (result.isSuccess()) {
                    RemoveSubscribeBean bean =  result.data;
                    if(bean.Status==1){
                        VipResponse response = UserManager.getVipResponse();
                        response.setIscontinuevip(0);
                        response.setNextPayDay("");
                        UserManager.setVipResponse(response);
                        unregisterAccount();
                    } else {
                        ToastUtils.showLong("注销失败！");
                        getLoading().dismiss(null);
                    }
                } else {
                    ToastUtils.showLong("注销失败！");
                    getLoading().dismiss(null);
                }
            }
        });



        // Searches inside the clear-cache row for its subtitle, since each row reuses the same
        // child ids.
        tvCache = findViewById(R.id.setting_clear_cache).findViewById(R.id.tv_item_setting_subtitle);
        // getCacheSize may throw. In that case the error is printed and the "0KB" placeholder
        // stays.
        try {
            String cache = CleanMessageUtil.getCacheSize(this);
            tvCache.setText(cache);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The row is shown if any price entry has type 4, and the loop stops at the first match.
        // For example, types [1, 4, 2] set isDy at index 1.
        boolean isDy=false;
        for(int i=0;i<UserManager.getVipResponse().getPrices().size();i++){
            if(UserManager.getVipResponse().getPrices().get(i).getType()==4){
                isDy=true;
                break;
            }
        }

        if(isDy){
            setting_about_dy.setVisibility(View.VISIBLE);
        }else {
            setting_about_dy.setVisibility(View.GONE);
        }

        // Re-checked on every resume, so these rows follow the login state when the user returns
        // from another screen, such as LoginActivity.
        tvLogout.setVisibility(UserManager.isLoggedIn() ? View.VISIBLE : View.GONE);
        findViewById(R.id.setting_unregist).setVisibility(UserManager.isLoggedIn() ? View.VISIBLE : View.GONE);
    }

    /**
     * Binds one reusable setting row and registers it for onClick. A negative iconRes hides the
     * icon, while any other value, including 0, goes to setImageResource. A null or empty subtitle
     * leaves the row's default subtitle and arrow views untouched; otherwise the arrow is hidden
     * and the text shown. isGone can only hide the row, never reveal it, and Event tags the row
     * only when non-empty.
     */
    private void initItemView(View item, int iconRes, String title, String subTitle, boolean isGone, String Event) {
        if (!TextUtils.isEmpty(Event)) {
            Utils.setEventTag(item, Event);
        }
        ImageView icon = item.findViewById(R.id.iv_item_setting_icon);
        if (iconRes < 0) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(iconRes);
        }
        TextView titleTv = item.findViewById(R.id.tv_item_setting_title);
        titleTv.setText(title);
        if (!TextUtils.isEmpty(subTitle)) {
            TextView subTitleTv = item.findViewById(R.id.tv_item_setting_subtitle);
            ImageView next = item.findViewById(R.id.iv_item_setting_next);
            next.setVisibility(View.GONE);
            subTitleTv.setVisibility(View.VISIBLE);
            subTitleTv.setText(subTitle);
        }
        setOnClickListener(item);
        if (isGone) {
            item.setVisibility(View.GONE);
        }
    }


    /**
     * Failed results are ignored without feedback. A null model or state 0 means no newer version.
     */
    private void handleUpdateResult(final ModuleResult<UpdateModel> result) {
        if (result.isSuccess()) {
            final UpdateModel model = result.data;
            if (model == null || model.getState() == 0) {
                ToastUtils.showLong(R.string.latest_version);
                return;
            }
            UpdateDialog updateDialog = new UpdateDialog(this, model);
            // Confirming the dialog first asks for storage permission. Only when it is granted is
            // a Build configured with the download URL, the target APK path and the launcher icon,
            // and then started.
            updateDialog.OnClickListener(new UpdateDialog.SureOnClickListener() {
                @Override
                public void onSureClick() {
                    getPermision().requestPermissions(PermissionUtils.getStoragePermissions(), new PermissionCallback() {
                        @Override
                        public void onResult(boolean granted) {
                            if (granted) {
                                Build build = new Build();
                                build.setUrl(model.getUrl());
                                build.setFilePath(FileNameUtils.jianjimaoApkPath);
                                build.setIconRes(R.mipmap.ic_launcher);
                                build.setNoPermissionCallback(
                                        new Update8NoPermission() {
                                            @Override
                                            public void requestPermission(UpdateToPermussionSetting setting) {
                                                new EnsureDialog(SettingActivity.this)
                                                        .setContent(getString(R.string.install_permission_hint))
                                                        .setSelectedListener(ensure -> {
                                                            if (ensure) {
                                                                setting.openSettings(
                                                                        SettingActivity.this);
                                                            }
                                                        })
                                                        .show();
                                            }

                                            @Override
                                            public void onNoPermission() {

                                            }
                                        }
                                );
                                build.start(SettingActivity.this);
                            } else {
                                ToastUtils.showLong(R.string.open_storage_permission_hint);
                            }
                        }
                    });
                }
            });
            updateDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Ids come from the rows bound in initView plus tv_logout. Any other id falls through with
        // no action.
        switch (v.getId()) {
            case R.id.setting_clear_cache:
                MobclickHelper.onEvent(this,"Mine_ClearCache");
                // The size and success toast are refreshed inside the deletion callback, so they
                // reflect the state after files are removed.
                CleanMessageUtil.clearCache(this, new FileDeleteCallback() {
                    @Override
                    public void onDeleted(File file) {
                        try {
                            String cache = CleanMessageUtil.getCacheSize(SettingActivity.this);
                            tvCache.setText(cache);
                            ToastUtils.showShort(R.string.clip_string_clear_cache_success);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case R.id.setting_about_us:
                UiHelper.builderFor(this).start(AboutActivity.class);
                break;
            case R.id.setting_upgrade:
                // The update request is sent only when checkNetwork reports a connection.
                if (NetWorkUtils.checkNetwork()) {
                    settingViewModel.update();
                }
                break;
            case R.id.tv_logout:
                // Nothing changes unless the user confirms. On confirmation the session is cleared
                // and the settings screen closes.
                new EnsureDialog(this).setContent(getString(R.string.logout_ensure)).setEnsureText(getResources().getString(R.string.logout)).setSelectedListener(ensure -> {
                    if (ensure) {
                        MobclickHelper.onEvent(this,"Mine_LogOut");
                        tvLogout.setVisibility(View.GONE);
                        UserManager.logout();
                        ToastUtils.showShort(R.string.clip_login_out_toast);
                        finish();
                    }
                }).show();
                break;
            case R.id.setting_ysxy:
                UiHelper.builderFor(this).putExtra("key_url", AgreementHelper.getUserAgreementUrl()).putExtra("key_title", getString(R.string.clip_string_yhxy)).start(H5Activity.class);
                break;
            case R.id.setting_yszc:
                UiHelper.builderFor(this).putExtra("key_url", AgreementHelper.getPrivacyPolicyUrl()).putExtra("key_title",getString(R.string.clip_string_yszc)).start(H5Activity.class);
                break;
            case R.id.setting_unregist:
                showUnregistDialog();
                break;
            case R.id.setting_about_dy:
                // Logged-out users are sent to login instead, and the early return skips the
                // management screen.
                if(!UserManager.isLoggedIn()){
                    UiHelper.builderFor(this).start(LoginActivity.class);
                    return;
                }
                UiHelper.builderFor(this).start(DyManagerActivity.class);
                break;

        }
    }

    /**
     * Without a network connection the dialog is never shown. Confirm dismisses it before starting
     * cancleDy, while cancel only dismisses.
     */
    private void showUnregistDialog(){
        if (!NetWorkUtils.checkNetwork()) {
            return;
        }
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dlg_unregist);
        dialog.setCancelable(true);
        dialog.findViewById(R.id.btn_confirm).setOnClickListener(view -> {
            dialog.dismiss();
            cancleDy();
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Both branches show the loading indicator, which later steps dismiss. A renewing subscriber
     * (iscontinuevip == 1) has the order removed first, and the removeDyModel observer continues
     * to unregisterAccount. Anyone else is unregistered directly.
     */
    private void cancleDy(){
        //去取消
        if (UserManager.getVipResponse().getIscontinuevip() == 1){
            getLoading().show(null);
            mVipViewModel.removeOrder();
        }else{//普通订阅注销
            getLoading().show(null);
            unregisterAccount();
        }
    }

    /**
     * The loading indicator is dismissed first in every outcome. Status 1 logs out locally and
     * closes the screen. Any other status shows the server's message. A failed result or null data
     * shows a failure toast.
     */
    private void unregisterAccount(){
        ViewModelProviders.of(this).get(MainViewModel.class).unRegister(result -> {
            getLoading().dismiss(null);
            if (result.isSuccess() && result.data != null) {
                if (result.data.getStatus() == 1) {
                    ToastUtils.showLong("注销成功！");
                    tvLogout.setVisibility(View.GONE);
                    UserManager.logout();
                    finish();
                } else {
                    ToastUtils.showShort(result.data.getMessage());
                }
            } else {
                ToastUtils.showLong("注销失败！");
            }
        });
    }

}
