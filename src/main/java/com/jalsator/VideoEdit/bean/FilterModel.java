/*
 * Holds one page of a filter listing: an error number, whether more pages follow, category titles
 * and filter entries. The title and data lists are separate, and nothing in the class ties a title
 * to its entries.
 */
package com.jalsator.VideoEdit.bean;

import java.io.Serializable;
import java.util.List;

public class FilterModel implements Serializable {

    public int errNo;
    public boolean hasNext;//是否还有下一页
    public List<TitileBean> title;
    public List<DataBean> data;

    /**
     * Carries a category's names and its VIP-only flag.
     */
    public static class TitileBean implements Serializable {

        public String name;
        public String nameUs;
        public int isVipOnly;
    }

    /**
     * Has the same fields as FilterInfo.FilterInfoData but is a separate type, so moving data
     * between the two means copying each field.
     */
    public static class DataBean implements Serializable {

        public String id;
        public String name;
        public String nameUs;
        public String desc;
        public String packageUrl;
        public String coverUrl;
        public int idx;
        public int category;
        public String categoryName;
        public String categoryNameUs;
        public String coverUrl2;
        public int packageSize;
        public String tags;
        public int version;
        public int supportedAspectRatio;
        public String minAppVersion;
        public String localImg;
        public int isVipOnly;

    }
}
