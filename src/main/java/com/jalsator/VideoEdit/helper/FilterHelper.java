/*
 * Loads the filter catalog once from the "filter" JSON asset, groups its entries into one
 * FilterInfo per category in the order given by the catalog's titles, and registers every entry
 * with NvAssetManager under category 2. loadFilters hands back the cached list when it is already
 * filled. Otherwise it reads and parses on a pool thread under the class lock and posts the result
 * to the handler. The category map and the list are static and shared by every caller. The class
 * also supplies a fixed set of color adjustment options.
 */
package com.jalsator.VideoEdit.helper;

import android.text.TextUtils;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.FilterInfo;
import com.jalsator.VideoEdit.bean.FilterModel;
import com.jalsator.VideoEdit.bean.NvAssetInfoBean;
import com.jalsator.VideoEdit.ui.adapter.VideoFilterColorAdapter;
import com.syrifen.liblibrary.run.ThreadPoolUtils;
import com.syrifen.liblibrary.utils.GsonUtils;
import com.syrifen.liblibrary.utils.HanderUtils;
import com.syrifen.liblibrary.utils.LibUtils;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.nv.sdk.utils.assets.NvAssetManager;
import com.nv.sdk.utils.assets.info.NvAssetResponseInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FilterHelper {

    /**
     * Groups keyed by categoryName. Catalog titles are looked up here by their name, so each title
     * must match a category that appears in the data.
     */
    private static Map<String, FilterInfo> filterMapByCategory = new HashMap<>();
    /**
     * Ordered groups handed to callbacks. It stays empty until a parse succeeds, which is what
     * loadFilters tests to decide whether to load.
     */
    private static List<FilterInfo> filterList = new ArrayList<>();

    /**
     * When the list is already filled, the callback runs immediately on the caller's thread rather
     * than through the handler.
     */
    public static void loadFilters(final FilterInitSuccessCallback callback){
        if(!filterList.isEmpty()){
            if(callback != null){
                callback.onFilterInitSuccess(filterList);
            }
            return;
        }
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (FilterHelper.class) {
                        // Checked again under the class lock so that two loads started at once
                        // parse the asset only once.
                        if (filterList.isEmpty()) {
                            StringBuilder builder = new StringBuilder();
                            final InputStream inputStream = LibUtils.getContext().getAssets().open("filter");
                            BufferedReader bf = new BufferedReader(new InputStreamReader(inputStream));
                            try {
                                String totalInfo = null;
                                // Lines are joined without separators, so the line breaks in the
                                // asset are dropped before parsing.
                                while((totalInfo = bf.readLine()) != null){
                                    builder.append(totalInfo);
                                }
                            } finally {
                                bf.close();
                            }

                            parseFilters(builder.toString());
                        }
                    }
                    // Posted even when another thread did the parsing. If reading throws
                    // IOException, the callback is never called.
                    HanderUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            if(callback != null){
                                callback.onFilterInitSuccess(filterList);
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Returns without touching the list when the JSON parses to null. Otherwise it rebuilds the
     * list from the catalog.
     */
    public static synchronized void parseFilters(String totalInfo) {
        FilterModel filterModel = GsonUtils.fromJson(totalInfo, FilterModel.class);
        if(filterModel == null) return ;
        filterList.clear();
        for(FilterModel.DataBean dataBean :filterModel.data){
            // A cover URL that is empty or lacks that host substring is replaced by one built from
            // the entry's id.
            if(TextUtils.isEmpty(dataBean.coverUrl) || !dataBean.coverUrl.contains("cdn.example")){
                dataBean.coverUrl = "http://cdn.example/files/"+dataBean.id+".png";
            }
            FilterInfo filterInfo;
            // The first entry of a category creates its group and stores the category names; later
            // entries of that category are appended to the same group.
            if(filterMapByCategory.containsKey(dataBean.categoryName)){
                filterInfo = filterMapByCategory.get(dataBean.categoryName);
            }else{
                filterInfo = new FilterInfo();
                filterInfo.categoryName = dataBean.categoryName;
                filterInfo.categoryNameUs = dataBean.categoryNameUs;
                filterMapByCategory.put(dataBean.categoryName,filterInfo);
            }
            FilterInfo.FilterInfoData filterData = new FilterInfo.FilterInfoData();
            filterData.category = dataBean.category;
            filterData.categoryName = dataBean.categoryName;
            filterData.categoryNameUs = dataBean.categoryNameUs;
            filterData.nameUs = dataBean.nameUs;
            filterData.coverUrl = dataBean.coverUrl;
            filterData.coverUrl2 = dataBean.coverUrl2;
            filterData.desc = dataBean.desc;
            filterData.id = dataBean.id;
            filterData.idx = dataBean.idx;
            filterData.isVipOnly = dataBean.isVipOnly;
            filterData.localImg = dataBean.localImg;
            filterData.minAppVersion = dataBean.minAppVersion;
            filterData.name = dataBean.name;
            filterData.packageSize = dataBean.packageSize;
            filterData.packageUrl = dataBean.packageUrl;
            filterData.supportedAspectRatio = dataBean.supportedAspectRatio;
            filterData.tags = dataBean.tags;
            filterData.version = dataBean.version;
            filterInfo.infoDatas.add(filterData);
        }
        // The list takes its order from the title array, not from the data. Each title's isVipOnly
        // flag is copied onto its group.
        Iterator<FilterModel.TitileBean> iterator = filterModel.title.iterator();
        while (iterator.hasNext()){
            FilterModel.TitileBean titileBean = iterator.next();
            FilterInfo filterInfo = filterMapByCategory.get(titileBean.name);
            filterInfo.isVipOnly = titileBean.isVipOnly;
            filterList.add(filterInfo);
        }
        registerFilterAssets();
    }

    /**
     * Flattens every entry of every group, in list order, into asset beans. It then prepares
     * category 2, registers the beans, and sets their download order, in that sequence.
     */
    private static void registerFilterAssets() {

        ArrayList<NvAssetResponseInfo.NvAssetInfo> assetsList = new ArrayList<>();
        Iterator<FilterInfo> iterator = filterList.iterator();
        while (iterator.hasNext()){
            FilterInfo info = iterator.next();
            for(FilterInfo.FilterInfoData infoData : info.infoDatas){
                NvAssetResponseInfo.NvAssetInfo nvAssetInfo = new NvAssetInfoBean();
                nvAssetInfo.setCategory(infoData.category);
                nvAssetInfo.setTags(infoData.tags);
                nvAssetInfo.setPackageSize(infoData.packageSize);
                nvAssetInfo.setId(infoData.id);
                nvAssetInfo.setMinAppVersion(infoData.minAppVersion);
                nvAssetInfo.setPackageUrl(infoData.packageUrl);
                nvAssetInfo.setVersion(infoData.version);
                nvAssetInfo.setCoverUrl(infoData.coverUrl);
                nvAssetInfo.setSupportedAspectRatio(infoData.supportedAspectRatio);
                nvAssetInfo.setName(infoData.name);
                nvAssetInfo.setDesc(infoData.desc);
                assetsList.add(nvAssetInfo);
            }
        }

        NvAssetManager.getInstance().prepareCategory(2);
        NvAssetManager.getInstance().registerAssets(assetsList, 2);
        NvAssetManager.getInstance().setDownloadOrder(assetsList, 2);

    }

    /**
     * Builds a new list on each call with five fixed options. Each option pairs a selector
     * drawable and a localized label with two fixed English strings.
     */
    public static List<VideoFilterColorAdapter.FilterColorModel> getFilterColorModels() {
        List<VideoFilterColorAdapter.FilterColorModel> filterColorModels = new ArrayList<>();
        filterColorModels.add(new VideoFilterColorAdapter.FilterColorModel(R.drawable.bg_selector_filter_clight, ResourceUtils.getString2(R.string.clip_filter_lite), "Brightness", "Color Property"));
        filterColorModels.add(new VideoFilterColorAdapter.FilterColorModel(R.drawable.bg_selector_filter_ccontrast, ResourceUtils.getString2(R.string.clip_filter_ratio), "Contrast", "Color Property"));
        filterColorModels.add(new VideoFilterColorAdapter.FilterColorModel(R.drawable.bg_selector_filter_cdegree, ResourceUtils.getString2(R.string.clip_filter_saturation), "Saturation", "Color Property"));
        filterColorModels.add(new VideoFilterColorAdapter.FilterColorModel(R.drawable.bg_selector_filter_cdark, ResourceUtils.getString2(R.string.clip_filter_dark), "Degree", "Vignette"));
        filterColorModels.add(new VideoFilterColorAdapter.FilterColorModel(R.drawable.bg_selector_filter_cdunk, ResourceUtils.getString2(R.string.clip_filter_acuity), "Amount", "Sharpen"));

        return filterColorModels;
    }


    /**
     * Called with the shared static filter list, not a copy.
     */
    public interface FilterInitSuccessCallback{
        void onFilterInitSuccess(List<FilterInfo> filterInfos);
    }

}
