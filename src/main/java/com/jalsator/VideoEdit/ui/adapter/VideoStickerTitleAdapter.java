/*
 * Lists sticker categories as tabs, each with a localized title, an optional badge for VIP
 * categories and an indicator under the selected tab. Selection lives in selectedInfo and is
 * compared by reference. A click goes through dispatchItemClick, which updates the selection
 * through setSelectedInfo (redrawing the list) before passing the click on. The exception is the
 * category whose name matches the clip_sticker_zdy string: it is dispatched without becoming
 * selected.
 */
package com.jalsator.VideoEdit.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.StickerSelectInfo;
import com.jalsator.VideoEdit.utils.Utils;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;
import com.syrifen.liblibrary.utils.ResourceUtils;

public class VideoStickerTitleAdapter extends RvBaseAdapter<StickerSelectInfo> {

    public VideoStickerTitleAdapter(Context context, OnItemClickListener<StickerSelectInfo> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<StickerSelectInfo> createItemHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<StickerSelectInfo>(createItemView(R.layout.item_video_filter_title, parent)) {

            TextView titleText;
            View indicatorView;
            ImageView freeImage;

            @Override
            public void initViews() {
                titleText = (TextView) findView(R.id.tv_filter_title);
                freeImage = (ImageView) findView(R.id.ivFree);
                indicatorView = findView(R.id.indicator);
            }

            @Override
            public void bindData(StickerSelectInfo data, RvBaseAdapter adapter, int position) {
                // A Chinese locale shows categoryName and any other locale shows categoryNameUs,
                // with no fallback if that one is empty.
                if (Utils.isChinese()) {
                    titleText.setText(data.categoryName);
                } else {
                    titleText.setText(data.categoryNameUs);
                }
                // The badge appears only when the category is VIP (isVip == 1) and VIP features
                // are enabled; every other combination hides it.
                if (data.isVip == 1) {
                    if (Utils.isVipEnabled()) {
                        freeImage.setVisibility(View.VISIBLE);
                    } else {
                        freeImage.setVisibility(View.GONE);
                    }
                } else {
                    freeImage.setVisibility(View.GONE);
                }
                // Before anything is selected, the tab at position 1 is drawn as selected, not the
                // one at position 0.
                if (selectedInfo == null && position == 1) {
                    setSelectedState(true);
                } else {
                    if (selectedInfo == data) {
                        setSelectedState(true);
                    } else {
                        setSelectedState(false);
                    }
                }
            }

            @Override
            public void setSelectedState(boolean selected) {
                titleText.setSelected(selected);
                indicatorView.setVisibility(selected ? View.VISIBLE : View.GONE);
            }
        };
    }

    @Override
    protected void dispatchItemClick(StickerSelectInfo data, RvBaseHolder<StickerSelectInfo> holder, View v, RvBaseAdapter adapter) {
        // The comparison uses the localized string resource, so it matches only when categoryName
        // equals that text in the current language.
        if (!TextUtils.equals(data.categoryName, ResourceUtils.getString2(R.string.clip_sticker_zdy))) {
            // A second click on the already selected tab returns early, so the listener is not
            // called again.
            if (selectedInfo == data) {
                return;
            }
            setSelectedInfo(data);
        }
        super.dispatchItemClick(data, holder, v, adapter);
    }

    private StickerSelectInfo selectedInfo;

    /**
     * Stores the reference and redraws all rows so the previous tab loses its indicator; passing
     * null brings back the position-1 default.
     */
    public void setSelectedInfo(StickerSelectInfo info) {
        this.selectedInfo = info;
        refresh();
    }

}
