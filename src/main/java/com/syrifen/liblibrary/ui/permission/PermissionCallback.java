package com.syrifen.liblibrary.ui.permission;

/**
 * Result of a permission request: true only when every requested permission is granted.
 */
public interface PermissionCallback {

    void onResult(boolean granted);
}
