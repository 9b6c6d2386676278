package com.jalsator.VideoEdit.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.VipResponse;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;

/**
 * Domestic price list: one row per plan with its name, Alipay price and struck-through original
 * price (when given). One row is selected at a time; until a row is tapped the last plan counts as selected.
 */
public class VipAdapter2 extends RvBaseAdapter<VipResponse.PricesBean> {

    private VipResponse.PricesBean selectedItem;

    public VipAdapter2(Context context, OnItemClickListener<VipResponse.PricesBean> clickListener) {
        super(context, clickListener);
    }

    public VipResponse.PricesBean getSelectedItem() {
        if (selectedItem != null && getData().contains(selectedItem)) {
            return selectedItem;
        }
        if (getData().isEmpty()) {
            return null;
        }
        return getData().get(getData().size() - 1);
    }

    @Override
    protected RvBaseHolder<VipResponse.PricesBean> createItemHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<VipResponse.PricesBean>(createItemView(R.layout.item_vip2, parent)) {
            TextView tvName;
            TextView tvPrice;
            TextView tvOldPrice;

            @Override
            public void initViews() {
                tvName = findView(R.id.tvName);
                tvPrice = findView(R.id.tvPrice);
                tvOldPrice = findView(R.id.tvOldPrice);
                tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }

            @Override
            public void bindData(VipResponse.PricesBean bean, RvBaseAdapter adapter, int position) {
                tvName.setText(bean.getPricename());
                tvPrice.setText(TextUtils.concat("¥", String.valueOf(bean.getAliprice())));
                // The original price is only shown when the plan has one.
                String oldPrice = bean.getOriginalaliprice();
                if (!TextUtils.isEmpty(oldPrice)) {
                    tvOldPrice.setVisibility(View.VISIBLE);
                    tvOldPrice.setText(TextUtils.concat("¥", oldPrice));
                } else {
                    tvOldPrice.setVisibility(View.GONE);
                }
                itemView.setSelected(bean == getSelectedItem());
            }
        };
    }

    @Override
    protected void dispatchItemClick(VipResponse.PricesBean item, RvBaseHolder<VipResponse.PricesBean> holder, View view, RvBaseAdapter adapter) {
        selectedItem = item;
        refresh();
        super.dispatchItemClick(item, holder, view, adapter);
    }
}
