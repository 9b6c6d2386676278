/*
 * Binds background-image choices. An entry flagged isNo shows only a remove cell, and every other
 * entry shows its image with a download state taken from isDown. Selection and click handling are
 * left to the base adapter and its listener.
 */
package com.jalsator.VideoEdit.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.BackImgBean;
import com.syrifen.imageloader.ImageLoader;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;

public class VideoNewBackImgAdapter extends RvBaseAdapter<BackImgBean> {

    public VideoNewBackImgAdapter(Context context, OnItemClickListener<BackImgBean> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<BackImgBean> createItemHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<BackImgBean>(createItemView(R.layout.item_back_img, parent)) {
            ImageView backImg;
            ImageView downIcon;
            ProgressBar progress;
            View removeView;

            @Override
            public void initViews() {
                backImg = (ImageView) findView(R.id.ivBackImg);
                downIcon = (ImageView) findView(R.id.iv_down);
                progress = (ProgressBar) findView(R.id.pbBack);
                removeView = findView(R.id.flRemove);
            }

            @Override
            public void bindData(BackImgBean item, RvBaseAdapter adapter, int position) {
                // For isNo entries the image is hidden and not loaded; this branch does not touch
                // the download icon or the progress bar.
                if (item.isNo) {
                    removeView .setVisibility(View.VISIBLE);
                    backImg .setVisibility(View.GONE);
                } else {
                    removeView.setVisibility(View.GONE);
                    backImg.setVisibility(View.VISIBLE);
                    ImageLoader.with(backImg).load(item.imgUrl);
                    // isDown 3 hides both indicators, 2 shows the progress bar, and any other
                    // value shows the download icon.
                    if (item.isDown == 3) {
                        progress.setVisibility(View.GONE);
                        downIcon.setVisibility(View.GONE);
                    } else {
                        if (item.isDown == 2) {
                            downIcon.setVisibility(View.GONE);
                            progress.setVisibility(View.VISIBLE);
                        } else {
                            downIcon.setVisibility(View.VISIBLE);
                            progress.setVisibility(View.GONE);
                        }
                    }
                }

            }
        };
    }
}
