/*
 * Registers a user and, when registration succeeds, logs the same account in at once, returning
 * both outcomes in one Bundle. On the UI thread the result either passes the login JSON to the
 * login listener, reopens the login page with a toast when auto-login fails, or shows the
 * registration error with its code.
 */
package com.zalvafen.sdk_auth_ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.zalvafen.sdk_auth_ui.crypto.CipherException;
import com.zalvafen.sdk_auth_ui.crypto.SdkLog;
import com.zalvafen.sdk_auth_ui.network.UserApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册，自动登录
 *
 */
class RegisterTask extends AsyncTask<String, Void, Bundle>
{
	private ProgressDialog progressDialog;

	final LoginRegisterPage owner;

	RegisterTask(LoginRegisterPage loginregisterpage)
	{
		super();
		owner = loginregisterpage;
	}

	/**
	 * args[0] and args[1] are used for both register and loginUser, and args[2] only for register.
	 * The Bundle holds reg_code and reg_msg from the register reply, and login_code and login_str
	 * only after a 0 code.
	 */
	protected Bundle register(String... args)
	{
		String jsonResult;
		Bundle resultMap = new Bundle();
		// Register Request
		try {
			UserApi api = new UserApi();
			jsonResult = api.register(owner.appid, owner.appkey, owner.sessionid, owner.timestamp,
					args[0],args[1],args[2]);
			SdkLog.info(LoginRegisterPage.TAG, "RegisterResult jsonResult: "+jsonResult);
		} catch (CipherException e) {
			jsonResult = "{\"code\":"+e.getErrorCode()+",\"msg\":\""+e.getMessage()+"\"}";
		}
		try {
			JSONObject jsonObject = new JSONObject(jsonResult);
			resultMap.putInt("reg_code", jsonObject.optInt("code"));
			resultMap.putString("reg_msg", jsonObject.optString("msg"));
		} catch (JSONException ignore) {
		}
        // Login Request
		try {
			JSONObject jsonObjects = new JSONObject(jsonResult);
			// Unlike optInt above, getInt throws when code is absent or not numeric, which skips
			// the login. The catch also swallows any failure of the login call itself, leaving
			// login_code unset.
			int code = jsonObjects.getInt("code");
			if (code == 0) {
				UserApi api = new UserApi();
				jsonResult = api.loginUser(owner.appid, owner.appkey, owner.sessionid, owner.timestamp, args[0], args[1]);
				SdkLog.info(LoginRegisterPage.TAG, "Login jsonResult: "+jsonResult);
				resultMap.putInt("login_code", new JSONObject(jsonResult).optInt("code"));
				resultMap.putString("login_str", jsonResult);
			}
		} catch (Exception ignore) {
		}
		return resultMap;
	}

	protected void showRegisterResult(Bundle registerResultMap)
	{
		super.onPostExecute(registerResultMap);
		SdkLog.debug(LoginRegisterPage.TAG, "Register final result: " + registerResultMap);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// The -1 defaults turn a missing entry into failure. An unparsable register reply gives
		// the error toast, and a skipped or failed login sends the user back to the login page.
		int reg_code = registerResultMap.getInt("reg_code", -1);
		if (reg_code == 0) {
			int login_code = registerResultMap.getInt("login_code", -1);
			if (login_code == 0) {
				if (owner.dialog != null) owner.dialog.dismiss();
				if (owner.loginListener != null)
					owner.loginListener.OnLoginClick(registerResultMap.getString("login_str"));
			} else {
				// 注册成功后自动登录失败，则返回登录页面
				Toast.makeText(owner.context, "注册成功！", Toast.LENGTH_SHORT).show();
				// 返回登录界面
				owner.show(owner.context, owner.appid, owner.appkey, owner.sessionid, owner.timestamp, owner.loginListener);
			}
		} else {
			String reg_msg = registerResultMap.getString("reg_msg");
			Toast.makeText(owner.context, reg_msg+"("+reg_code+")", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected Bundle doInBackground(String... args)
	{
		return register(args);
	}

	@Override
	protected void onPostExecute(Bundle result)
	{
		showRegisterResult(result);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		progressDialog = new ProgressDialog(owner.context);
		progressDialog.setMessage("正在为您注册，请稍后...");
		progressDialog.show();
	}
}
