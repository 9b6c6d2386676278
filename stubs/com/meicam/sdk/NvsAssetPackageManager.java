/* Stand-in for the Meishe video SDK (not served): records the asset packages (fx, transitions,
 * caption styles, stickers, compound captions...) installed from package files, by id: the file name up to its first
 * dot. Nothing is unpacked or rendered. */
package com.meicam.sdk;

import android.content.Context;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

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

    /** Installed package ids, shared by every timeline of the engine. */
    private final Set<String> installed = new HashSet<>();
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
            return manager.installed.contains(packageId);
        }
    }

    /** Installs a package file (a path or "assets:/name"); the id it installs under goes into packageId. */
    public int installAssetPackage(String path, String licensePath, int type, boolean synchronous, StringBuilder packageId) {
        String name = path == null ? "" : new File(path).getName();
        String id = name.indexOf('.') > 0 ? name.substring(0, name.indexOf('.')) : name;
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
            return installed.add(id) ? ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR : ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED;
        }
    }
}
