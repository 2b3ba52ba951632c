package com.melvetra.utils;

import android.content.Context;

public class DensityUtils {

	/** dp to whole pixels on this screen, rounded. */
	public static int dp2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
