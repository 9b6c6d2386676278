/* Stand-in for the Douyin open SDK (not served): keeps the config; the API it creates cannot
   reach a Douyin client. */
package com.bytedance.sdk.open.aweme;

import android.app.Activity;

import com.bytedance.sdk.open.aweme.api.TiktokOpenApi;

public class TikTokOpenApiFactory {
    private static TikTokOpenConfig config;

    public static boolean init(TikTokOpenConfig openConfig) {
        config = openConfig;
        return true;
    }

    public static TiktokOpenApi create(Activity activity, int targetApp) {
        return new TiktokOpenApi(activity, config, targetApp);
    }
}
