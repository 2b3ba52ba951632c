package com.torsazo.itv.widget;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** A picture as the bytes that are uploaded (JPEG). */
public class BitmapUtils {

	public static byte[] bitmapToBytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}
}
