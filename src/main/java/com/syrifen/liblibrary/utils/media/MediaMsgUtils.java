/*
 * Reads metadata from single local files with MediaMetadataRetriever. It turns a video into a
 * MediaData and an audio file into a MusicInfo. Both methods return null when the path does not
 * exist. Each call creates its own retriever and releases it in a finally block, whether or not
 * reading succeeded.
 */
package com.syrifen.liblibrary.utils.media;

import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;

import com.syrifen.liblibrary.utils.file.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * 音和视频的util
 */
public class MediaMsgUtils {

    /**
     * Returns null for a missing file, and also when any step after setDataSource fails, because
     * the exception is printed and mediaData stays null. The declared IOException can only come
     * from release() in the finally block. Size is passed in kilobytes: file.length() / 1024, so a
     * 1500-byte file gives 1.
     */
    public static MediaData loadVideoData(String videoPath) throws IOException {
        File file = new File(videoPath);
        if (!file.exists()) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        MediaData mediaData = null;
        try {
            retriever.setDataSource(videoPath);
            String vdieoTime = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String strWidth = retriever.extractMetadata(18);
            String strHeight = retriever.extractMetadata(19);
            // Missing or empty values become 0. A non-numeric value throws, is caught below, and
            // the method returns null.
            int mWidth = TextUtils.isEmpty(strWidth)?0:Integer.valueOf(strWidth);
            int mHeight = TextUtils.isEmpty(strHeight)?0:Integer.valueOf(strHeight);;
            // Rotation is only read on API 17 and higher, so older devices keep the unrotated
            // dimensions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                int tmp = mWidth;
                // Rotation "90" or "270" swaps width and height, e.g. 1920x1080 becomes
                // 1080x1920. Any other value, or none, keeps the reported dimensions.
                if ("90".equals(rotation) || "270".equals(rotation)) {
                    mWidth = mHeight;
                    mHeight = tmp;
                }
            }
            // A null or empty duration becomes 0, because "".endsWith(x) is true only when x is
            // empty. The file path fills both path arguments.
            mediaData = new MediaData(0, MediaType.VIDEO, videoPath, videoPath, vdieoTime == null || "".endsWith(vdieoTime) ? 0 : Integer.valueOf(vdieoTime),
                    0, file.getName(), false, file.length() / 1024, mWidth, mHeight);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            retriever.release();
        }
        return mediaData;
    }

    /**
     * 获取mp3信息
     */
    public static MusicInfo loadMusicInfo(String path) {
        // Returns null for a missing file and for any failure while reading. A missing duration
        // counts as such a failure, since Long.parseLong throws on null.
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            long date = file.lastModified();
            retriever.setDataSource(file.getAbsolutePath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            String author = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            MusicInfo musicInfo = new MusicInfo();
            musicInfo.setFilePath(file.getAbsolutePath());
            musicInfo.setDuration(Long.parseLong(duration) * 1000);
            // When the title tag is null or empty, the title falls back to FileUtils.getFileName
            // applied to the file name.
            musicInfo.setTitle(TextUtils.isEmpty(title) ? FileUtils.getFileName(file.getName()) : title);
            musicInfo.setArtist(author);
            musicInfo.setMimeType(1);
            // The trim range starts at 0 and every trim end is set to the stored duration, so a
            // new entry covers the whole track.
            musicInfo.setTrimIn(0);
            musicInfo.setTrimOut(musicInfo.getDuration());
            musicInfo.setOldTrimOut(musicInfo.getDuration());
            musicInfo.setCutTrimout(musicInfo.getDuration());
            musicInfo.setLastModifiedTime(date);
            return musicInfo;
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                // release only frees native resources
            }
        }
    }
}
