/*
 * Tracks device connectivity in static fields and passes changes on to listeners.
 * registerNetworkReceiver attaches a NetworkChangeReceiver for connectivity broadcasts. Each
 * broadcast calls updateNetworkState, which recomputes wifi and connected from the active network
 * and then notifies every registered NetWorkCallback. isWifi and isConnected only report the last
 * computed state, so both stay false until the first update runs. checkNetwork adds a toast on the
 * not-connected path.
 */
package com.syrifen.liblibrary.internet;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.SparseArray;

import com.syrifen.liblibrary.R;
import com.syrifen.liblibrary.utils.ToastUtils;

public class NetWorkUtils {

    private static boolean wifi;
    private static boolean connected;

    /**
     * Callbacks are keyed by hashCode, so adding the same callback twice keeps one entry, and two
     * callbacks with equal hash codes share one slot, where the later add replaces the earlier.
     */
    private static SparseArray<NetWorkCallback> callbacks = new SparseArray<>();

    public static void registerNetworkReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        NetworkChangeReceiver receiver = new NetworkChangeReceiver();
        // Each call registers a new receiver instance.
        context.registerReceiver(receiver, filter);
    }

    public static void updateNetworkState(ConnectivityManager manager) {
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // No active network, or one that is not available, counts as disconnected.
        if (networkInfo != null && networkInfo.isAvailable()) {
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    wifi = true;
                    connected = true;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    wifi = false;
                    connected = true;
                    break;
                // Other available network types count as connected, but not as wifi.
                default:
                    wifi = false;
                    connected = true;
                    break;
            }
        } else {
            wifi = false;
            connected = false;
        }

        // Callbacks are notified on every update, even when the state did not change.
        notifyCallbacks(connected);
    }

    public static boolean isWifi() {
        return wifi;
    }

    /**
     * 网络是否可用
     */
    public static boolean isConnected() {
        return connected;
    }

    private static void ensureCallbacks() {
        if (callbacks == null) {
            callbacks = new SparseArray<>();
        }
    }

    public static void addCallback(NetWorkCallback callback) {
        ensureCallbacks();
        callbacks.append(callback.hashCode(), callback);
    }

    public static void removeCallback(NetWorkCallback callback) {
        ensureCallbacks();
        callbacks.remove(callback.hashCode());
    }

    private static void notifyCallbacks(boolean connected) {
        ensureCallbacks();

        // Each callback receives the same connected flag, in ascending hashCode order.
        for (int i = 0; i < callbacks.size(); i++) {
            NetWorkCallback value = callbacks.valueAt(i);
            value.onNetworkChanged(connected);
        }
    }

    /**
     * 检查网络连接状态，没有网络则弹出Toast
     *
     * @return true：可用网络 false：没有网络
     */
    public static boolean checkNetwork() {
        if (isConnected()) {
            return true;
        }

        ToastUtils.showShort(R.string.lib_not_internet);
        return false;
    }

    public interface NetWorkCallback {
        void onNetworkChanged(boolean isOk);
    }
}
