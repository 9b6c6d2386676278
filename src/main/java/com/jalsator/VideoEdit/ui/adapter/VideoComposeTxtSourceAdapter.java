/*
 * Binds downloadable text assets to tiles that show a cover image, a name, a progress bar and a
 * download icon. Each bind first shows the download icon when the asset is not usable yet but has
 * a remote copy, then the download status overrides it. Finished or decompressing hides both the
 * bar and the icon; in progress shows the bar at downloadProgress; failed shows the icon again;
 * any other status keeps the first result. Taps go straight to the base adapter's listener.
 */
package com.jalsator.VideoEdit.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.syrifen.imageloader.ImageLoader;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;
import com.nv.sdk.utils.assets.NvAsset;

public class VideoComposeTxtSourceAdapter extends RvBaseAdapter<NvAsset> {

    public VideoComposeTxtSourceAdapter(Context context, OnItemClickListener<NvAsset> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<NvAsset> createItemHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<NvAsset>(createItemView(R.layout.view_video_compose_source, parent)) {
            ImageView ivCompose;
            TextView tvName;
            ProgressBar pb_sticker;
            View iv_down;

            @Override
            public void initViews() {
                ivCompose = (ImageView) findView(R.id.ivCompose);
                tvName = (TextView) findView(R.id.tvName);
                pb_sticker = (ProgressBar) findView(R.id.pb_sticker);
                iv_down = findView(R.id.iv_down);
            }

            @Override
            public void bindData(NvAsset item, RvBaseAdapter adapter, int index) {
                ImageLoader.with(ivCompose).load(item.coverUrl);
                tvName.setText(item.name);
                // This is only a first pass at the download icon, and the status branches below
                // may replace it. For example, a remote-only asset that is still downloading ends
                // up with the icon hidden and the bar visible.
                if (!item.isUsable() && item.hasRemoteAsset() ) {
                    iv_down.setVisibility(View.VISIBLE);
                } else {
                    iv_down.setVisibility(View.GONE);
                }

                // download status codes: 2 downloading, 3/4 finished, 5 failed
                if (item.downloadStatus == NvAsset.DownloadStatusFinished || item.downloadStatus == NvAsset.DownloadStatusDecompressing) {
                    pb_sticker.setVisibility(View.GONE);
                    iv_down.setVisibility(View.GONE);
                } else if (item.downloadStatus == NvAsset.DownloadStatusInProgress) {
                    pb_sticker.setVisibility(View.VISIBLE);
                    // The progress value is passed straight to the ProgressBar, so it is read
                    // against the bar's max as set in the layout.
                    pb_sticker.setProgress(item.downloadProgress);
                    iv_down.setVisibility(View.GONE);
                } else if (item.downloadStatus == NvAsset.DownloadStatusFailed) {
                    pb_sticker.setVisibility(View.GONE);
                    iv_down.setVisibility(View.VISIBLE);
                } else {
                    // Any status not listed above, including ones not yet set, hides progress and
                    // keeps the download icon from the usability check above.
                    pb_sticker.setVisibility(View.GONE);
                    // Repeats the usability check from above, so this branch sets its result on
                    // its own.
                    iv_down.setVisibility(!item.isUsable() && item.hasRemoteAsset() ? View.VISIBLE : View.GONE);
                }
            }
        };
    }
}
