/*
 * Loads images through Glide. Each load method reads the weakly held view and gives up if it is
 * gone or its Activity is finishing. It then builds RequestOptions from the config and either
 * loads a Drawable straight into the view (disk cache on) or loads a Bitmap into a target that
 * reports start, success, failure and clear to the config's listener. Exceptions are caught and
 * printed, so a bad load never reaches the caller. The memory and cancel calls forward to Glide
 * only when the context is non-null.
 */
package com.syrifen.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

public class ImageLoadByGlide implements ImageLoadInterface {

    @Override
    public void load(String url, final ImageConfig config) {
        // A null config is also caught here, because it fails on reading targetView before
        // isViewValid runs.
        try {
            ImageView target = config.targetView.get();
            if (!isViewValid(target, config))
                return;
            // Gif is checked first, so a gif always goes straight into the view without listener
            // callbacks, whatever diskCache says.
            if (config.gif) {
                Glide.with(target.getContext()).asGif()
                        .load(url).apply(buildOptions(config)).into(target);
                return;
            }
            // Empty or null urls are handled before the startsWith check below, which would throw
            // on a null url.
            if (TextUtils.isEmpty(url)) {
                if (config.diskCache) {
                    Glide.with(target.getContext()).asDrawable()
                            .load(url).apply(buildOptions(config)).into(target);
                } else {
                    Glide.with(target.getContext()).asBitmap()
                            .load(url).apply(buildOptions(config))
                            .into(createTarget(target, config));
                }
                return;
            }
            // a non-http path with a signature set is loaded as a local file
            if (config.signature >= 0 && !url.startsWith("http")) {
                loadFile(new File(url), config);
                return;
            }
            if (config.diskCache) {
                Glide.with(target.getContext()).asDrawable()
                        .load(url).apply(buildOptions(config)).into(target);
            } else {
                Glide.with(target.getContext()).asBitmap()
                        .load(url).apply(buildOptions(config))
                        .into(createTarget(target, config));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadResource(int id, ImageConfig config) {
        try {
            ImageView target = config.targetView.get();
            if (!isViewValid(target, config))
                return;
            if (config.diskCache) {
                Glide.with(target.getContext()).asDrawable()
                        .load(id).apply(buildOptions(config)).into(target);
            } else {
                Glide.with(target.getContext()).asBitmap()
                        .load(id).apply(buildOptions(config))
                        .into(createTarget(target, config));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadFile(File file, ImageConfig config) {
        try {
            ImageView target = config.targetView.get();
            if (!isViewValid(target, config))
                return;
            if (config.diskCache) {
                Glide.with(target.getContext()).asDrawable()
                        .load(file).apply(buildOptions(config)).into(target);
            } else {
                Glide.with(target.getContext()).asBitmap()
                        .load(file).apply(buildOptions(config))
                        .into(createTarget(target, config));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadBitmap(Bitmap bitmap, ImageConfig config) {
        try {
            ImageView target = config.targetView.get();
            if (!isViewValid(target, config))
                return;
            if (config.diskCache) {
                Glide.with(target.getContext()).asDrawable()
                        .load(bitmap).apply(buildOptions(config)).into(target);
            } else {
                Glide.with(target.getContext()).asBitmap()
                        .load(bitmap).apply(buildOptions(config))
                        .into(createTarget(target, config));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when the view was collected or its context is an Activity that is finishing,
     * so no request is started for a page being closed.
     */
    private boolean isViewValid(ImageView targetView, ImageConfig config) {
        if (targetView == null)
            return false;
        Context context = targetView.getContext();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return false;
        }
        return config != null;
    }

    /**
     * The listener is read once here, so calling setProcessListener after the load has started
     * does not affect this request. Each callback calls super first, so the view is updated before
     * the listener hears about it.
     */
    private ImageViewTarget createTarget(ImageView target, ImageConfig config) {
        final ImageLoadProcessInterface listener = config.processListener;
        return new BitmapImageViewTarget(target) {

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (listener != null) {
                    listener.onFailed();
                }
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                super.onResourceReady(resource, transition);
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable drawable) {
                super.onLoadCleared(drawable);
                if (listener != null) {
                    listener.onLoadCleared();
                }
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void getSize(@NonNull SizeReadyCallback cb) {
                // Both values must be 0 or more to skip measuring. With 300 and 150, Glide decodes
                // for 300x150 whatever the view's size.
                if (config.overrideWidth >= 0 && config.overrideHeight >= 0) {
                    cb.onSizeReady(config.overrideWidth, config.overrideHeight);
                } else {
                    super.getSize(cb);
                }
            }
        };
    }

    /**
     * Builds the options in a fixed order: frame time or empty base, placeholder, disk cache,
     * error drawable, then scaling, rounding and the circle crop.
     */
    private RequestOptions buildOptions(ImageConfig config) {
        RequestOptions options;
        // A signature of 0 or more starts from frameOf, so the placeholder and other settings
        // below are chained onto that base object.
        if (config.signature >= 0) {
            options = RequestOptions.frameOf(config.signature);
        } else {
            options = new RequestOptions();
        }
        if (config.placeholderRes > 0) {
            options = options.placeholder(config.placeholderRes);
        }
        if (config.diskCache) {
            options = options.diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        if (config.errorRes > 0) {
            options = options.error(config.errorRes);
        }
        // skipTransform turns off all scaling, rounding and circle cropping, even if those are
        // set.
        if (config.skipTransform) {
            options = options.dontTransform();
        } else {
            // With rounded corners, the scale transform and RoundedCorners are passed together so
            // the rounding is applied to the scaled image. Every scale type other than
            // CENTER_CROP, including a null one, uses FitCenter.
            if (config.cornerRadius > 0) {
                if (config.scaleType != null) {
                    switch (config.scaleType) {
                        case CENTER_CROP:
                            options = options.transform(new CenterCrop(), new RoundedCorners(config.cornerRadius));
                            break;
                        case FIT_CENTER:
                            options = options.transform(new FitCenter(), new RoundedCorners(config.cornerRadius));
                            break;
                        default:
                            options = options.transform(new FitCenter(), new RoundedCorners(config.cornerRadius));
                            break;
                    }
                } else {
                    options = options.transform(new FitCenter(), new RoundedCorners(config.cornerRadius));
                }
            } else {
                if (config.scaleType != null) {
                    // CENTER_INSIDE is honoured only here, that is, when there is no corner
                    // radius.
                    switch (config.scaleType) {
                        case CENTER_CROP:
                            options.centerCrop();
                            break;
                        case FIT_CENTER:
                            options.fitCenter();
                            break;
                        case CENTER_INSIDE:
                            options.centerInside();
                            break;
                        default:
                            options.fitCenter();
                            break;
                    }
                } else {
                    options = options.fitCenter();
                }
            }
        }
        // The skipTransform check repeats the rule above, so circle is also ignored when
        // transforms are skipped.
        if (config.circle && !config.skipTransform) {
            options = options.circleCrop();
        }
        return options;
    }

    /**
     * The level string is not used; Glide is told to release memory as for a low-memory event.
     */
    @Override
    public void trimMemory(Context context, String level) {
        if (context != null)
            Glide.with(context).onLowMemory();
    }

    @Override
    public void clearMemory(Context context, String tag) {
        // The tag is unused. Glide requires clearMemory to run on the main thread.
        if (context != null)
            Glide.get(context).clearMemory();
    }

    @Override
    public void cancelLoad(Context context, ImageView target, String tag) {
        // Cancels any request pending on the view and releases the resource it shows.
        if (context != null && target != null)
            Glide.with(context).clear(target);
    }
}
