/* Stand-in for the Meishe video SDK (not served): records the asset packages (fx, transitions,
 * caption styles, stickers, compound captions...) installed from package files, by id and version: a file is named
 * "id.version.ext" (no version reads as 1). Nothing is unpacked or rendered. */
package com.meicam.sdk;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class NvsAssetPackageManager {
    public static final int ASSET_PACKAGE_TYPE_VIDEOFX = 0;
    public static final int ASSET_PACKAGE_TYPE_VIDEOTRANSITION = 1;
    public static final int ASSET_PACKAGE_TYPE_CAPTIONSTYLE = 2;
    public static final int ASSET_PACKAGE_TYPE_ANIMATEDSTICKER = 3;
    public static final int ASSET_PACKAGE_TYPE_COMPOUND_CAPTION = 4;

    public static final int ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR = 0;
    private static final int ASSET_PACKAGE_MANAGER_ERROR_NAME = 1;
    public static final int ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED = 2;
    private static final int ASSET_PACKAGE_MANAGER_ERROR_IO = 3;

    /** Installed package ids and their versions, shared by every timeline of the engine. */
    private final Map<String, Integer> installed = new HashMap<>();
    private final Context context;

    NvsAssetPackageManager(Context context) {
        this.context = context;
    }

    static boolean installed(String packageId) {
        NvsStreamingContext engine = NvsStreamingContext.getInstance();
        if (engine == null || packageId == null) {
            return false;
        }
        NvsAssetPackageManager manager = engine.getAssetPackageManager();
        synchronized (manager) {
            return manager.installed.containsKey(packageId);
        }
    }

    /** Installs a package file (a path or "assets:/name"); the id it installs under goes into packageId. */
    public int installAssetPackage(String path, String licensePath, int type, boolean synchronous, StringBuilder packageId) {
        return install(path, packageId, false);
    }

    /** Replaces an installed package with the given file's version. */
    public int upgradeAssetPackage(String path, String licensePath, int type, boolean synchronous, StringBuilder packageId) {
        return install(path, packageId, true);
    }

    public String getAssetPackageIdFromAssetPackageFilePath(String path) {
        String name = path == null ? "" : new File(path).getName();
        return name.indexOf('.') > 0 ? name.substring(0, name.indexOf('.')) : name;
    }

    public int getAssetPackageVersionFromAssetPackageFilePath(String path) {
        String[] parts = path == null ? new String[0] : new File(path).getName().split("\\.");
        try {
            return parts.length > 2 ? Integer.parseInt(parts[1]) : 1;
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** The installed version of a package, 0 when it is not installed. */
    public synchronized int getAssetPackageVersion(String packageId, int type) {
        Integer version = installed.get(packageId);
        return version == null ? 0 : version;
    }

    private int install(String path, StringBuilder packageId, boolean upgrade) {
        String id = getAssetPackageIdFromAssetPackageFilePath(path);
        if (packageId != null) {
            packageId.setLength(0);
            packageId.append(id);
        }
        if (id.isEmpty()) {
            return ASSET_PACKAGE_MANAGER_ERROR_NAME;
        }
        if (!MediaFileProbe.exists(context, path)) {
            return ASSET_PACKAGE_MANAGER_ERROR_IO;
        }
        synchronized (this) {
            if (!upgrade && installed.containsKey(id)) {
                return ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED;
            }
            installed.put(id, getAssetPackageVersionFromAssetPackageFilePath(path));
            return ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR;
        }
    }
}
