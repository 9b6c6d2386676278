/*
 * A Thread that downloads an image with OkGo, saves it with Utils.saveBitmap and reports the
 * result to a listener. The Handler is created in the constructor and binds to the constructing
 * thread's Looper, so the object must be built on a thread with a Looper, such as the main thread.
 * Callbacks run there through the Handler. Start it with start() so the blocking download runs off
 * that thread.
 */
package com.jalsator.VideoEdit.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.jalsator.VideoEdit.utils.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.convert.BitmapConvert;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

/**
 * 下载二维码并且本地存放
 */

public class DownQrcodeManager extends Thread {
    private final Context context;
    private final OnResponseListener listener;
    private final String url;
    private final Handler handler;

    public DownQrcodeManager(Context context, String url, OnResponseListener listener) {
        this.context = context;
        this.url = url;
        this.listener = listener;
        this.handler = new Handler();
    }

    /**
     * Blocks until OkGo answers. Returns null when there is no response or it isn't successful;
     * tag(this) lets OkGo cancel the request by this instance.
     */
    public Bitmap downloadBitmap(String url) throws Exception {
        GetRequest<Bitmap> request = OkGo.<Bitmap>get(url).tag(this);
        Call<Bitmap> call = request.converter(new BitmapConvert()).adapt();
        Response<Bitmap> response = call.execute();
        if (response != null && response.isSuccessful()) {
            return response.body();
        }
        return null;
    }

    @Override
    public void run() {
        super.run();
        // Any exception from the download or the save ends in onFail, posted to the Handler's
        // thread.
        try {
            Bitmap bitmap = downloadBitmap(url);
            Utils.saveBitmap(context, bitmap);
            bitmap.recycle();
            // Posting moves onSuccess onto the Handler's thread instead of this worker thread.
            handler.post(listener::onSuccess);
        } catch (Exception e) {
            e.printStackTrace();
            handler.post(listener::onFail);
        }
    }

    public interface OnResponseListener {
        void onSuccess();
        void onFail();
    }
}
