/*
 * Logs in from the owner page in the background. onPreExecute shows a progress dialog, and
 * doInBackground calls UserApi.loginUser with the owner's app credentials plus account and
 * password. onPostExecute may remember the account, then hands the raw JSON string to the login
 * listener and closes both dialogs.
 */
package com.zalvafen.sdk_auth_ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.zalvafen.sdk_auth_ui.crypto.CipherException;
import com.zalvafen.sdk_auth_ui.crypto.DeviceUtils;
import com.zalvafen.sdk_auth_ui.crypto.SdkLog;
import com.zalvafen.sdk_auth_ui.network.UserApi;

import org.json.JSONException;
import org.json.JSONObject;

class LoginTask extends AsyncTask<String, Void, String>
{
	private ProgressDialog progressDialog;

	final LoginRegisterPage owner;

	LoginTask(LoginRegisterPage loginregisterpage)
	{
		super();
		owner = loginregisterpage;
	}

	/**
	 * args[0] and args[1] go to loginUser as account and password. A CipherException is rendered
	 * as a code/msg JSON string in place of the server reply.
	 */
	protected String login(String... args)
	{
		String jsonResult;
		try {
			UserApi api = new UserApi();
			jsonResult = api.loginUser(owner.appid, owner.appkey, owner.sessionid, owner.timestamp, args[0], args[1]);
			SdkLog.info(LoginRegisterPage.TAG, "Login jsonResult: "+jsonResult);
		} catch (CipherException e) {
			jsonResult = "{\"code\":"+e.getErrorCode()+",\"msg\":\""+e.getMessage()+"\"}";
		}
		return jsonResult;
	}

	protected void showLoginResult(String loginResult)
	{
		super.onPostExecute(loginResult);
		SdkLog.debug(LoginRegisterPage.TAG, "loginResult: " + loginResult);
		try {
			// The account is saved only when saveAccount is set and the reply's code is 0. A
			// missing code also reads as 0 through optInt. Unparsable text just skips saving, and
			// the listener is still called.
			if (owner.saveAccount) {
				JSONObject jsonObject = new JSONObject(loginResult);
				int code = jsonObject.optInt("code");
				if (code == 0) {
					// 保存用户名
					String accountno = owner.accountEdit.getText().toString().trim();
					DeviceUtils.saveAccount(owner.context, accountno);
				}
			}
		} catch (JSONException e) {
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (owner.loginListener != null) owner.loginListener.OnLoginClick(loginResult);
		if (owner.dialog != null) owner.dialog.dismiss();
	}

	@Override
	protected String doInBackground(String... args)
	{
		return login(args);
	}

	@Override
	protected void onCancelled()
	{
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (owner.dialog != null) {
			owner.dialog.dismiss();
		}
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(String s)
	{
		showLoginResult(s);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		progressDialog = new ProgressDialog(owner.context);
		progressDialog.setMessage("正在为您登录，请稍后...");
		progressDialog.show();
	}
}
