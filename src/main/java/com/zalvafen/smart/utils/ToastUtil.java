/*
 * Shows a short toast with the message whenever the static condition flag is true.
 */
package com.zalvafen.smart.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	private static boolean condition = true;

	public static void show(Context context, String msg) {
		if (condition)
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

}
