/*
 * Builds folder (bucket) lists from the external MediaStore. queryBuckets makes a bucket for each
 * row whose bucket is not already listed. queryImages or queryVideos then fill that bucket's items
 * through readImageData or readVideoData, which drop rows without a usable file. loadBuckets runs
 * this on a ThreadPoolUtils worker, merges image and video buckets when both are asked for, and
 * sorts with MediaUtils.sortByDateAdded. It then puts a bucket holding every item first and posts
 * the list through HanderUtils.post. A bucket id equal to String.valueOf(Integer.MIN_VALUE) makes
 * the per-bucket queries return every row instead of one folder.
 */
package com.syrifen.liblibrary.utils.media;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.syrifen.liblibrary.R;
import com.syrifen.liblibrary.run.ThreadPoolUtils;
import com.syrifen.liblibrary.utils.HanderUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 查询媒体文件
 *
 */

public class MediaUtils2 {


    /**
     * 加载图片文件夹列表和平铺列表
     */
    public static void loadBuckets(final Activity activity, final int mediaType, final LocalMediaCallback2 callback) {
        // Every query runs on the worker; the callback receives the list only through the posted
        // runnable.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                final List<BucketBean> buckets = new ArrayList<>();
                // allBucket is created first but inserted at index 0 last, after every other
                // bucket's items have been copied into it.
                BucketBean allBucket = new BucketBean();
                allBucket.setMediaList(new ArrayList<MediaData>());
                // With ALL_MEDIA, a video bucket whose display name matches an image bucket is
                // merged into it by name, not by id, and that bucket's count becomes the merged
                // list size. exist stays true only when no match is found, and then the video
                // bucket is appended.
                if (mediaType == MediaType.ALL_MEDIA) {
                    List<BucketBean> buckets1 = queryBuckets(activity, true);
                    List<BucketBean> buckets2 = queryBuckets(activity, false);
                    buckets.addAll(buckets1);
                    for (BucketBean bucketBean : buckets2) {
                        boolean exist = true;
                        for (BucketBean bucket : buckets1) {
                            if (TextUtils.equals(bucket.getBucketName(), bucketBean.getBucketName())) {
                                bucket.getMediaList().addAll(bucketBean.getMediaList());
                                bucket.setCount(bucket.getMediaList().size());
                                exist = false;
                                break;
                            }
                        }
                        if (exist) {
                            buckets.add(bucketBean);
                        }
                    }
                    allBucket.setBucketName(activity.getString(R.string.lib_string_video_photo));
                } else if (mediaType == MediaType.IMAGE) {
                    buckets.addAll(queryBuckets(activity, true));
                    allBucket.setBucketName(activity.getString(R.string.lib_string_photo));
                } else if (mediaType == MediaType.VIDEO) {
                    buckets.addAll(queryBuckets(activity, false));
                    allBucket.setBucketName(activity.getString(R.string.lib_string_video));
                }
                // 对每个文件夹的数据进行排序
                for (BucketBean bucket : buckets) {
                    // Each bucket is sorted and then appended into allBucket bucket by bucket, so
                    // allBucket is sorted once more afterwards.
                    MediaUtils.sortByDateAdded(bucket.getMediaList());
                    allBucket.getMediaList().addAll(bucket.getMediaList());
                }
                MediaUtils.sortByDateAdded(allBucket.getMediaList());
                buckets.add(0, allBucket);

                HanderUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onBucketsLoaded(buckets);
                    }
                });
            }
        });
    }


    /**
     * Returns an empty list when the query throws or finds no rows. Rows are read newest first.
     * For each row whose bucket is not yet contained in buckets, by BucketBean equality, extra
     * queries fill the media list and the count. A single pass can therefore issue two more
     * queries per new bucket.
     */
    public static List<BucketBean> queryBuckets(Context context, boolean isImage) {
        List<BucketBean> buckets = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();

        String[] projections;
        if (isImage) {
            // Only the image projection includes ORIENTATION, which is why only the image branch
            // below reads it.
            projections = new String[]{MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.ORIENTATION};
        } else {
            projections = new String[]{MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME};
        }
        Uri externalUri;
        if (isImage) {
            externalUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else {
            externalUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }
        Cursor filterCursor = null;
        try {
            filterCursor = contentResolver.query(externalUri, projections, null, null, "date_added DESC");
        } catch (Exception ex) {
            // 查询失败时返回空列表
        }
        // The getCount() > 0 check guards moveToFirst, so the do-while never reads from an empty
        // cursor.
        if (null != filterCursor && filterCursor.getCount() > 0) {
            filterCursor.moveToFirst();
            do {
                {
                    BucketBean bucket = new BucketBean();
                    String bucketId, bucketName, coverPath;

                    if (isImage) {
                        bucketId = filterCursor.getString(filterCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                        bucket.setBucketId(bucketId);
                        bucketName = filterCursor.getString(filterCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                        bucket.setBucketName(bucketName);
                        coverPath = filterCursor.getString(filterCursor.getColumnIndex(MediaStore.Images.Media.DATA));

                        // The row's orientation value is stored as the bucket type.
                        int resultType = filterCursor.getInt(filterCursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
                        bucket.setType(resultType);
                    } else {
                        bucketId = filterCursor.getString(filterCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                        bucket.setBucketId(bucketId);
                        bucketName = filterCursor.getString(filterCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                        bucket.setBucketName(bucketName);
                        coverPath = filterCursor.getString(filterCursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    }

                    // A BucketBean is built for every row, but media and count are queried only
                    // for buckets not already present. Whether a repeated folder is recognised
                    // depends on BucketBean's equals.
                    if (!buckets.contains(bucket)) {

                        if (isImage) {
                            // bucketId is passed through, so queryImages and queryVideos select
                            // only this folder unless it equals the all-items id.
                            bucket.setMediaList(queryImages(context, bucketId));
                        } else {
                            bucket.setMediaList(queryVideos(context, bucketId));
                        }
                        // The count comes from a separate query over all rows of the bucket. It
                        // can differ from the media list size, which excludes rows rejected by
                        // readImageData or readVideoData. When this query finds nothing, the count
                        // is left unset.
                        Cursor emptyCursor = contentResolver.query(externalUri, projections, MediaStore.Images.Media.BUCKET_ID + "=?", new String[]{bucketId}, null);
                        if (null != emptyCursor && emptyCursor.getCount() > 0) {
                            bucket.setCount(emptyCursor.getCount());
                        }
                        // Because rows come newest first, the cover is the path of the row that
                        // created this bucket.
                        bucket.setCoverPath(coverPath);
                        if (emptyCursor != null && !emptyCursor.isClosed()) {
                            emptyCursor.close();
                        }
                        buckets.add(bucket);
                    }
                }

            } while (filterCursor.moveToNext());
        }

        if (filterCursor != null && !filterCursor.isClosed()) {
            filterCursor.close();
        }
        return buckets;
    }

    /**
     * Returns the videos of one bucket, or all videos when bucketId equals
     * String.valueOf(Integer.MIN_VALUE). They come newest first, without rows that readVideoData
     * rejects.
     */
    public static List<MediaData> queryVideos(Context context, String bucketId) {
        List<MediaData> mediaDatas = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        List<String> projections = new ArrayList<>();
        projections.add(MediaStore.Video.Media._ID);
        projections.add(MediaStore.Video.Media.TITLE);
        projections.add(MediaStore.Video.Media.DATA);
        projections.add(MediaStore.Video.Media.BUCKET_ID);
        projections.add(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
        projections.add(MediaStore.Video.Media.MIME_TYPE);
        projections.add(MediaStore.Video.Media.DATE_ADDED);
        projections.add(MediaStore.Video.Media.DATE_MODIFIED);
        projections.add(MediaStore.Video.Media.LATITUDE);
        projections.add(MediaStore.Video.Media.LONGITUDE);

        projections.add(MediaStore.Video.Media.SIZE);
        projections.add(MediaStore.Video.Media.DURATION);
        // WIDTH and HEIGHT are projected under the same API check that readVideoData uses to read
        // them. The two checks must stay in step, because reading a column that is not projected
        // fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            projections.add(MediaStore.Video.Media.WIDTH);
            projections.add(MediaStore.Video.Media.HEIGHT);
        }

        // 通过修改"=?"的位置来查询指定分类的视频文件
        String selection = null;
        String[] selectionArgs = null;
        // Otherwise selection and selectionArgs stay null, which queries the whole table.
        if (!TextUtils.equals(bucketId, String.valueOf(Integer.MIN_VALUE))) {
            selection = MediaStore.Video.Media.BUCKET_ID + "=?"; // 查询指定分类
            selectionArgs = new String[]{bucketId};
        }
        Cursor videoCursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projections.toArray
                (new String[projections.size()]), selection, selectionArgs, "date_added DESC ");

        if (null != videoCursor && videoCursor.getCount() > 0) {
            videoCursor.moveToFirst();
            do {
                MediaData mediaData = readVideoData(context, videoCursor);
                if (mediaData != null) {
                    mediaDatas.add(mediaData);
                }
            } while (videoCursor.moveToNext());
        }
        if (videoCursor != null && !videoCursor.isClosed()) {
            videoCursor.close();
        }

        return mediaDatas;
    }

    /**
     * Same shape as queryVideos, for the image table. SIZE is projected because readImageData
     * reads it to filter rows, and width and height follow the same API check as in readImageData.
     */
    public static List<MediaData> queryImages(Context context, String bucketId) {
        List<MediaData> list = new ArrayList<>();

        ContentResolver contentResolver = context.getContentResolver();
        List<String> projections = new ArrayList<>();
        projections.add(MediaStore.Images.Media._ID);
        projections.add(MediaStore.Images.Media.TITLE);
        projections.add(MediaStore.Images.Media.DATA);
        projections.add(MediaStore.Images.Media.BUCKET_ID);
        projections.add(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        projections.add(MediaStore.Images.Media.MIME_TYPE);
        projections.add(MediaStore.Images.Media.DATE_ADDED);
        projections.add(MediaStore.Images.Media.DATE_MODIFIED);
        projections.add(MediaStore.Images.Media.LATITUDE);
        projections.add(MediaStore.Images.Media.LONGITUDE);

        projections.add(MediaStore.Images.Media.ORIENTATION);
        projections.add(MediaStore.Images.Media.SIZE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            projections.add(MediaStore.Images.Media.WIDTH);
            projections.add(MediaStore.Images.Media.HEIGHT);
        }
        String selection = null;
        String[] selectionArgs = null;
        if (!TextUtils.equals(bucketId, String.valueOf(Integer.MIN_VALUE))) {
            selection = MediaStore.Images.Media.BUCKET_ID + "=?"; // 查询指定分类
            selectionArgs = new String[]{bucketId};
        }


        Cursor imageCursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projections.toArray(new
                String[projections.size()]), selection, selectionArgs, "date_added DESC ");

        if (imageCursor != null && imageCursor.getCount() > 0) {

            imageCursor.moveToFirst();
            do {
                MediaData mediaData = readImageData(context,imageCursor);
                if (mediaData != null) {
                    list.add(mediaData);
                }
            } while (imageCursor.moveToNext());
        }
        if (imageCursor != null && !imageCursor.isClosed()) {
            imageCursor.close();
        }
        return list;
    }
    /**
     * Returns null when the path is empty, the stored size is zero or negative, or the file no
     * longer exists on disk, so rows whose file is gone are skipped. The added date is stored in
     * milliseconds (seconds × 1000), and the second path argument is an empty string.
     */
    @Nullable
    private static MediaData readImageData(Context context, Cursor imageCursor) {
        long size = imageCursor.getLong(imageCursor.getColumnIndex(MediaStore.Images.Media.SIZE));
        String filepath = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATA));
        if (TextUtils.isEmpty(filepath) || size <= 0 || !new File(filepath).exists()) {
            return null;
        }
        long imageId = imageCursor.getLong(imageCursor.getColumnIndex(MediaStore.Images.Media._ID));
        String title = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.TITLE));
        String bucketId = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
        String bucketName = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
        String mimeType = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
        long addTime = imageCursor.getLong(imageCursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
        long modifyTime = imageCursor.getLong(imageCursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
        int width = 0;
        int height = 0;
        // From API 16 the MediaStore width and height are used. Below that they come from the
        // file's EXIF tags, with 0 when a tag is absent or reading fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            width = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media.WIDTH));
            height = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));
        } else {
            try {
                ExifInterface exifInterface = new ExifInterface(filepath);
                width = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
                height = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);
            } catch (IOException e) {
                // 读取失败时宽高保持为0
            }
        }

        MediaData image = new MediaData((int) imageId, MediaType.IMAGE, filepath, "", addTime * 1000, title, false);
        image.setWidth(width);
        image.setHeight(height);
        return image;
    }


    /**
     * Returns null for zero duration, an empty path, a size under 1 KB after conversion, or a
     * missing file. A negative stored size is first replaced by the file length: 800 bytes becomes
     * 0 KB and the row is rejected, while 2048 bytes becomes 2 KB.
     */
    private static MediaData readVideoData(Context context, Cursor videoCursor) {
        long id = videoCursor.getLong(videoCursor.getColumnIndex(MediaStore.Video.Media._ID));
        String title = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.TITLE));
        String data = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DATA));
        String bucketId = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
        String bucketName = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
        String mimeType = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
        long addTime = videoCursor.getLong(videoCursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
        long takeTime = videoCursor.getLong(videoCursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED));
        long size = videoCursor.getLong(videoCursor.getColumnIndex(MediaStore.Video.Media.SIZE));
        long duration = videoCursor.getLong(videoCursor.getColumnIndex(MediaStore.Video.Media.DURATION));
        int width = 0;
        int height = 0;

        if (size < 0) {
            File file = new File(data);
            size = file.length();
        }
        size = size / 1024;

        if (duration == 0 || TextUtils.isEmpty(data) || size <= 0 || !new File(data).exists()) {
            return null;
        }

        // Below API 16 the EXIF tags of the video path are tried, and on failure both values stay
        // 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            width = videoCursor.getInt(videoCursor.getColumnIndex(MediaStore.Images.Media.WIDTH));
            height = videoCursor.getInt(videoCursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));
        } else {
            try {
                ExifInterface exifInterface = new ExifInterface(data);
                width = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
                height = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);
            } catch (IOException e) {
                // 读取失败时宽高保持为0
            }
        }

        double latitude = videoCursor.getDouble(videoCursor.getColumnIndex(MediaStore.Video.Media.LATITUDE));
        double longitude = videoCursor.getDouble(videoCursor.getColumnIndex(MediaStore.Video.Media.LONGITUDE));
        // Duration is passed as stored, the added date is converted from seconds to milliseconds,
        // and size is in kilobytes.
        return new MediaData((int) id, MediaType.VIDEO, data, "", duration, addTime * 1000,
                title, false, size, width, height);
    }
}
