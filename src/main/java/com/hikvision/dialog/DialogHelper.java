package com.hikvision.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ctc.itv.melvetra.R;
import com.melvetra.base.camera.yingshi.api.TransferAPI;

/**
 * 播放需要安全验证（错误码 20005）时：向账号绑定的手机发验证短信，输入验证码后校验，通过时回调 0
 */
public class DialogHelper {

	public static void show(final Activity activity, final DialogCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int code;
				try {
					code = TransferAPI.getSecureSmcCode();
				} catch (Exception e) {
					code = -1;
				}
				final boolean sent = code == TransferAPI.SUSCCEED;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (sent) {
							showInput(activity, callback);
						} else {
							Toast.makeText(activity, "发送验证短信失败，请重试", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();
	}

	private static void showInput(final Activity activity, final DialogCallback callback) {
		View view = LayoutInflater.from(activity).inflate(R.layout.ys_dialog_sms, null);
		final Dialog dialog = new Dialog(activity, R.style.myDialogTheme);
		dialog.setContentView(view);
		final EditText smsCode = (EditText) view.findViewById(R.id.smscode);
		view.findViewById(R.id.iknow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String code = smsCode.getText().toString().trim();
				new Thread(new Runnable() {
					@Override
					public void run() {
						int result;
						try {
							result = TransferAPI.secureValidate(code);
						} catch (Exception e) {
							result = -1;
						}
						final boolean valid = result == TransferAPI.SUSCCEED;
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (valid) {
									dialog.dismiss();
									callback.onDialogResult(0);
								} else {
									Toast.makeText(activity, "验证码错误", Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				}).start();
			}
		});
		dialog.show();
	}
}
