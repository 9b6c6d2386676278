/*
 * Localizes an asset's display name by overriding getName.
 */
package com.jalsator.VideoEdit.bean;

import android.text.TextUtils;

import com.jalsator.VideoEdit.utils.Utils;
import com.nv.sdk.utils.assets.info.NvAssetResponseInfo;

public class NvAssetInfoBean extends NvAssetResponseInfo.NvAssetInfo {

    @Override
    public String getName() {
        if (Utils.isChineseLocale()) {
            return super.getName();
        } else {
            // Outside a Chinese locale, an empty or null nameUs falls back to the base name;
            // otherwise nameUs is returned.
            return TextUtils.isEmpty(getNameUs()) ? super.getName() : getNameUs();
        }
    }
}
