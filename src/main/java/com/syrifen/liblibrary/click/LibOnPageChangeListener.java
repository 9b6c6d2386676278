package com.syrifen.liblibrary.click;

import android.support.v4.view.ViewPager;

/**
 * ViewPager.OnPageChangeListener with empty methods, so callers override only what they need.
 */
public abstract class LibOnPageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
