/*
 * Loads the catalogue of special-effect music from a bundled asset and downloads tracks into
 * FileNameUtils.musicSpecialDir. All state is static and shared across the app: the selected
 * MusicInfo and a stored position, one OkDownLoad reused for every download, the tags in progress,
 * and a single listener for download events. setDownCallback replaces any earlier listener, so
 * only the last one set hears events.
 */
package com.jalsator.VideoEdit.helper;

import com.jalsator.VideoEdit.bean.VideoMusicSpecialModel;
import com.jalsator.VideoEdit.utils.FileNameUtils;
import com.syrifen.liblibrary.downFiles.OkDownLoad;
import com.syrifen.liblibrary.run.ThreadPoolUtils;
import com.syrifen.liblibrary.utils.GsonUtils;
import com.syrifen.liblibrary.utils.HanderUtils;
import com.syrifen.liblibrary.utils.file.FileUtils;
import com.syrifen.liblibrary.utils.media.MusicInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MusicSpecialHelper {

    public final static int STATE_NOT_DOWNLOADED = 1;   //未下载
    public final static int STATE_DOWNLOADING = 2;      //下载中
    public final static int STATE_DOWNLOADED = 3;       //已下载

    private static MusicInfo musicInfo;

    private static long position;

    /**
     * Tags of downloads that have started but not yet succeeded or failed; a tag listed here
     * blocks a second start.
     */
    private static ArrayList<String> downloadingKeys = new ArrayList<>(); //正在下载的tag

    private static OkDownLoad downloader;

    private static OkDownLoad.OkDownCallback2 downCallback;

    public static void setMusicInfo(MusicInfo musicInfo) {
        MusicSpecialHelper.musicInfo = musicInfo;
    }

    public static MusicInfo getMusicInfo() {
        return musicInfo;
    }

    public static void setPosition(long position) {
        MusicSpecialHelper.position = position;
    }

    public static long getPosition() {
        return position;
    }

    public static void setDownCallback(OkDownLoad.OkDownCallback2 downCallback) {
        MusicSpecialHelper.downCallback = downCallback;
    }

    /**
     * Parsing and the file checks run on a ThreadPoolUtils worker, and the list is handed to the
     * callback through HanderUtils.post. A null callback simply drops the result.
     */
    public static void loadMusicSpecialList(OnMusicSpecialCallback callback){
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String string = FileUtils.readAssetString("music_special");
                List<VideoMusicSpecialModel> list = GsonUtils.parseList(string, VideoMusicSpecialModel.class);
                for (VideoMusicSpecialModel specialModel : list) {
                    for (VideoMusicSpecialModel.DataBean dataBean : specialModel.data) {
                        // An entry counts as downloaded only if the file classify/name exists,
                        // otherwise it is reset to not downloaded, so the flags reflect the disk
                        // at load time.
                        File file = new File(FileNameUtils.musicSpecialDir, dataBean.classify + "/" + dataBean.name);
                        if (file.exists()) {
                            dataBean.isDown = MusicSpecialHelper.STATE_DOWNLOADED;
                        }else {
                            dataBean.isDown = MusicSpecialHelper.STATE_NOT_DOWNLOADED;
                        }
                    }
                }
                HanderUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onMusicSpecialLoaded(list);
                        }
                    }
                });
            }
        });
    }

    /**
     * A second call with a tag that is still running does nothing. The tag is freed on error as
     * well as on success, so a failed track can be started again.
     */
    public static void downloadMusic(String url, String musicName, String tag) {
        if (downloader == null) {
            downloader = new OkDownLoad();
        }
        final List<String> keys = downloadingKeys;
        if (keys.contains(tag)) {
            return;
        }
        keys.add(tag);
        // The file is written as musicName + ".dat" and renamed only in downSuccess, so the final
        // name appears only after a completed download.
        downloader.downloadFileWithProgress(url, new File(FileNameUtils.musicSpecialDir, musicName + ".dat").getAbsolutePath(), tag, new OkDownLoad.OkDownCallback2() {
            @Override
            public void downStart(String tag) {
                if (downCallback != null) {
                    downCallback.downStart(tag);
                }
            }

            @Override
            public void downErre(String tag) {
                keys.remove(tag);
                if (downCallback != null) {
                    downCallback.downErre(tag);
                }
            }

            @Override
            public void downProgress(int progress, String tag) {
                if (downCallback != null) {
                    downCallback.downProgress(progress, tag);
                }
            }

            @Override
            public void downSuccess(String fullName, String tag) {
                keys.remove(tag);
                // replaceAll takes a regex here and removes every ".dat" in the path. Listeners
                // below get the renamed path.
                String finalName = fullName.replaceAll("\\.dat", "");
                new File(fullName).renameTo(new File(finalName));
                if (downCallback != null) {
                    downCallback.downSuccess(finalName, tag);
                }
            }
        });
    }

    public interface OnMusicSpecialCallback{
        void onMusicSpecialLoaded(List<VideoMusicSpecialModel> list);
    }
}
