/*
 * Builds and caches the sticker category list. loadStickers reads the bundled "sticker" JSON on a
 * ThreadPoolUtils worker, passes it to parseStickers and posts the callback through HanderUtils;
 * once stickerInfos is non-empty, later calls answer at once on the calling thread. parseStickers
 * registers the entries with NvAssetManager under type 4 and groups the manager's type-4 assets by
 * category. It then orders the groups by the JSON title list, prepends a custom entry and
 * publishes the new list. translateCategory gives English labels for the Chinese category names
 * when Utils.isChinese() is false.
 */
package com.jalsator.VideoEdit.helper;

import android.text.TextUtils;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.NvAssetInfoBean;
import com.jalsator.VideoEdit.bean.StickerSelectInfo;
import com.jalsator.VideoEdit.bean.StickerTitleBean;
import com.jalsator.VideoEdit.utils.Utils;
import com.syrifen.liblibrary.run.ThreadPoolUtils;
import com.syrifen.liblibrary.utils.GsonUtils;
import com.syrifen.liblibrary.utils.HanderUtils;
import com.syrifen.liblibrary.utils.LibUtils;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.nv.sdk.utils.assets.NvAsset;
import com.nv.sdk.utils.assets.NvAssetManager;
import com.nv.sdk.utils.assets.info.NvAssetResponseInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StickerHelper {
    /**
     * Stays empty until a parse succeeds, which is what makes loadStickers start a load. It is
     * volatile so a list assigned on a worker thread is seen by later callers, who receive this
     * list itself rather than a copy.
     */
    private static volatile ArrayList<StickerSelectInfo> stickerInfos = new ArrayList<>();
    private static String[] stickerTitles = {"热门", "萌表情", "特效", "字母", "装饰", "趣味字符", "综艺贴", "享受时光", "其他"};

    public interface StickerInitSuccessCallback {
        void onStickersLoaded(List<StickerSelectInfo> stickers);
    }

    // 加载贴纸列表
    public static void loadStickers(StickerInitSuccessCallback callback) {
        // A call made before the first load finishes still sees an empty list and starts another
        // load.
        if (!stickerInfos.isEmpty()) {
            if (callback != null) {
                callback.onStickersLoaded(stickerInfos);
            }
            return;
        }

        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // 解析贴纸配置
                try {
                    // A failure while preparing or loading type 12 is ignored, so the sticker file
                    // is still read.
                    NvAssetManager.getInstance().prepareAssets(12);
                    NvAssetManager.getInstance().loadCustomAssets(12, "customsticker");
                } catch (Exception e) {

                }
                try {
                    StringBuilder stringBuilder = new StringBuilder();
                    try (InputStream inputStream = LibUtils.getContext().getAssets().open("sticker");
                         BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
                        String content;
                        while ((content = reader.readLine()) != null) {
                            stringBuilder.append(content);
                        }
                    }

                    // The callback gets whatever stickerInfos holds after parsing, possibly still
                    // empty; an exception while reading or parsing skips it.
                    StickerHelper.parseStickers(stringBuilder.toString());
                    HanderUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onStickersLoaded(stickerInfos);
                            }
                        }
                    });
                } catch (Exception e) {

                }
            }
        });
    }


    // 解析贴纸数据
    public static synchronized void parseStickers(String responseString) {
        // A null result leaves stickerInfos as it was. title and datas are used without null
        // checks, so the JSON must carry both arrays.
        StikerBean stikerBean = GsonUtils.fromJson(responseString, StikerBean.class);
        if (stikerBean == null) return;

        ArrayList<NvAssetResponseInfo.NvAssetInfo> assetInfos = new ArrayList<>();

        assetInfos.addAll(stikerBean.datas);
        // Built in a fresh list and published at the end so that parsing twice does not duplicate categories.
        ArrayList<StickerSelectInfo> infos = new ArrayList<>();

        NvAssetManager nvAssetManager = NvAssetManager.getInstance();
        // Registration must come before the grouping, which reads assets back from the manager
        // rather than from assetInfos.
        nvAssetManager.prepareAssets(4);
        nvAssetManager.addAssetInfos(assetInfos, 4);
        nvAssetManager.updateAssetInfos(assetInfos, 4);

        // Copies each entry's VIP flag onto the matching registered asset; entries the manager
        // cannot find are skipped.
        for (NvAssetResponseInfo.NvAssetInfo nvAssetInfo : assetInfos) {
            NvAsset nvAsset = nvAssetManager.findAsset(nvAssetInfo.getId(), 4);
            if (nvAsset != null) {
                nvAsset.isVipOnly = nvAssetInfo.getIsVipOnly();
            }

        }

        // 用Category的孩子节点的Id与assets对比，分类
        Map<String, StickerSelectInfo> stickerInfoMap = new HashMap<String, StickerSelectInfo>();
        // Assets keep the manager's order within a group. An asset with an empty category takes
        // the category of the JSON entry whose id equals its uuid, and is dropped if none matches.
        // For example, A("热门"), B("") and C("热门"), with B's entry in "特效", give 热门:[A, C] and
        // 特效:[B].
        List<NvAsset> assets = nvAssetManager.getAssets(4, 63, 0);
        for (NvAsset asset : assets) {
            if (stickerInfoMap.containsKey(asset.categoryName)) {
                StickerSelectInfo stickerSelectInfo = stickerInfoMap.get(asset.categoryName);
                stickerSelectInfo.categoryName = asset.categoryName;
                if (stickerSelectInfo.assets == null) {
                    stickerSelectInfo.assets = new ArrayList<>();
                }
                stickerSelectInfo.assets.add(asset);
            } else if (TextUtils.isEmpty(asset.categoryName)) {
                String categoryName = findCategoryName(asset.uuid, assetInfos);
                if (categoryName != null) {
                    asset.categoryName = categoryName;
                    if (stickerInfoMap.containsKey(asset.categoryName)) {
                        StickerSelectInfo stickerSelectInfo = stickerInfoMap.get(asset.categoryName);
                        stickerSelectInfo.categoryName = asset.categoryName;
                        if (stickerSelectInfo.assets == null) {
                            stickerSelectInfo.assets = new ArrayList<>();
                        }
                        stickerSelectInfo.assets.add(asset);
                    } else {
                        ArrayList<NvAsset> tempAssets = new ArrayList<>();
                        tempAssets.add(asset);
                        StickerSelectInfo stickerSelectInfo = new StickerSelectInfo();
                        stickerSelectInfo.assets = tempAssets;
                        stickerSelectInfo.categoryName = asset.categoryName;
                        stickerInfoMap.put(asset.categoryName, stickerSelectInfo);
                    }
                }
            } else {
                ArrayList<NvAsset> tempAssets = new ArrayList<>();
                tempAssets.add(asset);
                StickerSelectInfo stickerSelectInfo = new StickerSelectInfo();
                stickerSelectInfo.assets = tempAssets;
                stickerSelectInfo.categoryName = asset.categoryName;
                stickerInfoMap.put(asset.categoryName, stickerSelectInfo);
            }
        }


        // Output order follows the title array: groups with no title entry are left out, titles
        // with no group are skipped, and a name listed twice adds the same group twice.
        for (StickerTitleBean title : stikerBean.title) {
            if (stickerInfoMap.containsKey(title.name)) {
                StickerSelectInfo stickerSelectInfo = stickerInfoMap.get(title.name);
                stickerSelectInfo.categoryNameUs = title.nameUs;
                stickerSelectInfo.isVip = title.isVip;
                infos.add(stickerInfoMap.get(title.name));
            }

        }

        // The custom entry always sits at index 0 with isVip 1, and its name is the string that
        // translateCategory passes through unchanged.
        StickerSelectInfo stickerSelectInfo = new StickerSelectInfo();
        stickerSelectInfo.categoryName = ResourceUtils.getString2(R.string.clip_sticker_zdy);
        stickerSelectInfo.isVip = 1;
        stickerSelectInfo.categoryNameUs = ResourceUtils.getString2(R.string.clip_sticker_zdy);
        infos.add(0, stickerSelectInfo);
        stickerInfos = infos;

        stickerInfoMap.clear();
        assetInfos.clear();
    }


    /**
     * Known names map to fixed English labels and any other name becomes "Other". A null name
     * throws here when Utils.isChinese() is false, since switching on a null String does.
     */
    public static String translateCategory(String categoryName) {
        if (Utils.isChinese()) {
            return categoryName;
        }
        if (TextUtils.equals(ResourceUtils.getString2(R.string.clip_sticker_zdy), categoryName)) {
            return categoryName;
        }
        switch (categoryName) {
            case "特效":
                return "Special";
            case "字母":
                return "Letter";
            case "装饰":
                return "Decorate";
            case "综艺贴":
                return "Variety";
            case "热门":
                return "Hot";
            case "萌表情":
                return "Expression";
            case "趣味字符":
                return "Interesting Characters";
            case "享受时光":
                return "Enjoy the time";
            case "其他":
                return "Other";
            default:
                return "Other";
        }
    }

    /**
     * Returns the category of the first entry whose id equals the uuid, or null. It is called once
     * per uncategorised asset, so grouping cost grows with both list sizes.
     */
    private static String findCategoryName(String id, List<NvAssetResponseInfo.NvAssetInfo> assetList) {
        for (NvAssetResponseInfo.NvAssetInfo info : assetList) {
            if (TextUtils.equals(id, info.getId())) {
                return info.getCategoryName();
            }
        }

        return null;
    }



    /**
     * Gson target for the sticker file: title supplies category order, English names and VIP
     * flags, and datas supplies the asset entries.
     */
    public class StikerBean implements Serializable {
        public List<StickerTitleBean> title;
        public List<NvAssetInfoBean> datas;
    }

}
