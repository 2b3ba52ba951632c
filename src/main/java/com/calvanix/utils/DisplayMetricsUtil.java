package com.calvanix.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

/**
 * 屏幕尺寸：width、height（像素）和 density。
 */
public final class DisplayMetricsUtil {

	public static Map<String, Float> getScreenMetrics(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		Map<String, Float> map = new HashMap<String, Float>();
		map.put("width", (float) metrics.widthPixels);
		map.put("height", (float) metrics.heightPixels);
		map.put("density", metrics.density);
		return map;
	}
}
