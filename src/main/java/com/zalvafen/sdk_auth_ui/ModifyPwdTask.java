/*
 * Changes the password in the background. A progress dialog shows first, then
 * UserApi.modifyPassword runs off the UI thread with the owner's app credentials and the two
 * string arguments. The resulting JSON string goes to the owner's modify listener before the
 * progress and page dialogs are dismissed.
 */
package com.zalvafen.sdk_auth_ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.zalvafen.sdk_auth_ui.crypto.CipherException;
import com.zalvafen.sdk_auth_ui.crypto.SdkLog;
import com.zalvafen.sdk_auth_ui.network.UserApi;

class ModifyPwdTask extends AsyncTask<String, Void, String>
{
	private ProgressDialog progressDialog;

	final LoginRegisterPage owner;

	ModifyPwdTask(LoginRegisterPage loginregisterpage)
	{
		super();
		owner = loginregisterpage;
	}

	protected String modifyPassword(String... args)
	{
		String jsonResult;
		try {
			UserApi api = new UserApi();
			jsonResult = api.modifyPassword(owner.appid, owner.appkey, owner.sessionid, owner.timestamp, args[0], args[1]);
			SdkLog.info(LoginRegisterPage.TAG, "modifyUserPwd jsonResult: "+jsonResult);
		} catch (CipherException e) {
			// A CipherException becomes a code/msg JSON string, so the listener receives the
			// failure in the same shape as a server reply.
			jsonResult = "{\"code\":"+e.getErrorCode()+",\"msg\":\""+e.getMessage()+"\"}";
		}
		return jsonResult;
	}

	protected void showModifyPwdResult(String modifyResult)
	{
		super.onPostExecute(modifyResult);
		SdkLog.debug(LoginRegisterPage.TAG, "ModifyUserPwdResult: " + modifyResult);
		if (owner.modifyListener != null) owner.modifyListener.onModifyPwdClick(modifyResult);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (owner.dialog != null) owner.dialog.dismiss();
	}

	@Override
	protected String doInBackground(String... args)
	{
		return modifyPassword(args);
	}

	@Override
	protected void onPostExecute(String s)
	{
		showModifyPwdResult(s);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		progressDialog = new ProgressDialog(owner.context);
		progressDialog.setMessage("密码修改中，请稍后...");
		progressDialog.show();
	}
}
