/* Stand-in for the CSJ/Pangle download library (not served): compliance events are dropped. */
package com.ss.android.downloadlib.addownload.compliance;

public class ComplianceEventHelper {
    public static void sendEvent(String event, long downloadInfoId) {
    }
}
