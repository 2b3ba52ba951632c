/*
 * Keeps one spinner dialog at a time in static fields, tied to the Context that showed it. show
 * reuses that dialog for the same context, and dismiss clears it.
 */
package com.melvetra.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;

public class ProgressDialogUtils {
	private static Dialog dialog;
	public static ImageView imageView;
	public static TextView textView;
	public static Context context;

	public static Dialog show(Context ctx, String msg, boolean cancel) {
		LogUtils.error("222","--ProcessDialog--"+ctx);
		// A different context discards the old dialog, since a Dialog belongs to the window of the
		// context that created it.
		if(ProgressDialogUtils.context != ctx){
			dismiss();
			dialog = null;
		}
		if (dialog == null) {
			dialog = new Dialog(ctx, R.style.progress_dialog);
		}

		// An already visible dialog is returned as it is, without applying msg or cancel again.
		if (dialog.isShowing()) {
			return dialog;
		}

		View view = LayoutInflater.from(ctx).inflate(R.layout.progress_dialog, null);
		imageView = (ImageView) view.findViewById(R.id.progress_dialog_img);
		textView = (TextView) view.findViewById(R.id.progress_dialog_txt);
		textView.setTextSize(16);

		dialog.setContentView(view);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Full-screen size written by ScreenUtils.init, or 1080x1920 if it has not run.
		lp.width = KeepPrefUtils.getInt("screenW", 1080) ;
		lp.height = KeepPrefUtils.getInt("screenH", 1920) ;
		dialog.getWindow().setAttributes(lp);

		if (cancel) {
			dialog.setCancelable(false);
		}
		// 旋转动画
		Animation anim = AnimationUtils.loadAnimation(ctx, R.anim.progressbar);
		imageView.setAnimation(anim);

		// Passes whenever msg is non-null, so an empty string still replaces the layout's text.
		if (!TextUtils.isEmpty(msg) || null != msg) {
			textView.setText(msg);
		}

		// ctx must be an Activity; for a finishing one nothing is shown and null is returned.
		if (((Activity) ctx).isFinishing()) {
			dialog = null;
		} else {
			dialog.show();
			LogUtils.error("222","--ProcessDialog--");
		}
		ProgressDialogUtils.context = ctx;
		return dialog;
	}

	public static void dismiss() {
		try {
			if (dialog != null) {
				LogUtils.error("222","=====dismis====s"+context);
				dialog.dismiss();
				dialog = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static boolean isShowing() {
		return (dialog != null && dialog.isShowing()) ? true : false;
	}

}
