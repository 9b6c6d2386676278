/*
 * Static entry points for permission checks and requests. Accessibility-service and
 * floating-window checks delegate to AccessibilityPermission and PermissionManager, and ordinary
 * runtime permissions go through ContextCompat. The two show... methods check first and start
 * FixPermissionActivity2 only when the check fails.
 */
package com.bridanix.library.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bridanix.library.permission.accessibility.AccessibilityPermission;
import com.bridanix.library.permission.accessibility.access.FixPermissionActivity2;
import com.bridanix.library.permission.app.PermissionBuild;
import com.bridanix.library.permission.window.PermissionManager;

public class LibPermission {

    public static boolean isAccessibilityServiceOpen(Context cxt, String service) {
        return AccessibilityPermission.isServiceOpen(cxt, service);
    }

    public static void applyFloatWindowPermission(Context cxt) {
        PermissionManager.applyFWP(cxt);
    }

    public static boolean checkFloatWindowPermission(Context cxt) {
        return PermissionManager.checkFWP(cxt);
    }

    /**
     * Any result other than PERMISSION_GRANTED, including denial, gives false.
     */
    public static boolean checkCommonPermission(Context cxt, String permission) {
        return ContextCompat.checkSelfPermission(cxt, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Each call returns a new PermissionBuild bound to the given activity or fragment; nothing is
     * cached here.
     */
    public static PermissionBuild with(FragmentActivity context) {
        return new PermissionBuild(context);
    }

    public static PermissionBuild with(Fragment fragment) {
        return new PermissionBuild(fragment);
    }

    /**
     * 如果无障碍服务没有打开，就跳转到引导页面
     */
    public static boolean showNewAccessPermissionDialog(Activity cxt, String service) {
        // Returns false right after starting the guide screen, so false means the service was off
        // when checked, not that the user declined; the caller must check again later to learn the
        // outcome.
        boolean isOpenAccess = isAccessibilityServiceOpen(cxt, service);
        if (!isOpenAccess) {
            FixPermissionActivity2.startingActivityForAccessPermission(cxt, service);
            return false;
        }
        return true;
    }

    /**
     * 如果没有悬浮窗权限，就跳转到申请权限页面
     */
    public static boolean showNewFloatWindowPermissionDialog(Activity cxt) {
        // Follows the same pattern as the accessibility variant: it returns true if the permission
        // already holds, and otherwise starts the request screen and returns false.
        boolean isEnable = checkFloatWindowPermission(cxt);
        if (!isEnable) {
            FixPermissionActivity2.startingActivityForFloatPermission(cxt);
            return false;
        } else {
            return true;
        }
    }

}
