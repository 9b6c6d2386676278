/*
 * Registers an account with a phone number, a password, the repeated password and a verification
 * code, all through UserViewModel. Tapping send code asks the view model to send a code. When
 * sendCodeModel reports true, the button is disabled and counts down 60 seconds before it is
 * enabled again. The phoneLoginModel observer handles the register reply and closes the page on
 * status 1. The countdown's Disposable is shared by sendCode, the countdown's own end handlers and
 * onDestroy, which disposes it so that no tick touches the views after the page is gone.
 */
package com.jalsator.VideoEdit.ui.activity.user;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.MobileLoginResultBean;
import com.jalsator.VideoEdit.helper.ActivityInitHelper;
import com.jalsator.VideoEdit.ui.mvvp.user.UserViewModel;
import com.syrifen.liblibrary.anotate.BindAction;
import com.syrifen.liblibrary.anotate.BindActivityInit;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.mvvm.ModuleResult;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.lib.pay.um.MobclickHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 注册页面
 */
@BindAction(actionBackImage = R.mipmap.ic_clip_a_back, actionBackground = R.color.color_main,
        actionNead = true, actionTitleColor = R.color.color_white)
@BindActivityInit(ActivityInitHelper.class)
@BindLayout(R.layout.activity_register)
public class RegisterActivity extends BaseActivity {

    private EditText mEtPhone;
    private EditText mEtPass;
    private EditText mEtPassAgain;
    private EditText mEtCode;
    private TextView mTvSendCode;
    private TextView mTvGoLogin;
    private TextView mTvRegister;
    private UserViewModel mUserViewModel;
    /**
     * The countdown subscription; it is null whenever no countdown is running.
     */
    private Disposable disposable;

    @Override
    protected void initView() {
        mEtPhone = findViewById(R.id.et_phone);
        mEtPass = findViewById(R.id.et_pass);
        mEtPassAgain = findViewById(R.id.et_pass_again);
        mEtCode = findViewById(R.id.et_code);
        mTvGoLogin = findViewById(R.id.tv_go_login);
        mTvRegister = findViewById(R.id.tv_register);
        mTvSendCode = findViewById(R.id.tv_send_code);
    }

    @Override
    protected void initData() {
        mUserViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        mUserViewModel.phoneLoginModel.observe(this, new Observer<ModuleResult<MobileLoginResultBean>>() {
            @Override
            public void onChanged(ModuleResult<MobileLoginResultBean> result) {
                handlePhoneRegisterResult(result);
            }

            private void handlePhoneRegisterResult(ModuleResult<MobileLoginResultBean> result) {
                if (result.isSuccess() && result.data != null) {
                    MobileLoginResultBean bean = result.data;
                    // Status 1 is success. Other statuses show the server message, and a failed or
                    // empty result shows the network error.
                    if (bean.getStatus() == 1) {
                        MobclickHelper.onEvent(RegisterActivity.this, "Mine_Registered");
                        ToastUtils.showLong(getString(R.string.register_success));
                        finish();
                    } else {
                        // Concatenating with an empty string gives a String, so a null message
                        // appears as "null".
                        ToastUtils.showLong("" + bean.getMessage());
                    }
                } else {
                    ToastUtils.showLong(R.string.net_error);
                }
            }
        });
        mUserViewModel.sendCodeModel.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean Boolean) {
                handleSendCodeResult(Boolean);
            }

            private void handleSendCodeResult(Boolean result) {
                // Only true starts the countdown; false leaves the button as it is.
                if (result) {
                    sendCode();
                }
            }
        });
        registerLoadingViewModel(mUserViewModel);
    }

    @Override
    protected void initClick() {
        super.initClick();
        setOnClickListener(mTvGoLogin);
        setOnClickListener(mTvRegister);
        setOnClickListener(mTvSendCode);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_go_login:
                finish();
                break;
            case R.id.tv_register:
                register();
                break;
            case R.id.tv_send_code:
                // The 0 is passed through to sendCode unchanged. The countdown starts only after
                // sendCodeModel answers true.
                mUserViewModel.sendCode(mEtPhone.getText().toString().trim(), 0);
                break;
        }
    }

    private void register() {
        // All four fields are trimmed and passed on without checks; comparing the two passwords is
        // left to the view model.
        mUserViewModel.register(mEtPhone.getText().toString().trim(), mEtPass.getText().toString().trim(),
                mEtPassAgain.getText().toString().trim(), mEtCode.getText().toString().trim());
    }

    private void sendCode() {
        // Selected and disabled mark the countdown state until completion or an error undoes both.
        mTvSendCode.setSelected(true);
        mTvSendCode.setEnabled(false);
        // 60 秒倒计时，结束或出错后恢复发送按钮
        disposable = Observable.intervalRange(0L, 60L, 0L, 1L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // intervalRange emits 0 to 59, one second apart, starting at once, so the
                        // label reads 60s, 59s and so on down to 1s.
                        mTvSendCode.setText((60 - aLong) + "s");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The int overload of setText loads the string resource, so the label goes
                        // back to its send text.
                        mTvSendCode.setText((R.string.send_code));
                        mTvSendCode.setTextColor(getResources().getColor(R.color.color_white));
                        mTvSendCode.setSelected(false);
                        mTvSendCode.setEnabled(true);
                        // Nulling the field stops onDestroy from disposing the same subscription
                        // again.
                        if (disposable != null) {
                            disposable.dispose();
                            disposable = null;
                        }
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // When the last tick has passed, the button is restored the same way as
                        // after an error.
                        mTvSendCode.setText((R.string.send_code));
                        mTvSendCode.setTextColor(getResources().getColor(R.color.color_white));
                        mTvSendCode.setSelected(false);
                        mTvSendCode.setEnabled(true);
                        if (disposable != null) {
                            disposable.dispose();
                            disposable = null;
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so its callbacks cannot update the views of a destroyed page.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        super.onDestroy();
    }
}
