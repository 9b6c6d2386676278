/* Stand-in for banner 1.x (com.youth.banner, only 2.x is served): shows one banner item in an
   ImageView; the app supplies displayImage. */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
