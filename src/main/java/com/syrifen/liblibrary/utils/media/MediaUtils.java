/*
 * Loads image and video entries from the external MediaStore on ThreadPoolUtils workers, filters
 * them and sorts them newest first. Each list is delivered to a LocalMediaCallback through
 * HanderUtils.post. loadMedia picks the loader from the MediaType value. The combined loader
 * chains the image load and then the video load, and merges both results only after the second
 * callback fires. Each loader delivers a list even when its query returns no cursor.
 * sortByDateAdded is also used by MediaUtils2.
 */
package com.syrifen.liblibrary.utils.media;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.syrifen.liblibrary.run.ThreadPoolUtils;
import com.syrifen.liblibrary.utils.HanderUtils;
import com.syrifen.liblibrary.utils.LogUtils;
import com.syrifen.liblibrary.utils.file.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public final class MediaUtils {

    /**
     * 按日期排序
     */
    public static void sortByDateAdded(List<MediaData> list) {
        // Sorts in place in descending order of getData(), so the largest value comes first;
        // values 100 and 200 end up as [200, 100]. The raw Comparator is why the casts below are
        // needed.
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                MediaData data1 = (MediaData) o1;
                MediaData data2 = (MediaData) o2;
                return compareDates(data1, data2);
            }
            public int compareDates(MediaData data1, MediaData data2) {
                Date date1 = new Date(data1.getData() * 1000);
                Date date2 = new Date(data2.getData() * 1000);
                return date2.compareTo(date1);
            }
        });
    }

    /**
     * 加载图片和视频数据
     */
    public static void loadMedia(final Activity activity, @MediaType int meidaType, final LocalMediaCallback callback) {
        // Any value other than ALL_MEDIA or VIDEO, IMAGE included, loads images only.
        if (meidaType == MediaType.ALL_MEDIA) {
            loadVideosAndImages(activity, callback);
        } else if (meidaType == MediaType.VIDEO) {
            loadVideos(activity, callback);
        } else {
            loadImages(activity, callback);
        }
    }

    /**
     * 加载图片和视频数据
     *
     * @param callback img和video合并
     */
    private static void loadVideosAndImages(final Activity activity, final LocalMediaCallback callback) {
        // The image callback only starts the video load. The caller's callback therefore fires
        // once, after both queries finish, from within the video loader's posted runnable.
        loadImages(activity, new LocalMediaCallback() {
            @Override
            public void onMediaLoaded(final List<MediaData> images) { //第一步回调,开始调用另一个回调(视频加载后返回
                loadVideos(activity, new LocalMediaCallback() {
                    @Override
                    public void onMediaLoaded(final List<MediaData> videos) {//第二步回调,合并视频和图片
                        // Null or empty inputs are skipped, so the merged list may be empty but is
                        // never null.
                        final List<MediaData> list = new ArrayList<>();
                        final List<MediaData> temp = new ArrayList<>();
                        //获取到image的数据集合并不为空,将此添加到list中
                        if (null != images && images.size() > 0) {
                            temp.addAll(images);
                        }
                        //获取到video的数据集合并不为空,将此添加到list中
                        final List<MediaData> temp2 = new ArrayList<>();
                        if (null != videos && videos.size() > 0) {
                            temp2.addAll(videos);
                        }

                        list.addAll(temp);
                        list.addAll(temp2);

                        // Each input list arrives sorted on its own; sorting again interleaves
                        // images and videos by the same key.
                        sortByDateAdded(list);

                        callback.onMediaLoaded(list);
                    }
                });
            }
        });
    }

    /**
     * 加载图片数据
     */
    private static void loadImages(final Activity activity, final LocalMediaCallback callback) {
        // The query and the filtering run on a pool thread; only the callback goes through
        // HanderUtils.post.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                final List<MediaData> media = new ArrayList<>();

                final Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                final String[] projection = new String[]{
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.DATE_ADDED,
                        MediaStore.Images.Media.WIDTH,
                        MediaStore.Images.Media.HEIGHT,
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media._ID
                };
                final String supportedFormats[] = new String[]{"image/jpeg", "image/png", "image/jpg"};

                // No selection or sort order is passed, so every image row is read and the order
                // comes only from sortByDateAdded below.
                final Cursor cursor = activity.getContentResolver().query(imageUri,
                        projection, null, null, null);

                if (null != cursor) {
                    while (cursor.moveToNext()) {
                        // displayNameColumn and filepathColumn both resolve to DATA, so the title
                        // stored in MediaData is the full file path.
                        int displayNameColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        int dateAddedColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED);
                        int filepathColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        int idColum = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                        int widthColum = cursor.getColumnIndex(MediaStore.Images.Media.WIDTH);
                        int heightColum = cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT);
                        String title = cursor.getString(displayNameColumn);
                        // DATE_ADDED is in seconds; multiplying by 1000L gives milliseconds, e.g.
                        // 1600000000 becomes 1600000000000.
                        Long DateAdded = cursor.getLong(dateAddedColumn) * 1000L;
                        String filepath = cursor.getString(filepathColumn);
                        int width = cursor.getInt(widthColum);
                        int height = cursor.getInt(heightColum);
                        //扩展过滤
                        if (!FileUtils.isMediaFile(filepath)) {
                            continue;
                        }
                        File file = new File(filepath);
                        if (filepath.contains("1589457746527")) {
                            LogUtils.logDebug("filepath ==> ");
                        }
                        //无名称的图片不显示
                        if (TextUtils.isEmpty(FileUtils.getFileNameNoExtension(file.getName()))) {
                            continue;
                        }

                        MediaData imageData = new MediaData(cursor.getInt(idColum), MediaType.IMAGE, filepath, title, DateAdded, file.getName(), false);
                        imageData.setWidth(width);
                        imageData.setHeight(height);
                        media.add(imageData);
                    }

                    cursor.close();
                }

                // Sorting happens before posting, so the callback sees the final order.
                sortByDateAdded(media);

                HanderUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onMediaLoaded(media);
                    }
                });
            }
        });

    }

    /**
     * 加载视频数据
     */
    private static void loadVideos(final Activity activity, final LocalMediaCallback callback) {
        // Same flow as loadImages, but the query also filters by MIME type and sorts in the
        // database.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                final List<MediaData> media = new ArrayList<>();

                final Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI; //视频

                //视频
                final String[] projection2 = new String[]{
                        MediaStore.Video.Media._ID,
                        MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.DURATION,

                        MediaStore.Video.Media.SIZE,
                        MediaStore.Video.Media.WIDTH,
                        MediaStore.Video.Media.HEIGHT,

                        MediaStore.Video.Media.DATE_ADDED,
                        MediaStore.Video.Media.DISPLAY_NAME,
                        MediaStore.Video.Media.DATE_MODIFIED
                };

                final String supportedFormats2[] = new String[]{"video/mp4", "video/3gpp", "video/avi", "video/rmvb", "video/vob", "video/x-flv", "video/x-matroska", "video/quicktime", "video/mpeg"};
                // The nine placeholders pair one to one with the nine entries of
                // supportedFormats2. Adding a format means adding both an entry and a "mime_type=?
                // or " term, so the counts stay equal.
                String selection2 = "mime_type=? or " + "mime_type=? or " + "mime_type=? or " + "mime_type=? or " + "mime_type=? or "
                        + "mime_type=? or " + "mime_type=? or " + "mime_type=? or " + "mime_type=?";


                // The date_added DESC order is redone later by sortByDateAdded, so the final order
                // does not depend on this clause.
                Cursor videoCursor = activity.getContentResolver().query(videoUri, projection2, selection2, supportedFormats2, "date_added DESC ");

                if (null != videoCursor) {
                    while (videoCursor.moveToNext()) {
                        int idColumn = videoCursor.getColumnIndex(MediaStore.Video.Media._ID);
                        int durationColumn = videoCursor.getColumnIndex(MediaStore.Video.Media.DURATION);
                        int filepathColumn = videoCursor.getColumnIndex(MediaStore.Video.Media.DATA);
                        int sizeColumn = videoCursor.getColumnIndex(MediaStore.Video.Media.SIZE);
                        int widthColumn = videoCursor.getColumnIndex(MediaStore.Video.Media.WIDTH);
                        int heightColumn = videoCursor.getColumnIndex(MediaStore.Video.Media.HEIGHT);

                        String filepath = videoCursor.getString(filepathColumn);
                        int id = videoCursor.getInt(idColumn);
                        long duration = videoCursor.getLong(durationColumn);
                        // SIZE is in bytes, and dividing by 1024 stores kilobytes: 2560000 bytes
                        // becomes 2500.
                        long size = videoCursor.getLong(sizeColumn) / 1024;
                        int width = videoCursor.getInt(widthColumn);
                        int height = videoCursor.getInt(heightColumn);

                        // A negative stored size is replaced by the file's length on disk, also in
                        // kilobytes.
                        if (videoCursor.getLong(sizeColumn) < 0) {
                            Log.e("dml", "this video size < 0 " + filepath);
                            File file = new File(filepath);
                            size = file.length() / 1024;
                        }


                        String title = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                        int DateAddedColumn = videoCursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED);

                        LogUtils.logDebug("getAllVideoInfos ==> " + filepath + "  width==>" + width + "   height==>" + height + "    duration:" + duration + "    nowtime" + System.currentTimeMillis());


                        // DATE_ADDED seconds are turned into milliseconds, as in loadImages.
                        Long dataAdded = videoCursor.getLong(DateAddedColumn) * 1000L;
                        // Only videos longer than 1000 ms whose path passes FileUtils.isMediaFile
                        // are kept; a clip of exactly 1000 ms is dropped.
                        if (duration > 1000 && FileUtils.isMediaFile(filepath)) {
                            // The file path fills both path arguments of MediaData, and size is in
                            // kilobytes.
                            media.add(new MediaData(id, MediaType.VIDEO, filepath, filepath, duration,
                                    dataAdded, title, false, size, width, height));
                        }
                    }

                    videoCursor.close();
                }

                sortByDateAdded(media);

                HanderUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onMediaLoaded(media);
                    }
                });
            }
        });
    }
}
