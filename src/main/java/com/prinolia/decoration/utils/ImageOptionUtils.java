/*
 * Builds xUtils image-loading options in two styles, each with the memory cache turned on. The
 * first shows distinct drawables while loading and on failure.
 */
package com.prinolia.decoration.utils;

import android.widget.ImageView;

import com.prinolia.decoration.R;

import org.xutils.image.ImageOptions;

public class ImageOptionUtils {
    public ImageOptions setImageOptions() {
        ImageOptions build = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.icon_fail)
                .setFailureDrawableId(R.drawable.icon_error)
                .setUseMemCache(true)
                .build();
        return build;
    }

    public ImageOptions setImageOptions2() {
        // Uses one background drawable for both loading and failure, and stretches images with
        // FIT_XY to fill the view.
        ImageOptions build = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.bg)
                .setFailureDrawableId(R.drawable.bg)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setUseMemCache(true)
                .build();
        return build;
    }

}
