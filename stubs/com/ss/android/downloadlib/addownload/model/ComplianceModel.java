/* Stand-in for the CSJ/Pangle download library (not served): compliance data of one ad download. */
package com.ss.android.downloadlib.addownload.model;

import android.util.Pair;

import java.util.List;

public class ComplianceModel {
    public long downloadInfoId;
    public List<Pair<String, String>> permissions;
}
