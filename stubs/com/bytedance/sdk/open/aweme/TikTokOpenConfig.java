/* Stand-in for the Douyin open SDK (not served): the client key given at init. */
package com.bytedance.sdk.open.aweme;

public class TikTokOpenConfig {
    public String clientKey;

    public TikTokOpenConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}
