package com.jalsator.VideoEdit.ui.mvvp.user;

import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.BindMobileResultBean;
import com.jalsator.VideoEdit.bean.MobileLoginResultBean;
import com.jalsator.VideoEdit.bean.SimpleResultBean;
import com.jalsator.VideoEdit.bean.UserInfoBean;
import com.jalsator.VideoEdit.bean.UserInfoResultBean;
import com.jalsator.VideoEdit.bean.WxLoginResultBean;
import com.jalsator.VideoEdit.manager.UserManager;
import com.pay.base.AuthModel;
import com.syrifen.liblibrary.mvvm.BaseViewModel;
import com.syrifen.liblibrary.mvvm.ModuleCallback;
import com.syrifen.liblibrary.mvvm.ModuleResult;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.syrifen.liblibrary.utils.Utils;

/**
 * Sign-in, registration, password, phone binding and profile requests. Each result is posted to
 * its LiveData as it came (failures included); loaddingState is true while a request runs. The
 * save* methods store a successful sign-in in UserManager. The fields are checked first (phone
 * given and well formed, password given and typed the same twice, code given): a failed check
 * shows its hint and sends nothing.
 */
public class UserViewModel extends BaseViewModel {

    public final MutableLiveData<ModuleResult<WxLoginResultBean>> wxLoginModel = new MutableLiveData<>();
    public final MutableLiveData<ModuleResult<WxLoginResultBean>> hwLoginModel = new MutableLiveData<>();
    public final MutableLiveData<ModuleResult<MobileLoginResultBean>> phoneLoginModel = new MutableLiveData<>();
    public final MutableLiveData<ModuleResult<SimpleResultBean>> updatePasswordModel = new MutableLiveData<>();
    public final MutableLiveData<ModuleResult<BindMobileResultBean>> wxBindPhoneModel = new MutableLiveData<>();
    public final MutableLiveData<ModuleResult<UserInfoResultBean>> saveInfoModel = new MutableLiveData<>();
    /**
     * true once a verification code has been sent; on a refusal the server's message is shown.
     */
    public final MutableLiveData<Boolean> sendCodeModel = new MutableLiveData<>();

    public void loginWx(AuthModel authModel) {
        loaddingState.setValue(true);
        getModule(UserModel.class).wxLogin(authModel.uid).enqueue(post(wxLoginModel));
    }

    /**
     * Huawei sign-in goes through the same common third-party login as WeChat.
     */
    public void loginHw(AuthModel authModel) {
        loaddingState.setValue(true);
        getModule(UserModel.class).wxLogin(authModel.uid).enqueue(post(hwLoginModel));
    }

    public void loginPhone(String phone, String password) {
        if (!checkPhone(phone) || !checkPassword(password, password)) {
            return;
        }
        loaddingState.setValue(true);
        getModule(UserModel.class).mobileLogin(phone, password).enqueue(post(phoneLoginModel));
    }

    public void register(String phone, String password, String passwordAgain, String code) {
        if (!checkPhone(phone) || !checkPassword(password, passwordAgain) || !checkCode(code)) {
            return;
        }
        loaddingState.setValue(true);
        getModule(UserModel.class).register(phone, password, passwordAgain, code).enqueue(post(phoneLoginModel));
    }

    public void updatePassword(String phone, String password, String passwordAgain, String code) {
        if (!checkPhone(phone) || !checkPassword(password, passwordAgain) || !checkCode(code)) {
            return;
        }
        loaddingState.setValue(true);
        getModule(UserModel.class).updatePassword(phone, password, passwordAgain, code).enqueue(post(updatePasswordModel));
    }

    public void wxBindPhone(String phone, String password, String passwordAgain, String code) {
        if (!checkPhone(phone) || !checkPassword(password, passwordAgain) || !checkCode(code)) {
            return;
        }
        loaddingState.setValue(true);
        getModule(UserModel.class).bindMobile(phone, password, passwordAgain, code).enqueue(post(wxBindPhoneModel));
    }

    public void saveUserInfo(String nickName, String imagePath) {
        loaddingState.setValue(true);
        getModule(UserModel.class).updateUserInfo(nickName, imagePath).enqueue(post(saveInfoModel));
    }

    /**
     * kind: 0 register, 1 bind a phone, 2 find the password. The server's message, which tells
     * the code, is shown either way.
     */
    public void sendCode(String phone, int kind) {
        if (!checkPhone(phone)) {
            return;
        }
        loaddingState.setValue(true);
        getModule(UserModel.class).sendCode(phone, kind).enqueue(new ModuleCallback<SimpleResultBean>() {
            @Override
            public void onModuleCallback(ModuleResult<SimpleResultBean> moduleResult) {
                loaddingState.setValue(false);
                if (!moduleResult.isSuccess() || moduleResult.data == null) {
                    ToastUtils.showLong(R.string.net_error);
                    sendCodeModel.setValue(false);
                } else if (moduleResult.data.getStatus() == 1) {
                    ToastUtils.showLong("" + moduleResult.data.getMessage());
                    sendCodeModel.setValue(true);
                } else {
                    ToastUtils.showLong("" + moduleResult.data.getMessage());
                    sendCodeModel.setValue(false);
                }
            }
        });
    }

    public void savePhoneLogin(MobileLoginResultBean bean) {
        UserInfoBean info = new UserInfoBean();
        info.setUid(bean.getUserUnionId());
        info.setMd5(bean.getToken());
        info.setName(bean.getNickName());
        info.setIconUrl(bean.getUserHead());
        info.setPhone(bean.getMobile());
        info.setBindingPhone(!TextUtils.isEmpty(bean.getMobile()));
        UserManager.setUserInfo(info);
    }

    public void saveWxLogin(WxLoginResultBean bean) {
        UserInfoBean info = new UserInfoBean();
        info.setUid(bean.getUid());
        info.setMd5(bean.getToken());
        info.setName(bean.getNickname());
        info.setIconUrl(bean.getHeadurl());
        info.setPhone(bean.getMobile());
        info.setBindingPhone(!TextUtils.isEmpty(bean.getMobile()));
        UserManager.setUserInfo(info);
    }

    private static boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showLong(R.string.appui_phone_hint);
            return false;
        }
        if (!Utils.isMobileNumber(phone)) {
            ToastUtils.showLong(R.string.phone_format_error);
            return false;
        }
        return true;
    }

    private static boolean checkPassword(String password, String passwordAgain) {
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showLong(R.string.appui_pass_hint);
            return false;
        }
        if (TextUtils.isEmpty(passwordAgain)) {
            ToastUtils.showLong(R.string.appui_pass_again_hint);
            return false;
        }
        if (!password.equals(passwordAgain)) {
            ToastUtils.showLong(R.string.password_not_same);
            return false;
        }
        return true;
    }

    private static boolean checkCode(String code) {
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showLong(R.string.appui_code_hint);
            return false;
        }
        return true;
    }

    private <T> ModuleCallback<T> post(final MutableLiveData<ModuleResult<T>> liveData) {
        return new ModuleCallback<T>() {
            @Override
            public void onModuleCallback(ModuleResult<T> moduleResult) {
                loaddingState.setValue(false);
                liveData.setValue(moduleResult);
            }
        };
    }
}
