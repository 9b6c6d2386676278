/* Stand-in for the Umeng common SDK (not served): init does nothing; without the Umeng server
   there is no device id (UMID), so it is "". */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, int deviceType, String pushSecret) {
    }

    public static String getUMIDString(Context context) {
        return "";
    }
}
