package com.jalsator.VideoEdit.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.MusicInternetModel;
import com.jalsator.VideoEdit.utils.Utils;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;

/**
 * Grid of online music categories; each cell shows the category name for the current locale.
 */
public class MusiClassificationAdapter extends RvBaseAdapter<MusicInternetModel.DataBean> {

    public MusiClassificationAdapter(Context context, OnItemClickListener<MusicInternetModel.DataBean> clickListener) {
        super(context, clickListener);
    }

    @Override
    protected RvBaseHolder<MusicInternetModel.DataBean> createItemHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<MusicInternetModel.DataBean>(createItemView(R.layout.item_music_classification, parent)) {
            TextView tvName;

            @Override
            public void initViews() {
                tvName = findView(R.id.tvName);
            }

            @Override
            public void bindData(MusicInternetModel.DataBean data, RvBaseAdapter adapter, int position) {
                tvName.setText(Utils.isChinese() ? data.name : data.nameUs);
            }
        };
    }
}
