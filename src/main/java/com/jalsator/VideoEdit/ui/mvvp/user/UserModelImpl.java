package com.jalsator.VideoEdit.ui.mvvp.user;

import android.text.TextUtils;
import android.util.Base64;

import com.jalsator.VideoEdit.api.ApiServer;
import com.jalsator.VideoEdit.bean.BindMobileResultBean;
import com.jalsator.VideoEdit.bean.MobileLoginResultBean;
import com.jalsator.VideoEdit.bean.SimpleResultBean;
import com.jalsator.VideoEdit.bean.UserInfoResultBean;
import com.jalsator.VideoEdit.bean.WxLoginResultBean;
import com.jalsator.VideoEdit.manager.UserManager;
import com.lib.pay.um.MobclickHelper;
import com.syrifen.liblibrary.http.http.HttpSir;
import com.syrifen.liblibrary.mvvm.BaseModuleImpl;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The account service (api/CommonAccount/*). Every request carries the product, channel and
 * version, like the app's other requests.
 */
public class UserModelImpl extends BaseModuleImpl {

    private ApiServer apiServer = HttpSir.createApi(ApiServer.class, "https://content.example");

    public Observable<WxLoginResultBean> wxLogin(String unionId) {
        Map<String, Object> map = baseParams();
        map.put("UnionId", unionId);
        return apiServer.wxLogin(map);
    }

    /**
     * kind: 0 register, 1 bind a phone, 2 find the password.
     */
    public Observable<SimpleResultBean> sendCode(String phone, int kind) {
        Map<String, Object> map = baseParams();
        map.put("Mobile", phone);
        map.put("Type", kind);
        return apiServer.sendVerificationCode(map);
    }

    public Observable<MobileLoginResultBean> register(String phone, String password, String passwordAgain, String code) {
        return apiServer.register(passwordParams(phone, password, passwordAgain, code));
    }

    public Observable<MobileLoginResultBean> mobileLogin(String phone, String password) {
        Map<String, Object> map = baseParams();
        map.put("Mobile", phone);
        map.put("Password", password);
        return apiServer.mobileLogin(map);
    }

    public Observable<SimpleResultBean> updatePassword(String phone, String password, String passwordAgain, String code) {
        return apiServer.updateUserPassword(passwordParams(phone, password, passwordAgain, code));
    }

    /**
     * Binds the phone to the signed-in (WeChat) account.
     */
    public Observable<BindMobileResultBean> bindMobile(String phone, String password, String passwordAgain, String code) {
        Map<String, Object> map = passwordParams(phone, password, passwordAgain, code);
        map.put("UnionId", UserManager.getUid2());
        map.put("Token", UserManager.getUserMd5());
        return apiServer.bindWxMobile(map);
    }

    /**
     * The new head image, when there is one, goes up as the Base64 text of the picked file; the
     * file is read on the request's thread.
     */
    public Observable<UserInfoResultBean> updateUserInfo(final String nickName, final String imagePath) {
        return Observable.fromCallable(new Callable<Map<String, Object>>() {
            @Override
            public Map<String, Object> call() throws Exception {
                Map<String, Object> map = baseParams();
                map.put("UnionId", UserManager.getUid2());
                map.put("Token", UserManager.getUserMd5());
                map.put("NickName", nickName);
                if (!TextUtils.isEmpty(imagePath) && new File(imagePath).isFile()) {
                    map.put("HeadImg", Base64.encodeToString(readFile(new File(imagePath)), Base64.NO_WRAP));
                }
                return map;
            }
        }).flatMap(new Function<Map<String, Object>, ObservableSource<UserInfoResultBean>>() {
            @Override
            public ObservableSource<UserInfoResultBean> apply(Map<String, Object> map) {
                return apiServer.updateUserInfo(map);
            }
        });
    }

    private static Map<String, Object> baseParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("ProductId", 124);
        map.put("ChannelId", MobclickHelper.getChannel());
        map.put("Version", 108);
        return map;
    }

    private static Map<String, Object> passwordParams(String phone, String password, String passwordAgain, String code) {
        Map<String, Object> map = baseParams();
        map.put("Mobile", phone);
        map.put("Password", password);
        map.put("RePassword", passwordAgain);
        map.put("Code", code);
        return map;
    }

    private static byte[] readFile(File file) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }
}
