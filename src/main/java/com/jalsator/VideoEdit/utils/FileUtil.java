package com.jalsator.VideoEdit.utils;

import com.syrifen.liblibrary.utils.file.FileUtils;

import java.io.File;

/**
 * Path-string form of the library's file copy.
 */
public class FileUtil {

    public static void copyFile(String srcPath, String destPath) {
        FileUtils.copyFile(new File(srcPath), new File(destPath));
    }
}
