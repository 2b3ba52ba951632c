package com.melvetra.utils;

import com.melvetra.config.AppConfig;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.WindowManager;

public class ProcessDialog {
	private static Dialog dialog = null;

	public static Dialog createLoadingDialog(Context context, String time) { // 加载过渡
		dialog = new Dialog(context);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.height = AppConfig.screenHeight / 3;
		dialog.getWindow().setAttributes(lp);
		Log.e("222", "--ProcessDialog--");
		return dialog;
	}

	public static void dismission() {
		if (dialog != null) {
			Log.i("tags", "=====dismis====s");
			dialog.dismiss();
			dialog = null;
		}
	}
}
