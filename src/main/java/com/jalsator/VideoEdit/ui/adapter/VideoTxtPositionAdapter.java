package com.jalsator.VideoEdit.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalsator.VideoEdit.R;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;

/**
 * Caption position buttons: each cell shows an icon and carries the alignment code passed to
 * BuidTxtIml.setAlignment (1-3 left/center/right, 4-6 top/middle/bottom).
 */
public class VideoTxtPositionAdapter extends RvBaseAdapter<VideoTxtPositionAdapter.TxtPositionModel> {

    public VideoTxtPositionAdapter(Context context, OnItemClickListener<TxtPositionModel> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<TxtPositionModel> createItemHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<TxtPositionModel>(createItemView(R.layout.item_txt_position, parent)) {
            ImageView positionImage;

            @Override
            public void initViews() {
                positionImage = (ImageView) findView(R.id.ivTxtPosition);
            }

            @Override
            public void bindData(TxtPositionModel data, RvBaseAdapter adapter, int position) {
                positionImage.setImageResource(data.iconRes);
            }
        };
    }

    public static class TxtPositionModel {
        public int iconRes;
        public int alignment;

        public TxtPositionModel(int iconRes, int alignment) {
            this.iconRes = iconRes;
            this.alignment = alignment;
        }
    }
}
