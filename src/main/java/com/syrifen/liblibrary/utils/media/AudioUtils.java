/*
 * Reads audio entries from the device media store and builds MusicInfo records from them for
 * playback and trimming. scanLocalAudio queries on a pool thread and keeps rows whose file exists
 * with a supported extension. It takes the artist from the file's tags where it can and delivers
 * the list through HanderUtils.post. getMusicInfo builds the same kind of record from one path
 * using the retriever alone. In both, trim in is 0 and trim out and its copies equal the stored
 * duration.
 */
package com.syrifen.liblibrary.utils.media;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.syrifen.liblibrary.run.ThreadPoolUtils;
import com.syrifen.liblibrary.utils.HanderUtils;
import com.syrifen.liblibrary.utils.file.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * @Des 音频获取数据
 */
public class AudioUtils {

    /**
     * Columns requested from the media store. Only DATA, DURATION, TITLE and ARTIST are read back.
     */
    private static final String[] PROJECTION = {
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.MIME_TYPE,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            };

    /**
     * 获取本地音频
     */
    public static void scanLocalAudio(final Activity activity, final LocalAudioCallback callback) {
        // The query runs on a pool thread, and the result is posted back through HanderUtils. If
        // the query fails or returns null, the callback receives an empty list.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                ContentResolver mContentResolver = activity.getContentResolver();
                Uri audioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

                Cursor cursor = null;
                try {
                    cursor = mContentResolver.query(audioUri, PROJECTION, null, null, null);
                } catch (Exception e) {
                }

                final List<MusicInfo> musicInfoList = new ArrayList<>();

                if (cursor != null) {
                    // An empty cursor skips the loop, because the do-while would otherwise read
                    // the first row before any check.
                    if(cursor.getCount()>0){
                        cursor.moveToFirst();
                        // One retriever is reused for every row and released after the loop.
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        do {
                            // Any exception in a row, such as a missing column, drops only that
                            // row.
                            try {
                                // Reads the DATA column, which holds the file path.
                                int mimeTypeColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                                String path = cursor.getString(mimeTypeColumn);
                                Log.e("aaaaa","path-" +path);
                                    if (isSupportedAudio(path)) {
                                        int durationMs = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                                        Log.e("===>", "sd: mp3 duration: " + durationMs);

                                        String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                                        String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                                        try {
                                            retriever.setDataSource(path);
                                            // The file's own artist tag replaces the cursor value,
                                            // and a missing or empty tag becomes the literal
                                            // string "null". If the retriever throws, the cursor
                                            // artist is kept.
                                            artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);

                                            if (artist == null || artist.isEmpty()) {
                                                artist = "null";
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        String titleName = FileUtils.getFileName(new File(path).getName());

                                        // The derived name replaces the title whenever they
                                        // differ, so the title always ends up as
                                        // FileUtils.getFileName of the file name.
                                        if (!TextUtils.equals(titleName, title)) title = titleName;

                                        MusicInfo musicInfo = new MusicInfo();
                                        musicInfo.setFilePath(path);
                                        musicInfo.setExoplayerPath(path);
                                        // The row's millisecond duration is scaled by 1000: a 3500
                                        // ms row stores 3500000, and trim out and its copies take
                                        // this scaled value.
                                        musicInfo.setDuration(durationMs * 1000L);
                                        musicInfo.setTitle(title);
                                        musicInfo.setArtist(artist);
                                        // Every record gets mime type 1 and trim in 0.
                                        musicInfo.setMimeType(1);
                                        musicInfo.setTrimIn(0);
                                        musicInfo.setTrimOut(musicInfo.getDuration());
                                        musicInfo.setOldTrimOut(musicInfo.getDuration());
                                        musicInfo.setCutTrimout(musicInfo.getDuration());
                                        musicInfoList.add(musicInfo);
                                    }
                            } catch (Exception e) {
                            }
                        }while (cursor.moveToNext());
                        try {
                            retriever.release();
                        } catch (Exception e) {
                        }
                    }
                }
                // The list is posted even when it is empty, and the cursor is closed afterwards on
                // the pool thread.
                HanderUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoaded(musicInfoList);
                    }
                });

                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        });
    }

    /**
     * Runs on the caller's thread. If the retriever fails, title and duration stay unset, and the
     * trim values copy whatever duration MusicInfo already holds. Artist is always empty.
     */
    public static MusicInfo getMusicInfo(final String path){
        MusicInfo musicInfo = new MusicInfo();
        musicInfo.setFilePath(path);
        musicInfo.setExoplayerPath(path);
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        try {
            retr.setDataSource(path);
            String title = retr.extractMetadata(7);
            // The value under key 9 is parsed as an integer and scaled by 1000. A missing value
            // throws and is swallowed, which also leaves the title unset.
            musicInfo.setDuration(Integer.valueOf(retr.extractMetadata(9)) * 1000L);
            musicInfo.setTitle(title);
        } catch (Exception e) {

        } finally {
            try {
                retr.release();
            } catch (Exception e) {
            }
        }
        musicInfo.setArtist("");
        musicInfo.setMimeType(1);
        musicInfo.setTrimIn(0);
        musicInfo.setTrimOut(musicInfo.getDuration());
        musicInfo.setOldTrimOut(musicInfo.getDuration());
        musicInfo.setCutTrimout(musicInfo.getDuration());
        return musicInfo;
    }

    private static String buildDurationSelection() {
        // 最短持续时间
        final long minDuration = Math.max(500, 0);
        // 最长时长
        final long maxDuration = Long.MAX_VALUE;

        return String.format(Locale.CHINA, "%d <%s duration and duration <= %d",
                minDuration, minDuration == 0 ? "" : "=", maxDuration);
    }

    private static String buildMediaSelection(String durationSelection) {
        return MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " +
                MediaStore.Files.FileColumns.SIZE + ">0 AND " + durationSelection;
    }

    /**
     * Requires a non-empty path to an existing file ending in .mp3, .m4a, .aac, .wav or .flac,
     * compared in lower case, so SONG.MP3 passes.
     */
    private static Boolean isSupportedAudio(String path) {
        if (path != null && !path.isEmpty() && new File(path).exists()) {
            return path.toLowerCase().endsWith(".mp3") || path.toLowerCase().endsWith(".m4a") ||
                    path.toLowerCase().endsWith(".aac") || path.toLowerCase().endsWith(".wav") ||
                    path.toLowerCase().endsWith(".flac");
        }
        return false;
    }

}
