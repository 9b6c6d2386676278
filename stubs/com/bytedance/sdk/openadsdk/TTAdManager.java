/* Stand-in for the CSJ/Pangle ad SDK (not served): the ad manager; it offers no ads. */
package com.bytedance.sdk.openadsdk;

public interface TTAdManager {
}
