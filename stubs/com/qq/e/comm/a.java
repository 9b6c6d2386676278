/* Stand-in for the GDT (Tencent Ads) SDK (not served): its environment check before a load,
   here whether the app may use the network. */
package com.qq.e.comm;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class a {
    public static boolean a(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED;
    }
}
