/*
 * Supplies video transitions to the editor. loadTransitions reads the bundled "transition" JSON on
 * a worker thread, and parseTransitions registers its entries with NvAssetManager under type 5,
 * then sets a flag so later loads answer at once. getTransitionList combines a "none" entry, the
 * SDK built-in transitions that have an icon mapping, and the registered type-5 assets into one
 * FilterItem list. setTransitionIcon and isVipTransition resolve a transition id to an icon or a
 * VIP flag. They treat the seven built-in names specially and derive package icon names from the
 * uuid.
 */
package com.jalsator.VideoEdit.helper;

import android.text.TextUtils;
import android.widget.ImageView;

import com.jalsator.VideoEdit.R;
import com.syrifen.liblibrary.run.ThreadPoolUtils;
import com.syrifen.liblibrary.utils.GsonUtils;
import com.syrifen.liblibrary.utils.HanderUtils;
import com.syrifen.liblibrary.utils.LibUtils;
import com.syrifen.liblibrary.utils.LogUtils;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.meicam.sdk.NvsStreamingContext;
import com.nv.sdk.dataInfo.FilterItem;
import com.nv.sdk.dataInfo.TransitionInfo;
import com.nv.sdk.utils.assets.NvAsset;
import com.nv.sdk.utils.assets.NvAssetManager;
import com.nv.sdk.utils.assets.info.NvAssetResponseInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class TransitionHelper {
    /**
     * Set only by parseTransitions after registration; until then every loadTransitions call reads
     * and parses the file again. It is neither volatile nor guarded, so concurrent first calls can
     * each run a load.
     */
    private static boolean transitionsLoaded = false;

    /**
     * Result order is fixed: the none entry at index 0 with a null package id, then built-ins in
     * the SDK's order, then package assets in the manager's order. Package entries come from the
     * type-5 assets registered in the manager, which parseTransitions adds.
     */
    public static ArrayList<FilterItem> getTransitionList() {
        NvAssetManager nvAssetManager = NvAssetManager.getInstance();
        List<NvAsset> assetList = nvAssetManager.getAssets(5, 63, 0);

        ArrayList<FilterItem> filterItemList = new ArrayList<>();
        FilterItem filterItem = new FilterItem();
        filterItem.setFilterMode(FilterItem.FILTERMODE_NO);
        filterItem.setPackageId(null);
        filterItem.setFilterName(ResourceUtils.getString2(R.string.none));
        filterItem.setImageId(R.drawable.bg_selector_transition_bo_no);
        filterItemList.add(filterItem);
        List<String> builtinFilters = NvsStreamingContext.getInstance().getAllBuiltinVideoTransitionNames();
        // SDK names with no case in createBuiltinFilterItem come back null and are left out. For
        // the kept ones the SDK name itself becomes the package id, the same strings
        // setTransitionIcon and isVipTransition switch on.
        for (int i = 0; i < builtinFilters.size(); i++) {
            String builtinFilterName = builtinFilters.get(i);
            LogUtils.logDebug("getTransitionList ==> " + builtinFilterName);
            FilterItem builtinFilterItem = createBuiltinFilterItem(builtinFilterName);
            if (builtinFilterItem != null) {
                builtinFilterItem.setPackageId(builtinFilterName);
                builtinFilterItem.setFilterMode(FilterItem.FILTERMODE_BUILTIN);
                filterItemList.add(builtinFilterItem);
            }
        }

        for (NvAsset asset : assetList) {
            FilterItem item = new FilterItem();
            // The icon drawable is looked up by name: hyphens in the uuid become underscores and
            // the result is lowercased, so uuid "AB-12" gives "bg_clip_bo_ab_12".
            String imgKey = asset.uuid.replace("-", "_");
            item.setImageId(ResourceUtils.getDrawableId("bg_clip_bo_" + imgKey.toLowerCase()));
            LogUtils.logDebug("setImageId ==> " + item.getImageId() + "   " + imgKey.toLowerCase() + "    " + asset.name);
            item.setFilterName(asset.name);
            item.setFilterNameUs(asset.nameUs);
            item.setFilterMode(FilterItem.FILTERMODE_PACKAGE);
            item.setPackageId(asset.uuid);
            filterItemList.add(item);
        }

        return filterItemList;
    }

    /**
     * Maps one of seven SDK transition names to its icon and localized name, setting the same
     * string as both the name and the English name. Any other name returns null so the caller
     * drops it.
     */
    private static FilterItem createBuiltinFilterItem(String name) {
        FilterItem videoTransitionItem = new FilterItem();
        switch (name) {
            case "Fade":
                videoTransitionItem.setImageId(R.drawable.bg_selector_transition_bo_fade);
                videoTransitionItem.setFilterName(ResourceUtils.getString2(R.string.fade));
                videoTransitionItem.setFilterNameUs(ResourceUtils.getString2(R.string.fade));
                break;
            case "Turning":
                videoTransitionItem.setImageId(R.drawable.bg_selector_transition_bo_turning);
                videoTransitionItem.setFilterName(ResourceUtils.getString2(R.string.turning));
                videoTransitionItem.setFilterNameUs(ResourceUtils.getString2(R.string.turning));
                break;
            case "Dip To Black":
                videoTransitionItem.setImageId(R.drawable.bg_selector_transition_bo_dtb);
                videoTransitionItem.setFilterName(ResourceUtils.getString2(R.string.dip_to_black));
                videoTransitionItem.setFilterNameUs(ResourceUtils.getString2(R.string.dip_to_black));
                break;
            case "Push To Top":
                videoTransitionItem.setImageId(R.drawable.bg_selector_transition_bo_topb);
                videoTransitionItem.setFilterName(ResourceUtils.getString2(R.string.push_to_top));
                videoTransitionItem.setFilterNameUs(ResourceUtils.getString2(R.string.push_to_top));
                break;
            case "Push To Right":
                videoTransitionItem.setImageId(R.drawable.bg_selector_transition_bo_leftr);
                videoTransitionItem.setFilterName(ResourceUtils.getString2(R.string.push_to_right));
                videoTransitionItem.setFilterNameUs(ResourceUtils.getString2(R.string.push_to_right));
                break;
            case "Lens Flare":
                videoTransitionItem.setImageId(R.drawable.bg_selector_transition_bo_lensflare);
                videoTransitionItem.setFilterName(ResourceUtils.getString2(R.string.clip_trans_lensflare));
                videoTransitionItem.setFilterNameUs(ResourceUtils.getString2(R.string.clip_trans_lensflare));
                break;
            case "Page Curl":
                videoTransitionItem.setImageId(R.drawable.bg_selector_transition_bo_pagecurl);
                videoTransitionItem.setFilterName(ResourceUtils.getString2(R.string.clip_transition_pagecurl));
                videoTransitionItem.setFilterNameUs(ResourceUtils.getString2(R.string.clip_transition_pagecurl));
                break;
            default:
                return null;
        }
        return videoTransitionItem;
    }

    /**
     * Uses the "to" icon set, while getTransitionList uses the "bo" set. An empty id shows the
     * none icon and returns before setSelected, so the view's selected state is left as it was;
     * every other id ends with the view selected. transitionInfo must be non-null.
     */
    public static void setTransitionIcon(ImageView imageView, TransitionInfo transitionInfo) {
        if (TextUtils.isEmpty(transitionInfo.getTransitionId())) {
            imageView.setImageResource(R.drawable.bg_selector_transition_to_no);
            return;
        } else {
            switch (transitionInfo.getTransitionId()) {
                case "Fade":
                    imageView.setImageResource(R.drawable.bg_selector_transition_to_fade);
                    break;
                case "Turning":
                    imageView.setImageResource(R.drawable.bg_selector_transition_to_turning);
                    break;
                case "Dip To Black":
                    imageView.setImageResource(R.drawable.bg_selector_transition_to_dtb);
                    break;
                case "Push To Top":
                    imageView.setImageResource(R.drawable.bg_selector_transition_to_topb);
                    break;
                case "Push To Right":
                    imageView.setImageResource(R.drawable.bg_selector_transition_to_leftr);
                    break;
                case "Lens Flare":
                    imageView.setImageResource(R.drawable.bg_selector_transition_to_lensflare);
                    break;
                case "Page Curl":
                    imageView.setImageResource(R.drawable.bg_selector_transition_to_pagecurl);
                    break;
                default:
                    // Package ids get the same normalization as in getTransitionList but with the
                    // "bg_clip_to_" prefix, so "AB-12" gives "bg_clip_to_ab_12".
                    String transitionId = transitionInfo.getTransitionId().replace("-", "_").toLowerCase();
                    imageView.setImageResource(ResourceUtils.getDrawableId("bg_clip_to_" + transitionId));
                    break;
            }
        }
        imageView.setSelected(true);
    }

    // 内置转场直接返回true，其余按资源的isVipOnly判断
    public static boolean isVipTransition(String assetId) {
        // Any id outside these seven is VIP only when a registered type-5 asset with that id has
        // isVipOnly exactly 1. Ids the manager does not know return false.
        if (TextUtils.equals(assetId, "Fade")
                || TextUtils.equals(assetId, "Turning")
                || TextUtils.equals(assetId, "Dip To Black")
                || TextUtils.equals(assetId, "Push To Top")
                || TextUtils.equals(assetId, "Push To Right")
                || TextUtils.equals(assetId, "Lens Flare")
                || TextUtils.equals(assetId, "Page Curl")) {
            return true;
        }

        NvAsset asset = NvAssetManager.getInstance().findAsset(assetId, 5);
        return asset != null && asset.isVipOnly == 1;
    }

    /**
     * Signals only that loading ran; the data itself is read back through NvAssetManager or
     * getTransitionList.
     */
    public interface OnTransitionCallback {
        void onTransitionsLoaded();
    }

    /**
     * If already loaded, the callback runs synchronously on the caller's thread; otherwise it is
     * posted through HanderUtils after parsing. When the file parses to null, the flag stays false
     * yet the callback is still posted. Any exception while reading or parsing skips the callback.
     */
    public static void loadTransitions(OnTransitionCallback callback) {
        if (transitionsLoaded) {
            if (callback != null) {
                callback.onTransitionsLoaded();
            }
            return;
        }

        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String content;
                    StringBuilder stringBuilder = new StringBuilder();
                    // Lines are concatenated without separators before parsing, so the JSON must
                    // not rely on line breaks inside string values.
                    try (InputStream inputStream = LibUtils.getContext().getAssets().open("transition");
                         BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
                        while ((content = reader.readLine()) != null) {
                            stringBuilder.append(content);
                        }
                    }

                    TransitionHelper.parseTransitions(stringBuilder.toString());
                    if (callback != null) {
                        HanderUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onTransitionsLoaded();
                            }
                        });
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Registration with the manager (prepare, add, update, all under type 5) finishes before the
     * flag is set, because getTransitionList and isVipTransition read these assets back from the
     * manager. A null parse result returns without touching the flag.
     */
    public static void parseTransitions(String responseString) {
        List<NvAssetResponseInfo.NvAssetInfo> assetInfos = GsonUtils.parseList(responseString, NvAssetResponseInfo.NvAssetInfo.class);
        if (assetInfos == null) return;

        ArrayList<NvAssetResponseInfo.NvAssetInfo> transitionInfos = new ArrayList<>();
        transitionInfos.addAll(assetInfos);
        NvAssetManager nvAssetManager = NvAssetManager.getInstance();
        nvAssetManager.prepareAssets(5);
        nvAssetManager.addAssetInfos(transitionInfos, 5);
        nvAssetManager.updateAssetInfos(transitionInfos, 5);
        transitionsLoaded = true;
    }
}
