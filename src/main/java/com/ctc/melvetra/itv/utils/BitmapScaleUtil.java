package com.ctc.melvetra.itv.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.Display;

/** Scaled pictures of local images and videos, and the screen's size. */
public class BitmapScaleUtil {

	/** The image at path, sampled down to about width x height. */
	public static Bitmap decodeSampledBitmapFromFile(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** A mini thumbnail of the video at path, null when none can be made. */
	@SuppressWarnings("deprecation")
	public static Bitmap createVideoThumbnail(String path) {
		return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
	}

	/** A thumbnail of the video at path cut to width x height, null when none can be made. */
	public static Bitmap getVideoThumbnail(String path, int width, int height) {
		Bitmap bitmap = createVideoThumbnail(path);
		return bitmap == null ? null
				: ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}

	/** { width, height } of the display in pixels. */
	public static int[] getScreenDimension(Display display) {
		Point size = new Point();
		display.getSize(size);
		return new int[] { size.x, size.y };
	}
}
