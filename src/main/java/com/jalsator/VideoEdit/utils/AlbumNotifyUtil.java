/*
 * Registers saved videos and images with the Android media store and asks the media scanner to
 * index files so they show up in the gallery. Video and image inserts share a set of columns
 * (name, dates in seconds, path and size) and then add type-specific columns. Video inserts also
 * send a scan broadcast. insertVideoWithMetadata reads the duration and frame size with
 * MediaPlayer before inserting. saveToAlbum either registers the file where it is or, on devices
 * flagged by RomUtils or one device model, copies it asynchronously into a camera folder and
 * registers the copy. deleteAndScanFiles removes media-store rows by path and rescans those paths.
 */
package com.jalsator.VideoEdit.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.syrifen.liblibrary.utils.file.FileStreamCallback;
import com.syrifen.liblibrary.utils.file.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class AlbumNotifyUtil {

    /**
     * Does the same as broadcastScanFile.
     */
    public static void broadcastScan(Context context, String path) {
        //通知相册刷新
        broadcastScanFile(context, path);
    }

    public static void insertVideo(Context context, String fileName, long dateTaken,
                                   long duration) {
        // A width and height of 0 mean those columns are left out, because insertVideo writes only
        // positive values.
        insertVideo(context, fileName, dateTaken, 0, 0, duration);
    }

    public static void insertImage(Context context, String fileName, long dateTaken) {
        insertImage(context, fileName, dateTaken, 0, 0);
    }

    public static void insertVideoWithMetadata(Context context, String fileName) {
        // An empty name or a missing file does nothing, and no row is inserted.
        if (!TextUtils.isEmpty(fileName) && new File(fileName).exists()) {
            MediaPlayer mp = new MediaPlayer();
            long duration = 0;
            int widht = 0;
            int height = 0;
            // If reading fails with an IOException, the error is printed, the zeros are kept, and
            // the row is still inserted without duration or size.
            try {
                mp.setDataSource(fileName);
                mp.prepare();
                duration = mp.getDuration();
                widht = mp.getVideoWidth();
                height = mp.getVideoHeight();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The player is released in finally so it is freed on failure as well.
                mp.release();
            }
            // The time taken is set to now, not read from the file.
            insertVideo(context, fileName, System.currentTimeMillis(), widht, height, duration);
        }
    }

    public static void deleteAndScanFiles(Context context, List<String> fileNames) {
        if (context == null || fileNames == null || fileNames.isEmpty()) {
            return;
        }
        try {
            final ContentResolver resolver = context.getContentResolver();
            for (String fileName : fileNames) {
                // Deletes rows whose _data column equals the exact path, one call per file. An
                // exception stops the remaining deletes, but the scan below still runs.
                resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{fileName});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // From KitKat onward, each path is scanned with a MIME type guessed from its extension.
        // Older versions broadcast a mount event for all of external storage instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String[] files = new String[fileNames.size()];
            String[] contentTypes = new String[fileNames.size()];
            for (int i = 0; i < fileNames.size(); i++) {
                files[i] = fileNames.get(i);
                contentTypes[i] = videoMimeType(fileNames.get(i));
            }
            MediaScannerConnection.scanFile(context, files, contentTypes, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                }
            });
        } else {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }

    public static void broadcastScanFile(Context context, String fileName) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        final File file = new File(fileName);
        final Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    /**
     * DATE_MODIFIED and DATE_ADDED are stored in seconds, while DATE_TAKEN is written in
     * milliseconds by the callers. For example, 5,500 ms becomes 5. File.length() gives 0 for a
     * file that does not exist.
     */
    private static ContentValues buildContentValues(String fileName, long dateTaken) {
        final ContentValues v = new ContentValues();
        final File f = new File(fileName);
        final long value = timeOrNow(dateTaken);
        v.put(MediaStore.MediaColumns.TITLE, f.getName());
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, f.getName());
        v.put(MediaStore.MediaColumns.DATE_MODIFIED, value / 1000);
        v.put(MediaStore.MediaColumns.DATE_ADDED, value / 1000);
        v.put(MediaStore.MediaColumns.DATA, f.getAbsolutePath());
        v.put(MediaStore.MediaColumns.SIZE, f.length());
        return v;
    }

    // Inserts an image into the media store
    public static void insertImage(Context context, String fileName, long dateTaken,
                                   int width, int height) {
        // Normalised once so DATE_TAKEN and the date columns built below come from the same time.
        dateTaken = timeOrNow(dateTaken);
        final ContentValues v = buildContentValues(fileName, dateTaken);
        v.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken);
        v.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
        v.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
        // Width and height are written only above Jelly Bean and only when they are positive.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (width > 0) {
                v.put(MediaStore.MediaColumns.WIDTH, width);
            }
            if (height > 0) {
                v.put(MediaStore.MediaColumns.HEIGHT, height);
            }
        }
        v.put(MediaStore.MediaColumns.MIME_TYPE, imageMimeType(fileName));
        // Inserts through the application context's resolver.
        context.getApplicationContext().getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }

    /**
     * @param dateTaken 视频创建时间
     * @param duration  视频时长
     */
    public static void insertVideo(Context context, String fileName, long dateTaken, int w, int h, long duration) {
        // A time of 0 or less is replaced with the current time, so DATE_TAKEN and the date
        // columns share one value.
        dateTaken = timeOrNow(dateTaken);
        final ContentValues v = buildContentValues(fileName, dateTaken);
        v.put(MediaStore.Video.VideoColumns.DATE_TAKEN, dateTaken);
        // The duration is in milliseconds, as returned by MediaPlayer.getDuration, and is written
        // only when it is positive.
        if (duration > 0) {
            v.put(MediaStore.Video.VideoColumns.DURATION, duration);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (w > 0) {
                v.put(MediaStore.MediaColumns.WIDTH, w);
            }
            if (h > 0) {
                v.put(MediaStore.MediaColumns.HEIGHT, h);
            }
        }
        v.put(MediaStore.MediaColumns.MIME_TYPE, videoMimeType(fileName));
        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
        // After the insert, the file is also handed to the media scanner.
        notifyMediaScan(context, fileName);
    }

    /**
     * 通知刷新相册显示
     */
    public static void notifyMediaScan(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File mFile = new File(path);
        Uri contentUri = Uri.fromFile(mFile);
        intent.setData(contentUri);
        context.sendBroadcast(intent);
    }

    private static String imageMimeType(String path) {
        // Lowercased so that ".JPG" matches. Only the suffix is checked, so "a.jpeg" gives
        // image/jpeg, and any other ending falls back to image/jpeg.
        path = path.toLowerCase();
        if (path.endsWith("jpg") || path.endsWith("jpeg")) {
            return "image/jpeg";
        }
        if (path.endsWith("png")) {
            return "image/png";
        }
        if (path.endsWith("gif")) {
            return "image/gif";
        }
        return "image/jpeg";
    }

    private static String videoMimeType(String path) {
        path = path.toLowerCase();
        // "clip.MP4" gives video/mp4 and "clip.3gp" gives video/3gpp; every other ending falls
        // back to video/mp4.
        if (path.endsWith("mp4") || path.endsWith("mpeg4")) {
            return "video/mp4";
        }
        if (path.endsWith("3gp")) {
            return "video/3gpp";
        }
        return "video/mp4";
    }

    private static long timeOrNow(long time) {
        // For example, -1 or 0 becomes the current time in milliseconds, and 5000 is returned as
        // it is.
        if (time <= 0) {
            return System.currentTimeMillis();
        }
        return time;
    }

    private static boolean canCopyToAlbum() {
        // True only when RomUtils reports no camera-folder copy is needed and the device model is
        // not "OPPO R7".
        return !RomUtils.needsCameraDirCopy() && !"OPPO R7".equals(Build.MODEL);
    }

    public static void saveToAlbum(Context context, String filePath) {
        if (canCopyToAlbum()) {
            insertVideoWithMetadata(context, filePath);
            return;
        }
        String targetPath = null;
        // targetPath stays null when external storage is not mounted, which falls back to
        // registering the file in place.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if ("OPPO R7".equals(Build.MODEL)) {
                // That one model copies into DCIM/Camera; other devices in this branch use a
                // folder named 相机 at the storage root.
                targetPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DCIM" + File.separator + "Camera" + File.separator;
            } else {
                targetPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "相机" + File.separator;
            }
            File dir = new File(targetPath);
            if (!dir.exists()) {
                dir.mkdirs();// 创建照片的存储目录
            }
        }
        if (targetPath == null) {
            insertVideoWithMetadata(context, filePath);
            return;
        }

        // The copy keeps the original file name.
        final File file = new File(targetPath, new File(filePath).getName());
        FileUtils.copyFileAsync(new File(filePath), file, new FileStreamCallback() {
            @Override
            public void onProgress(long count, long max) {

            }

            @Override
            public void onComplete(File complete) {
                // The copy is registered only once it finishes, under its own path; the original
                // file stays in place.
                AlbumNotifyUtil.insertVideoWithMetadata(context, complete.getAbsolutePath());
            }
        });
    }
}
