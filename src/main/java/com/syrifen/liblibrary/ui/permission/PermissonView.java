/*
 * Contract for permission helpers: bind an activity, request permissions with a true/false
 * callback, receive forwarded results, and check without prompting.
 */
package com.syrifen.liblibrary.ui.permission;

import android.app.Activity;
import android.support.annotation.NonNull;

public interface PermissonView {

    void setActivity(Activity activity);

    void requestPermissions(String[] permissions,PermissionCallback callback);

    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    boolean hasPermissions(String... permissions);
}
