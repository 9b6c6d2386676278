/* Stand-in for the Douyin open SDK (not served): no Douyin client is installed, so a share is
   not sent (false). */
package com.bytedance.sdk.open.aweme.api;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.open.aweme.TikTokOpenConfig;
import com.bytedance.sdk.open.aweme.share.Share;

public class TiktokOpenApi {
    public TiktokOpenApi(Activity activity, TikTokOpenConfig config, int targetApp) {
    }

    public boolean share(Share.Request request) {
        Log.d("TiktokOpenApi", "Douyin client not available, share not sent");
        return false;
    }
}
