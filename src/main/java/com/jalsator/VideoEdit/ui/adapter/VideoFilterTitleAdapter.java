/*
 * Binds filter categories to a tab list, showing each category's localized title, a badge for
 * VIP-only categories and an indicator under the chosen tab. The selection lives in
 * selectedCategory, and until it is set, position 0 is drawn as chosen. A click on a different
 * category stores it, rebinds all tabs, then notifies the listener; a click on the stored category
 * does nothing.
 */
package com.jalsator.VideoEdit.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.FilterInfo;
import com.jalsator.VideoEdit.utils.Utils;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;

public class VideoFilterTitleAdapter extends RvBaseAdapter<FilterInfo> {

    private FilterInfo selectedCategory;

    public VideoFilterTitleAdapter(Context context, OnItemClickListener<FilterInfo> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<FilterInfo> createItemHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<FilterInfo>(createItemView(R.layout.item_video_filter_title, parent)) {
            TextView titleText;
            ImageView freeIcon;
            View indicator;

            @Override
            public void initViews() {
                titleText = (TextView) findView(R.id.tv_filter_title);
                freeIcon = (ImageView) findView(R.id.ivFree);
                indicator = findView(R.id.indicator);
            }

            @Override
            public void bindData(FilterInfo item, RvBaseAdapter adapter, int position) {

                // 1表示需要VIP，0无所谓
                if (Utils.isChinese()){
                    titleText.setText(item.categoryName);
                }else {
                    titleText.setText(item.categoryNameUs);
                }
                // The badge shows only when the category is VIP-only and Utils.isVip() returns
                // true; every other case hides it.
                if (item.isVipOnly == 1) {
                    if (Utils.isVip()) {
                        freeIcon.setVisibility(View.VISIBLE);
                    } else {
                        freeIcon.setVisibility(View.GONE);
                    }
                } else {
                    freeIcon.setVisibility(View.GONE);
                }
                // With no stored category, position 0 gets the highlight by default; once a
                // category is stored, matching is by reference.
                if (selectedCategory == null && position == 0) {
                    setSelectedState(true);
                } else if (selectedCategory == item) {
                    setSelectedState(true);
                } else {
                    setSelectedState(false);
                }
            }

            @Override
            public void setSelectedState(boolean selected) {
                titleText.setSelected(selected);
                indicator.setVisibility(selected ? View.VISIBLE : View.GONE);
            }
        };
    }

    @Override
    protected void dispatchItemClick(FilterInfo t, RvBaseHolder<FilterInfo> holder, View view, RvBaseAdapter adapter) {
        // Because selectedCategory starts null, the first click, even on the default-highlighted
        // position 0, passes this check and is dispatched.
        if (t == selectedCategory) return;
        // Stored and refreshed before the listener runs, so the listener already sees the new
        // highlight.
        selectedCategory = t;
        refresh();
        super.dispatchItemClick(t, holder, view, adapter);
    }

    /**
     * Changes the highlight without notifying the listener; passing null brings back the
     * position-0 default.
     */
    public void setSelectedCategory(FilterInfo category) {
        selectedCategory = category;
        refresh();
    }
}
