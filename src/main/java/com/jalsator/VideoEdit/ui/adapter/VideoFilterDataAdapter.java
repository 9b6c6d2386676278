/*
 * Shows each filter's localized name, its cover image and its download state, and marks one chosen
 * filter with a top marker. The download state comes from NvAssetManager's record for the filter
 * id. With no record, or with a remote asset that is not usable, the download icon shows; a
 * download in progress shows the progress bar. A click on the already chosen filter is dropped,
 * and other clicks go to the listener. dispatchItemClick never changes the selection, so the
 * listener must call setSelectedFilter itself.
 */
package com.jalsator.VideoEdit.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.FilterInfo;
import com.jalsator.VideoEdit.utils.Utils;
import com.syrifen.imageloader.ImageLoader;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;
import com.nv.sdk.utils.assets.NvAsset;
import com.nv.sdk.utils.assets.NvAssetManager;

public class VideoFilterDataAdapter extends RvBaseAdapter<FilterInfo.FilterInfoData> {

    /**
     * Compared by reference in bindData and dispatchItemClick, so it must be the same object held
     * in the adapter's data, not an equal copy; null means nothing is marked.
     */
    private FilterInfo.FilterInfoData selectedFilter;

    public VideoFilterDataAdapter(Context context, OnItemClickListener<FilterInfo.FilterInfoData> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<FilterInfo.FilterInfoData> createItemHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<FilterInfo.FilterInfoData>(createItemView(R.layout.item_filter_data, parent)) {
            ImageView filterImage;
            TextView nameText;
            View topView;
            ImageView downIcon;
            ProgressBar progress;

            @Override
            public void initViews() {
                filterImage = (ImageView) findView(R.id.ivFilter);
                nameText = (TextView) findView(R.id.tvFilterName);
                topView = findView(R.id.vTop);
                downIcon = (ImageView) findView(R.id.iv_down);
                progress = (ProgressBar) findView(R.id.pb_filter);
            }

            @Override
            public void bindData(FilterInfo.FilterInfoData item, RvBaseAdapter adapter, int position) {
                if (Utils.isChinese()){
                    nameText.setText(item.name);
                }else{
                    nameText.setText(item.nameUs);
                }
                ImageLoader.with(filterImage).load(item.coverUrl);

                // Hidden first so a recycled cell does not keep the bar of a filter bound to it
                // earlier; only the in-progress branch below shows it again.
                progress.setVisibility(View.GONE);
                NvAsset filterAsset = NvAssetManager.getInstance().findAsset(item.id, 2);
                if (filterAsset != null) {
                    // Base rule: the icon hides when the asset can already be used or has no
                    // remote copy to fetch. The status checks after it can override this.
                    if(filterAsset.isUsable() || !filterAsset.hasRemoteAsset()){
                        downIcon.setVisibility(View.GONE);
                    }else{
                        downIcon.setVisibility(View.VISIBLE);
                    }
                    // Status overrides the base rule. Finished or decompressing hides both views,
                    // in progress shows the bar with downloadProgress, and failed shows the icon
                    // again. Any other status keeps the icon state set by the base rule.
                    if (filterAsset.downloadStatus == NvAsset.DownloadStatusFinished || filterAsset.downloadStatus == NvAsset.DownloadStatusDecompressing) {
                        progress.setVisibility(View.GONE);
                        downIcon.setVisibility(View.GONE);
                    } else if(filterAsset.downloadStatus == NvAsset.DownloadStatusInProgress){
                        progress.setVisibility(View.VISIBLE);
                        progress.setProgress(filterAsset.downloadProgress);
                        downIcon.setVisibility(View.GONE);
                    } else if(filterAsset.downloadStatus == NvAsset.DownloadStatusFailed){
                        progress.setVisibility(View.GONE);
                        downIcon.setVisibility(View.VISIBLE);
                    }
                }else{
                    // No asset record for this id, so the filter is offered as a download.
                    progress.setVisibility(View.GONE);
                    downIcon.setVisibility(View.VISIBLE);
                }

                // Reference comparison; an equal but different object is not marked.
                setSelectedState(selectedFilter == item);
            }

            @Override
            public void setSelectedState(boolean selected) {
                topView.setVisibility(selected ? View.VISIBLE : View.GONE);
            }
        };
    }

    @Override
    protected void dispatchItemClick(FilterInfo.FilterInfoData t, RvBaseHolder<FilterInfo.FilterInfoData> holder, View view, RvBaseAdapter adapter) {
        // Re-clicking the marked filter sends nothing to the listener.
        if (t == selectedFilter) return;
        super.dispatchItemClick(t, holder, view, adapter);
    }

    /**
     * Sets the mark and rebinds the whole list through refresh, so both the old and the new cell
     * update; null clears the mark.
     */
    public void setSelectedFilter(FilterInfo.FilterInfoData t) {
        selectedFilter = t;
        refresh();
    }

    public FilterInfo.FilterInfoData getSelectedFilter() {
        return selectedFilter;
    }

    /**
     * With nothing chosen, returns an empty string, not null.
     */
    public String getSelectedId() {
        return selectedFilter != null ? selectedFilter.id : "";
    }
}
