/*
 * Resets an account password through a code-verified form. Tapping send asks the view model for a
 * code with type 2. When sendCodeModel reports true, a 60-second countdown locks the send button.
 * Tapping ensure sends phone, new password, confirmation and code to updatePassword. The observed
 * updatePasswordModel result either shows an error toast, or, on status 1, logs an analytics
 * event, returns the phone to the caller and closes. The countdown's Disposable is shared by the
 * countdown's callbacks and onDestroy.
 */
package com.jalsator.VideoEdit.ui.activity.user;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.SimpleResultBean;
import com.jalsator.VideoEdit.helper.ActivityInitHelper;
import com.jalsator.VideoEdit.ui.mvvp.user.UserViewModel;
import com.syrifen.liblibrary.anotate.BindAction;
import com.syrifen.liblibrary.anotate.BindActivityInit;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.helper.ui.UiHelper;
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

@BindActivityInit(value = ActivityInitHelper.class)
@BindLayout(R.layout.activity_find_password)
@BindAction(actionNead = true, actionBackground = R.color.color_main, actionTitleColor = R.color.color_white, actionBackImage = R.mipmap.ic_clip_a_back)
public class FindPasswordActivity extends BaseActivity {

    private TextView mTvEnsure;

    private EditText mEtPhone;
    private EditText mEtPass;
    private EditText mEtPassAgain;
    private EditText mEtCode;
    private TextView mTvSendCode;

    private UserViewModel mUserViewModel;


    @Override
    protected void initView() {
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtPass = (EditText) findViewById(R.id.et_pass);
        mEtPassAgain = (EditText) findViewById(R.id.et_pass_again);
        mEtCode = (EditText) findViewById(R.id.et_code);
        mTvEnsure = (TextView) findViewById(R.id.tv_ensure);
        mTvSendCode = (TextView) findViewById(R.id.tv_send_code);
    }

    @Override
    protected void initData() {
        mUserViewModel = ViewModelProviders.of(this).get(UserViewModel.class);

        mUserViewModel.updatePasswordModel.observe(this, new Observer<ModuleResult<SimpleResultBean>>() {
            @Override
            public void onChanged(ModuleResult<SimpleResultBean> result) {
                handleUpdateResult(result);
            }

            public void handleUpdateResult(ModuleResult<SimpleResultBean> result) {
                // A failed result or one without data shows the network error. A status of 1 is
                // success. Any other status shows the server's message.
                if (result.isSuccess() && result.data != null) {
                    SimpleResultBean bean = result.data;
                    if (bean.getStatus() == 1) {//成功
                        MobclickHelper.onEvent(FindPasswordActivity.this, "Mine_ForgetPassword");
                        ToastUtils.showLong(R.string.update_password_success);
                        // Hands the caller a "phone" extra read from the field at response time,
                        // not at submit time, so an edit made while waiting is what gets returned.
                        UiHelper.builderFor(FindPasswordActivity.this).options().putExtra("phone", mEtPhone.getText().toString().trim()).finishWithResult();
                        finish();
                    } else {
                        ToastUtils.showLong("" + bean.getMessage());
                    }
                } else {
                    ToastUtils.showLong(R.string.net_error);
                }
            }
        });

        mUserViewModel.sendCodeModel.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                handleSendCode(aBoolean);
            }

            public void handleSendCode(Boolean aBoolean) {
                // Only a true value starts the countdown. False leaves the button usable for a
                // retry.
                if (aBoolean) {
                    sendCode();
                }
            }
        });

        registerLoadingViewModel(mUserViewModel);
    }

    @Override
    protected void initClick() {
        super.initClick();
        setOnClickListener(mTvEnsure);
        setOnClickListener(mTvSendCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ensure:
                report();
                break;
            case R.id.tv_send_code:
                // Passes 2 as the code type, where the bind-phone screen passes 1.
                mUserViewModel.sendCode(mEtPhone.getText().toString().trim(), 2);
                break;
        }
    }


    private void report() {
        // Fields are sent in the order phone, password, confirmation, code, each trimmed of
        // surrounding whitespace.
        mUserViewModel.updatePassword(mEtPhone.getText().toString().trim(), mEtPass.getText().toString().trim(), mEtPassAgain.getText().toString().trim(), mEtCode.getText().toString().trim());//手机号、密码、确认密码、验证码
    }

    /**
     * Handle of the running countdown, or null when none is running.
     */
    private Disposable disposable;

    private void sendCode() {
        // Selected and disabled for the countdown's length, which blocks repeat code requests.
        mTvSendCode.setSelected(true);
        mTvSendCode.setEnabled(false);
        // Emits 0 to 59 once per second, starting immediately, and the label shows 60 minus the
        // value. The first tick shows "60s" and the last shows "1s". Views are updated on the main
        // thread.
        disposable = Observable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                updateCountdown(aLong);
            }

            public void updateCountdown(Long aLong) throws Exception {
                mTvSendCode.setText((60 - aLong) + "s");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                resetSendCode(throwable);
            }

            // On error the button returns to its initial text, color and enabled state, and the
            // handle is cleared.
            public void resetSendCode(Throwable throwable) throws Exception {
                mTvSendCode.setText(R.string.send_code);
                mTvSendCode.setTextColor(getResources().getColor(R.color.color_white));
                mTvSendCode.setSelected(false);
                mTvSendCode.setEnabled(true);
                if (disposable != null) {
                    disposable.dispose();
                    disposable = null;
                }
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                // Completion after the 60th tick applies the same reset, so a new code can be
                // requested.
                mTvSendCode.setText(R.string.send_code);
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
        // Stops a running countdown so it cannot touch views after the activity is destroyed.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        super.onDestroy();
    }
}
