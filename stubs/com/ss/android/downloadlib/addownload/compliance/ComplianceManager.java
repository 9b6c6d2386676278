/* Stand-in for the CSJ/Pangle download library (not served): no ad download is started. */
package com.ss.android.downloadlib.addownload.compliance;

import android.app.Activity;

public class ComplianceManager {
    private static final ComplianceManager INSTANCE = new ComplianceManager();

    public static ComplianceManager getInstance() {
        return INSTANCE;
    }

    public void startDownload(long downloadInfoId) {
    }

    public Activity getHostActivity() {
        return null;
    }
}
