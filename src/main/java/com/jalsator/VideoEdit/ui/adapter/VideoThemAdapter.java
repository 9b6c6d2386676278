/*
 * Binds theme entries into full-width cards whose cover is half as tall as the card is wide, with
 * ad entries mixed among normal ones. Ads get a fixed drawable and three ad overlays. The rest
 * hide the overlays and load a language-specific cover. Every bind then sets the VIP badge, a
 * localized title and a popularity line, and clicks reach the listener through the base adapter.
 */
package com.jalsator.VideoEdit.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.VideoThemResponse;
import com.jalsator.VideoEdit.utils.Utils;
import com.syrifen.imageloader.ImageLoader;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;
import com.syrifen.liblibrary.utils.ResourceUtils;

public class VideoThemAdapter extends RvBaseAdapter<VideoThemResponse.DatasBean> {

    /**
     * Card width in pixels: screen width less 30dp of margin, computed once per adapter. The cover
     * height is half of this; for example, 1080 - 90 = 990 at density 3 gives a 495px cover.
     */
    private int itemWidth = ResourceUtils.getScreenWidth() - ResourceUtils.dp2px(30f);

    public VideoThemAdapter(Context context, OnItemClickListener<VideoThemResponse.DatasBean> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<VideoThemResponse.DatasBean> createItemHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<VideoThemResponse.DatasBean>(createItemView(R.layout.item_video_theme, parent)) {

            ImageView themeImage, vipImage, adTitleImage, adNameImage, adTagImage;
            TextView titleText, useCountText;

            @Override
            public void initViews() {
                titleText = (TextView) findView(R.id.tv_title);
                useCountText = (TextView) findView(R.id.tv_use_count);
                themeImage = (ImageView) findView(R.id.iv_theme);
                vipImage = (ImageView) findView(R.id.iv_vip);
                adTitleImage = (ImageView) findView(R.id.ivAdTitle);
                adNameImage = (ImageView) findView(R.id.ivAdName);
                adTagImage = (ImageView) findView(R.id.ivAdTag);
            }

            @Override
            public void bindData(VideoThemResponse.DatasBean data, RvBaseAdapter adapter, int position) {
                // The cast assumes iv_theme's parent in item_video_theme is a RelativeLayout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) themeImage.getLayoutParams();
                layoutParams.height = itemWidth / 2;
                themeImage.setLayoutParams(layoutParams);
                // Ad entries never load a remote cover. The three overlays are set in both
                // branches, so a reused row never keeps the previous entry's overlays.
                if (data.isAd) {
                    themeImage.setImageResource(R.mipmap.ic_clip_record_back);
                    adTitleImage.setVisibility(View.VISIBLE);
                    adNameImage.setVisibility(View.VISIBLE);
                    adTagImage.setVisibility(View.VISIBLE);
                } else {
                    adTitleImage.setVisibility(View.GONE);
                    adNameImage.setVisibility(View.GONE);
                    adTagImage.setVisibility(View.GONE);
                    // A Chinese locale loads coverUrl and other locales load coverUrl2, both
                    // showing the same placeholder while the image loads.
                    if (Utils.isChinese()) {
                        ImageLoader.with(themeImage).setPlaceholder(R.mipmap.ic_clip_theme_defult).load(data.coverUrl);
                    } else {
                        ImageLoader.with(themeImage).setPlaceholder(R.mipmap.ic_clip_theme_defult).load(data.coverUrl2);
                    }
                }
                // The badge is shown for isVip == 0 when VIP features are enabled; any other isVip
                // value hides it.
                if (data.isVip == 0) {
                    if (Utils.isVipEnabled()) {
                        vipImage.setVisibility(View.VISIBLE);
                    } else {
                        vipImage.setVisibility(View.GONE);
                    }
                } else {
                    vipImage.setVisibility(View.GONE);
                }
                if (Utils.isChinese()) {
                    titleText.setText(data.name);
                } else {
                    // Non-Chinese locales prefer nameUs and fall back to name when nameUs is null
                    // or empty.
                    String name = data.nameUs;
                    if (TextUtils.isEmpty(name)) {
                        name = data.name;
                    }
                    titleText.setText(name);
                }
                // The popularity value follows the localized prefix string directly; no separator
                // is added between them.
                useCountText.setText(TextUtils.concat(ResourceUtils.getString2(R.string.clip_theme_hot),data.popularity));
            }
        };
    }

}
