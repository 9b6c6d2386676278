/*
 * Shows a row of color swatches, each painted from the color string in its TxtColorModel, and
 * forwards taps unchanged to the base adapter's listener. No row is drawn as selected:
 * setSelectedState does nothing and bindData never calls it.
 */
package com.jalsator.VideoEdit.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.TxtColorModel;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;

public class VideoColorSelectAdapter extends RvBaseAdapter<TxtColorModel> {
    private int selectedColor = -1;

    public VideoColorSelectAdapter(Context context, OnItemClickListener<TxtColorModel> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<TxtColorModel> createItemHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<TxtColorModel>(createItemView(R.layout.item_txt_color,parent)) {

            View vBack;

            @Override
            public void initViews() {
                vBack =  findView(R.id.vBack);
            }

            @Override
            public void bindData(TxtColorModel item, RvBaseAdapter adapter, int index) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so every txtColor must be a valid color string such as "#RRGGBB".
                vBack.setBackgroundColor(Color.parseColor(item.txtColor));

            }

            @Override
            public void setSelectedState(boolean hasCheck) {
            }
        };
    }

    @Override
    protected void dispatchItemClick(TxtColorModel item, RvBaseHolder<TxtColorModel> holder, View view, RvBaseAdapter adapter) {
        super.dispatchItemClick(item,holder,view,adapter);
    }

    public void isHeaderPosition(int position){
        this.selectedColor = position;
    }
}
