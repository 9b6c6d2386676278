/*
 * Shows a grid of media items, loading each thumbnail from its path and showing a duration label
 * only on videos. On first attach it works out an item width from the screen width, the grid's
 * span count and a fixed gap between columns.
 */
package com.jalsator.VideoEdit.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.utils.TimeUtils;
import com.syrifen.imageloader.ImageLoader;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;
import com.syrifen.liblibrary.utils.media.MediaData;
import com.syrifen.liblibrary.utils.media.MediaType;

public class MusicVideoSelectAdapter extends RvBaseAdapter<MediaData> {

    public MusicVideoSelectAdapter(Context context, OnItemClickListener<MediaData> itemClickListener) {
        super(context, itemClickListener);
    }

    @Override
    protected RvBaseHolder<MediaData> createItemHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<MediaData>(createItemView(R.layout.item_music_video_select, parent)) {
            ImageView thumbImage;
            TextView durationView;

            @Override
            public void initViews() {
                thumbImage = findView(R.id.ivImage);
                durationView = findView(R.id.ivTime);
            }


            @Override
            public void bindData(MediaData mediaData, RvBaseAdapter adapter, int pos) {
                ImageLoader.with(thumbImage).setSignature(0L).load(mediaData.getPath());

                // type 2 is a video, which shows its duration
                if (mediaData.getType() == MediaType.VIDEO){
                    // The duration is divided by 1000 before formatting. Other types hide the
                    // label so a recycled view does not keep a previous item's time.
                    durationView.setText(TimeUtils.formatHmsPadded(mediaData.getDuration() / 1000));
                    durationView.setVisibility(View.VISIBLE);
                }else
                    durationView.setVisibility(View.GONE);
            }
        };
    }

    private int itemWidth;

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {

        // Computed only on the first attach, and later attaches keep it. The layout manager must
        // be a GridLayoutManager or the cast throws. For example, a 1080 px screen with 3 spans
        // and a 12 px gap gives (1080 - 12 * 2) / 3 = 352, halved to 176; the compound multiply
        // truncates the float back to int.
        if (itemWidth == 0) {
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();

            int spanCount = layoutManager.getSpanCount();

            int spaceWidth = recyclerView.getResources().getDisplayMetrics().widthPixels - recyclerView.getResources().getDimensionPixelSize(R.dimen.base4dp) * (spanCount - 1);

            itemWidth = spaceWidth / spanCount;

            itemWidth *= 0.5f;
        }
    }
}
