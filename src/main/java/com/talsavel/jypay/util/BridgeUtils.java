package com.talsavel.jypay.util;

/**
 * Bridge from the WeChat pay result screen back to the pay client.
 */
public class BridgeUtils {
    private static BridgeUtils instance;

    public static BridgeUtils getInstace() {
        synchronized (BridgeUtils.class) {
            if (instance == null) {
                instance = new BridgeUtils();
            }
        }
        return instance;
    }

    public void setResult(String result) {
        NotifyMessageManager.getInstace().sendMessage(result);
    }
}
