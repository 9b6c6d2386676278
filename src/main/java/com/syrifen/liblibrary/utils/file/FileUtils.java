package com.syrifen.liblibrary.utils.file;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.syrifen.liblibrary.run.ThreadPoolUtils;
import com.syrifen.liblibrary.utils.HanderUtils;
import com.syrifen.liblibrary.utils.LibUtils;
import com.syrifen.liblibrary.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 文件工具类
 */
public class FileUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private static final Set<String> MEDIA_EXTENSIONS = new HashSet<>(Arrays.asList(
            // image
            "jpg", "jpeg", "png", "gif", "bmp", "webp", "heic",
            // video
            "mp4", "3gp", "3gpp", "mov", "mkv", "avi", "flv", "wmv", "m4v", "webm", "ts", "mpg", "mpeg",
            // audio
            "mp3", "wav", "aac", "m4a", "flac", "ogg", "amr", "wma"));

    // ---------------------------------------------------------------- names

    /**
     * @return the name without its extension ("a.mp3" gives "a")
     */
    public static String getFileName(String fileName) {
        return removeExtension(fileName);
    }

    /**
     * @return the name without its extension; "" for a name like ".jpg"
     */
    public static String getFileNameNoExtension(String fileName) {
        return removeExtension(fileName);
    }

    /**
     * Whether the file has an image, video or audio extension.
     */
    public static boolean isMediaFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String ext = getFileExtension(new File(path).getName());
        return MEDIA_EXTENSIONS.contains(ext.toLowerCase(Locale.US));
    }

    // ---------------------------------------------------------------- sizes

    /**
     * @return the size of a file, or of everything in a directory, in bytes
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        return file.isFile() ? file.length() : getFolderSize(file);
    }

    // ---------------------------------------------------------------- delete

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    deleteFile(f);
                }
            }
        }
        file.delete();
    }

    /**
     * Deletes the file at path, or the files inside the directory at path.
     */
    public static void deleteFolder(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        deleteFolder(new File(path), null);
    }

    /**
     * Deletes like deleteFolder on a worker thread; callback.onDelete runs for each file there,
     * callback.onDeleted once on the main thread when done.
     */
    public static void deleteFileAsync(final File file, final FileDeleteCallback callback) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (file != null) {
                    deleteFolder(file, callback);
                }
                if (callback != null) {
                    HanderUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDeleted(file);
                        }
                    });
                }
            }
        });
    }

    // ---------------------------------------------------------------- copy / streams

    public static void copyFile(File src, File dst) {
        // The callers copy into folders nothing else creates (e.g. the music download folder).
        if (dst != null && dst.getParentFile() != null) {
            dst.getParentFile().mkdirs();
        }
        copyFile(src, dst, null);
    }

    /**
     * Copies on a worker thread; the callback runs there.
     */
    public static void copyFileAsync(final File src, final File dst, final FileStreamCallback callback) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                copyFile(src, dst, callback);
            }
        });
    }

    /**
     * Writes the stream to destPath (replacing any file there) and closes it.
     *
     * @return the file, or null when writing failed
     */
    public static File saveStream(InputStream inputStream, String destPath) {
        return saveStream(inputStream, destPath, null);
    }

    public static File saveStream(InputStream inputStream, String destPath, FileStreamCallback callback) {
        File file = saveStreamToFile(inputStream, destPath, callback);
        if (file != null && callback != null) {
            callback.onComplete(file);
        }
        return file;
    }

    // ---------------------------------------------------------------- text

    /**
     * @return the file's text (UTF-8), or null when it can not be read
     */
    public static String readFile(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            return readStream(new FileInputStream(file));
        } catch (IOException e) {
            LogUtils.logError("FileUtils : readFile => " + e);
            return null;
        }
    }

    /**
     * @return the text (UTF-8) of the asset, or null when it can not be read
     */
    public static String readAssetString(String assetName) {
        try {
            return readStream(LibUtils.getContext().getAssets().open(assetName));
        } catch (IOException e) {
            LogUtils.logError("FileUtils : readAssetString => " + e);
            return null;
        }
    }

    /**
     * Writes the text (UTF-8) to the file, replacing its content.
     *
     * @return false when writing failed
     */
    public static boolean writeString(String content, File file) {
        ensureParentDirExists(file.getAbsolutePath());
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file), UTF_8);
            writer.write(content == null ? "" : content);
            writer.flush();
            return true;
        } catch (IOException e) {
            LogUtils.logError("FileUtils : writeString => " + e);
            return false;
        } finally {
            closeQuietly(writer);
        }
    }

    private static String readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return new String(out.toByteArray(), UTF_8);
        } finally {
            closeQuietly(in);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    // ---------------------------------------------------------------- bitmaps

    /**
     * Saves the bitmap as PNG.
     */
    public static void saveBitmap(Bitmap bitmap, String path, FileSaveCallback callback) {
        saveBitmap(bitmap, path, Bitmap.CompressFormat.PNG, callback);
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        return saveBitmap(bitmap, path, format, null);
    }

    /**
     * Saves the bitmap in the given format; the callback runs on the calling thread.
     *
     * @return whether the file was written
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, FileSaveCallback callback) {
        if (bitmap == null || bitmap.isRecycled()) {
            if (callback != null) {
                callback.onError(FileCode.BITMAP_EMPTY);
            }
            return false;
        }
        ensureParentDirExists(path);
        FileOutputStream out = null;
        boolean ok;
        try {
            out = new FileOutputStream(path);
            ok = bitmap.compress(format, 100, out);
            out.flush();
        } catch (IOException e) {
            LogUtils.logError("FileUtils : saveBitmap => " + e);
            ok = false;
        } finally {
            closeQuietly(out);
        }
        if (callback != null) {
            if (ok) {
                callback.onSuccess(path);
            } else {
                callback.onError(FileCode.WRITE_ERROR);
            }
        }
        return ok;
    }

    // ---------------------------------------------------------------- media store

    /**
     * 通知系统相册扫描该文件
     */
    public static void insertMedia(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path},
                new String[]{getMimeType(path)}, null);
    }

    /**
     * Adds the file to the media store with the given details (an image, or a video when its
     * type is video), then lets the scanner complete the entry.
     *
     * @param createTime taken time in ms, 0 for now
     * @param duration   video duration in ms
     */
    public static void insertMediaInfo(Context context, String path, long createTime, int width, int height, long duration) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        long time = createTime > 0 ? createTime : System.currentTimeMillis();
        String mimeType = getMimeType(path);
        boolean video = mimeType != null && mimeType.startsWith("video/");
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.TITLE, getFileName(file.getName()));
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.DATE_ADDED, time / 1000);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, time / 1000);
        values.put(MediaStore.MediaColumns.WIDTH, width);
        values.put(MediaStore.MediaColumns.HEIGHT, height);
        if (video) {
            values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, time);
            values.put(MediaStore.Video.VideoColumns.DURATION, duration);
        } else {
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, time);
        }
        try {
            context.getContentResolver().insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            LogUtils.logError("FileUtils : insertMediaInfo => " + e);
        }
        insertMedia(context, path);
    }

    private static String getMimeType(String path) {
        String ext = getFileExtension(new File(path).getName()).toLowerCase(Locale.US);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (type == null && "apk".equals(ext)) {
            type = "application/vnd.android.package-archive";
        }
        return type;
    }

    // ---------------------------------------------------------------- intents / uris

    /**
     * An intent that opens the file with the app registered for its type (e.g. installs an apk).
     * From Android 7 the file is shared through the FileProvider "<package>.fileprovider".
     */
    public static Intent getOpenFileIntent(File file, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        String type = getMimeType(file.getName());
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        return intent;
    }

    /**
     * @return the local path behind a file:// or content:// uri, or null when it has none
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            String docId = DocumentsContract.getDocumentId(uri);
            String[] split = docId.split(":");
            if ("com.android.externalstorage.documents".equals(authority)) {
                if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                    return android.os.Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                try {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return queryDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
                Uri contentUri;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    return null;
                }
                return queryDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
            }
            return null;
        }
        return queryDataColumn(context, uri, null, null);
    }

    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            LogUtils.logError("FileUtils : getPathFromUri => " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- helpers

    // Static file helpers. These do not check for null paths or files.

    /**
     * Remove the extension from a filename, which expects to contain
     * an extension.
     */
    static String removeExtension(String filename) {
        if (filename == null || filename.length() <= 0) {
            return filename;
        }

        // The last dot is the one used, so "a.tar.gz" gives "a.tar". A name that starts with its
        // only dot, such as ".cfg", gives "".
        int lastDot = filename.lastIndexOf('.');
        if (lastDot > -1 && lastDot < filename.length()) {
            return filename.substring(0, lastDot);
        }
        return filename;
    }


    /**
     * 获取目录文件大小
     *
     * @param dir dir
     * @return 返回目录中所有文件大小  字节单位
     */
    static long getFolderSize(File dir) {
        if (dir == null) {
            return 0;
        }
        long size = 0;
        // listFiles returns null when dir is not a directory or cannot be listed, so a plain file
        // passed here counts as 0.
        File[] files = dir.listFiles();
        if (files == null) {
            return 0;
        }
        for (File file : files) {
            if (file.isFile()) {
                size += file.length();
            } else {
                // Anything that is not a plain file is walked recursively and adds the total of
                // its contents.
                size += getFolderSize(file);
            }
        }
        return size;
    }


    /**
     * 删除文件和文件夹
     *
     * @param f f 为目录时删除目录下的所有文件，为文件时删除文件
     */
    static void deleteFolder(File f, FileDeleteCallback fc) {
        if (!f.exists()) {
            return;
        }

        if (f.isFile()) {
            // A top-level file is reported to the callback whether or not delete succeeded. Files
            // found inside a directory are reported only when their delete succeeds.
            f.delete();
            if (fc != null) {
                fc.onDelete(f);
            }
        } else {
            File[] q = f.listFiles();
            // When the listing cannot be read, f is still reported to the callback.
            if (q == null) {
                if (fc != null) {
                    fc.onDelete(f);
                }
                return;
            }
            for (File z : q) {
                if (z.isFile()) {
                    if (z.delete()) {
                        if (fc != null) {
                            fc.onDelete(z);
                        }
                    }
                } else {
                    deleteFolder(z, fc);
                }
            }
        }
    }


    /**
     * 查看SD卡是否还有空间
     *
     * @param bytes 比较的文件大小
     * @return 返回值为true代表存储空间够，反之不够
     */
    static boolean hasAvailableSpace(long bytes) {
        StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Block size times available blocks is computed in long. For example, 4096 × 1,000,000 =
        // 4,096,000,000 bytes, which does not fit in an int.
        long blockSize = sf.getBlockSize();
        long availableBlocks;
        // getAvailableBlocksLong exists from API 18. Older devices only have the int-valued
        // getAvailableBlocks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            availableBlocks = sf.getAvailableBlocksLong();
        } else {
            availableBlocks = sf.getAvailableBlocks();
        }

        return blockSize * availableBlocks >= bytes;
    }


    /**
     * 获取外部存储大小
     *
     * @return 返回获取外部存储大小 字节单位
     */
    static long getAvailableSize() {
        // Same calculation as hasAvailableSpace, but the byte count itself is returned.
        StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = sf.getBlockSize();
        long availableBlocks;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            availableBlocks = sf.getAvailableBlocksLong();
        } else {
            availableBlocks = sf.getAvailableBlocks();
        }

        return blockSize * availableBlocks;
    }


    /**
     * 保存文件
     *
     * @param inputStream inputStream 输入流
     * @param destPath    destPath 保存文件路径
     * @param fsc         文件操作回调
     * @return 返回保存文件路径，为null代表操作失败
     */
    static File saveStreamToFile(InputStream inputStream, String destPath, FileStreamCallback fsc) {
        try {
            File file = new File(destPath);
            File parentDir = file.getParentFile();
            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }

            // Any existing file is removed first, so the result holds only the new stream's bytes.
            if (file.exists()) {
                file.delete();
            }

            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(inputStream);
            byte[] buffer = new byte[1024];

            int len;
            long current = 0;
            try {
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);

                    if (fsc != null) {
                        current += len;
                        // The total is passed as -1 because the length of a stream is not known ahead
                        // of time.
                        fsc.onProgress(current, -1);
                    }
                }
                fos.flush();
            } finally {
                fos.close();
            }

            bis.close();
            // The caller's stream is closed here on success, so callers must not reuse it.
            inputStream.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException. Anything written up to that point stays on disk.
        return null;
    }


    /**
     * 拷贝文件，拷贝失败时不回调完成
     *
     * @param dst dst 去处文件路径
     * @param src src 源文件路径
     */
    static void copyFile(File src, File dst, FileStreamCallback fsc) {
        if (src == null || dst == null) {
            return;
        }
        // Whatever exists at dst is cleared before copying.
        deleteFolder(dst.getAbsolutePath());
        InputStream input = null;
        OutputStream output = null;
        boolean failed = false;

        try {
            input = new FileInputStream(src);
            output = new FileOutputStream(dst);
            byte[] buf = new byte[1024];
            int bytesRead;
            long current = 0;
            while ((bytesRead = input.read(buf)) > 0) {
                output.write(buf, 0, bytesRead);
                if (fsc != null) {
                    current += bytesRead;
                    // The total is re-read from src on every chunk, so progress runs up to the
                    // source size.
                    fsc.onProgress(current, src.length());
                }
            }
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            failed = true;
        } catch (IOException ex) {
            ex.printStackTrace();
            failed = true;
        } finally {
            try {
                if (input != null)
                    input.close();
                if (output != null)
                    output.close();
                // Completion is reported only if the copy loop and both closes finish without an
                // exception. An exception from a close skips this call.
                if (!failed && fsc != null) {
                    fsc.onComplete(dst);
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * Get the extension of a file.
     */
    public static String getFileExtension(String filename) {
        if (filename == null || filename.length() <= 0) {
            return filename;
        }

        int lastDot = filename.lastIndexOf('.');
        // A trailing dot or no dot at all gives "". For example, "a.tar.gz" gives "gz".
        if (lastDot > -1 && lastDot < (filename.length() - 1)) {
            return filename.substring(lastDot + 1);
        }
        return "";
    }


    /**
     * Turns a byte count into a 1024-based unit string. For example, 1536 gives "1.5K"; 0 gives "0B".
     * The size must be at least 1 for the log to give a usable index, so smaller sizes return early.
     */
    public static String formatFileSize(long size) {
        if (size <= 0) {
            return "0B";
        }
        String suffix = "B";
        String shortSize = "K";
        String mediumSize = "M";
        String longSize = "G";
        String xLongSize = "T";
        String pLongSize = "P";
        String ePlongSize = "E";
        String zePlongSize = "Z";
        String yePlongSize = "Y";
        String[] suffixes = new String[]{suffix, shortSize, mediumSize, longSize, xLongSize, pLongSize, ePlongSize, zePlongSize, yePlongSize};
        // count is floor(log base 1024 of size). For example, 1536 gives log 1.06, so count 1 and
        // suffix "K".
        int count = (int) Math.floor(Math.log(size) / Math.log(1024L));
        double result = (double) size / Math.pow(1024.0D, count);
        String value = (new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US))).format(result);
        // Converting through double drops trailing zeros: "1.50" becomes 1.5 and "1.00" becomes
        // 1.0.
        return str2double(value) + suffixes[count];
    }

    private static double str2double(String str) {
        return Double.valueOf(str);
    }

    /**
     * 确认父目录是否存在
     *
     * @param path 文件路径
     */
    public static void ensureParentDirExists(String path) {
        File file = new File(path);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
    }
}
