/*
 * Loads and caches the bundled "txtTtf" configuration text and downloads files into
 * FileNameUtils.ttfCacheDir. loadConfig reads the asset on a worker thread, stores it in
 * configJson and posts it to the callback; later calls reuse the cached text. downloadFile starts
 * at most one download per id at a time and writes to a ".dat" file. It renames that file on
 * success and forwards every event to the single listener set by setDownCallback.
 */
package com.jalsator.VideoEdit.helper;

import android.text.TextUtils;

import com.jalsator.VideoEdit.utils.FileNameUtils;
import com.syrifen.liblibrary.downFiles.OkDownLoad;
import com.syrifen.liblibrary.downFiles.OkDownLoad.OkDownCallback2;
import com.syrifen.liblibrary.run.ThreadPoolUtils;
import com.syrifen.liblibrary.utils.HanderUtils;
import com.syrifen.liblibrary.utils.LibUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class TxtTtfHelper {
    public final static int MODE_ONE = 1;
    public final static int MODE_TWO = 2;
    public final static int MODE_THREE = 3;
    private static OkDownLoad downloader;
    private static String configJson;
    private static OkDownCallback2 downCallback;
    /**
     * Ids with a download in flight. An id is added before the request and removed on error or
     * success, so a repeated call for the same id is ignored until then.
     */
    private static ArrayList<String> downloadingIds = new ArrayList<>();

    /**
     * Only one listener is kept: a later call replaces it for all downloads in flight, and null
     * makes the events go nowhere.
     */
    public static void setDownCallback(OkDownCallback2 callback) {
        downCallback = callback;
    }

    public interface TxtTtfCallback {
        void onConfigLoaded(String json);
    }

    public static void loadConfig(TxtTtfCallback callback) {
        // An empty asset file leaves configJson empty, so every later call reads the asset again.
        if (!TextUtils.isEmpty(configJson)) {
            if (callback != null) {
                callback.onConfigLoaded(configJson);
            }
            return;
        }

        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream inputStream = LibUtils.getContext().getAssets().open("txtTtf");
                     BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
                    String content;
                    StringBuilder stringBuilder = new StringBuilder();
                    while ((content = reader.readLine()) != null) {
                        stringBuilder.append(content);
                    }

                    TxtTtfHelper.configJson = stringBuilder.toString();
                    if (callback != null) {
                        HanderUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onConfigLoaded(configJson);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The downloader is created on first use and reused. The file is written as name plus ".dat"
     * while downloading.
     */
    public static void downloadFile(String url, String name, String id) {
        if (downloader == null) {
            downloader = new OkDownLoad();
        }

        if (downloadingIds.contains(id)) {
            return;
        }

        downloadingIds.add(id);

        downloader.downloadFileWithProgress(url, new File(FileNameUtils.ttfCacheDir, name + ".dat").getAbsolutePath(), id, new OkDownCallback2() {
            @Override
            public void downStart(String id) {
                if (downCallback != null) {
                    downCallback.downStart(id);
                }

            }

            @Override
            public void downErre(String id) {
                downloadingIds.remove(id);
                if (downCallback != null) {
                    downCallback.downErre(id);
                }

            }

            @Override
            public void downProgress(int currentProgress, String id) {
                if (downCallback != null) {
                    downCallback.downProgress(currentProgress, id);
                }
            }

            @Override
            public void downSuccess(String filePath, String id) {
                downloadingIds.remove(id);
                File file = new File(filePath);
                // replaceAll removes every ".dat" in the path, so "/cache/ttf/font.dat" becomes
                // "/cache/ttf/font".
                String renamedPath = filePath.replaceAll("\\.dat", "");
                boolean renamed = file.renameTo(new File(renamedPath));

                if (downCallback != null) {
                    // Listeners receive the path after the rename, or the original path if the rename failed.
                    downCallback.downSuccess(renamed ? renamedPath : filePath, id);
                }
            }
        });
    }
}
