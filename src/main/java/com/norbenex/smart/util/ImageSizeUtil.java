package com.norbenex.smart.util;

import android.content.Context;
import android.graphics.BitmapFactory;

/**
 * Sizes an image view to a drawable's proportions.
 */
public final class ImageSizeUtil {

    private ImageSizeUtil() {
    }

    /** The height that keeps the drawable's aspect ratio at the given width (0 if it cannot be read). */
    public static int getScaledHeight(Context context, int resId, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        if (options.outWidth <= 0) {
            return 0;
        }
        return width * options.outHeight / options.outWidth;
    }
}
