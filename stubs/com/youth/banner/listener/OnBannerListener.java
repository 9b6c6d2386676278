/* Stand-in for banner 1.x (com.youth.banner, only 2.x is served): a tap on a banner item. */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
