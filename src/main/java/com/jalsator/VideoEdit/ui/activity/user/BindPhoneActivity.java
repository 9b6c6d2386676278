/*
 * Binds a phone number to the current account through a code-verified form. Tapping send asks the
 * view model for a code with type 1. When sendCodeModel reports true, a 60-second countdown locks
 * the send button. Tapping ensure records the phone in mSubmittedPhone and submits phone,
 * password, confirmation and code. The observed wxBindPhoneModel result then either shows an error
 * toast, or, on status 1, saves the phone in UserManager and closes the screen. The countdown's
 * Disposable is shared by the countdown's own callbacks and onDestroy, which cancels it.
 */
package com.jalsator.VideoEdit.ui.activity.user;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.BindMobileResultBean;
import com.jalsator.VideoEdit.helper.ActivityInitHelper;
import com.jalsator.VideoEdit.manager.UserManager;
import com.jalsator.VideoEdit.ui.mvvp.user.UserViewModel;
import com.syrifen.liblibrary.anotate.BindAction;
import com.syrifen.liblibrary.anotate.BindActivityInit;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.mvvm.ModuleResult;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

@BindActivityInit(value = ActivityInitHelper.class)
@BindLayout(R.layout.activity_bind_phone)
@BindAction(actionNead = true, actionTitle = R.string.bind_phone, actionBackground = R.color.color_main, actionTitleColor = R.color.color_white, actionBackImage = R.mipmap.ic_clip_a_back)
public class BindPhoneActivity extends BaseActivity {

    private TextView mTvEnsure;

    private EditText mEtPhone;
    private EditText mEtPass;
    private EditText mEtPassAgain;
    private EditText mEtCode;
    private TextView mTvSendCode;

    private UserViewModel mUserViewModel;

    /**
     * Phone text captured when the form is submitted. It is null until bindPhone runs, and the
     * field's text is used only in that case.
     */
    private String mSubmittedPhone;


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

        mUserViewModel.wxBindPhoneModel.observe(this, new Observer<ModuleResult<BindMobileResultBean>>() {
            @Override
            public void onChanged(@Nullable ModuleResult<BindMobileResultBean> result) {
                handleBindResult(result);
            }

            public void handleBindResult(@Nullable ModuleResult<BindMobileResultBean> result) {
                // There are three outcomes. A failed result or one without data shows the generic
                // network error. A status of 1 is success. Any other status shows the server's
                // message.
                if (result.isSuccess() && result.data != null) {
                    BindMobileResultBean bean = result.data;
                    if (bean.getStatus() == 1) {//成功
                        ToastUtils.showLong(R.string.bind_phone_success);
                        // The number stored is the value that was submitted, not the field's current text.
                        UserManager.bindPhone(mSubmittedPhone != null ? mSubmittedPhone : mEtPhone.getText().toString().trim());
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
            public void onChanged(@Nullable Boolean aBoolean) {
                handleSendCode(aBoolean);
            }

            public void handleSendCode(@Nullable Boolean aBoolean) {
                // Only a true value starts the countdown. False leaves the button enabled so the
                // user can retry.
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
                bindPhone();
                break;
            case R.id.tv_send_code:
                // Passes 1 as the code type. The find-password screen passes 2 for the same call.
                mUserViewModel.sendCode(mEtPhone.getText().toString().trim(), 1);
                break;
        }
    }


    private void bindPhone() {
        // Captured before the request is sent, so the success handler saves exactly what was
        // submitted even if the field is edited while waiting.
        mSubmittedPhone = mEtPhone.getText().toString().trim();
        mUserViewModel.wxBindPhone(mSubmittedPhone, mEtPass.getText().toString().trim(), mEtPassAgain.getText().toString().trim(), mEtCode.getText().toString().trim());//手机号、密码、确认密码、验证码
    }

    /**
     * Handle of the running countdown, or null when none is running.
     */
    private Disposable disposable;

    private void sendCode() {
        // The button is selected and disabled for the countdown, so no second code can be
        // requested until it resets.
        mTvSendCode.setSelected(true);
        mTvSendCode.setEnabled(false);
        // intervalRange(0, 60, 0, 1 s) emits 0 through 59, one per second, starting at once. The
        // label therefore reads 60s, 59s and so on down to 1s; for example, aLong = 2 gives "58s".
        // Completion follows about 60 s after the start. Results are observed on the main thread
        // because the callbacks touch views.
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

            // An error restores the button's initial state: send text, white color, unselected and
            // enabled. It then drops the handle so a new countdown can replace it.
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
                // Completion performs the same reset as the error path, so after 60 s the user can
                // request a new code.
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
        // Cancels a running countdown so its callbacks do not update views of a destroyed
        // activity.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        super.onDestroy();
    }
}
