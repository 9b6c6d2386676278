package com.bridanix.library.base.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bridanix.library.base.iml.FileDownCallback;
import com.syrifen.liblibrary.http.http.HttpSir;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Watermark removal: the server turns a share text of a short-video app into the address of the
 * clean video, and saveToCurrent downloads that video. Both go over the app's HTTP client, so the
 * app's server setting applies to them. Both block: call them off the main thread.
 */
public class RemoveWaterUtils {

    private static final String TAG = "RemoveWaterUtils";
    private static final String VIDEO_URL_API = "https://api.example/api/RemoveWater/GetVideoUrl";
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Downloads go here, under external storage.
     */
    private static final String SAVE_DIR = "DCIM/VideoWater";
    private static final String VIDEO_SUFFIX = ".mp4";

    /**
     * The clean video's address for a share text (or link), "" when the server finds none.
     *
     * @throws IOException when the server can't be reached or answers with an error
     */
    public static String getVideoUrl(String shareText) throws IOException {
        JSONObject body = new JSONObject();
        body.put("url", shareText);
        Request request = new Request.Builder()
                .url(VIDEO_URL_API)
                .post(RequestBody.create(JSON_TYPE, body.toJSONString()))
                .build();
        try (Response response = HttpSir.getInstance().getClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("video url request failed: " + response.code());
            }
            JSONObject result = JSON.parseObject(response.body().string());
            if (result == null || result.getIntValue("Status") != 1) {
                Log.w(TAG, "no video: " + (result == null ? "" : result.getString("Message")));
                return "";
            }
            String url = result.getString("Url");
            return url == null ? "" : url;
        }
    }

    /**
     * Downloads the video into DCIM/VideoWater of external storage and returns its path; "" when
     * the callback stopped the download. With toAlbum the file gets the video suffix and the
     * gallery is told about it.
     *
     * @throws IOException when the download fails
     */
    public static String saveToCurrent(Context context, String url, FileDownCallback callback, boolean toAlbum)
            throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), SAVE_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("can't create " + dir);
        }
        File target = new File(dir, BaseUtils.md5(url) + (toAlbum ? VIDEO_SUFFIX : ""));
        File temp = new File(dir, target.getName() + ".tmp");
        Request request = new Request.Builder().url(url).build();
        try (Response response = HttpSir.getInstance().getClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("download failed: " + response.code());
            }
            long length = body.contentLength();
            int total = length > 0 ? (int) length : 0;
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(temp);
            int current = 0;
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (callback != null && !callback.canUse()) {
                        out.close();
                        temp.delete();
                        return "";
                    }
                    out.write(buffer, 0, n);
                    current += n;
                    // Progress is reported only when the size is known (the caller divides by it).
                    if (callback != null && total > 0) {
                        callback.downCallback(current, total);
                    }
                }
            } finally {
                out.close();
            }
        }
        if (target.exists()) {
            target.delete();
        }
        if (!temp.renameTo(target)) {
            throw new IOException("can't move " + temp + " to " + target);
        }
        if (toAlbum && context != null) {
            Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scan.setData(Uri.fromFile(target));
            context.sendBroadcast(scan);
        }
        return target.getAbsolutePath();
    }
}
