package com.jalsator.VideoEdit.helper;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.TxtColorModel;
import com.jalsator.VideoEdit.ui.adapter.VideoTxtPositionAdapter;
import com.nv.sdk.utils.assets.AssetItem;
import com.nv.sdk.utils.assets.NvAsset;
import com.nv.sdk.utils.assets.NvAssetManager;
import com.nv.sdk.utils.assets.info.NvAssetResponseInfo;
import com.syrifen.liblibrary.run.ThreadPoolUtils;
import com.syrifen.liblibrary.utils.GsonUtils;
import com.syrifen.liblibrary.utils.HanderUtils;
import com.syrifen.liblibrary.utils.LibUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The predefined text settings of the caption editor: the colour palette (shared with the
 * background colours), the caption style packages (asset type 3, configured by the bundled
 * "txtStyle" file or the server's copy) and the six alignment positions.
 */
public class TxtTypedefHelper {

    private static final int ASSET_TYPE_CAPTION_STYLE = 3;

    /**
     * The palette. #eb6100 and #2da2b4 are the VIP colours (see BuidTxtIml.isVipColor).
     */
    private static final String[] COLORS = {"#ffffff", "#000000", "#898989", "#e60012", "#eb6100",
            "#fff100", "#8fc31f", "#22ac38", "#2da2b4", "#0068b7", "#920783", "#e4007f"};
    private static final String[] VIP_COLORS = {"#eb6100", "#2da2b4"};

    private static boolean stylesLoaded;

    public interface TxtStyleInitCallback {
        void onStyleInit();
    }

    public static List<TxtColorModel> getColorList() {
        List<TxtColorModel> colors = new ArrayList<>();
        for (String color : COLORS) {
            TxtColorModel model = new TxtColorModel(color);
            for (String vipColor : VIP_COLORS) {
                if (vipColor.equals(color)) {
                    model.isVip = true;
                }
            }
            colors.add(model);
        }
        return colors;
    }

    /**
     * The alignment buttons: codes 1-3 align left, center, right; 4-6 top, middle, bottom (see
     * BuidTxtIml.setAlignment).
     */
    public static List<VideoTxtPositionAdapter.TxtPositionModel> getPositionList() {
        List<VideoTxtPositionAdapter.TxtPositionModel> positions = new ArrayList<>();
        positions.add(new VideoTxtPositionAdapter.TxtPositionModel(R.drawable.appcore_txt_pos_left, 1));
        positions.add(new VideoTxtPositionAdapter.TxtPositionModel(R.drawable.appcore_txt_pos_center, 2));
        positions.add(new VideoTxtPositionAdapter.TxtPositionModel(R.drawable.appcore_txt_pos_right, 3));
        positions.add(new VideoTxtPositionAdapter.TxtPositionModel(R.drawable.appcore_txt_pos_top, 4));
        positions.add(new VideoTxtPositionAdapter.TxtPositionModel(R.drawable.appcore_txt_pos_middle, 5));
        positions.add(new VideoTxtPositionAdapter.TxtPositionModel(R.drawable.appcore_txt_pos_bottom, 6));
        return positions;
    }

    /**
     * The caption style packages the asset manager knows, in its order.
     */
    public static List<AssetItem> getStyleList() {
        List<AssetItem> items = new ArrayList<>();
        for (NvAsset asset : NvAssetManager.getInstance().getAssets(ASSET_TYPE_CAPTION_STYLE, 63, 0)) {
            AssetItem item = new AssetItem();
            item.setAsset(asset);
            item.setAssetMode(AssetItem.ASSET_MODE_PACKAGE);
            items.add(item);
        }
        return items;
    }

    /**
     * Registers the style config once (from the bundled "txtStyle" file unless the server's copy
     * came first), then calls back on the main thread; later calls answer at once.
     */
    public static void initStyle(final TxtStyleInitCallback callback) {
        if (stylesLoaded) {
            if (callback != null) {
                callback.onStyleInit();
            }
            return;
        }
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream inputStream = LibUtils.getContext().getAssets().open("txtStyle");
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder builder = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                    reader.close();
                    parseStyles(builder.toString());
                } catch (Exception e) {
                    // No bundled config: the list holds what the asset manager already has.
                }
                if (callback != null) {
                    HanderUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onStyleInit();
                        }
                    });
                }
            }
        });
    }

    public static void setStyleInitCallback(TxtStyleInitCallback callback) {
        initStyle(callback);
    }

    /**
     * Registers a caption style config (a JSON list of asset infos) with the asset manager.
     */
    public static void parseStyles(String json) {
        List<NvAssetResponseInfo.NvAssetInfo> assetInfos = GsonUtils.parseList(json, NvAssetResponseInfo.NvAssetInfo.class);
        if (assetInfos == null) {
            return;
        }
        ArrayList<NvAssetResponseInfo.NvAssetInfo> styleInfos = new ArrayList<>(assetInfos);
        NvAssetManager nvAssetManager = NvAssetManager.getInstance();
        nvAssetManager.prepareAssets(ASSET_TYPE_CAPTION_STYLE);
        nvAssetManager.addAssetInfos(styleInfos, ASSET_TYPE_CAPTION_STYLE);
        nvAssetManager.updateAssetInfos(styleInfos, ASSET_TYPE_CAPTION_STYLE);
        stylesLoaded = true;
    }
}
