package com.jalsator.VideoEdit.ui.mvvp.user;

import com.jalsator.VideoEdit.bean.BindMobileResultBean;
import com.jalsator.VideoEdit.bean.MobileLoginResultBean;
import com.jalsator.VideoEdit.bean.SimpleResultBean;
import com.jalsator.VideoEdit.bean.UserInfoResultBean;
import com.jalsator.VideoEdit.bean.WxLoginResultBean;
import com.syrifen.liblibrary.mvvm.BaseModule;
import com.syrifen.liblibrary.mvvm.ModuleCall;
import com.syrifen.liblibrary.mvvm.ProxyTarget;

/**
 * Method names and parameters must match UserModelImpl, which is linked only through ProxyTarget.
 */
@ProxyTarget(UserModelImpl.class)
public interface UserModel extends BaseModule {

    ModuleCall<WxLoginResultBean> wxLogin(String unionId);

    ModuleCall<SimpleResultBean> sendCode(String phone, int kind);

    ModuleCall<MobileLoginResultBean> register(String phone, String password, String passwordAgain, String code);

    ModuleCall<MobileLoginResultBean> mobileLogin(String phone, String password);

    ModuleCall<SimpleResultBean> updatePassword(String phone, String password, String passwordAgain, String code);

    ModuleCall<BindMobileResultBean> bindMobile(String phone, String password, String passwordAgain, String code);

    ModuleCall<UserInfoResultBean> updateUserInfo(String nickName, String imagePath);
}
