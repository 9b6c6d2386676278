/*
 * Receives connectivity broadcasts and hands the system ConnectivityManager to
 * NetWorkUtils.updateNetworkState, which refreshes the cached state and notifies callbacks.
 */
package com.syrifen.liblibrary.internet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Without the service, no state is changed and no callback fires.
        if (manager == null) {
            return;
        }

        NetWorkUtils.updateNetworkState(manager);
    }
}
