package com.jalsator.VideoEdit.helper;

import android.content.Context;

/**
 * Whether WeChat is installed, asked before a WeChat payment.
 */
public class InstallHelper {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static boolean isWeChatInstalled(Context context) {
        return com.lib.pay.um.ins.InstallHelper.isPackageInstalled(context, WECHAT_PACKAGE);
    }

    public static boolean isWechatInstalled(Context context) {
        return isWeChatInstalled(context);
    }
}
