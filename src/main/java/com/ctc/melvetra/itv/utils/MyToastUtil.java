/*
 * Shows text through one shared Toast, reused for later messages, and cancels it duration
 * milliseconds after the latest call; each call removes the pending cancel, so the timer restarts.
 */
package com.ctc.melvetra.itv.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class MyToastUtil {
	static Toast mToast;

	/**
	 * Handler() binds to the looper of the thread that first loads this class.
	 */
	private static Handler mHandler = new Handler();

	private static Runnable r = new Runnable() {
		public void run() {
			if (mToast != null) {
				mToast.cancel();
			}

		}
	};

	public static void showToast(Context context, int text, int duration) {
		String s = context.getResources().getString(text);
		showToast(context, s, duration);
	}

	public static void showToast(Context context, String text, int duration) {
		mHandler.removeCallbacks(r);
		if (mToast != null) {
			mToast.setText(text);
		} else {
			mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		}
		mHandler.postDelayed(r, duration);
		mToast.show();
	}

}
