/*
 * Holds one long timestamp and sorts lists of such records by it in place, either newest first or
 * oldest first.
 */
package com.syrifen.liblibrary.utils.media;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class BaseInfo implements Serializable {
    private long baseTime;//时间

    public long getBaseTime() {
        return baseTime;
    }

    public void setBaseTime(long baseTime) {
        this.baseTime = baseTime;
    }

    /**
     * 通过时间排序，新的在前
     */
    public static void sortByTimeRepoListAscend(List<BaseInfo> timeRepoInfoList) {
        // Compares record2 against record1, so a larger baseTime comes first, giving 300, 200,
        // 100. The list must be modifiable and hold only BaseInfo, or the sort or the casts throw.
        Collections.sort(timeRepoInfoList, new Comparator() {
            @Override
            public int compare(Object entry, Object entry1) {
                return compareAscending((BaseInfo)entry, (BaseInfo)entry1);
            }

            public int compareAscending(BaseInfo record1, BaseInfo record2) {
                Date date1 = new Date(record1.getBaseTime());
                Date date2 = new Date(record2.getBaseTime());
                return date2.compareTo(date1);
            }
        });
    }

    /**
     * 通过时间排序，旧的在前
     */
    public static void sortByTimeRepoListDescend(List<BaseInfo> timeRepoInfoList) {
        // Compares record1 against record2, so the order is 100, 200, 300. Equal times keep their
        // relative order because Collections.sort is stable.
        Collections.sort(timeRepoInfoList, new Comparator() {
            @Override
            public int compare(Object entry, Object entry1) {
                return compareDescending((BaseInfo) entry, (BaseInfo) entry1);
            }

            public int compareDescending(BaseInfo record1, BaseInfo record2) {
                Date date1 = new Date(record1.getBaseTime());
                Date date2 = new Date(record2.getBaseTime());
                return date1.compareTo(date2);
            }
        });
    }
}
