/* Stand-in for the CSJ/Pangle download library (not served): per-download settings; none are
   set, so every value is its default. */
package com.ss.android.socialbase.downloader.setting;

public class DownloadSetting {
    private static final DownloadSetting EMPTY = new DownloadSetting();

    public static DownloadSetting obtain(int downloadId) {
        return EMPTY;
    }

    public int getInt(String key) {
        return 0;
    }

    public int optInt(String key, int defValue) {
        return defValue;
    }
}
