/*
 * Lists caption style assets as cover cells with a selection indicator, a VIP badge and download
 * indicators. Built-in assets show a local drawable at its natural size and hide every badge.
 * Other assets load a remote cover that fills the cell, and their indicators come from the
 * NvAsset's VIP flag, usability and download status. Selection is the AssetItem reference in
 * selectedItem: a click sets it and redraws before the listener runs, setSelectedItem only stores
 * it, and getSelectedUuid reports the chosen asset's uuid.
 */
package com.jalsator.VideoEdit.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.jalsator.VideoEdit.R;
import com.syrifen.imageloader.ImageLoader;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;
import com.nv.sdk.utils.assets.AssetItem;
import com.nv.sdk.utils.assets.NvAsset;

public class VideoTxtInputTypeAdapter extends RvBaseAdapter<AssetItem> {

    public VideoTxtInputTypeAdapter(Context context, OnItemClickListener<AssetItem> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<AssetItem> createItemHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<AssetItem>(createItemView(R.layout.item_input_type, parent)) {

            ImageView coverImage, vipImage;
            View themeIndicator;
            View downloadIcon;
            ProgressBar progressBar;

            @Override
            public void initViews() {
                coverImage = (ImageView) findView(R.id.captionStyleAssetCover);
                themeIndicator = findView(R.id.v_txt_theme);
                downloadIcon = findView(R.id.iv_down);
                progressBar = (ProgressBar) findView(R.id.pb_sticker);
                vipImage = (ImageView) findView(R.id.iv_vip);
            }

            @Override
            public void bindData(AssetItem data, RvBaseAdapter adapter, int position) {
                NvAsset nvAsset = data.getAsset();
                // An item without an asset returns before any view is touched, including the
                // selection indicator, so its row keeps whatever its views last held.
                if (nvAsset == null) {
                    return;
                } else {
                    // The cast assumes the cover view's parent in item_input_type is a
                    // RelativeLayout.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
                    int assetMode = data.getAssetMode();
                    // Built-in items use wrap_content and the drawable from getImageRes. Size is
                    // set in both branches because a reused row may still carry the other mode's
                    // size.
                    if (assetMode == AssetItem.ASSET_MODE_BUILTIN) {
                        layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        coverImage.setLayoutParams(layoutParams);
                        coverImage.setImageResource(data.getImageRes());
                        progressBar.setVisibility(View.GONE);
                        downloadIcon.setVisibility(View.GONE);
                        vipImage.setVisibility(View.GONE);
                    } else {
                        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                        coverImage.setLayoutParams(layoutParams);
                        ImageLoader.with(coverImage).load(nvAsset.coverUrl);
                        // In this adapter the badge shows for any non-zero isVipOnly.
                        if (nvAsset.isVipOnly != 0) {
                            vipImage.setVisibility(View.VISIBLE);
                        } else {
                            vipImage.setVisibility(View.GONE);
                        }
                        if (!nvAsset.isUsable() && nvAsset.hasRemoteAsset()) {
                            downloadIcon.setVisibility(View.VISIBLE);
                        } else {
                            downloadIcon.setVisibility(View.GONE);
                        }
                        // Status overrides the usability check above. Any status other than the
                        // three named ones also shows the download icon, even for a usable asset.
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
                        } else {
                            progressBar.setVisibility(View.GONE);
                            downloadIcon.setVisibility(View.VISIBLE);
                        }
                    }
                    // Comparison is by identity, so an equal but different AssetItem instance is
                    // not drawn as selected.
                    setSelectedState(selectedItem == data);
                }
            }

            @Override
            public void setSelectedState(boolean selected) {
                themeIndicator.setVisibility(selected ? View.VISIBLE : View.GONE);
            }
        };
    }

    @Override
    protected void dispatchItemClick(AssetItem data, RvBaseHolder<AssetItem> holder, View v, RvBaseAdapter adapter) {
        // The selection is set and every row redrawn before the listener is called.
        selectedItem = data;
        refresh();
        super.dispatchItemClick(data, holder, v, adapter);
    }

    private AssetItem selectedItem;

    /**
     * Stores the item without calling refresh(). Rows already on screen keep their old indicator
     * until they are bound again or the caller refreshes.
     */
    public void setSelectedItem(AssetItem info) {
        this.selectedItem = info;
    }

    public AssetItem getSelectedItem() {
        return selectedItem;
    }

    /**
     * Returns the selected asset's uuid, or an empty string when nothing is selected or the
     * selection has no asset.
     */
    public String getSelectedUuid() {
        if (selectedItem != null && selectedItem.getAsset() != null) {
            return selectedItem.getAsset().uuid;
        } else {
            return "";
        }
    }

}
