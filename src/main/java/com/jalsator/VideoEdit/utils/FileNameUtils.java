/*
 * Holds the app's paths under a ClipCat folder at the external storage root, plus helpers that
 * name output files and count saved items. Cache folders sit under cacheDir, and saved output goes
 * to save/ and save1/. videoPath and audioPath choose between a temporary .dat file in saveDataDir
 * and the final folder.
 */
package com.jalsator.VideoEdit.utils;

import android.os.Environment;

import com.syrifen.liblibrary.utils.file.FileUtils;

import java.io.File;

public class FileNameUtils {
    /**
     * Computed when the class loads. The other paths are concatenated from it at the same time, so
     * changing rootDir later does not update them.
     */
    public static String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ClipCat/";

    public static String voiceDir = rootDir + "voice/";
    /**
     * 缓存多媒体文件的位置
     */
    public static String convertCacheDir = rootDir + "cacheDir/convert";
    public static String coverCacheDir = rootDir + "cacheDir/cover";
    public static String customStickerDir = rootDir + "cacheDir/customsticker";
    public static String backCacheDir = rootDir + "cacheDir/back";
    public static String cutPhotoDir = rootDir + "cacheDir/cutPhoto";
    public static String themeVideoDir = rootDir + "cacheDir/themevideo";
    public static String guideGifDir = rootDir + "cacheDir/guidegif";
    public static String ttfCacheDir = rootDir + "cacheDir/ttf";
    public static String musicDownloadDir = rootDir + "musicdown";
    public static String musicSpecialDir = rootDir + "musicspecial";
    public static String backDownloadDir = rootDir + "backdown";
    public static String musicCacheDir = rootDir + "cacheDir/musicdown";

    public static String jianjimaoApkPath = rootDir + "package/jianjimao.apk";
    public static String themeJsonPath = rootDir + "cacheDir/theme_main/theme1.json";

    public static String saveDir = rootDir + "save/";
    public static String saveDataDir = rootDir + "cacheDir/save_dat/";

    public static String save1Dir = rootDir + "save1/";
    public static String videoDir = save1Dir + "video/";
    public static String musicDir = save1Dir + "music/";
    public static String draftDir = save1Dir + "draft/";
    public static String photoDir = save1Dir + "photo/";


    public static String fileNameWithoutExtension(String path) {
        // "/a/b/clip.mp4" gives "clip", and a path with no "/" or no "." gives null. The last "."
        // must come after the last "/"; otherwise substring throws.
        int start = path.lastIndexOf("/");
        int end = path.lastIndexOf(".");
        if (start == -1 || end == -1) {
            return null;
        }
        return path.substring(start + 1, end);
    }

    public static String videoPath(String name, boolean soft) {
        // In soft mode, name "a" gives saveDataDir + "a.mp4.dat", and any existing file there is
        // deleted first so the caller starts fresh. Otherwise the name is appended to videoDir as
        // it is, with no extension added and nothing deleted.
        if (soft) {
            String path = saveDataDir + name + ".mp4.dat";
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            return path;
        }
        return videoDir + name;
    }

    public static String audioPath(String name, boolean soft) {
        // Same as videoPath, but uses the ".m4a.dat" suffix and musicDir.
        if (soft) {
            String path = saveDataDir + name + ".m4a.dat";
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            return path;
        }
        return musicDir + name;
    }

    public static void clearConvertCache() {
        // Deletes the whole convert folder synchronously.
        FileUtils.deleteFile(new File(convertCacheDir));
    }

    public static int countSavedItems() {
        File saveDir = new File(FileNameUtils.saveDir);
        File videoDir = new File(FileNameUtils.videoDir);
        File musicDir = new File(FileNameUtils.musicDir);
        // listFiles returns null for a missing or unreadable folder, and that folder counts as 0.
        // Every top-level entry in save/, save1/video/ and save1/music/ is counted, including
        // subfolders. draft/ and photo/ are not counted.
        File[] files = saveDir.listFiles();
        File[] files1 = videoDir.listFiles();
        File[] files2 = musicDir.listFiles();
        return (files == null ? 0 : files.length) + (files1 == null ? 0 : files1.length) + (files2 == null ? 0 : files2.length);
    }
}
