/*
 * Stamps a text or picture watermark onto each image in the path list on a background thread,
 * saves each result as a JPEG in a temp folder on external storage, and passes the list of saved
 * paths to the callback on the main thread. The constructors fill the path list. The textWatermark
 * or picWatermark setters must be called before execute, because doInBackground reads those
 * fields. When both are set, text is used. A picture path with a fixed prefix is downloaded
 * through downloadFile first, and if that fails the drawable resource is decoded instead.
 */
package com.bridanix.library.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.bridanix.library.base.YyInter;
import com.bridanix.library.base.external.BaseExternal;
import com.bridanix.library.base.external.Request;
import com.bridanix.library.base.external.Response;
import com.bridanix.library.base.iml.Callback;
import com.bridanix.library.base.log.YyLog;
import com.nanchen.compresshelper.CompressHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WatermarkTask extends AsyncTask<Void, Void, List<String>> {
    /**
     * Read only through decodeString, with a fixed start, end and key at each call site.
     */
    private static short[] encodedStrings = {-11301, -11298, -11298, -11286, -11309, -11303, -11283, -11301, -11314, -11297, -11320,
            -11305, -11301, -11320, -11311, -11366, -11315, -11392, -2371, -2376, -2376, -2420, -2379, -2369, -2421,
            -2371, -2392, -2375, -2386, -2383, -2371, -2386, -2377, -2308, -2380, -2330, -18732, -32517, -31334, -30503,
            -11426, -11452, -22388, -24925, -25662, 22500, -13050, -13028, -23987, -25335, -25114, -26489, -27196,
            -12733, -12711, -21932, -27376, -27137, -28514, 23736, -14758, -14784, -16674, -18598, -30690, -30479,
            -29296, -32557, -9388, -9394, -18041, -20477, -28857, -28760, -30007, 18159, -9203, -9193, -2203, -25757,
            -23513, -23352, -24151, -21270, -2195, -2185, -3648, -25146, -23934, -23955, -22772, 27434, -3640, -3630,
            -17866, -17862, -17864, -17797, -17859, -17860, -17876, -17888, -17876, -17860, -17797, -17863, -17860,
            -17865, -17881, -17868, -17881, -17876, -17797, -17861, -17872, -17887, -17886, -17862, -17881, -17858,
            -20286, -20280, -20257, -20270, -20235, -20258, -20282, -20257, -20259, -20258, -20272, -20267, -29568,
            -29551, -29564, -29544, -29565, -25787, -25842, -25851, -25827, -25852, -25850, -25851, -25845, -25842,
            -25803, -25826, -25841, -25849, -25830, 23026, 22966, 22956, 22971, -21575, -21595, -21595, -21599, -17638,
            -17596, -17574, -17581};
    private String watermarkText;
    private String watermarkPicPath;
    /**
     * Stays 0 unless picWatermark sets it, and 0 turns off the picture branch when
     * watermarkPicPath is also empty.
     */
    private int defaultWatermarkPicId;
    /**
     * addAll copies the elements, so later changes to the caller's list do not reach this task.
     */
    private final List<String> mPath = new ArrayList<>();
    private final Callback<List<String>> callback;

    /**
     * A null or empty path leaves mPath empty, so doInBackground returns an empty list and the
     * callback gets that list.
     */
    public WatermarkTask(Callback<List<String>> callback, String videoPath) {
        mPath.clear();
        if (!TextUtils.isEmpty(videoPath)) {
            mPath.add(videoPath);
        }
        this.callback = callback;
    }

    /**
     * A null or empty list behaves like the empty single-path case, giving an empty result.
     */
    public WatermarkTask(Callback<List<String>> callback, List<String> videoPaths) {
        mPath.clear();
        if (videoPaths != null && !videoPaths.isEmpty()) {
            mPath.addAll(videoPaths);
        }
        this.callback = callback;
    }

    /**
     * 设置文字水印
     */
    public WatermarkTask textWatermark(String textWatermark) {
        this.watermarkText = textWatermark;
        return this;
    }

    /**
     * 设置文字水印
     */
    public WatermarkTask textWatermark(@StringRes int txtId) {
        // The string is resolved right away through YyInter.application, on the caller's thread,
        // not later in the background.
        this.watermarkText = YyInter.application.getString(txtId);
        return this;
    }

    /**
     * 设置图片水印
     */
    public WatermarkTask picWatermark(String picWatermarkPath, @DrawableRes int defaultResId) {
        // The resource id is the fallback when the path is empty, its download fails, or the file
        // does not exist.
        this.watermarkPicPath = picWatermarkPath;
        this.defaultWatermarkPicId = defaultResId;
        return this;
    }

    /**
     * 图片水印
     */
    private Bitmap addPicWatermark(Bitmap backgroundBitmap, Bitmap watermarkBitmap) {
        int bitmapWidth = backgroundBitmap.getWidth();
        int bitmapHeight = backgroundBitmap.getHeight();
        YyLog.e(decodeString(0, 18, -11334) + bitmapWidth);
        YyLog.e(decodeString(18, 36, -2340) + bitmapHeight);

        //缩放图片
        float screenWidth = BaseUtils.getScreenWidth(YyInter.application);
        float legalWidth = screenWidth;
        // One scale factor keeps the aspect ratio: screen 1080 and image 2160x1440 give a scale of
        // 0.5 and a height of 720, so both axes scale by 0.5.
        float imageScale = legalWidth / bitmapWidth;
        float legalHeight = bitmapHeight * imageScale;
        Matrix sizeMatrix = new Matrix();
        sizeMatrix.postScale(imageScale, legalHeight / bitmapHeight);
        backgroundBitmap = Bitmap.createBitmap(backgroundBitmap, 0, 0, bitmapWidth, bitmapHeight, sizeMatrix, true);
        YyLog.i(decodeString(36, 42, -11420) + backgroundBitmap.getWidth());
        YyLog.i(decodeString(42, 48, -12996) + backgroundBitmap.getHeight());

        int watermarkWidth = watermarkBitmap.getWidth();
        int watermarkHeight = watermarkBitmap.getHeight();
        YyLog.i(decodeString(48, 55, -12679) + watermarkBitmap.getWidth());
        YyLog.i(decodeString(55, 62, -14752) + watermarkBitmap.getHeight());

        // The watermark is one fifth of the screen width: 1080/5 = 216, so a 400x200 watermark
        // becomes 216x108.
        float legalWatermarkWidth = screenWidth / 5;
        float legalWatermarkHeight = legalWatermarkWidth * watermarkHeight / watermarkWidth;
        YyLog.i(decodeString(62, 70, -9362) + legalWatermarkWidth);
        YyLog.i(decodeString(70, 78, -9161) + legalWatermarkHeight);

        //缩放水印图片
        Matrix watermarkSizeMatrix = new Matrix();
        watermarkSizeMatrix.postScale(legalWatermarkWidth / watermarkWidth, legalWatermarkHeight / watermarkHeight);
        watermarkBitmap = Bitmap.createBitmap(watermarkBitmap, 0, 0, watermarkWidth, watermarkHeight, watermarkSizeMatrix, true);
        YyLog.i(decodeString(78, 86, -2217) + watermarkBitmap.getWidth());
        YyLog.i(decodeString(86, 94, -3598) + watermarkBitmap.getHeight());
        //拼成新图
        Bitmap newBitmap = Bitmap.createBitmap(backgroundBitmap.getWidth(), backgroundBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        //底图
        canvas.drawBitmap(backgroundBitmap, 0, 0, null);
        //水印
        canvas.drawBitmap(watermarkBitmap, backgroundBitmap.getWidth() - legalWatermarkWidth - 20, backgroundBitmap.getHeight() - legalWatermarkHeight - 20, null);

        canvas.save();
        canvas.restore();
        return newBitmap;
    }

    /**
     * 下载文件到本地
     */
    private boolean downloadFile(@NonNull String url, @NonNull String savePath) {
        // A map with one entry from the url to its save path, in the form the request takes.
        Map<String, String> downloadPathMap = new HashMap<>(1);
        downloadPathMap.put(url, savePath);
        // syncObtain blocks, so this must run off the main thread, as it does inside
        // doInBackground.
        Response response = BaseExternal.syncObtain(Request.newInstance(decodeString(94, 120, -17835), decodeString(120, 132, -20303), downloadPathMap));
        // A null response, data that is not a Bundle, or a missing or empty list under the key all
        // count as a failed download.
        if (response == null) {
            return false;
        }

        if (response.data instanceof Bundle) {
            Bundle resultBundle = (Bundle) response.data;
            List<String> tempList = resultBundle.getStringArrayList(decodeString(132, 137, -29456));
            return tempList != null && !tempList.isEmpty();
        }
        return false;
    }

    private String getDownloadTempPath() {
        // One folder under the external storage root holds both the downloaded watermark files and
        // the saved results.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + decodeString(137, 151, -25750);
    }

    /**
     * Creates the folder if it is missing, then returns the absolute path of fileName plus a fixed
     * suffix. An existing file is reused and later overwritten. If creating the file throws, it
     * returns an empty string.
     */
    private String getImageFile(String fileName) {
        String imageDir = getDownloadTempPath();
        File dir = new File(imageDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(imageDir, fileName + decodeString(151, 155, 23004));
        if (!file.exists()) {
            try {
                file.createNewFile();
                return file.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            return file.getAbsolutePath();
        }
        return "";
    }

    private String saveMyBitmap(Bitmap mBitmap, String bitName) {
        FileOutputStream fOut = null;
        try {
            String path = getImageFile(bitName);
            File f = new File(path);
            fOut = new FileOutputStream(f);
            // Quality 100 is the highest JPEG setting. The finally block flushes and closes the
            // stream whether or not the write worked.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            return path;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fOut != null) {
                try {
                    fOut.flush();
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // A file that cannot be opened gives null, and that null is left out of the result
        // list.
        return null;
    }

    @Override
    protected List<String> doInBackground(Void... params) {
        List<String> resultList = new ArrayList<>();
        // Empty input gives an empty list, so the callback never receives null from this path.
        if (mPath == null || mPath.isEmpty()) {
            return resultList;
        }

        for (String path : mPath) {
            // The check runs again for each path, but the fields do not change during the loop, so
            // every image takes the same branch.
            if (!TextUtils.isEmpty(watermarkText)) {
                //文字水印
                Bitmap bitmap = CompressHelper.getDefault(YyInter.application).compressToBitmap(new File(path));
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                Bitmap mbBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(mbBitmap);
                canvas.drawBitmap(bitmap, 0, 0, null);
                Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                // Text size is width/20, and both margins are width/25. With width 1000 that gives
                // size 50, x = 40 and the baseline at height - 40.
                p.setTextSize((width / 20));
                p.setTextAlign(Paint.Align.LEFT);
                p.setStyle(Paint.Style.FILL);
                p.setAlpha(255);
                p.setColor(Color.WHITE);
                // 绘制文字
                canvas.drawText(watermarkText, width / 25, height - width / 25, p);
                canvas.save();
                canvas.restore();
                // The file name is the current time in milliseconds, so each run writes new files
                // rather than replacing earlier ones.
                String savedPath = saveMyBitmap(mbBitmap, String.valueOf(System.currentTimeMillis()));
                if (savedPath != null) {
                    resultList.add(savedPath);
                }
            } else if (!TextUtils.isEmpty(watermarkPicPath) || defaultWatermarkPicId > 0) {
                //图片水印
                String imageUrlPath = watermarkPicPath;
                // Only a path with this prefix is downloaded. Any other non-empty path is read as
                // a local file.
                if (!TextUtils.isEmpty(imageUrlPath) && imageUrlPath.startsWith(decodeString(155, 159, -21551))) {
                    // The download target is a new time-named file in the temp folder, built from
                    // the same folder as the saved results.
                    imageUrlPath = new File(getDownloadTempPath(), System.currentTimeMillis() + decodeString(159, 163, -17612))
                            .getAbsolutePath();
                    if (!downloadFile(watermarkPicPath, imageUrlPath)) {
                        // Clearing the path makes the check below fall back to the resource id.
                        imageUrlPath = "";
                    }
                }

                Bitmap backgroundBitmap = CompressHelper.getDefault(YyInter.application).compressToBitmap(new File(path));
                Bitmap watermarkBitmap;
                // A local path whose file is missing also falls back to the resource.
                if (!TextUtils.isEmpty(imageUrlPath) && new File(imageUrlPath).exists()) {
                    watermarkBitmap = CompressHelper.getDefault(YyInter.application).compressToBitmap(new File(imageUrlPath));
                } else {
                    watermarkBitmap = BitmapFactory.decodeResource(YyInter.application.getResources(), defaultWatermarkPicId);
                }
                // Each image is scaled to the screen width before the watermark is drawn, so the
                // saved size follows the screen, not the source.
                Bitmap newBitmap = addPicWatermark(backgroundBitmap, watermarkBitmap);

                //保存图片
                String savedPath = saveMyBitmap(newBitmap, String.valueOf(System.currentTimeMillis()));
                if (savedPath != null) {
                    resultList.add(savedPath);
                }
            } else {
                // With no watermark set, the loop returns on its first pass and hands back the
                // original input paths unchanged.
                return mPath;
            }
        }

        return resultList;
    }

    @Override
    protected void onPostExecute(List<String> list) {
        // onPostExecute runs on the main thread, and a null callback just drops the result.
        if (callback != null) {
            callback.callback(list);
        }
    }

    // XOR-decodes the characters [start, end) of encodedStrings with the given key
    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }
}
