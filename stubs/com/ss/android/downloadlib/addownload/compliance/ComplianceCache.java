/* Stand-in for the CSJ/Pangle download library (not served): no ad download has compliance data. */
package com.ss.android.downloadlib.addownload.compliance;

import com.ss.android.downloadlib.addownload.model.ComplianceModel;

public class ComplianceCache {
    private static final ComplianceCache INSTANCE = new ComplianceCache();

    public static ComplianceCache getInstance() {
        return INSTANCE;
    }

    public ComplianceModel getModel(long downloadId) {
        return null;
    }
}
