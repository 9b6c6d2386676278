/*
 * Requests runtime permissions on a weakly held activity that setActivity must set first. If
 * nothing is denied, the callback gets true at once. Otherwise the denied subset is requested
 * under a free random code from 0 to 19 that maps to the callback. onRequestPermissionsResult
 * looks up that code, removes it, and reports whether the permissions are now granted.
 */
package com.syrifen.liblibrary.ui.permission;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.syrifen.liblibrary.utils.GsonUtils;
import com.syrifen.liblibrary.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class LibPermissionView implements PermissonView {

    private WeakReference<Activity> activityRef;
    /**
     * Keys are request codes in string form, for example "7", each mapped to the callback waiting
     * on that code.
     */
    private Map<String, PermissionInfo> pendingRequests = new HashMap<>();

    private Random random = new Random();

    @Override
    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void requestPermissions(String[] permissions, PermissionCallback callback) {
        Activity activity = getActivity();
        if (activity == null) return;

        List<String> deniedPermission = PermissionsChecker.getDeniedPermissions(permissions);

        LogUtils.logDebug("LibPermissionView : subscribe =>" + GsonUtils.toJson(deniedPermission));

        // An empty permissions array also lands here and reports true.
        if (deniedPermission.isEmpty()) {
            LogUtils.logDebug("LibPermissionView : subscribe => has all permission ");
            if (callback != null) {
                callback.onResult(true);
            }
        } else {
            PermissionInfo permissionInfo = new PermissionInfo();
            permissionInfo.callback = callback;

            int k;
            // Picks codes from 0 to 19 until one is free; with "3" pending, a draw of 3 is
            // repeated.
            do {
                k = random.nextInt(20);
            } while (pendingRequests.containsKey(String.valueOf(k)));

            pendingRequests.put(String.valueOf(k), permissionInfo);

            String[] deniedPermissionArray = new String[deniedPermission.size()];
            deniedPermission.toArray(deniedPermissionArray);
            // The result must be passed to onRequestPermissionsResult here with the same code for
            // the callback to fire.
            ActivityCompat.requestPermissions(activity, deniedPermissionArray, k);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Codes this object did not issue are ignored, so results of other requests pass through
        // untouched.
        if (!pendingRequests.containsKey(String.valueOf(requestCode))) {
            return;
        }

        Activity activity = getActivity();
        // The entry is removed before the activity check, so if the activity is finishing the
        // request is dropped without a callback.
        PermissionInfo permissionInfo = pendingRequests.remove(String.valueOf(requestCode));
        if (activity == null || permissionInfo == null || permissionInfo.callback == null) {
            return;
        }

        PermissionCallback callback = permissionInfo.callback;
        // Rechecks the current state of the returned permissions instead of reading grantResults;
        // any one still denied gives false.
        List<String> deniedPermission = PermissionsChecker.getDeniedPermissions(permissions);
        if (deniedPermission.isEmpty()) {
            callback.onResult(true);
        } else {
            callback.onResult(false);
        }
    }

    @Override
    public boolean hasPermissions(String... permissions) {
        List<String> deniedPermission = PermissionsChecker.getDeniedPermissions(permissions);
        return deniedPermission.isEmpty();
    }

    private Activity getActivity() {
        if (activityRef == null) {
            return null;
        }

        Activity activity = activityRef.get();
        // A finishing activity counts as absent, so nothing is requested on it.
        if (activity == null || activity.isFinishing()) {
            return null;
        }

        return activity;
    }
}
