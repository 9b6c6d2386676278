/*
 * Fluent builder that gathers permission names, a result callback and an optional UI callback,
 * then hands itself to YiPermission. That YiPermission is bound to an activity's or a fragment's
 * fragment manager. request() starts the check-and-request flow, and isGranted() reports whether
 * every gathered permission is already held.
 */
package com.bridanix.library.permission.app;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bridanix.library.base.iml.Callback;
import com.bridanix.library.base.iml.PermissionUiCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionBuild {

    private Callback<Boolean> permissionCallback;
    /**
     * Each permissions(...) call appends; duplicates are kept.
     */
    private final List<String> permissions = new ArrayList<>();
    private final YiPermission permission;
    private PermissionUiCallback permissionUiCallback;

    public PermissionBuild(FragmentActivity context) {
        permission = new YiPermission(context);
    }

    public PermissionBuild(Fragment fragment) {
        permission = new YiPermission(fragment);
    }

    public PermissionBuild permissions(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /**
     * Lazily installs and caches a no-op callback, so PermissionsFragment can always report a
     * result without a null check.
     */
    Callback<Boolean> getPermissionCallback() {
        if (permissionCallback == null) {
            permissionCallback = new Callback<Boolean>() {
                @Override
                public void callback(Boolean aBoolean) {
                    //空实现
                }
            };
        }
        return permissionCallback;
    }

    public PermissionBuild setCallback(Callback<Boolean> permissionCallback) {
        this.permissionCallback = permissionCallback;
        return this;
    }

    public PermissionBuild setUiCallback(PermissionUiCallback permissionUiCallback) {
        this.permissionUiCallback = permissionUiCallback;
        return this;
    }

    public boolean isGranted() {
        return permission.isGranted(PermissionBuild.this);
    }

    /**
     * May be null; PermissionsFragment then requests directly without showing any UI.
     */
    public PermissionUiCallback getPermissionUiCallback() {
        return permissionUiCallback;
    }

    List<String> getPermissions() {
        return permissions;
    }

    public void request() {
        permission.subscribe(PermissionBuild.this);
    }
}
