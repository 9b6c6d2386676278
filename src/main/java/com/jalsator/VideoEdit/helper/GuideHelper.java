/*
 * Tracks which steps of a first-use guide have been shown and makes sure the guide's image files
 * are on disk. The shown flags are stored in a preferences store as booleans keyed by step number.
 * The files come from a zip archive. downloadGuideIfNeeded fetches the archive from a fixed remote
 * address when unshown steps remain, and ensureGuideAssets unpacks an existing archive in the
 * background when any expected file is missing. Only steps 1, 2, 3, 4, 6 and 7 are checked, for
 * both the flags and the files.
 */
package com.jalsator.VideoEdit.helper;

import com.jalsator.VideoEdit.utils.FileNameUtils;
import com.syrifen.liblibrary.db.sp.SpUtil;
import com.syrifen.liblibrary.downFiles.OkDownLoad;
import com.syrifen.liblibrary.run.RxJavaAsync;
import com.nv.sdk.utils.PathUtils;

import java.io.File;

/**
 * 新手引导
 */
public class GuideHelper {
    public static final int GUIDE_STEP_1 = 1;
    public static final int GUIDE_STEP_2 = 2;
    public static final int GUIDE_STEP_3 = 3;
    public static final int GUIDE_STEP_4 = 4;
    public static final int GUIDE_STEP_5 = 5;
    public static final int GUIDE_STEP_6 = 6;
    public static final int GUIDE_STEP_7 = 7;
    public static final int GUIDE_STEP_8 = 8;

    /**
     * Each key is the prefix plus the step, so step 3 is stored as "guide_3" in the preferences
     * named by GUIDE_PREF_NAME.
     */
    private static final String GUIDE_KEY_PREFIX = "guide_";
    private static final String GUIDE_PREF_NAME = "guide_name";

    public static void setGuideShown(int step) {
        SpUtil.putBoolean(GUIDE_PREF_NAME, GUIDE_KEY_PREFIX + step, true);
    }

    /**
     * The default is false when nothing was stored, so a step never marked by setGuideShown counts
     * as unshown.
     */
    public static boolean isGuideUnshown(int step) {
        return !SpUtil.getBoolean(GUIDE_PREF_NAME, GUIDE_KEY_PREFIX + step, false);
    }

    public static boolean hasUnshownGuides() {
        return isGuideUnshown(GUIDE_STEP_1) || isGuideUnshown(GUIDE_STEP_2)
                || isGuideUnshown(GUIDE_STEP_3) || isGuideUnshown(GUIDE_STEP_4)
                || isGuideUnshown(GUIDE_STEP_6) || isGuideUnshown(GUIDE_STEP_7);
    }

    //gif图片正在下载
    private static boolean downloading = false;
    /**
     * Created on the first download and kept for later calls.
     */
    private static OkDownLoad downloader;

    public static void ensureGuideAssets() {
        boolean allExist = isGuideFileExists(GUIDE_STEP_1)
                && isGuideFileExists(GUIDE_STEP_2)
                && isGuideFileExists(GUIDE_STEP_3)
                && isGuideFileExists(GUIDE_STEP_4)
                && isGuideFileExists(GUIDE_STEP_6)
                && isGuideFileExists(GUIDE_STEP_7);
        if (!allExist) {
            extractGuideZip();
        }
    }

    /**
     * Expects one file per step, named clip_guide plus the step number with no extension, in the
     * guide directory.
     */
    private static boolean isGuideFileExists(int step) {
        return new File(FileNameUtils.guideGifDir + "/clip_guide" + step).exists();
    }

    /**
     * Unpacks on a background task. The success and error callbacks are empty, so a failed unzip
     * is ignored and is tried again on the next ensureGuideAssets call.
     */
    private static void extractGuideZip() {
        RxJavaAsync.executeAsync(new RxJavaAsync.OnRxAndroidListener<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                PathUtils.unzipFile(FileNameUtils.guideGifDir + "/guide.zip", FileNameUtils.guideGifDir);
                return null;
            }

            @Override
            public void onSuccess(Object object) {
            }

            @Override
            public void onError3(Throwable e) {
            }
        });
    }

    /**
     * Order matters here. If an archive is already on disk, the method only triggers extraction
     * and never downloads again. A download starts only when some checked step is still unshown
     * and no download is running.
     */
    static void downloadGuideIfNeeded() {
        if (new File(FileNameUtils.guideGifDir + "/guide.zip").exists()) {
            ensureGuideAssets();
            return;
        }
        if (!hasUnshownGuides()) {
            return;
        }
        if (downloading) {
            return;
        }
        if (downloader == null) {
            downloader = new OkDownLoad();
        }
        downloading = true;
        downloader.downloadFile("http://downloads.example/guide/guide02.zip", FileNameUtils.guideGifDir + "/guide.zip", new OkDownLoad.OkDownCallback() {
            @Override
            public void onFail() {
                // Removes a partial archive so that the existence check above does not treat it as
                // complete on the next call.
                File file = new File(FileNameUtils.guideGifDir + "/guide.zip");
                if (file.exists()) {
                    file.delete();
                }
                downloading = false;
            }

            @Override
            public void onProgress(int dowloadProgress) {
                downloading = true;
            }

            @Override
            public void onSuccess(String filePath) {
                downloading = false;
                // 解压缩文件
                PathUtils.unzipFile(filePath, FileNameUtils.guideGifDir);
            }
        });
    }

}
