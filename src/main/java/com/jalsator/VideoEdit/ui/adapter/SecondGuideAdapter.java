/*
 * Binds price plans into RecyclerView rows built on the library's RvBaseAdapter. Each row shows
 * the plan's aliprice as text and takes its title and visible layout from the plan type. Each
 * holder looks up its views once in initViews and reuses them in bindData for every row it is
 * recycled into. Item clicks go to the base adapter through the listener passed to the
 * constructor.
 */
package com.jalsator.VideoEdit.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.VipResponse;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;

public class SecondGuideAdapter extends RvBaseAdapter<VipResponse.PricesBean> {

    public SecondGuideAdapter(Context context, OnItemClickListener<VipResponse.PricesBean> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<VipResponse.PricesBean> createItemHolder(ViewGroup parent, int viewType) {
        // The anonymous holder inflates item_second_guide, and bindData relies on the fields that
        // initViews fills, so initViews has to run first for each holder.
        return new RvBaseHolder<VipResponse.PricesBean>(createItemView(R.layout.item_second_guide, parent)) {

            private RelativeLayout rlBackLayout;
            private TextView titleView;
            private TextView priceView;
            private LinearLayout yearLayout;
            private LinearLayout otherLayout;

            @Override
            public void initViews() {
                rlBackLayout = (RelativeLayout) findView(R.id.rlBack);
                titleView = (TextView) findView(R.id.tvTitle);
                priceView = (TextView) findView(R.id.tvPrice);
                yearLayout = (LinearLayout) findView(R.id.ll_year);
                otherLayout = (LinearLayout) findView(R.id.ll_other);
            }

            @Override
            public void bindData(VipResponse.PricesBean itemData, RvBaseAdapter adapter, int position) {
                // The price is shown as String.valueOf gives it, with no currency sign or number
                // formatting added.
                priceView.setText(String.valueOf(itemData.getAliprice()));
                // Types 1 and 2 show otherLayout with their own title, and type 3 shows yearLayout
                // instead. For any other type, the title and both visibilities stay as the last
                // bind left them, so a recycled holder keeps the previous row's look.
                switch (itemData.getType()){
                    case 1:{
                        otherLayout.setVisibility(View.VISIBLE);
                        yearLayout.setVisibility(View.GONE);
                        titleView.setText(R.string.clip_string_vip1);

                        break;
                    }
                    case 2:{
                        otherLayout.setVisibility(View.VISIBLE);
                        yearLayout.setVisibility(View.GONE);
                        titleView.setText(R.string.clip_string_vip2);

                        break;
                    }
                    case 3:{
                        otherLayout.setVisibility(View.GONE);
                        yearLayout.setVisibility(View.VISIBLE);
                        titleView.setText(R.string.clip_string_vip3);

                        break;
                    }
                }
            }
        };
    }
}
