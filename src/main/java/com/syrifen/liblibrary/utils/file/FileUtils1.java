package com.syrifen.liblibrary.utils.file;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Static file helpers with package access. The public methods here do not check for null paths or
 * files.
 */
class FileUtils1 {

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
        FileUtils.deleteFolder(dst.getAbsolutePath());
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
    static String getFileExtension(String filename) {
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
     * Turns a byte count into a 1024-based unit string. For example, 1536 gives "1.5K". The size
     * must be at least 1 for the log to give a usable index.
     */
    static String formatFileSize(long size) {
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
