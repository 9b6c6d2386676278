/* Stand-in for the Douyin open SDK (not served): a share request. */
package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.open.aweme.base.TikTokMediaContent;

public class Share {
    public static class Request {
        public TikTokMediaContent mMediaContent;
    }
}
