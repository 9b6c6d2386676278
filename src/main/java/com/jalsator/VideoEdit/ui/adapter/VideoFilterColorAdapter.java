/*
 * Shows filter color options as labelled icons with single selection, and defines the
 * FilterColorModel items it binds. selectedPosition marks the chosen row. A tap on a different row
 * stores the new position, rebinds all rows and then notifies the base adapter's listener, while a
 * tap on the current row is dropped. isHeaderPosition sets the position from outside without
 * rebinding.
 */
package com.jalsator.VideoEdit.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;

public class VideoFilterColorAdapter extends RvBaseAdapter<VideoFilterColorAdapter.FilterColorModel> {
    /**
     * Starts at 0, so the first option shows as selected until it is changed.
     */
    private int selectedPosition ;

    public VideoFilterColorAdapter(Context context, OnItemClickListener<FilterColorModel> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<FilterColorModel> createItemHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<FilterColorModel>(createItemView(R.layout.item_filter_color,parent)) {

            TextView tv_filter_color;

            @Override
            public void initViews() {
                tv_filter_color = (TextView) findView(R.id.tv_filter_color);
            }

            @Override
            public void bindData(FilterColorModel item, RvBaseAdapter adapter, int index) {
                tv_filter_color.setText(item.label);
                // The icon sits above the label; an iconRes of 0 shows no icon.
                tv_filter_color.setCompoundDrawablesWithIntrinsicBounds(0,item.iconRes,0,0);

                setSelectedState(selectedPosition == index);
            }

            @Override
            public void setSelectedState(boolean hasCheck) {
                tv_filter_color.setSelected(hasCheck);
            }
        };
    }

    @Override
    protected void dispatchItemClick(FilterColorModel item, RvBaseHolder<FilterColorModel> holder, View view, RvBaseAdapter adapter) {
        if (selectedPosition == holder.getAdapterPosition()) {
            return;
        }

        selectedPosition = holder.getAdapterPosition();
        refresh();

        super.dispatchItemClick(item,holder,view,adapter);
    }

    /**
     * Nothing is rebound here, so the new selection appears only once the rows are bound again,
     * such as after a refresh or a tap.
     */
    public void isHeaderPosition(int position){
        this.selectedPosition = position;
    }

    /**
     * A plain holder for one option; this adapter reads only iconRes and label.
     */
    public static class FilterColorModel {

        public int iconRes;
        public String label;
        public String value;
        public String tag;

        public FilterColorModel(int iconRes, String label, String value,String tag) {
            this.iconRes = iconRes;
            this.label = label;
            this.value = value;
            this.tag = tag;
        }
    }

}
