package com.bridanix.library.base.utils;

import java.io.File;

/**
 * File helpers of the library.
 */
public class FileUtils {

    /**
     * Deletes the files inside the folder, its sub-folders and the folder itself.
     */
    public static void deleteDirWithFile(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDirWithFile(file);
                } else {
                    file.delete();
                }
            }
        }
        dir.delete();
    }
}
