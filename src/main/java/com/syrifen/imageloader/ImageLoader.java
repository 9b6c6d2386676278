/*
 * A static front end over one lazily created Glide backend. with() starts a config chain, the
 * config's load calls come back through dispatch, and the memory and cancel calls forward to the
 * same backend instance.
 */
package com.syrifen.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;

/**
 * 封装实现图片加载逻辑
 * <p>
 * ImageLoader 提供链式调用以及简化版的代码调用，当有需求改变时可以统一在各个方法中进行改变
 * <p>
 * 目前，底层由 Glide 实现
 */

public class ImageLoader {
    private static ImageLoadInterface instance;

    public static ImageConfig with(ImageView target) {
        ensureInstance();
        return new ImageConfig(target);
    }

    /**
     * Routes by runtime type. A source that matches none of the four types, for example a Uri, is
     * ignored without any callback.
     */
    static void dispatch(Object object, ImageConfig config) {
        ensureInstance();
        if (object instanceof String) {
            instance.load((String) object, config);
        }
        if (object instanceof Integer) {
            instance.loadResource((int) object, config);
        }
        if (object instanceof File) {
            instance.loadFile((File) object, config);
        }
        if (object instanceof Bitmap) {
            instance.loadBitmap((Bitmap)object,config);
        }
    }

    public static void trimMemory(Context context,String tag){

        ensureInstance();
        instance.trimMemory(context,tag);
    }

    public static void clearMemory(Context context,String tag){
        ensureInstance();
        instance.clearMemory(context,tag);
    }

    public static void cancelLoad(Context context, ImageView target, String tag){
        ensureInstance();
        instance.cancelLoad(context,target,tag);
    }

    /**
     * Creates the backend on first use. The second null check inside the lock stops two threads
     * that both passed the first check from each creating one.
     */
    private static void ensureInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null)
                    instance = new ImageLoadByGlide();
            }
        }
    }
}
