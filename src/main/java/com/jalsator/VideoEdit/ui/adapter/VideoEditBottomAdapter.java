/*
 * Fills a RecyclerView with edit-tool entries, each drawn as an icon and a title taken from
 * resource ids on a VideoMainEditBean. Each holder finds its two views once in initViews and
 * reuses them in bindData.
 */
package com.jalsator.VideoEdit.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.ui.VideoMainEditBean;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;

public class VideoEditBottomAdapter extends RvBaseAdapter<VideoMainEditBean> {

    public VideoEditBottomAdapter(Context context, OnItemClickListener<VideoMainEditBean> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<VideoMainEditBean> createItemHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<VideoMainEditBean>(createItemView(R.layout.item_video_edit_bottom, parent)) {

            private ImageView iv1;
            private TextView tvName;

            @Override
            public void initViews() {
                iv1 = (ImageView) findView(R.id.iv_1);
                tvName = (TextView) findView(R.id.tvName);
            }

            @Override
            public void bindData(VideoMainEditBean itemData, RvBaseAdapter adapter, int position) {
                // iconRes and titleRes are both resource ids. setText with an int looks up a
                // string resource rather than printing the number, so an invalid id throws instead
                // of showing text.
                iv1.setImageResource(itemData.iconRes);
                tvName.setText(itemData.titleRes);
            }
        };
    }
}
