/*
 * Builds lists of finished videos and audio files from fixed app directories by reading each
 * file's media metadata. Works come from two directories merged into one list and music from one,
 * each sorted newest first by last-modified time. Each list has a blocking form and an async form
 * that runs the same steps on ThreadPoolUtils and posts the result through HanderUtils. Files
 * whose metadata cannot be read are left out and do not fail the whole list.
 */
package com.jalsator.VideoEdit.helper;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.jalsator.VideoEdit.bean.WorkModel;
import com.jalsator.VideoEdit.utils.FileNameUtils;
import com.syrifen.liblibrary.run.ThreadPoolUtils;
import com.syrifen.liblibrary.utils.HanderUtils;
import com.syrifen.liblibrary.utils.file.FileUtils;
import com.syrifen.liblibrary.utils.media.MusicInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WorkHelper {

    /**
     * Does nothing when callback is null. The scan repeats listWorks step by step, and the list is
     * handed to onResult from a runnable posted through HanderUtils, not called inline on the pool
     * thread.
     */
    public static void listWorksAsync(final VideoWorkMsgCallback callback) {
        if (callback == null) {
            return;
        }
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                final List<WorkModel> rl = new ArrayList<>();
                File savedVideoDir = new File(FileNameUtils.saveDir);
                // saveDir is scanned before videoDir. The sort below reorders the merged list, so
                // this order only decides the place of items with equal times, since
                // Collections.sort is stable.
                collectWorks(savedVideoDir, rl);
                File savedVideo = new File(FileNameUtils.videoDir);
                collectWorks(savedVideo, rl);
                Collections.sort(rl, new Comparator<WorkModel>() {
                    @Override
                    public int compare(WorkModel o1, WorkModel t1) {
                        if (t1.lastModifiedTime < o1.lastModifiedTime)
                            return -1;
                        else if (t1.lastModifiedTime == o1.lastModifiedTime)
                            return 0;
                        return 1;
                    }
                });
                HanderUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(rl);
                    }
                });
            }
        });
    }

    public static List<WorkModel> listWorks() {
        final List<WorkModel> rl = new ArrayList<>();
        File savedVideoDir = new File(FileNameUtils.saveDir);
        collectWorks(savedVideoDir, rl);
        File savedVideo = new File(FileNameUtils.videoDir);
        collectWorks(savedVideo, rl);
        // Descending by lastModifiedTime: compare(500, 900) returns 1, so the work at 900 comes
        // first, and equal times keep their scan order.
        Collections.sort(rl, new Comparator<WorkModel>() {
            @Override
            public int compare(WorkModel o1, WorkModel t1) {
                if (t1.lastModifiedTime < o1.lastModifiedTime) return -1;
                else if (t1.lastModifiedTime == o1.lastModifiedTime) return 0;
                return 1;
            }
        });
        return rl;
    }

    /**
     * Never returns null: a missing or unlistable music directory gives an empty list, and files
     * that parseMusicInfo rejects are skipped.
     */
    public static List<MusicInfo> listMusic() {
        List<MusicInfo> list = new ArrayList<>();
        File file = new File(FileNameUtils.musicDir);
        if (!file.exists()) {
            return list;
        }
        File[] files = file.listFiles();
        if (files == null) {
            return list;
        }
        for (File f : files) {
            if (f.exists()) {
                MusicInfo info = parseMusicInfo(f);
                if (info != null) {
                    list.add(info);
                }
            }
        }
        Collections.sort(list, new Comparator<MusicInfo>() {
            @Override
            public int compare(MusicInfo o1, MusicInfo t1) {
                if (t1.getLastModifiedTime() < o1.getLastModifiedTime()) return -1;
                else if (t1.getLastModifiedTime() == o1.getLastModifiedTime()) return 0;
                return 1;
            }
        });
        return list;
    }

    /**
     * Every exit path, including a missing directory, goes through deliverMusic, so the callback
     * always receives a list, possibly an empty one.
     */
    public static void listMusicAsync(final MusicWorkMsgCallback callback) {
        if (callback == null) {
            return;
        }
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                List<MusicInfo> list = new ArrayList<>();
                File file = new File(FileNameUtils.musicDir);
                if (!file.exists()) {
                    deliverMusic(list, callback);
                    return;
                }
                File[] files = file.listFiles();
                if (files == null) {
                    deliverMusic(list, callback);
                    return;
                }
                for (File f : files) {
                    if (f.exists()) {
                        MusicInfo info = parseMusicInfo(f);
                        if (info != null) {
                            list.add(info);
                        }
                    }
                }
                Collections.sort(list, new Comparator<MusicInfo>() {
                    @Override
                    public int compare(MusicInfo o1, MusicInfo t1) {
                        if (t1.getLastModifiedTime() < o1.getLastModifiedTime())
                            return -1;
                        else if (t1.getLastModifiedTime() == o1.getLastModifiedTime())
                            return 0;
                        return 1;
                    }
                });
                deliverMusic(list, callback);
            }
        });
    }


    /**
     * Adds one WorkModel for each entry of videoDir that parses; a missing or unlistable directory
     * adds nothing. The listing is not recursive.
     */
    private static void collectWorks(File videoDir, List<WorkModel> rl) {

        if (!videoDir.exists()) {
            return;
        }
        File[] worksList = videoDir.listFiles();
        if (worksList == null) {
            return;
        }
        for (File file : worksList) {
            if (file.exists()) {
                WorkModel workModel = parseWorkModel(file);
                if (workModel != null) {
                    rl.add(workModel);
                }
            }
        }
    }

    /**
     * Returns null when setDataSource fails or when width, height, duration or rotation is missing
     * or not an integer. parseInt of null or of non-numeric text throws, and the catch turns that
     * into null.
     */
    public static WorkModel parseWorkModel(File file) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        WorkModel workModel;
        try {
            long createTime = file.lastModified();
            mediaMetadataRetriever.setDataSource(file.getAbsolutePath());
            String width = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            // The rotation key needs API 17, so on older devices rotation stays "0".
            String rotation = "0";
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                rotation = mediaMetadataRetriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            }
            String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            workModel = new WorkModel();
            workModel.height = Integer.parseInt(height);
            workModel.widht = Integer.parseInt(width);
            workModel.name = FileNameUtils.fileNameWithoutExtension(file.getAbsolutePath());
            workModel.isSelect = false;
            // Duration stays in the milliseconds MediaMetadataRetriever reports, unlike the music
            // duration, which is scaled below.
            workModel.duration = Long.parseLong(duration);
            workModel.path = file.getAbsolutePath();
            workModel.rotation = Integer.parseInt(rotation);
            workModel.lastModifiedTime = createTime;
        } catch (Exception e) {
            workModel = null;
        } finally {
            // release runs on success and on failure alike; an IOException from release is ignored
            // and does not change the returned model.
            try {
                mediaMetadataRetriever.release();
            } catch (IOException ignored) {
            }
        }
        return workModel;
    }

    /**
     * onResult runs from the posted runnable, not directly on the calling pool thread.
     */
    private static void deliverMusic(final List<MusicInfo> musicList, final MusicWorkMsgCallback musicWorkMsgCallback) {
        if (musicWorkMsgCallback == null) {
            return;
        }
        HanderUtils.post(new Runnable() {
            @Override
            public void run() {
                musicWorkMsgCallback.onResult(musicList);
            }
        });
    }

    /**
     * Returns null if the file cannot be opened or its duration is missing or not a number; a
     * missing title or artist does not cause a null.
     */
    private static MusicInfo parseMusicInfo(File f) {
        MusicInfo musicInfo ;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            long lastModified = f.lastModified();
            mmr.setDataSource(f.getAbsolutePath());
            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String title = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            String artist = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            musicInfo = new MusicInfo();
            musicInfo.setFilePath(f.getAbsolutePath());
            // METADATA_KEY_DURATION is in milliseconds, so multiplying by 1000 stores
            // microseconds: a 3000 ms track gets 3,000,000.
            musicInfo.setDuration(Long.parseLong(duration) * 1000);
            // An empty or missing title falls back to FileUtils.getFileName of the file's name.
            musicInfo.setTitle(TextUtils.isEmpty(title) ? FileUtils.getFileName(f.getName()) : title);
            musicInfo.setArtist(artist);
            musicInfo.setMimeType(1);
            // The trim range starts as the whole track, from 0 to the full duration, and trim out,
            // old trim out and cut trim out all start at that same value.
            musicInfo.setTrimIn(0L);
            musicInfo.setTrimOut(musicInfo.getDuration());
            musicInfo.setOldTrimOut(musicInfo.getDuration());
            musicInfo.setCutTrimout(musicInfo.getDuration());
            musicInfo.setLastModifiedTime(lastModified);
        } catch (Exception e) {
            musicInfo = null;
        } finally {
            try {
                mmr.release();
            } catch (IOException ignored) {
            }
        }
        return musicInfo;
    }


    public interface VideoWorkMsgCallback {

        void onResult(List<WorkModel> rl);

    }

    public interface MusicWorkMsgCallback {

        void onResult(List<MusicInfo> list);

    }
}
