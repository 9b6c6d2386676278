/*
 * Binds media folders to a list, each row showing the folder name, the number of media entries it
 * holds and its first entry as a cover.
 */
package com.jalsator.VideoEdit.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.syrifen.imageloader.ImageLoader;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;
import com.syrifen.liblibrary.utils.media.BucketBean;

public class VideoPhotoFAdapter extends RvBaseAdapter<BucketBean> {

    public VideoPhotoFAdapter(Context context, OnItemClickListener<BucketBean> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<BucketBean> createItemHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<BucketBean>(createItemView(R.layout.item_video_photo_f, parent)) {
            TextView nameText;
            TextView countText;
            ImageView image;

            @Override
            public void initViews() {
                nameText = (TextView) findView(R.id.tvName);
                countText = (TextView) findView(R.id.tvCount);
                image = (ImageView) findView(R.id.ivImg);
            }

            @Override
            public void bindData(BucketBean item, RvBaseAdapter adapter, int position) {
                nameText.setText(item.getBucketName());
                // The count is the size of getMediaList, so a folder holding 12 entries shows 12.
                countText.setText(String.valueOf(item.getMediaList().size()));
                if (item.getMediaList().size() > 0) {
                    ImageLoader.with(image).load(item.getMediaList().get(0).getPath());
                } else {
                    // Empty folder: the image is cleared so a recycled row does not keep another
                    // folder's cover.
                    image.setImageDrawable(null);
                }
            }
        };
    }
}
