package com.jalsator.VideoEdit.ui.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.VideoThemResponse;
import com.jalsator.VideoEdit.utils.Utils;
import com.syrifen.liblibrary.adapter.VpBasePagerAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.helper.AppHelper;

import java.util.List;

/**
 * One page per theme group for the theme tab: the tab title is the group name and the page is a
 * list of the group's themes. The inserted ad entry opens the app store page of its package.
 */
public class VpThemeAdapter extends VpBasePagerAdapter<VideoThemResponse.DataBean> {

    public void setData(List<VideoThemResponse.DataBean> data) {
        if (data == null) {
            return;
        }
        setItems(data);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        VideoThemResponse.DataBean bean = getItem(position);
        // Same locale rule as the theme cards: the US name falls back to the Chinese one.
        if (Utils.isChinese() || TextUtils.isEmpty(bean.usName)) {
            return bean.name;
        }
        return bean.usName;
    }

    @Override
    protected BasePagerHolder<VideoThemResponse.DataBean> createHolder(ViewGroup parent, int position) {
        return new BasePagerHolder<VideoThemResponse.DataBean>(inflateView(R.layout.item_vp_theme, parent)) {
            private VideoThemAdapter themAdapter;

            @Override
            protected void onInit() {
                RecyclerView rvTheme = findView(R.id.rvTheme);
                rvTheme.setLayoutManager(new LinearLayoutManager(context));
                themAdapter = new VideoThemAdapter(context, new com.syrifen.liblibrary.adapter.recycler.OnItemClickListener<VideoThemResponse.DatasBean>() {
                    @Override
                    public void itemClick(VideoThemResponse.DatasBean item, int position, View view, RvBaseAdapter adapter) {
                        if (item.isAd) {
                            AppHelper.openAppMarket(context, item.packageUrl);
                        }
                    }
                });
                rvTheme.setAdapter(themAdapter);
            }

            @Override
            public void bind(VideoThemResponse.DataBean data, int position) {
                themAdapter.replaceAll(data.datas);
            }
        };
    }
}
