/*
 * Sends an SMS verification code in the background while a progress dialog is shown, then reports
 * the outcome in a toast. onPreExecute opens the dialog, doInBackground calls sendCode with the
 * caller's Bundle, and onPostExecute hands the filled Bundle to showResult, which closes the
 * dialog; cancelling also closes it.
 */
package com.zalvafen.sdk_auth_ui.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.zalvafen.sdk_auth_ui.crypto.CipherException;
import com.zalvafen.sdk_auth_ui.crypto.SdkLog;
import com.zalvafen.sdk_auth_ui.network.UserApi;
import com.zalvafen.sdk_auth_ui.parser.ResponseParser;

/**
 * 发送验证码
 * 
 */
public class SendCodeTask extends AsyncTask<Bundle, Void, Bundle> {
	private final String TAG = SendCodeTask.class.getSimpleName();
	private Context context;
	private ProgressDialog progressDialog;

	public SendCodeTask(Context context) {
		this.context = context;
	}

	/**
	 * Only params[0] is read; its token, devid, appid, appSecret, phone and code_type strings go
	 * to UserApi, and the same Bundle comes back with code and msg added, from the parsed reply on
	 * success or from the CipherException on failure.
	 */
	protected Bundle sendCode(Bundle... params) {
		Bundle bundle = params[0];

		try {
			UserApi userApi = new UserApi();
			String response = userApi
					.sendSmsCode(bundle.getString("token"),
							bundle.getString("devid"),
							bundle.getString("appid"),
							bundle.getString("appSecret"),
							bundle.getString("phone"),
							bundle.getString("code_type"));
			SdkLog.d(TAG, "Send verifycodd result : " + response);
			bundle.putAll(ResponseParser.getInstance().parse(response));
		} catch (CipherException e) {
			bundle.putInt("code", e.getErrorCode());
			bundle.putString("msg", e.getMessage());
		}
		return bundle;
	}

	protected void showResult(Bundle result) {
		super.onPostExecute(result);
		if (progressDialog != null) {
			progressDialog.cancel();
		}

		// Code 0 is what ResponseParser stores on success; any other value is shown inside the
		// failure message.
		if (result.getInt("code") == 0) {
			Toast.makeText(context, "验证码发送成功，请注意查收！", Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(context,
					"验证码发送失败(" + result.getInt("code") + "),请稍候再试！",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected Bundle doInBackground(Bundle... params) {
		return sendCode(params);
	}

	@Override
	protected void onCancelled() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Bundle results) {
		showResult(results);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("验证码发送中，请稍候...");
		progressDialog.show();
	}
}
