/* Stand-in for CompressHelper (com.nanchen.compresshelper, not served): decodes an image file
   scaled down to fit 720 x 960, as the library's default does. */
package com.nanchen.compresshelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CompressHelper {
    private static final float MAX_WIDTH = 720;
    private static final float MAX_HEIGHT = 960;
    private static CompressHelper instance;

    public static CompressHelper getDefault(Context context) {
        synchronized (CompressHelper.class) {
            if (instance == null) {
                instance = new CompressHelper();
            }
        }
        return instance;
    }

    /**
     * Null when the file cannot be decoded.
     */
    public Bitmap compressToBitmap(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(file, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sourceWidth = options.outWidth;
        int sourceHeight = options.outHeight;
        float scale = Math.min(1f, Math.min(MAX_WIDTH / sourceWidth, MAX_HEIGHT / sourceHeight));
        int sample = 1;
        while (sourceWidth / (sample * 2) >= sourceWidth * scale
                && sourceHeight / (sample * 2) >= sourceHeight * scale) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = decode(file, options);
        if (bitmap == null || scale >= 1f) {
            return bitmap;
        }
        int width = Math.max(1, Math.round(sourceWidth * scale));
        int height = Math.max(1, Math.round(sourceHeight * scale));
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    private Bitmap decode(File file, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
