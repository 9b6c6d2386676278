package com.jalsator.VideoEdit.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.VipPriceResponse;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;

import java.util.Locale;

/**
 * Overseas price list (Google Play SKUs): one row per plan with its name and price; a tap buys it.
 */
public class VipAdapter extends RvBaseAdapter<VipPriceResponse.PricesBean> {

    public VipAdapter(Context context, OnItemClickListener<VipPriceResponse.PricesBean> clickListener) {
        super(context, clickListener);
    }

    @Override
    protected RvBaseHolder<VipPriceResponse.PricesBean> createItemHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<VipPriceResponse.PricesBean>(createItemView(R.layout.item_vip_us, parent)) {
            TextView tvName;
            TextView tvPrice;

            @Override
            public void initViews() {
                tvName = findView(R.id.tvName);
                tvPrice = findView(R.id.tvPrice);
            }

            @Override
            public void bindData(VipPriceResponse.PricesBean bean, RvBaseAdapter adapter, int position) {
                tvName.setText(planName(bean.type));
                tvPrice.setText(String.format(Locale.US, "$%.2f", bean.price));
            }
        };
    }

    /**
     * Plan types of the price list: 1 monthly, 2 six months, 3 yearly, 4 permanent.
     */
    private static int planName(int type) {
        switch (type) {
            case 1:
                return R.string.appui_vip_us_monthly;
            case 2:
                return R.string.appui_vip_us_6months;
            case 3:
                return R.string.appui_vip_us_yearly;
            default:
                return R.string.appui_vip_us_permanent;
        }
    }
}
