/* Stand-in for Umeng share/login (not served): a WeChat login asks the served WeChat open SDK
   whether the WeChat app is on the device; without it (and for every other platform, whose
   client can't be reached) the login starts and then reports an error, later on the main looper.
   With WeChat present the authorisation request goes to it; its answer is not handled. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final IWXAPI wxApi = platform == SHARE_MEDIA.WEIXIN
                ? WXAPIFactory.createWXAPI(activity, PlatformConfig.weixinAppId, true) : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (wxApi == null || !wxApi.isWXAppInstalled()) {
                    listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException(platform + " client not installed"));
                    return;
                }
                wxApi.registerApp(PlatformConfig.weixinAppId);
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                wxApi.sendReq(req);
            }
        });
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
    }
}
