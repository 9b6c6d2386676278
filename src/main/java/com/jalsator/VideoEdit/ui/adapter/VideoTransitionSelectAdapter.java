/*
 * Shows transitions as icon-and-name cells and tracks the selected one by package id. VIP and
 * download indicators come from the asset manager's record for each package. A click stores the
 * package id, redraws all rows and then forwards to the listener; setSelectedPackageId does the
 * same for outside callers. findPositionByPackageId maps a package id back to a list index.
 */
package com.jalsator.VideoEdit.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.utils.Utils;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;
import com.nv.sdk.dataInfo.FilterItem;
import com.nv.sdk.utils.assets.NvAsset;
import com.nv.sdk.utils.assets.NvAssetManager;

public class VideoTransitionSelectAdapter extends RvBaseAdapter<FilterItem> {

    public VideoTransitionSelectAdapter(Context context, OnItemClickListener<FilterItem> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<FilterItem> createItemHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<FilterItem>(createItemView(R.layout.item_transition_select, parent)) {

            ImageView transitionImage, vipImage, downloadIcon;
            TextView nameText;
            ProgressBar progressBar;

            @Override
            public void initViews() {
                transitionImage = (ImageView) findView(R.id.ivTransitionRes);
                nameText = (TextView) findView(R.id.tvTransitionName);
                vipImage = (ImageView) findView(R.id.iv_vip);
                downloadIcon = (ImageView) findView(R.id.iv_down);
                progressBar = (ProgressBar) findView(R.id.pb_filter);
            }

            @Override
            public void bindData(FilterItem data, RvBaseAdapter adapter, int position) {
                // The thumbnail comes from a local drawable id on the item, not from the asset's
                // cover URL.
                transitionImage.setImageResource(data.getImageId());
                if (Utils.isChinese()) {
                    nameText.setText(data.getFilterName());
                } else {
                    nameText.setText(data.getFilterNameUs());
                }
                // Selection is matched by package id text, not by object identity, so a rebuilt
                // item list keeps its highlight. Two nulls count as equal under TextUtils.equals.
                setSelectedState(TextUtils.equals(selectedPackageId, data.getPackageId()));
                // The asset record is looked up again on every bind, so the shown state is as
                // current as the last refresh.
                NvAsset nvAsset = NvAssetManager.getInstance().getAsset(data.getPackageId(), 5);
                //根据下载状态  显示不同的样式
                progressBar.setVisibility(View.GONE);
                // Items with no asset record get every indicator hidden.
                if (nvAsset != null) {
                    // The VIP badge shows when isVipOnly is 0 and is hidden for any other value.
                    if (nvAsset.isVipOnly == 0) {
                        vipImage.setVisibility(View.VISIBLE);
                    } else {
                        vipImage.setVisibility(View.GONE);
                    }
                    // Initial icon state comes from usability. The status checks below override it
                    // for finished, in-progress and failed downloads. Any other status keeps this
                    // value, and the bar stays hidden from the reset above.
                    if (!nvAsset.isUsable() && nvAsset.hasRemoteAsset()) {
                        downloadIcon.setVisibility(View.VISIBLE);
                    } else {
                        downloadIcon.setVisibility(View.GONE);
                    }
                    if (nvAsset.downloadStatus == NvAsset.DownloadStatusFinished || nvAsset.downloadStatus == NvAsset.DownloadStatusDecompressing) {
                        progressBar.setVisibility(View.GONE);
                        downloadIcon.setVisibility(View.GONE);
                    } else if (nvAsset.downloadStatus == NvAsset.DownloadStatusInProgress) {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(nvAsset.downloadProgress);
                        downloadIcon.setVisibility(View.GONE);
                    } else if (nvAsset.downloadStatus == NvAsset.DownloadStatusFailed) {
                        progressBar.setVisibility(View.GONE);
                        downloadIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    vipImage.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    downloadIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void setSelectedState(boolean selected) {
                transitionImage.setSelected(selected);
                nameText.setSelected(selected);
            }
        };
    }

    @Override
    protected void dispatchItemClick(FilterItem data, RvBaseHolder<FilterItem> holder, View v, RvBaseAdapter adapter) {
        // The id is stored and the rows redrawn before the listener runs, so the highlight moves
        // even if the listener does nothing else.
        setSelectedPackageId(data.getPackageId());
        super.dispatchItemClick(data, holder, v, adapter);
    }

    private String selectedPackageId;

    /**
     * Lets outside code preselect a transition; an id that no item carries leaves every row with a
     * non-matching id unhighlighted.
     */
    public void setSelectedPackageId(String packageId) {
        this.selectedPackageId = packageId;
        refresh();
    }

    /**
     * Returns the index of the first item with the given package id. A null or empty id and an id
     * not in the list both return 0, so a result of 0 does not prove a match.
     */
    public int findPositionByPackageId(String packageId) {
        if (TextUtils.isEmpty(packageId)) {
            return 0;
        } else {
            for (int i = 0; i < getData().size(); i++) {
                if (TextUtils.equals(packageId, getData().get(i).getPackageId())) {
                    return i;
                }
            }
        }
        return 0;
    }

}
