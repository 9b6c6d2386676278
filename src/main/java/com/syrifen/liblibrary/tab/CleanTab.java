/*
 * Lays out tab views in a horizontal row and keeps their selection in step with clicks and with a
 * bound ViewPager. A populate method replaces the children, assigns positions, selects the first
 * tab and sets each tab's click listener to a LibDoubleClickListener built around this view.
 * onClick marks the tapped tab as selected and reports it to the CleanTabCallback. Page changes
 * select the tab whose stored position equals the page index. The tables list is shared by every
 * method, so selection calls made before a populate either return early or fail.
 */
package com.syrifen.liblibrary.tab;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.syrifen.liblibrary.click.LibDoubleClickListener;
import com.syrifen.liblibrary.utils.ResourceUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CleanTab extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private LibDoubleClickListener clickListener;
    private CleanTabCallback callback;
    private List<CleanBaseTable> tables;
    /**
     * Tabs whose positions were assigned by the last populate rather than by the caller. Only
     * these are renumbered on the next populate.
     */
    private Set<CleanBaseTable> autoPositioned = new HashSet<>();

    public CleanTab(Context context) {
        this(context, null);
    }

    public CleanTab(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CleanTab(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        clickListener = new LibDoubleClickListener(this);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public void populateWeighted(List<CleanBaseTable> toas) {
        this.removeAllViews();
        // Example: populating with [A, B] gives A=0 and B=1, both auto. Populating again with [B,
        // A] renumbers them to B=0 and A=1. A tab given setPosition(5) before its first populate
        // keeps 5. A caller's setPosition on an auto tab is overwritten the next time.
        Set<CleanBaseTable> previous = autoPositioned;
        autoPositioned = new HashSet<>();
        this.tables = toas;
        int index = 0;
        for (CleanBaseTable view : toas) {
            view.setSelect(false);
            // Every tab gets the same weight, so the row's width is split evenly between them.
            LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lps.weight = 1;
            if (!view.isPositionSet() || previous.contains(view)) {
                view.setPosition(index);
                autoPositioned.add(view);
            }
            view.setOnClickListener(clickListener);
            index++;
            CleanTab.this.addView(view, lps);
        }
        // The first tab starts selected. An empty list throws IndexOutOfBoundsException here,
        // after the old views have already been removed.
        toas.get(0).setSelect(true);
    }

    /**
     * Same flow as populateWeighted, but each tab wraps its content and has 18dp margins on both
     * sides instead of sharing the width.
     */
    public void populateWrapped(List<CleanBaseTable> toas) {
        this.removeAllViews();
        Set<CleanBaseTable> previous = autoPositioned;
        autoPositioned = new HashSet<>();
        this.tables = toas;
        int index = 0;
        for (CleanBaseTable view : toas) {
            view.setSelect(false);
            LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lps.leftMargin = ResourceUtils.dp2px(18f);
            lps.rightMargin = ResourceUtils.dp2px(18f);
            if (!view.isPositionSet() || previous.contains(view)) {
                view.setPosition(index);
                autoPositioned.add(view);
            }
            view.setOnClickListener(clickListener);
            index++;
            CleanTab.this.addView(view, lps);
        }
        toas.get(0).setSelect(true);
    }


    public void setCallback(CleanTabCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before any populate call are ignored.
        if (tables == null) return;
        if (v instanceof CleanBaseTable) {
            CleanBaseTable tab = (CleanBaseTable) v;
            // A tab with neadChangeColor off leaves the current selection untouched, but the
            // callback below still fires.
            if (tab.isNeadChangeColor()) {
                for (CleanBaseTable view : tables) {
                    if (view == tab) {
                        view.setSelect(true);
                    } else {
                        view.setSelect(false);
                    }
                }
            }
            if (callback != null) {
                // Reports the tab's stored position, which may be a value set by the caller rather
                // than its index in the list.
                callback.tabCallback(tab, tab.getPosition());
            }
        }
    }

    /**
     * tables must already be set by a populate call, since there is no null check. Every tab whose
     * tag matches is selected, so duplicate tags select several tabs.
     */
    public void setSelectToIndexTag(int indexTag) {
        for (CleanBaseTable view : tables) {
            if (view.getIndexTag() == indexTag) {
                view.setSelect(true);
            } else {
                view.setSelect(false);
            }
        }
    }

    /**
     * 可以绑定viewpager
     *
     * @param mPager1 mPager1
     */
    public void bindViewPager(ViewPager mPager1) {
        PagerAdapter adapter = mPager1.getAdapter();
        // Throws if the pager has no adapter yet. Only the page listener is attached, so tab
        // clicks do not move the pager.
        if (adapter == null) throw new NullPointerException("CleanTab bindViewPager adapter is null");
        mPager1.addOnPageChangeListener(this);
    }

    public void onPageScrollStateChanged(int arg0) {
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    public void onPageSelected(int position) {
        // The page index is matched against stored tab positions, so any caller-set positions must
        // line up with page numbers.
        selectPosition(position);
    }


    public void selectPosition(int position) {
        if (tables == null) return;
        for (CleanBaseTable view : tables) {
            if (view.getPosition() == position) {
                view.setSelect(true);
            } else {
                view.setSelect(false);
            }
        }
    }

    public void clickTab(int position) {
        // Here position is a list index, not a stored position. An index at or past the size is
        // ignored. callOnClick runs the tab's click listener as if it had been tapped.
        if(position>=tables.size())return;
        tables.get(position).callOnClick();
    }


}
