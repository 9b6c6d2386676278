package com.jalsator.VideoEdit.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.WorkModel;
import com.jalsator.VideoEdit.utils.TimeUtils;
import com.syrifen.imageloader.ImageLoader;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;

/**
 * Grid of saved video works: thumbnail, name and duration. A tap goes to the item listener, the
 * more button to SetAllSelect.onMore.
 */
public class VideoWorkAdapter extends RvBaseAdapter<WorkModel> {

    private final SetAllSelect setAllSelect;

    public VideoWorkAdapter(Context context, OnItemClickListener<WorkModel> clickListener, SetAllSelect setAllSelect) {
        super(context, clickListener);
        this.setAllSelect = setAllSelect;
    }

    @Override
    protected RvBaseHolder<WorkModel> createItemHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<WorkModel>(createItemView(R.layout.item_video_work, parent)) {
            ImageView ivCover;
            TextView tvName;
            TextView tvDuration;

            @Override
            public void initViews() {
                ivCover = findView(R.id.ivCover);
                tvName = findView(R.id.tvName);
                tvDuration = findView(R.id.tvDuration);
                setClickListenerById(R.id.ivMore);
            }

            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.ivMore && setAllSelect != null) {
                    setAllSelect.onMore(item);
                }
            }

            @Override
            public void bindData(WorkModel model, RvBaseAdapter adapter, int position) {
                ImageLoader.with(ivCover).load(model.path);
                tvName.setText(model.name);
                tvDuration.setText(TimeUtils.formatMillisAuto(model.duration));
            }
        };
    }

    public interface SetAllSelect {
        void onMore(WorkModel model);
    }
}
