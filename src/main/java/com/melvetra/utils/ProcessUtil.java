/*
 * Shows and dismisses one shared full-screen progress dialog kept in static fields.
 * showProgressDialog keeps the existing dialog while the same context calls it again, and
 * dismisses it first when the context changes. On each call it gives the dialog new content, sizes
 * it to the AppConfig screen size, starts a spinning animation on the image and sets the message.
 * dismissProgressdialog closes the dialog and clears it, so the next show builds a new one.
 */
package com.melvetra.utils;

import com.melvetra.config.AppConfig;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;

public class ProcessUtil {
	public static Context mcontext;
	private static Dialog mProgressDialog = null;
	public static ImageView img;
	public static TextView txt;
	/**
	 * 关闭进度条
	 */
	public static void dismissProgressdialog (){
		if (mProgressDialog != null) {
			Log.e("222", "=====dismis====s");
			mProgressDialog.dismiss();
			// Clearing the reference makes the next showProgressDialog create a new Dialog, bound
			// to whatever context it is given.
			mProgressDialog = null;
		}
	}
	
	public static Dialog showProgressDialog(Context context, String msg, boolean iscancleable) {
		
		Log.e("222", "--ProcessDialog-0-"+context);
		// The contexts are compared by reference, so the dialog is kept only while the very same
		// context object calls again.
		if (mcontext != context) {
			dismissProgressdialog();
		}
		if (mProgressDialog == null) {
			mProgressDialog = new Dialog(context, R.style.progress_dialog);
			
		}
		View view = LayoutInflater.from(context).inflate(R.layout.progress_dialog, null);
		img = (ImageView) view.findViewById(R.id.progress_dialog_img);
		txt = (TextView) view.findViewById(R.id.progress_dialog_txt);
		txt.setTextSize(16);
		mProgressDialog.setContentView(view);
		WindowManager.LayoutParams lp = mProgressDialog.getWindow().getAttributes();	
		lp.width = AppConfig.screenWidth;
		lp.height = AppConfig.screenHeight;
		mProgressDialog.getWindow().setAttributes(lp);
		if (iscancleable) {
            mProgressDialog.setCancelable(false);
        } else {
            mProgressDialog.setCancelable(true);
        }
		Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.progressbar);
		img.setAnimation(operatingAnim);
		if (!TextUtils.isEmpty(msg) || msg != null) {
			txt.setText(msg);
		}
		// The context must be an Activity, or this cast throws ClassCastException. If the Activity
		// is finishing, the dialog is dropped without being shown, and mcontext is still updated
		// below.
		if (((Activity)context).isFinishing()) {
			mProgressDialog =null;
		} else {
			mProgressDialog.show();
			Log.e("222", "--ProcessDialog--");
		}
		mcontext = context;
		return mProgressDialog;
	}
}
