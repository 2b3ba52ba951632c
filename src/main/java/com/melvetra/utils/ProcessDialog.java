package com.melvetra.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.WindowManager;

import com.melvetra.content.RouterAppData;

public class ProcessDialog {
	private static Dialog dialog = null;

	public static Dialog createLoadingDialog(Context context, String time) { // 加载过渡
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.height = RouterAppData.screenheigh / 3;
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
