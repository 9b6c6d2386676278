package com.bridanix.library.base.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.bridanix.library.base.net.api.ApiType;
import com.bridanix.library.base.net.api.NetCache;
import com.bridanix.library.base.singleton.Singleton;
import com.bridanix.library.base.thread.ThreadPool;
import com.syrifen.liblibrary.http.http.HttpSir;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Keeps crash reports and sends the log with a user's feedback to the library's upload address
 * (NetCache, ApiType.UPLOAD). Without an upload address nothing is sent.
 */
public class UploadLog {

    private static final String TAG = "UploadLog";
    private static final String CRASH_FILE = "yylog_crash.txt";

    private static final Singleton<UploadLog> ISingleton = new Singleton<UploadLog>() {
        @Override
        protected UploadLog create() {
            return new UploadLog();
        }
    };

    public static UploadLog get() {
        return ISingleton.get();
    }

    private UploadLog() {
    }

    /**
     * Appends the crash to the crash file, which the next uploadFunc sends along.
     */
    public void saveCrashEx(Throwable e) {
        File file = crashFile();
        if (file == null) {
            return;
        }
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file, true);
            out.write((System.currentTimeMillis() + "\n" + writer + "\n").getBytes(Charset.forName("UTF-8")));
        } catch (IOException ex) {
            Log.e(TAG, "crash not saved", ex);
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
     * Sends the function log (and the saved crashes) in the background.
     */
    public void uploadFunc() {
        final List<String> lines = YyLog.getLines();
        ThreadPool.get().execute(() -> upload(lines));
    }

    private void upload(List<String> lines) {
        String url = NetCache.getUrl(ApiType.UPLOAD);
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            Log.w(TAG, "no upload address, log not sent");
            return;
        }
        JSONObject body = new JSONObject();
        body.put("log", TextUtils.join("\n", lines));
        File crash = crashFile();
        if (crash != null && crash.exists()) {
            body.put("crash", readText(crash));
        }
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toJSONString()))
                .build();
        try (Response response = HttpSir.getInstance().getClient().newCall(request).execute()) {
            if (response.isSuccessful() && crash != null) {
                crash.delete();
            }
        } catch (IOException e) {
            Log.e(TAG, "log upload failed", e);
        }
    }

    private File crashFile() {
        Context context = YyLog.getContext();
        return context == null ? null : new File(context.getFilesDir(), CRASH_FILE);
    }

    private static String readText(File file) {
        try {
            byte[] data = new byte[(int) file.length()];
            FileInputStream in = new FileInputStream(file);
            try {
                int off = 0;
                while (off < data.length) {
                    int n = in.read(data, off, data.length - off);
                    if (n < 0) {
                        break;
                    }
                    off += n;
                }
            } finally {
                in.close();
            }
            return new String(data, Charset.forName("UTF-8"));
        } catch (IOException e) {
            return "";
        }
    }
}
