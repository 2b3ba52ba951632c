/*
 * Resets a password in the background from a Bundle carrying accountno, newpassword and checkno.
 * On success it toasts, cancels the current dialog and reopens the owner's login page; on failure
 * it toasts the message and code. The input Bundle is reused as the result, with ResponseParser's
 * output or the exception's code and msg merged into it.
 */
package com.zalvafen.sdk_auth_ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.zalvafen.sdk_auth_ui.crypto.CipherException;
import com.zalvafen.sdk_auth_ui.crypto.SdkLog;
import com.zalvafen.sdk_auth_ui.network.UserApi;
import com.zalvafen.sdk_auth_ui.parser.ResponseParser;

class ResetPwdTask extends AsyncTask<Bundle, Void, Bundle>
{

	private final String tag = ResetPwdTask.class.getSimpleName();
	
	private ProgressDialog progressDialog;

	final LoginRegisterPage owner;

	ResetPwdTask(LoginRegisterPage loginregisterpage)
	{
		super();
		owner = loginregisterpage;
	}

	protected Bundle resetPassword(Bundle... bundles)
	{
		Bundle resultbundle = bundles[0];
		String resetPwdResult;
		try {
			UserApi api = new UserApi();
			resetPwdResult = api.resetPassword(owner.appid, owner.appkey, owner.sessionid, owner.timestamp,
					resultbundle.getString("accountno"), resultbundle.getString("newpassword"), 
					resultbundle.getString("checkno"));
			SdkLog.debug(tag, "Send resetPassword result : " + resetPwdResult);
			// 重置密码结果
			Bundle bundle2 = ResponseParser.getInstance().parse(resetPwdResult);
			// putAll copies the parsed entries over the input bundle, replacing any keys of the
			// same name.
			resultbundle.putAll(bundle2);
		} catch (CipherException e) {
			resultbundle.putInt("code", e.getErrorCode());
			resultbundle.putString("msg", e.getMessage());
		}
		return resultbundle;
	}

	protected void showResetPwdResult(Bundle resetPwdResult)
	{
		super.onPostExecute(resetPwdResult);
		if (progressDialog != null) progressDialog.cancel();
		// getInt returns 0 when code is absent, so a result with no code entry is treated as
		// success.
		int code = resetPwdResult.getInt("code");
		if(code == 0){
			Toast.makeText(owner.context, "密码重置成功！", Toast.LENGTH_SHORT).show();
			if (owner.dialog != null) owner.dialog.cancel();
			owner.show(owner.context, owner.appid, owner.appkey, owner.sessionid, owner.timestamp, owner.loginListener);
		}else{
			String msg = resetPwdResult.getString("msg");
			Toast.makeText(owner.context, msg+"("+code+")", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected Bundle doInBackground(Bundle... bundles)
	{
		return resetPassword(bundles);
	}

	@Override
	protected void onCancelled()
	{
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Bundle result)
	{
		showResetPwdResult(result);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		progressDialog = new ProgressDialog(owner.context);
		progressDialog.setMessage("正在为您重置密码，请稍候...");
		progressDialog.show();
	}
}
