/* Stand-in for Umeng share/login (not served): keeps the WeChat app id for the WeChat login, which
   goes through the served WeChat open SDK; the other platform keys are accepted and dropped. */
package com.umeng.socialize;

public class PlatformConfig {
    static String weixinAppId;

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
