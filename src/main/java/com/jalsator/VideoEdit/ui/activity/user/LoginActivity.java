/*
 * Signs the user in by phone and password or through WeChat, and links to password recovery and
 * registration. Both paths go through UserViewModel: loginPhone directly, or loginWx once
 * LoginShow reports an AuthModel. Their observers save the login and then request VIP data. Only
 * the vipModel observer shows the success toast and finishes the page, first opening VipActivity
 * if the caller asked for it. authModel is shared between onCompleteWx and the WeChat observer.
 * Both view models are created in initData, before any click or callback uses them.
 */
package com.jalsator.VideoEdit.ui.activity.user;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.MobileLoginResultBean;
import com.jalsator.VideoEdit.bean.VipResponse;
import com.jalsator.VideoEdit.bean.WxLoginResultBean;
import com.jalsator.VideoEdit.helper.ActivityInitHelper;
import com.jalsator.VideoEdit.helper.VipFunc;
import com.jalsator.VideoEdit.manager.UserManager;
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
import com.lib.pay.um.MobclickHelper;
import com.pay.base.AuthModel;
import com.pay.base.LoginListener;
import com.pay.show.LoginShow;

/**
 * 登录页面，手机号登录、微信登陆、注册
 */
@BindAction(actionBackImage = R.mipmap.ic_clip_a_back_black, actionBackground = R.color.color_white,
        actionNead = true, actionTitleColor = R.color.color_white)
@BindActivityInit(ActivityInitHelper.class)
@BindLayout(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements LoginListener {

    private EditText mEtPhone;
    private EditText mEtPass;
    private ImageView mIvPassVisiable;
    private TextView mTvForgetPass;
    private TextView mTvGoRegister;
    private TextView mTvLogin;
    private TextView mTvWxLogin;
    private UserViewModel mUserViewModel;
    private VipViewModel mVipViewModel;
    private LoginShow wxLogin;
    /**
     * The last AuthModel received in onCompleteWx; its uid takes precedence over the one in the
     * server reply.
     */
    private AuthModel authModel;
    /**
     * Read from the "isToVip" extra. Together with func and fucId, it decides whether VipActivity
     * opens after login.
     */
    private boolean isToVip;
    private String func;
    private String fucId;

    @Override
    protected void initView() {
        mEtPhone = findViewById(R.id.et_phone);
        mEtPass = findViewById(R.id.et_pass);
        mIvPassVisiable = findViewById(R.id.iv_pass_visiable);
        mTvForgetPass = findViewById(R.id.tv_forget_pass);
        mTvGoRegister = findViewById(R.id.tv_go_register);
        mTvLogin = findViewById(R.id.tv_login);
        mTvWxLogin = findViewById(R.id.tv_wx_login);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Missing extras leave isToVip false and func and fucId null.
        isToVip = intent.getBooleanExtra("isToVip", false);
        func = intent.getStringExtra("func");
        fucId = intent.getStringExtra("fucId");
        //登录
        mUserViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        mUserViewModel.wxLoginModel.observe(this, new Observer<ModuleResult<WxLoginResultBean>>() {
            @Override
            public void onChanged(@Nullable ModuleResult<WxLoginResultBean> result) {
                handleWxLoginResult(result);
            }

            private void handleWxLoginResult(@Nullable ModuleResult<WxLoginResultBean> result) {
                // Closes the loading dialog that loginWx opened.
                getLoading().dismiss(null);
                if (result != null && result.isSuccess() && result.data != null) {
                    WxLoginResultBean bean = result.data;
                    // Only state 1 goes on. Any other state, or a null authModel, leaves the page
                    // unchanged and shows no message.
                    if (bean.getState() == 1) {
                        if (authModel != null) {
                            // A non-empty uid from WeChat auth replaces the server's. For example,
                            // an auth uid "u1" with an empty server uid gives "u1"; if both are
                            // empty, the login fails.
                            if (!TextUtils.isEmpty(authModel.uid)) {
                                bean.setUid(authModel.uid);
                            }
                            // With no uid at all, the login is dropped, an error is shown and
                            // UserManager.logout() is called.
                            if (TextUtils.isEmpty(bean.getUid())) {
                                ToastUtils.showLong(R.string.clip_string_login_err);
                                UserManager.logout();
                                return;
                            }
                            // The login is saved first and VIP data requested after; the page only
                            // closes once that VIP result arrives.
                            mUserViewModel.saveWxLogin(bean);
                            MobclickHelper.onEvent(LoginActivity.this, "Mine_WeChat_Log");
                            mVipViewModel.getVipData();
                        }
                    }
                } else {
                    ToastUtils.showLong(R.string.net_error);
                }
            }
        });

        mUserViewModel.phoneLoginModel.observe(this, new Observer<ModuleResult<MobileLoginResultBean>>() {
            @Override
            public void onChanged(@Nullable ModuleResult<MobileLoginResultBean> result) {
                handlePhoneLoginResult(result);
            }

            private void handlePhoneLoginResult(@Nullable ModuleResult<MobileLoginResultBean> result) {
                if (result != null && result.isSuccess() && result.data != null) {
                    MobileLoginResultBean bean = result.data;
                    if (bean.getStatus() == 1) {
                        // The phone number is read from the field when the reply arrives, and it
                        // replaces the mobile in the reply before saving.
                        String phone = mEtPhone.getText().toString().trim();
                        bean.setMobile(phone);
                        mUserViewModel.savePhoneLogin(bean);
                        mVipViewModel.getVipData();
                        MobclickHelper.onEvent(LoginActivity.this, "Mine_Phone_Log");
                    } else {
                        ToastUtils.showLong("" + bean.getMessage());
                    }
                } else {
                    ToastUtils.showLong(R.string.net_error);
                }
            }
        });

        // Created after the login observers are attached, but before any reply can call
        // getVipData, since replies only follow user actions.
        mVipViewModel = ViewModelProviders.of(this).get(VipViewModel.class);
        mVipViewModel.vipModel.observe(this, new Observer<ModuleResult<VipResponse>>() {
            @Override
            public void onChanged(@Nullable ModuleResult<VipResponse> result) {
                handleVipResult(result);
            }

            private void handleVipResult(@Nullable ModuleResult<VipResponse> result) {
                if (result != null && result.isSuccess() && result.data != null) {
                    // The VIP data is stored before the toast and before VipActivity can open.
                    UserManager.setVipResponse(result.data);
                    ToastUtils.showLong(R.string.login_success);
                    if (isToVip) {
                        // VipActivity opens only when the caller asked for it and shouldShowAd()
                        // is false. The login page closes in either case.
                        if (!UserManager.shouldShowAd()) {
                            VipActivity.start(LoginActivity.this, VipFunc.valueOfVip(func), fucId);
                        }
                    }
                    finish();
                } else {
                    ToastUtils.showLong(R.string.net_error);
                }
            }
        });
        registerLoadingViewModel(mUserViewModel);
        // login(this) binds LoginShow to this activity, and setListener sends its results to the
        // LoginListener methods below.
        wxLogin = new LoginShow();
        wxLogin.login(this);
        wxLogin.setListener(this);
    }

    @Override
    protected void initClick() {
        super.initClick();
        setOnClickListener(mTvLogin);
        setOnClickListener(mTvWxLogin);
        setOnClickListener(mIvPassVisiable);
        setOnClickListener(mTvForgetPass);
        setOnClickListener(mTvGoRegister);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                // The trimmed fields go straight to the view model; any check for empty fields is
                // left to it.
                mUserViewModel.loginPhone(mEtPhone.getText().toString().trim(), mEtPass.getText().toString().trim());
                break;
            case R.id.tv_wx_login:
                loginWx();
                break;
            case R.id.iv_pass_visiable:
                mIvPassVisiable.setSelected(!mIvPassVisiable.isSelected());
                // Selected means visible: HideReturnsTransformationMethod shows plain text, and
                // PasswordTransformationMethod masks it.
                mEtPass.setTransformationMethod(mIvPassVisiable.isSelected() ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                // Puts the cursor back at the end after the transformation is swapped.
                mEtPass.setSelection(mEtPass.length());
                break;
            case R.id.tv_forget_pass:
                // onActivityResult matches request code 11 to prefill the recovered phone number.
                UiHelper.builderFor(this).setRequestCode(11).start(FindPasswordActivity.class);
                break;
            case R.id.tv_go_register:
                UiHelper.builderFor(this).start(RegisterActivity.class);
                break;
        }
    }

    private void loginWx() {
        // With no network, the method returns before the loading dialog appears.
        if (!NetWorkUtils.checkNetwork()) {
            return;
        }
        getLoading().show(null);
        // The WeChat outcome comes back through onCompleteWx, onErrorWx or onCancelWx; the last
        // two close the loading dialog shown above.
        wxLogin.logout();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // LoginShow receives every result, including non-OK ones, because this call comes before
        // the RESULT_OK check below.
        wxLogin.onActivityResult(this, requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK)
            return;

        // 找回密码返回的手机号
        if (requestCode == 11) {
            // Reads the "phone" extra returned by password recovery and puts the cursor after it.
            String phone = data.getStringExtra("phone");
            mEtPhone.setText(phone);
            mEtPhone.setSelection(mEtPhone.length());
        }
    }


    @Override
    public void onCompleteWx(AuthModel authModel) {
        // Stored for the WeChat observer, which prefers this uid over the server's.
        this.authModel = authModel;
        mUserViewModel.loginWx(authModel);
    }

    @Override
    public void onErrorWx() {
        // Closes the loading dialog shown by loginWx; nothing else changes.
        getLoading().dismiss(null);
    }

    @Override
    public void onCancelWx() {
        // Cancelling closes the loading dialog, the same way an error does.
        getLoading().dismiss(null);
    }

    @Override
    public void onStartWx() {

    }
}
