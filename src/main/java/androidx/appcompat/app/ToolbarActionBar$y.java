/*
 * Writes a bitmap held in a resource wrapper to a file, compressing it with a format and quality
 * read from LoadParams, optionally through a wrapping stream built from a ContextHelper. The
 * three-argument a unwraps the bitmap, picks a format when none is set, compresses into a
 * FileOutputStream and reports success; the one-argument a returns TRANSFORMED. Option keys and
 * log text are built from one shared short table by decodeRange followed by decodeString.
 */
package androidx.appcompat.app;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.activity.R$v;
import androidx.annotation.InspectableProperty$N;

import com.jalridex.base.AdHelper$Option;
import com.bytedance.pangle.d.a$O;
import com.bytedance.pangle.d.a$s;
import com.bridanix.library.function_core.base.ContextHelper;
import com.bridanix.library.function_core.model.LoadParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes bitmap data to a file
 */
public class ToolbarActionBar$y implements a$s {

    /**
     * All encoded text for this class; callers slice it by [start, end) ranges, and the ranges
     * used here run back to back from 0 to 221 without overlap.
     */
    private static short[] encodedChars = {5249, -14868, -8618, -1648, 5248, -14858, -8618, -1586, 5270, -14874, -8616, -1578, 5324, -14876, -8617, -1577, 5254, -14874, -8683, -1582, 5261, -14878, -8609, -1648, 5264, -14874, -8632, -1583, 5271, -14863, -8616, -1573, 5324, -14879, -8622, -1590, 5263, -14878, -8629, -1648, 5280, -14870, -8625, -1581, 5251, -14861, -8578, -1584, 5249, -14868, -8609, -1573, 5264, -14931, -8584, -1583, 5263, -14861, -8631, -1573, 5265, -14864, -8622, -1583, 5260, -14894, -8626, -1569, 5262, -14870, -8625, -1593, 6928, -13699, -11833, -2559, 6929, -13721, -11833, -2465, 6919, -13705, -11831, -2489, 7005, -13707, -11834, -2490, 6935, -13705, -11900, -2493, 6940, -13709, -11826, -2559, 6913, -13705, -11815, -2496, 6918, -13728, -11831, -2486, 7005, -13712, -11837, -2469, 6942, -13709, -11814, -2559, 6961, -13701, -11810, -2494, 6930, -13726, -11793, -2495, 6928, -13699, -11826, -2486, 6913, -13764, -11799, -2496, 6942, -13726, -11816, -2486, 6912, -13727, -11837, -2496, 6941, -13740, -11835, -2467, 6942, -13709, -11810, 3496, -8990, -14521, -7973, 3467, -8965, -14474, -7976, 3465, -8988, -14505, -7981, 3480, 13457, -6692, -410, -9730, 13472, -6698, -392, -9731, 13495, -6697, -469, -9735, 13499, -6713, -413, -9810, 13478, -6710, -389, -9749, 13544, -6765, 6419, -14275, -11380, -2993, 6464, -14277, -11376, -3062, 6419, 4408, -16368, -9297, -924, 3144, -8923, -14638, -7864, 3088, -8852, -14638, -7850, 3095, -8923, -14629, -7849, 3094, -8856, -14628, -7860, 3166, -8923, 4547, -16210, -9378, -814, 4508, -16177, -9382, -829, 4487, -16145, -9460, -877};
    /**
     * Quality defaults to 90 and goes straight to Bitmap.compress, which takes 0 to 100 and
     * ignores it for lossless PNG.
     */
    public static final AdHelper$Option<Integer> COMPRESSION_QUALITY = AdHelper$Option.create(decodeString(decodeRange(0, 72, 1601)).intern(), 90);
    /**
     * The format option has a null default, which makes the encoder pick a format from the
     * bitmap's alpha.
     */
    public static final AdHelper$Option<Bitmap.CompressFormat> OUTPUT_FORMAT = new AdHelper$Option<>(decodeString(decodeRange(72, 143, 2512)).intern(), null, AdHelper$Option.DEFAULT_CALLBACK);

    /**
     * XORs entries start through end - 1 with key into a new char array; end below start gives a
     * negative array size, and end past the table throws. decodeRange(0, 72, 1601) yields 72
     * chars.
     */
    private static String decodeRange(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedChars[start + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * transformation may be null, in which case bytes go straight to the file.
     */
    public ToolbarActionBar$y(ContextHelper transformation) {
        this.transformation = transformation;
    }

    private static String decodeString(String paramString) {
        StringBuilder localStringBuilder = new StringBuilder();
        char[] arrayOfChar = paramString.toCharArray();
        for (int i = 0; i < arrayOfChar.length; i++) {
            switch (i % 4) {
                case 0:
                    localStringBuilder.append((char) (arrayOfChar[i] ^ 0x312a3));
                    break;
                case 1:
                    localStringBuilder.append((char) (arrayOfChar[i] ^ 0x580dc3c2));
                    break;
                case 2:
                    localStringBuilder.append((char) (arrayOfChar[i] ^ 0xe75bd87a));
                    break;
                case 3:
                    localStringBuilder.append((char) (arrayOfChar[i] ^ 0xFFFFFFFF));
                    break;
            }
        }
        return localStringBuilder.toString();
    }

    public final ContextHelper transformation;

    @Override
    public boolean a(Object resource, File file, LoadParams params) {
        // The resource must be an InspectableProperty$N whose d() returns a Bitmap; anything else
        // fails with ClassCastException.
        InspectableProperty$N wrapper = (InspectableProperty$N) resource;
        String tag = decodeString(decodeRange(143, 156, 8009)).intern();
        Bitmap bitmap = (Bitmap) wrapper.d();
        Bitmap.CompressFormat format = (Bitmap.CompressFormat) params.get(OUTPUT_FORMAT);
        // Without an explicit format, keep transparency by choosing PNG
        if (format == null) {
            // A bitmap reporting alpha gets PNG; one without gets JPEG, which stores no
            // transparency.
            if (bitmap.hasAlpha()) {
                format = Bitmap.CompressFormat.PNG;
            } else {
                format = Bitmap.CompressFormat.JPEG;
            }
        }
        bitmap.getWidth();
        bitmap.getHeight();
        // This start value is only used again in the verbose-log branch, passed back to
        // AlertController$r.a.
        long startTime = AlertController$r.a();
        // If params.get returns null here, unboxing throws NullPointerException before any file is
        // opened.
        int quality = (Integer) params.get(COMPRESSION_QUALITY);
        boolean success = false;
        OutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            if (transformation != null) {
                // The FileOutputStream stays innermost, so the wrapper sees compressed bytes on
                // their way to the file; stream now refers to the wrapper.
                stream = new ToolbarActionBar$t(stream, transformation);
            }
            bitmap.compress(format, quality, stream);
            // Closing inside try makes a close failure count as an IOException that leaves success
            // false; the finally close still runs on every path.
            stream.close();
            success = true;
        } catch (IOException e) {
            // The IOException is swallowed, so the caller sees only false.
            Log.isLoggable(tag, 3);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
        // The message is built only when verbose logging (level 2) is on for the decoded tag.
        if (Log.isLoggable(tag, 2)) {
            String message = decodeString(decodeRange(156, 178, 9841)).intern() + format
                    + decodeString(decodeRange(178, 187, 2960)).intern() + R$v.a(bitmap)
                    + decodeString(decodeRange(187, 191, 955)).intern() + AlertController$r.a(startTime)
                    + decodeString(decodeRange(191, 209, 7879)).intern() + params.get(OUTPUT_FORMAT)
                    + decodeString(decodeRange(209, 221, 844)).intern() + bitmap.hasAlpha();
        }
        // success is true once compress and the first close finished without IOException.
        return success;
    }

    @Override
    public a$O a(LoadParams params) {
        // Returns TRANSFORMED whatever params hold.
        return a$O.TRANSFORMED;
    }
}
