package com.ctc.itv.yueme.util;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

public class ImageUtils {
    /** Shows the image in grey while disabled. */
    public static void setDisabled(ImageView view, boolean disabled) {
        if (disabled) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            view.setColorFilter(new ColorMatrixColorFilter(matrix));
        } else {
            view.clearColorFilter();
        }
    }
}
