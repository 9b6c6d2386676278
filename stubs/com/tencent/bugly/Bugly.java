/* Stand-in for Bugly's upgrade SDK entry class, com.tencent.bugly.Bugly (not in the served
 * crashreport artifact): init starts the served crash reporting, CrashReport, with the same app id. */
package com.tencent.bugly;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

public class Bugly {
    public static void init(Context context, String appId, boolean debug) {
        CrashReport.initCrashReport(context, appId, debug);
    }
}
