/*
 * Binds sticker assets into a grid of square cells sized so that five fit across the screen,
 * loading each cover image and showing its download state. The holder looks up its views once in
 * initViews. bindData then sets the cell size and cover, and derives the indicator visibility from
 * the asset's usability and download fields. Clicks are left to the base adapter and the listener
 * passed to the constructor.
 */
package com.jalsator.VideoEdit.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jalsator.VideoEdit.R;
import com.syrifen.imageloader.ImageLoader;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.gcssloop.widget.RCRelativeLayout;
import com.nv.sdk.utils.assets.NvAsset;

public class VideoStickerSelectAdapter extends RvBaseAdapter<NvAsset> {

    /**
     * Side of each square cell in pixels, computed once per adapter: screen width less 60dp of
     * spacing, split five ways with integer division. For example, a 1080px screen at density 3
     * gives (1080 - 180) / 5 = 180.
     */
    private int itemWidth = (ResourceUtils.getScreenWidth() - ResourceUtils.dp2px(60f)) / 5;

    public VideoStickerSelectAdapter(Context context, OnItemClickListener<NvAsset> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<NvAsset> createItemHolder(ViewGroup parent, int viewType) {
        return new VideoStickerSelectHolder(createItemView(R.layout.item_sticker_select, parent));
    }

    private class VideoStickerSelectHolder extends RvBaseHolder<NvAsset> {

        ImageView stickerImage;
        ImageView vipImage;
        RCRelativeLayout stickerLayout;
        View downloadIcon;
        ProgressBar progressBar;

        public VideoStickerSelectHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews() {
            stickerImage = (ImageView) findView(R.id.ivSticker);
            vipImage = (ImageView) findView(R.id.ivVip);
            stickerLayout = (RCRelativeLayout) findView(R.id.rcSticker);
            downloadIcon = findView(R.id.iv_down);
            progressBar = (ProgressBar) findView(R.id.pb_sticker);
        }

        @Override
        public void bindData(NvAsset data, RvBaseAdapter adapter, int position) {
            // The cast assumes the rcSticker view sits directly inside a FrameLayout in
            // item_sticker_select; any other parent type would throw ClassCastException here.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) stickerLayout.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemWidth;
            stickerLayout.setLayoutParams(layoutParams);
            ImageLoader.with(stickerImage).load(data.coverUrl);
            vipImage.setVisibility(View.GONE);
            // First pass at the download icon: it is shown for an asset that isn't usable yet but
            // can be fetched remotely. The status checks below may override it.
            if (!data.isUsable() && data.hasRemoteAsset()) {
                downloadIcon.setVisibility(View.VISIBLE);
            } else {
                downloadIcon.setVisibility(View.GONE);
            }
            // Download status wins over the first pass. Finished or decompressing hides both
            // indicators, in progress shows the bar with its value, and failed shows the icon
            // again. Any other status only hides the bar, so the icon keeps the value set above.
            if (data.downloadStatus == NvAsset.DownloadStatusFinished || data.downloadStatus == NvAsset.DownloadStatusDecompressing) {
                progressBar.setVisibility(View.GONE);
                downloadIcon.setVisibility(View.GONE);
            } else if (data.downloadStatus == NvAsset.DownloadStatusInProgress) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(data.downloadProgress);
                downloadIcon.setVisibility(View.GONE);
            } else if (data.downloadStatus == NvAsset.DownloadStatusFailed) {
                progressBar.setVisibility(View.GONE);
                downloadIcon.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
