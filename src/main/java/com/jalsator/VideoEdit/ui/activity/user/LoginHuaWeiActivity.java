/*
 * Login screen that offers phone, WX and HW sign-in behind an agreement checkbox, then fetches VIP
 * status before closing. initView creates the LoginShow helper and both view models; initClick
 * depends on them to register click handlers and LiveData observers. A WX or HW tap shows the
 * loading dialog and starts the LoginShow flow, whose onCompleteWx callback passes an AuthModel to
 * UserViewModel. A successful login result is saved and triggers getVipData, and the vipModel
 * observer stores the VIP response and finishes. Phone login runs in LoginActivity and returns
 * through onActivityResult with request code 100.
 */
package com.jalsator.VideoEdit.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.VipResponse;
import com.jalsator.VideoEdit.bean.WxLoginResultBean;
import com.jalsator.VideoEdit.helper.ActivityInitHelper;
import com.jalsator.VideoEdit.helper.AgreementHelper;
import com.jalsator.VideoEdit.helper.VipFunc;
import com.jalsator.VideoEdit.manager.UserManager;
import com.jalsator.VideoEdit.ui.App;
import com.jalsator.VideoEdit.ui.activity.setting.H5Activity;
import com.jalsator.VideoEdit.ui.activity.setting.VipActivity;
import com.jalsator.VideoEdit.ui.mvvp.user.UserViewModel;
import com.jalsator.VideoEdit.ui.mvvp.vip.VipViewModel;
import com.syrifen.liblibrary.anotate.BindAction;
import com.syrifen.liblibrary.anotate.BindActivityInit;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.internet.NetWorkUtils;
import com.syrifen.liblibrary.mvvm.ModuleResult;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.bridanix.library.base.net.api.Api;
import com.lib.pay.um.MobclickHelper;
import com.pay.base.AuthModel;
import com.pay.base.LoginListener;
import com.pay.base.Type;
import com.pay.show.LoginShow;

@BindAction(actionNead = true, actionBackground = R.color.color_main, actionBackImage = R.mipmap.ic_clip_a_back, actionTitleColor = R.color.color_white)
@BindLayout(R.layout.activity_login_hw)
@BindActivityInit(ActivityInitHelper.class)
public class LoginHuaWeiActivity extends BaseActivity implements LoginListener {
    /**
     * Its selected state serves as the agreement checkbox that gates the WX and HW buttons.
     */
    private View llTy;
    private UserViewModel mUserViewModel;
    private VipViewModel mVipViewModel;
    private LoginShow wxLogin;
    /**
     * 是否是开通VIP
     */
    private boolean isToVip;

    /**
     * func and fucId come from the launching Intent and are forwarded to VipActivity after login
     * when isToVip is set.
     */
    private String func;
    private String fucId;
    /**
     * Set by onCompleteWx and read later by the wxLoginModel observer, which takes its uid from
     * it.
     */
    private AuthModel authModel;

    @Override
    protected void initClick() {

        // Uses llTy, mUserViewModel and mVipViewModel, so initView must have run first or these
        // calls throw NullPointerException.
        setOnClickListener(llTy);
        setOnClickListener(R.id.tvXy);
        setOnClickListener(R.id.tvZc);
        setOnClickListener(R.id.flLoginPhone);
        setOnClickListener(R.id.flHw);
        setOnClickListener(R.id.tv_wx_login);
        mUserViewModel.wxLoginModel.observe(this, new Observer<ModuleResult<WxLoginResultBean>>() {
            private final short[] eventChars = {6431, 6459, 6460, 6455, 6413, 6405, 6455, 6417, 6458, 6451, 6438, 6413, 6430, 6461, 6453};

            @Override
            public void onChanged(@Nullable ModuleResult<WxLoginResultBean> resultBeanModuleResult) {
                // Hides the loading dialog on every emission, success or failure, so it never
                // stays up after a result.
                getLoading().hide(null);
                if (resultBeanModuleResult != null && resultBeanModuleResult.isSuccess()
                        && resultBeanModuleResult.data != null) {
                    WxLoginResultBean bean = resultBeanModuleResult.data;
                    // A nonzero state or a null authModel ends here silently: the dialog is hidden
                    // and no toast appears.
                    if (bean.getState() == 0) {
                        if (authModel != null) {
                            // A non-empty uid from the authorisation overrides whatever uid the
                            // server bean carried.
                            if (!TextUtils.isEmpty(authModel.uid)) {
                                bean.setUid(authModel.uid);
                            }
                            if (!TextUtils.isEmpty(bean.getUid())) {
                                mUserViewModel.saveWxLogin(bean);
                                // Reports a login event whose name decodeEvent builds from
                                // eventChars, then starts the VIP lookup that completes the login.
                                MobclickHelper.onEvent(LoginHuaWeiActivity.this, decodeEvent(0, 15, 6482));
                                mVipViewModel.getVipData();
                            } else {
                                ToastUtils.showShort(R.string.clip_string_login_err);
                                // An empty uid counts as failure even when the state is 0.
                                UserManager.logout();
                            }
                        }
                    }
                } else {
                    ToastUtils.showShort(R.string.net_error);
                }
            }

            // Same XOR scheme as decode, but over this observer's own eventChars array.
            private String decodeEvent(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (eventChars[start + i] ^ key);
                }
                return new String(chars);
            }
        });
        mUserViewModel.hwLoginModel.observe(this, new Observer<ModuleResult<WxLoginResultBean>>() {
            @Override
            public void onChanged(ModuleResult<WxLoginResultBean> wxLoginResultBeanModuleResult) {
                getLoading().hide(null);
                if (wxLoginResultBeanModuleResult.isSuccess()) {
                    WxLoginResultBean regResutBean = wxLoginResultBeanModuleResult.data;
                    // Unlike the WX observer, this path does not use authModel; the uid comes only
                    // from the server bean.
                    if (regResutBean.getState() == 0) {
                        if (!TextUtils.isEmpty(regResutBean.getUid())) {
                            mUserViewModel.saveWxLogin(regResutBean);
                            UserManager.setUserInfo(UserManager.getUserInfo());
                            mVipViewModel.getVipData();
                        } else {
                            ToastUtils.showShort(R.string.clip_string_login_err);
                            UserManager.logout();
                        }
                    }
                } else {
                    ToastUtils.showShort(R.string.net_error);
                }
            }
        });

        mVipViewModel.vipModel.observe(this, new Observer<ModuleResult<VipResponse>>() {
            @Override
            public void onChanged(@Nullable ModuleResult<VipResponse> vipResponseModuleResult) {
                // Final step of both successful login paths. It stores the VIP response, shows the
                // success toast, notifies App, posts common API parameters and then finishes.
                if (vipResponseModuleResult != null && vipResponseModuleResult.isSuccess()
                        && vipResponseModuleResult.data != null) {
                    VipResponse bean = vipResponseModuleResult.data;
                    UserManager.setVipResponse(bean);
                    ToastUtils.showShort(R.string.login_success);
                    App.instance.onLoginSuccess();
                    Api.postCommonParams();
                    // Opens the VIP page only when the caller asked for it and the freshly loaded
                    // status is not a valid VIP. The screen finishes either way.
                    if (isToVip && !UserManager.isVipValid()) {
                        VipActivity.start(LoginHuaWeiActivity.this, VipFunc.valueOfVip(func), fucId);
                    }
                    finish();
                } else {
                    ToastUtils.showShort(R.string.net_error);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // isToVip defaults to false when the extra is absent, and func and fucId stay null.
        isToVip = getIntent().getBooleanExtra(decode(0, 7, -14774), false);
        func = getIntent().getStringExtra(decode(7, 11, -8245));
        fucId = getIntent().getStringExtra(decode(11, 16, -14610));
    }

    @Override
    protected void initView() {
        llTy = findViewById(R.id.llTy);

        // One LoginShow instance drives both third-party flows and receives forwarded activity
        // results, with this activity as its LoginListener.
        wxLogin = new LoginShow();
        wxLogin.login(this);
        wxLogin.setListener(this);

        mUserViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        mVipViewModel = ViewModelProviders.of(this).get(VipViewModel.class);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // LoginShow receives every result before the RESULT_OK check, so cancelled or failed
        // results still reach it.
        wxLogin.onActivityResult(this, requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Matches the requestCode used when starting LoginActivity.
            case 100:
                // 登录成功如果不是vip，需要跳转到会员
                if (data.getBooleanExtra(decode(16, 23, -27299), false)) {
                    if (!UserManager.isVipValid()) {
                        String function = decode(23, 30, -29021);
                        VipActivity.start(this, VipFunc.valueOfVip(function), function);
                    }
                }
                finish();
                break;
        }
    }

    @Override
    public void onCancelWx() {
        // Cancelling only hides the dialog; authModel and the other fields are left unchanged.
        getLoading().hide(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvXy:
                // The agreement and privacy links both open H5Activity with the same two decoded
                // extra keys, a URL from AgreementHelper and a decoded title.
                UiHelper.builderFor(LoginHuaWeiActivity.this)
                        .putExtra(decode(55, 62, -27364), AgreementHelper.getAgreementUrl())
                        .putExtra(decode(46, 55, -26651), decode(66, 70, -31871))
                        .start(H5Activity.class);
                break;
            case R.id.llTy:
                llTy.setSelected(!llTy.isSelected());
                break;
            case R.id.tvZc:
                UiHelper.builderFor(LoginHuaWeiActivity.this)
                        .putExtra(decode(55, 62, -27364), AgreementHelper.getPrivacyUrl())
                        .putExtra(decode(46, 55, -26651), decode(62, 66, -29865))
                        .start(H5Activity.class);
                break;
            case R.id.tv_wx_login:
                // Both login buttons refuse to start until llTy is selected, showing a decoded
                // toast. With no network they return without showing the loading dialog.
                if (!llTy.isSelected()) {
                    ToastUtils.showShort(decode(30, 46, -25657));
                    return;
                }
                if (!NetWorkUtils.isConnected()) {
                    return;
                }

                // The dialog shown here is hidden by onCancelWx, onErrorWx or the login observers.
                getLoading().show(null);
                wxLogin.logout();
                break;
            case R.id.flHw:
                if (!llTy.isSelected()) {
                    ToastUtils.showShort(decode(30, 46, -25657));
                    return;
                }
                if (!NetWorkUtils.isConnected()) {
                    return;
                }

                getLoading().show(null);
                wxLogin.loginHw();
                break;
            case R.id.flLoginPhone:
                // Request code 100 is the one onActivityResult checks to finish this screen after
                // a phone login.
                UiHelper.builderFor(LoginHuaWeiActivity.this)
                        .setRequestCode(100)
                        .start(LoginActivity.class);
                break;
        }
    }

    @Override
    public void onStartWx() {

    }

    @Override
    public void onCompleteWx(AuthModel authModel) {
        // WxLogin reports WeChat authorisations only.
        onCompleteWx(authModel, Type.WX);
    }

    public void onCompleteWx(AuthModel authModel, Type type) {
        // authModel is stored for any type, but only WX and HW start a login. The HW branch shows
        // the loading dialog itself, while the WX branch shows none.
        this.authModel = authModel;
        if (type == Type.WX) {
            mUserViewModel.loginWx(authModel);
        } else if (type == Type.HW) {
            getLoading().show(null);
            mUserViewModel.loginHw(authModel);
        }
    }

    @Override
    public void onErrorWx() {
        getLoading().hide(null);
    }

    private static short[] encodedChars = {-14813, -14791, -14818, -14811, -14820, -14813, -14790, -8275, -8258, -8283, -8280, -14712, -14693, -14707, -14681, -14710, -27340, -27346, -27383, -27342, -27381, -27340, -27347, -28985, -28986, -28987, -28990, -28970, -28977, -28969, 4144, -13681, 3522, 4156, -14927, -12341, -1336, -4369, -1552, -14200, 4201, -10807, 3415, -7674, -264, -8047, -26738, -26752, -26724, -26694, -26735, -26740, -26735, -26743, -26752, -27273, -27271, -27291, -27325, -27287, -27282, -27280, 7623, -3434, -4504, -4095, -2391, -7754, -12082, 2095};

    /**
     * Each short is sign-extended to int before the XOR with the negative key, and the char cast
     * keeps the low 16 bits. For example, decode(7, 11, -8245) reads indices 7 to 10 into four
     * chars.
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedChars[start + i] ^ key);
        }
        return new String(chars);
    }
}
