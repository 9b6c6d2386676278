/* Stand-in for the CSJ/Pangle download library (not served): no interceptors, nothing to resume. */
package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.depend.DownloadActionInterceptor;

public class DownloadProcessDispatcher {
    private static final DownloadProcessDispatcher INSTANCE = new DownloadProcessDispatcher();

    public static DownloadProcessDispatcher getInstance() {
        return INSTANCE;
    }

    public DownloadActionInterceptor getInterceptor(int downloadId) {
        return null;
    }

    public boolean canResume(int downloadId) {
        return false;
    }
}
