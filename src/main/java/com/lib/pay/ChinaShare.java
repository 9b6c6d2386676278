/*
 * Maps share targets chosen by index onto social media values and forwards customer-service
 * requests to KfUtils, which init sets up.
 */
package com.lib.pay;

import android.app.Activity;
import android.content.Context;

import cn.udesk.KfUtils;

import com.pay.base.BaseShare;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ChinaShare extends BaseShare {

    @Override
    public void init(Context context) {
        KfUtils.init(context);
    }

    @Override
    public void share(Activity activity, int index, String title, int type, String description, String imgUrl) {
        // 1 and 2 are the two WeChat targets, 3 and 4 are QQ and QZone; any other index does
        // nothing.
        switch (index) {
            case 1:
                share(SHARE_MEDIA.WEIXIN, activity, title, type, description, imgUrl);
                break;
            case 2:
                share(SHARE_MEDIA.WEIXIN_CIRCLE, activity, title, type, description, imgUrl);
                break;
            case 3:
                share(SHARE_MEDIA.QQ, activity, title, type, description, imgUrl);
                break;
            case 4:
                share(SHARE_MEDIA.QZONE, activity, title, type, description, imgUrl);
                break;
        }
    }

    private void share(SHARE_MEDIA share_media, Activity activity, String title, int type, String description, String imgUrl) {

    }

    /**
     * Passes every argument through unchanged.
     */
    @Override
    public void showCustomerService(Context context, String appSecret, String title, String phone) {
        KfUtils.startKf(context, appSecret, title, phone);
    }

}
