/*
 * Builds Universal Image Loader display options. One uses the library defaults. The other
 * stretches images exactly to the target and decodes them as RGB_565, at two bytes per pixel.
 */
package com.hikvision.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class Options {
	public static DisplayImageOptions getYSOptions(Object ys) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.build();
			return options;

	}
	public static DisplayImageOptions getpernalOptions() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		return options;
	}
}
