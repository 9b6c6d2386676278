/*
 * Filters permission names down to those the app currently lacks, checked against the application
 * context from LibUtils.
 */
package com.syrifen.liblibrary.ui.permission;

import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.syrifen.liblibrary.utils.LibUtils;

import java.util.ArrayList;
import java.util.List;

public class PermissionsChecker {

    /**
     * Keeps the input order; an empty input gives an empty list.
     */
    public static List<String> getDeniedPermissions(String... permissions) {
        List<String> deniedPermission = new ArrayList<>();
        for (String permission : permissions) {
            if (isPermissionDenied(permission)) {
                deniedPermission.add(permission);
            }
        }

        return deniedPermission;
    }

    /**
     * Same filtering as the varargs overload, for callers holding a List.
     */
    public static List<String> getDeniedPermissions(List<String> permissions) {
        List<String> deniedPermission = new ArrayList<>();
        for (String permission : permissions) {
            if (isPermissionDenied(permission)) {
                deniedPermission.add(permission);
            }
        }

        return deniedPermission;
    }

    private static boolean isPermissionDenied(String permission) {
        // Only PERMISSION_DENIED counts, so each name that is not denied is treated as granted.
        return ContextCompat.checkSelfPermission(LibUtils.getContext(),
                permission) == PackageManager.PERMISSION_DENIED;
    }
}
