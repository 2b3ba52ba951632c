/*
 * Wraps a runtime-loaded image loader singleton through reflection. getInstance loads the class
 * and caches both the class and the singleton in static fields. displayImage then calls that
 * class's displayImage method with a URI, a view and an options object such as the one from
 * DisplayImageOptions.build.
 */
package com.hikvision.imageloader;

import android.annotation.SuppressLint;
import android.widget.ImageView;

import com.melvetra.content.Constant;

@SuppressLint("NewApi")
public class ImageLoader {

	public static Class<?> mImageLoader;
	public static Class<?> mDisplayImageOptions;

	public static Object YingShi_ImageLoader;

	public ImageLoader() {
	}

	public static Object getInstance() {
		Object imageLoader = null;
		// The cached instance is returned only when both the class and the instance are set;
		// otherwise loading is tried again.
		if (mImageLoader != null && YingShi_ImageLoader != null) {
			imageLoader = YingShi_ImageLoader;
		} else {
			try {
				mImageLoader = Constant.YingShi_dexClassLoader.loadClass("com.videogo.universalimageloader.core.ImageLoader");
				YingShi_ImageLoader = mImageLoader.getMethod("getInstance").invoke(mImageLoader);
				if (YingShi_ImageLoader != null) {
					imageLoader = YingShi_ImageLoader;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return imageLoader;
	}

	public static void displayImage(Object imageLoader,	
	        String uri, ImageView imageView, Object options) {
		try {
			if (mDisplayImageOptions == null) {
				mDisplayImageOptions = Constant.YingShi_dexClassLoader.loadClass("com.videogo.universalimageloader.core.DisplayImageOptions");
			}

			Class<?>[] types = new Class<?>[]{String.class, ImageView.class, mDisplayImageOptions};
			// mImageLoader is set only by getInstance. Calling this method before getInstance
			// throws a NullPointerException, which is printed, and no image is shown.
			mImageLoader.getMethod("displayImage", types).invoke(imageLoader, uri, imageView, options);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
