/*
 * Builds the settings for one image request aimed at an ImageView and starts the load. The view is
 * held through a weak reference, so a view that is no longer used can be collected before the
 * backend reads it. Each setter returns the same object for chaining. Each load method passes its
 * source and this config to ImageLoader.dispatch, which picks the backend method from the source's
 * runtime type.
 */
package com.syrifen.imageloader;

import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.WeakReference;

public class ImageConfig {

    /**
     * Notified only when diskCache is false, because only that path loads into the callback
     * target.
     */
    ImageLoadProcessInterface processListener;
    /**
     * True loads a Drawable straight into the view with DiskCacheStrategy.ALL; false loads a
     * Bitmap into a custom target that drives processListener and the override size.
     */
    boolean                   diskCache;
    boolean                   skipTransform;
    /**
     * A value of 0, the int default, means no placeholder, since options apply it only when it is
     * greater than 0; errorRes follows the same rule.
     */
    int                       placeholderRes;
    int                       errorRes;
    /**
     * The override size takes effect only when both width and height are 0 or more, and only on
     * the Bitmap path. For example, width 200 with height -1 falls back to measuring the view.
     */
    int overrideWidth = -1;
    int overrideHeight = -1;
    /**
     * -1 means none. Any value of 0 or more is applied as the video frame time in microseconds
     * (RequestOptions.frameOf), and it also makes a non-http string load as a file.
     */
    long                      signature       = -1;
    /**
     * Applied only when greater than 0 and skipTransform is false.
     */
    int                       cornerRadius;
    /**
     * Crops the image to a circle.
     */
    boolean                   circle;
    /**
     * Plays the file as an animated gif.
     */
    boolean                   gif;
    ImageView.ScaleType scaleType;

    WeakReference<ImageView> targetView;

    /**
     * Package-private, so configs are obtained through ImageLoader.with.
     */
    ImageConfig(ImageView target) {
        targetView = new WeakReference<>(target);
    }

    public ImageConfig setProcessListener(ImageLoadProcessInterface listener) {
        this.processListener = listener;
        return this;
    }

    public ImageConfig setDiskCache(boolean diskCache) {
        this.diskCache = diskCache;
        return this;
    }

    public ImageConfig setSkipTransform(boolean skipTransform) {
        this.skipTransform = skipTransform;
        return this;
    }

    public ImageConfig setPlaceholder(int res) {
        this.placeholderRes = res;
        return this;
    }

    public ImageConfig setError(int res) {
        this.errorRes = res;
        return this;
    }

    public ImageConfig setCornerRadius(int radius) {
        this.cornerRadius = radius;
        return this;
    }

    public ImageConfig setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public ImageConfig setOverrideWidth(int overrideWidth) {
        this.overrideWidth = overrideWidth;
        return this;
    }

    public ImageConfig setOverrideHeight(int overrideHeight) {
        this.overrideHeight = overrideHeight;
        return this;
    }

    public ImageConfig setSignature(long signature) {
        this.signature = signature;
        return this;
    }

    public ImageConfig circle(boolean circle) {
        this.circle = circle;
        return this;
    }

    public ImageConfig asGif(boolean gif) {
        this.gif = gif;
        return this;
    }

    public void load(String url) {
        ImageLoader.dispatch(url, this);
    }

    /**
     * The int is boxed to an Integer, which dispatch routes to loadResource.
     */
    public void loadResource(@DrawableRes int id) {
        ImageLoader.dispatch(id, this);
    }

    public void load(File file) {
        ImageLoader.dispatch(file, this);
    }

    public void load(Bitmap bitmap) {
        ImageLoader.dispatch(bitmap, this);
    }
}
