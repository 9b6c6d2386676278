/*
 * A ViewPager whose swiping can be turned off, and which reapplies its page transformer after
 * every layout. While scrolling is disabled, touches are not intercepted and are not passed to the
 * pager's own handling, but onTouchEvent still consumes them. The transformer given to
 * setPageTransformer is kept so onLayout can apply it to each non-decor child, using that child's
 * position relative to the current scroll.
 */
package com.syrifen.liblibrary.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * LibViewPager，左右滑动切换页面的控件
 */
public class LibViewPager extends ViewPager {

    private boolean scrollEnabled = true;

    private PageTransformer pageTransformer;

    public LibViewPager(Context context) {
        super(context);
    }

    public LibViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false while disabled leaves touches to the child views.
        if (this.scrollEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.scrollEnabled) {
            return super.onTouchEvent(ev);
        }
        // Returning true while disabled consumes the event without paging, so it goes no further
        // up the view hierarchy.
        return true;
    }

    /**
     * 设置是否滑动切换页面，true 为支持滑动切换页面，false 禁止页面滑动
     */
    public void setScroll(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    /**
     * Only this three-argument overload stores the transformer that onLayout reapplies.
     */
    @Override
    public void setPageTransformer(boolean reverseDrawingOrder,
                                   @Nullable PageTransformer transformer, int pageLayerType) {
        this.pageTransformer = transformer;
        super.setPageTransformer(reverseDrawingOrder, transformer, pageLayerType);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pageTransformer != null) {
            final int scrollX = getScrollX();
            final int childCount = getChildCount();

            for (int i = 0; i < childCount; i++) {
                final View child = getChildAt(i);
                final LayoutParams lp = (ViewPager.LayoutParams) child.getLayoutParams();
                if (lp.isDecor) {
                    continue;
                }
                // Position is measured in page widths from the current scroll: with width 1080 and
                // scrollX 1080, a child at left 1080 gets 0 and one at 2160 gets 1.
                final float transformPos = (float) (child.getLeft() - scrollX) / getClientWidth();
                pageTransformer.transformPage(child, transformPos);
            }
        }
    }

    private int getClientWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }
}
