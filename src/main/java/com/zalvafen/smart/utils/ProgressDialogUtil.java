package com.zalvafen.smart.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 显示一个等待框，icon 为 0 时不显示图标
 */
public class ProgressDialogUtil {

	public static ProgressDialog show(Context context, String title, String message, int icon) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		if (icon != 0) {
			dialog.setIcon(icon);
		}
		dialog.setIndeterminate(true);
		dialog.show();
		return dialog;
	}
}
