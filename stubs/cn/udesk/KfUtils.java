/* Stand-in for the Udesk customer service SDK (not served): there is no service to open, so both
   calls only log. */
package cn.udesk;

import android.content.Context;
import android.util.Log;

public class KfUtils {
    public static void init(Context context) {
        Log.d("KfUtils", "customer service not available");
    }

    public static void startKf(Context context, String userName, String version, String channel) {
        Log.d("KfUtils", "customer service not available");
    }
}
