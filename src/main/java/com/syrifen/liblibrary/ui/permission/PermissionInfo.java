package com.syrifen.liblibrary.ui.permission;

/**
 * A permission request of LibPermissionView waiting for its result.
 */
class PermissionInfo {

    PermissionCallback callback;
}
