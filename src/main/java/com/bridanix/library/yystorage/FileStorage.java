package com.bridanix.library.yystorage;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Text kept in plain files: one file per name inside the given folder.
 */
public class FileStorage {

    private static final String TAG = "FileStorage";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    FileStorage() {
    }

    /**
     * Writes (or with append, adds) the text to dir/name at once.
     */
    public synchronized void saveSync(String dir, String name, String text, boolean append) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(folder, name), append);
            out.write(String.valueOf(text).getBytes(UTF8));
        } catch (IOException e) {
            Log.e(TAG, "save " + name + " failed", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    /**
     * The text of dir/name, null when there is no such file.
     */
    public synchronized Object getSync(String dir, String name) {
        File file = new File(dir, name);
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), UTF8);
        } catch (IOException e) {
            Log.e(TAG, "read " + name + " failed", e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignore) {
                }
            }
        }
    }
}
