/*
 * Declares the backend contract used by ImageLoader: one load method for each source type, each
 * taking the config that carries the target view and options, plus memory trim, memory clear and
 * per-view cancel.
 */
package com.syrifen.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;

/**
 * 加载图片的接口
 */
public interface ImageLoadInterface {

    void load(String uri, ImageConfig config);

    void loadResource(int resId, ImageConfig config);

    void loadFile(File file, ImageConfig config);

    void loadBitmap(Bitmap bitmap, ImageConfig config);

    void trimMemory(Context context,String tag);

    void clearMemory(Context context,String tag);

    void cancelLoad(Context context, ImageView target, String tag);
}
