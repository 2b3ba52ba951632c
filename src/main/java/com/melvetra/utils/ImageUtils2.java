/*
 * Bitmap helpers: an aspect-preserving height for a drawable, a grayscale toggle, single-colour
 * tinting through the alpha mask, and drawable id lookup by name with a fallback.
 */
package com.melvetra.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ctc.itv.melvetra.R;

import java.lang.reflect.Field;

public class ImageUtils2 {

	public static int scaleHeight(Context context, int rawResId, int viewWidth) {
		Drawable drawable = context.getResources().getDrawable(rawResId);
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		// Keeps the aspect ratio, e.g. a 400x200 bitmap at viewWidth 1080 gives 0.5 * 1080 = 540;
		// the drawable must be a BitmapDrawable or the cast fails.
		float scale = (float) bitmap.getHeight() / bitmap.getWidth();
		return (int) (viewWidth * scale);
	}

	/**
	 * image change to gray mode
	 */
	public static void setGrayscale(ImageView imageView, boolean bChangeGray) {
		ColorMatrix cm = new ColorMatrix();
		// Saturation 0 removes all colour, and 1 restores the original.
		cm.setSaturation(bChangeGray ? 0 : 1);

		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
		imageView.setColorFilter(f);
	}

	/**
	 * change specified color
	 */
	public static Bitmap tintBitmap(Bitmap inBitmap, int tintColor) {
		Bitmap outBitmap = Bitmap.createBitmap(inBitmap.getWidth(), inBitmap.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(outBitmap);
		Paint paint = new Paint();

		paint.setColor(tintColor);

		// extractAlpha keeps only transparency, so every pixel is painted tintColor with the
		// source pixel's alpha.
		canvas.drawBitmap(inBitmap.extractAlpha(), 0, 0, paint);

		return outBitmap;
	}

	/**
	 * Get the id of picture
	 */
	public static int getDrawableId(String fileName) {
		int id;
		try {
			Field field = com.ctc.itv.melvetra.R.drawable.class.getField(fileName);
			// R.drawable fields are static, so getInt ignores its argument; any lookup failure
			// falls back to gateway_icon_default.
			id = field.getInt(field.getName());
		} catch (Exception e) {
			LogUtils.error("ERROR -- PICTURE NOT　FOUND！" + e.getMessage());
			id = com.ctc.itv.melvetra.R.drawable.gateway_icon_default;
		}
		return id;
	}

}
