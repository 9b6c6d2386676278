package com.nv.sdk.utils.assets.info;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The asset server's answer to index.php?command=listMaterial: an error number (0 = ok), whether
 * more pages follow, and one page of asset descriptions.
 */
public class NvAssetResponseInfo implements Serializable {
    public int errNo;
    public boolean hasNext;
    public ArrayList<NvAssetInfo> list;

    /**
     * The description of one downloadable asset package, as the server and the bundled asset
     * lists give it.
     */
    public static class NvAssetInfo implements Serializable {
        private String id;
        private int category;
        private String categoryName;
        private String name;
        private String nameUs;
        private String desc;
        private String tags;
        private int version;
        private String minAppVersion;
        private String packageUrl;
        private int packageSize;
        private String coverUrl;
        private int supportedAspectRatio;
        private int isVipOnly;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getCategory() {
            return category;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNameUs() {
            return nameUs;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public void setMinAppVersion(String minAppVersion) {
            this.minAppVersion = minAppVersion;
        }

        public String getPackageUrl() {
            return packageUrl;
        }

        public void setPackageUrl(String packageUrl) {
            this.packageUrl = packageUrl;
        }

        public void setPackageSize(int packageSize) {
            this.packageSize = packageSize;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public int getSupportedAspectRatio() {
            return supportedAspectRatio;
        }

        public void setSupportedAspectRatio(int supportedAspectRatio) {
            this.supportedAspectRatio = supportedAspectRatio;
        }

        public int getIsVipOnly() {
            return isVipOnly;
        }
    }
}
