/* Stand-in for the GDT (Tencent Ads) SDK (not served): the app id given at init. */
package com.qq.e.comm.managers.status;

public class APPStatus {
    private final String appId;

    public APPStatus(String appId) {
        this.appId = appId;
    }

    public String getAPPID() {
        return appId;
    }
}
