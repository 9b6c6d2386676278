/*
 * Moves stream and file contents to disk and names cached files after a digest of their URL.
 * copyTo streams input into a file after making sure its parent directory exists. renameTo tries a
 * plain rename and falls back to copyTo, and the tryClose overloads close streams while swallowing
 * errors.
 */
package com.qq.e.comm.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    private static short[] encodedChars = {-18786, -18781, -18760, -18754, -18773, -18769, -18766, -18764, -18763, -18693, -18772,
            -18765, -18766, -18761, -18754, -18693, -18760, -18764, -18773, -18782, -18693, -18755, -18775, -18764,
            -18762, -18693, -18798, -18763, -18773, -18770, -18769, -18808, -18769, -18775, -18754, -18758, -18762,
            -18693, -18769, -18764, -18693, -18787, -18766, -18761, -18754, -18693, -18690, -18776, -5594, -5508, -5523,
            -5531, -5512};

    // XOR-decodes a slice of encodedChars with the given key.
    private static String decodeString(int i, int i2, int i3) {
        char[] cArr = new char[(i2 - i)];
        for (int i4 = 0; i4 < i2 - i; i4++) {
            cArr[i4] = (char) (encodedChars[i + i4] ^ i3);
        }
        return new String(cArr);
    }

    /**
     * Copies input to file in 16384-byte chunks and closes both streams in every case, including
     * the caller's input, so the caller must not reuse it. Returns false for null arguments, when
     * the parent directory cannot be created, or when any Throwable is raised; a failure is logged
     * with the file's absolute path.
     */
    public static boolean copyTo(InputStream input, File file) {
        if (input == null || file == null) {
            return false;
        }
        OutputStream outa = null;
        try {
            if (file.getParentFile().exists() || file.getParentFile().mkdirs()) {
                outa = new FileOutputStream(file);
                byte in[] = new byte[16384];
                while (true) {
                    int read = input.read(in);
                    if (read <= 0) {
                        break;
                    }
                    outa.write(in, 0, read);
                }
                return true;
            }
            return false;
        } catch (Throwable th) {
            GDTLogger.d(String.format(decodeString(0, 48, -18725), file.getAbsolutePath()));
        } finally {
            tryClose(input);
            tryClose(outa);
        }
        return false;
    }

    public static String getFileName(String url) {
        return Md5Util.encode(url);
    }

    /**
     * Uses the same digest as getFileName plus a fixed decoded suffix, so the temporary name and
     * the final name for one URL share a prefix.
     */
    public static String getTempFileName(String url) {
        return Md5Util.encode(url) + decodeString(48, 53, -5624);
    }

    public static boolean renameTo(File orig, File dest) {
        if (orig == null || dest == null || !orig.exists()) {
            return false;
        }
        // When the rename fails, the contents are copied instead and orig is left in place; copyTo
        // closes the FileInputStream opened here.
        if (orig.renameTo(dest)) {
            return true;
        }
        try {
            return copyTo(new FileInputStream(orig), dest);
        } catch (Exception e) {
            return false;
        }
    }

    public static void tryClose(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception e) {
            }
        }
    }

    public static void tryClose(OutputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception e) {
            }
        }
    }
}
