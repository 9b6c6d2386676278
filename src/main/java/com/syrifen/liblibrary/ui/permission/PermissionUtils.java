package com.syrifen.liblibrary.ui.permission;

import android.Manifest;

/**
 * Permission groups the app asks for, and checks of them through Android's permission API.
 */
public class PermissionUtils {

    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static final String[] OTHER = {
            Manifest.permission.READ_PHONE_STATE,
            // the microphone of the editor's voice-over (RecordManager)
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * 读写存储权限
     */
    public static String[] storagePermissions() {
        return STORAGE.clone();
    }

    public static String[] getStoragePermissions() {
        return storagePermissions();
    }

    /**
     * 页面默认需要的权限（读写存储）
     */
    public static String[] defaultPermissions() {
        return storagePermissions();
    }

    public static String[] getPermissions() {
        return defaultPermissions();
    }

    /**
     * 存储之外的其他权限
     */
    public static String[] otherPermissions() {
        return OTHER.clone();
    }

    public static boolean hasStoragePermission() {
        return PermissionsChecker.getDeniedPermissions(STORAGE).isEmpty();
    }

    /**
     * Whether the default permissions are all granted.
     */
    public static boolean hasPermissions() {
        return PermissionsChecker.getDeniedPermissions(defaultPermissions()).isEmpty();
    }
}
