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

/**
 * Glide backend. With diskCache set, the request goes straight into the view. Otherwise a custom
 * target reports progress to the listener and can force the override size.
 */
public class ImageLoadByGlide implements ImageLoadInterface {

    @Override
    public void load(String url, final ImageConfig config) {
        try {
            ImageView target = config.targetView.get();
            if (!isViewValid(target, config))
                return;
            // An empty or null url is handed on unchanged. Returning here keeps url.startsWith
            // below from running on null.
            if (TextUtils.isEmpty(url)) {
                if (config.diskCache) {
                    Glide.c(target.getContext()).k()
                            .b(url).a(buildOptions(config)).a(target);
                } else {
                    Glide.c(target.getContext()).j()
                            .b(url).a(buildOptions(config))
                            .a(createTarget(target, config));
                }
                return;
            }
            // a non-http path with a signature set is loaded as a local file
            if (config.signature >= 0 && !url.startsWith("http")) {
                // loadFile checks the view again, so this path has the same guards as a direct
                // file load.
                loadFile(new File(url), config);
                return;
            }
            if (config.diskCache) {
                Glide.c(target.getContext()).k()
                        .b(url).a(buildOptions(config)).a(target);
            } else {
                Glide.c(target.getContext()).j()
                        .b(url).a(buildOptions(config))
                        .a(createTarget(target, config));
            }
        } catch (Exception e) {
            // Any exception is printed and dropped. The caller gets no error, and the listener is
            // not told.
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
                Glide.c(target.getContext()).k()
                        .b(id).a(buildOptions(config)).a(target);
            } else {
                Glide.c(target.getContext()).j()
                        .b(id).a(buildOptions(config))
                        .a(createTarget(target, config));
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
                Glide.c(target.getContext()).k()
                        .b(file).a(buildOptions(config)).a(target);
            } else {
                Glide.c(target.getContext()).j()
                        .b(file).a(buildOptions(config))
                        .a(createTarget(target, config));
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
                Glide.c(target.getContext()).k()
                        .b(bitmap).a(buildOptions(config)).a(target);
            } else {
                Glide.c(target.getContext()).j()
                        .b(bitmap).a(buildOptions(config))
                        .a(createTarget(target, config));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A load proceeds only with a live view, a context that is not a finishing Activity, and a
     * non-null config.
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

    private ImageViewTarget createTarget(ImageView target, ImageConfig config) {
        // The listener is read once here, so replacing it on the config afterwards does not affect
        // this request.
        final ImageLoadProcessInterface listener = config.processListener;
        return new BitmapImageViewTarget(target) {

            @Override
            public void b(Drawable errorDrawable) {
                // The base call runs first, so the view is updated before the listener is
                // notified.
                super.b(errorDrawable);
                if (listener != null) {
                    listener.onLoadFailed();
                }
            }

            @Override
            public void a(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                super.a(resource, transition);
                if (listener != null) {
                    listener.onLoadSuccess();
                }
            }

            @Override
            public void c(@Nullable Drawable drawable) {
                super.c(drawable);
                if (listener != null) {
                    listener.onLoadCleared();
                }
            }

            @Override
            public void a(Drawable placeholder) {
                super.a(placeholder);
                if (listener != null) {
                    listener.onLoadStarted();
                }
            }

            @Override
            public void a(@NonNull SizeReadyCallback cb) {
                // Both sizes must be 0 or more. For example, 200 by -1 falls back to measuring the
                // view.
                if (config.overrideWidth >= 0 && config.overrideHeight >= 0) {
                    cb.a(config.overrideWidth, config.overrideHeight);
                } else {
                    super.a(cb);
                }
            }
        };
    }

    /**
     * Options are applied in this order: signature, placeholder, disk cache, error, transform.
     * Placeholder and error are used only for ids above 0.
     */
    private RequestOptions buildOptions(ImageConfig config) {
        RequestOptions options;
        if (config.signature >= 0) {
            options = RequestOptions.a(config.signature);
        } else {
            options = new RequestOptions();
        }
        if (config.placeholderRes > 0) {
            options = options.f(config.placeholderRes);
        }
        if (config.diskCache) {
            options = options.b(DiskCacheStrategy.a);
        }
        if (config.errorRes > 0) {
            options = options.h(config.errorRes);
        }
        // skipTransform wins, so cornerRadius and scaleType are ignored when it is set.
        if (config.skipTransform) {
            options = options.s();
        } else {
            // With a radius, only CENTER_CROP crops. Any other scale type, or null, uses FitCenter
            // before rounding the corners.
            if (config.cornerRadius > 0) {
                if (config.scaleType != null) {
                    switch (config.scaleType) {
                        case CENTER_CROP:
                            options = options.a(new CenterCrop(), new RoundedCorners(config.cornerRadius));
                            break;
                        case FIT_CENTER:
                            options = options.a(new FitCenter(), new RoundedCorners(config.cornerRadius));
                            break;
                        default:
                            options = options.a(new FitCenter(), new RoundedCorners(config.cornerRadius));
                            break;
                    }
                } else {
                    options = options.a(new FitCenter(), new RoundedCorners(config.cornerRadius));
                }
            } else {
                // Without a radius, FIT_CENTER, any unlisted type and null all end in the same
                // call.
                if (config.scaleType != null) {
                    switch (config.scaleType) {
                        case CENTER_CROP:
                            options.m();
                            break;
                        case FIT_CENTER:
                            options.o();
                            break;
                        case CENTER_INSIDE:
                            options.q();
                            break;
                        default:
                            options.o();
                            break;
                    }
                } else {
                    options = options.o();
                }
            }
        }
        return options;
    }

    @Override
    public void trimMemory(Context context, String level) {
        // level is not used, and a null context is ignored.
        if (context != null)
            Glide.c(context).e();
    }

    @Override
    public void clearMemory(Context context, String tag) {
        if (context != null)
            Glide.c(context).b();
    }

    /**
     * Acts only when both context and view are non-null. tag is not used.
     */
    @Override
    public void cancelLoad(Context context, ImageView target, String tag) {
        if (context != null && target != null)
            Glide.c(context).a(target);
    }
}
