/*
 * Measures the display in init and publishes width, height and status bar height to static fields,
 * AppConfig and KeepPrefUtils, where HelpPopupUtils and ProgressDialogUtils read them. The getters
 * return 0 before init.
 */
package com.melvetra.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.melvetra.config.AppConfig;

public class ScreenUtils {
	private static int screenHeight, screenWidth, statusBarHeight;

	public static void init(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// Persisted, so the values remain available in later runs of the app.
		KeepPrefUtils.putInt2("screenW", screenWidth);
		KeepPrefUtils.putInt2("screenH", screenHeight);
		AppConfig.screenWidth = screenWidth;
		AppConfig.screenHeight = screenHeight;
		

		statusBarHeight = getStatusBarHeight(context);
		AppConfig.statusBarHeight = statusBarHeight;
	}

	/** The screen's width as init measured it. */
	public static int getScreenW() {
		return screenWidth;
	}

	/** The screen's height as init measured it. */
	public static int getScreenH() {
		return screenHeight;
	}

	/** The status bar's height as init measured it. */
	public static int getStatusBarHeight() {
		return statusBarHeight;
	}

	public static int getStatusBarHeight(Context context) {
		int statusBarHeight = -1;
		try {
			// Reads the platform's internal status_bar_height resource id by reflection; on any
			// failure the result stays -1.
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object object = clazz.newInstance();
			int height = Integer.parseInt(clazz.getField("status_bar_height")
					.get(object).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(
					height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}

	/**
	 * Convert dp to pixel
	 */
	public static int dpToPx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel, e.g. 10.3 dp at density 2.0 gives 20.6 + 0.5 =
		// 21.1, cast to 21.
		return (int) (dpValue * scale + 0.5f);
	}
}
