/*
 * Builds the list of selectable filters. One built-in cartoon entry always comes first, followed
 * by one package entry for each valid line of the filter/info.txt asset. Each package entry points
 * at a thumbnail image in the same asset folder.
 */
package com.nv.sdk.filter;

import android.content.Context;

import com.nv.sdk.R;
import com.nv.sdk.dataInfo.FilterItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FilterAsset {

    public static final String FILTER_FOLDER = "filter";
    private static final String ASSET_URL_PREFIX = "file:///android_asset/filter/";


    public static List<FilterItem> loadFilters(Context context) {
        List<FilterItem> filters = new ArrayList<>();

        FilterItem item;

        // 自带滤镜
        // 漫画书
        item = new FilterItem();
        item.setIsCartoon(true);
        item.setFilterName("漫画书");
        item.setImageId(R.mipmap.maid);
        item.setFilterMode(FilterItem.FILTERMODE_BUILTIN);
        item.setStrokenOnly(false);
        item.setGrayScale(false);
        filters.add(item);


        // 加载预置的滤镜包
        try {
            InputStream inputStream = context.getAssets().open(FILTER_FOLDER + "/info.txt");
            BufferedReader r = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String line;
            // Each line is comma-separated, with the package id first and the display name second;
            // lines with fewer than two fields are skipped and extra fields are ignored. For the
            // line abc,Soft the item gets package id abc, name Soft and the image abc.png under
            // the asset prefix.
            while ((line = r.readLine()) != null) {
                String[] info = line.split(",");
                if (info.length < 2) {
                    continue;
                }
                FilterItem filter = new FilterItem();
                filter.setPackageId(info[0]);
                filter.setFilterMode(FilterItem.FILTERMODE_PACKAGE);
                filter.setFilterName(info[1]);
                filter.setImageUrl(ASSET_URL_PREFIX + info[0] + ".png");
                filters.add(filter);
            }
            r.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return filters;
    }
}
