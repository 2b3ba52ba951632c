/*
 * Drives the username and password login screen. It prefills the last entered account, checks for
 * a forced upgrade, and posts the credentials with the password AES-encrypted. The HTTP callback
 * parses the reply, stores the returned tokens and profile fields in preferences and AppConfig,
 * and reports to messageHandler. The handler runs on the main thread and either opens
 * TabMenuActivity or shows an error toast. The upgrade and unregistered-user dialogs start with
 * request code 100, and onActivityResult acts on their result codes. bindView, initData and
 * setListener override BaseActivity hooks.
 */
package com.ctc.itv.melvetra;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.melvetra.config.ApiConfig;
import com.melvetra.config.AppConfig;
import com.melvetra.bean.router.LoginBT;
import com.melvetra.bean.router.UpdateResDT;
import com.melvetra.database.RouterDbHelper;
import com.melvetra.dialog.DialogUpgradeVersion;
import com.melvetra.dialog.MelveTraDialog;
import com.melvetra.http.HttpParams;
import com.melvetra.http.MyRequest;
import com.melvetra.http.OnJsonResponse;
import com.melvetra.http.UpdateUtil;
import com.melvetra.http.request.AESCoder;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.ApkDownloader;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.SharePrefUtils;
import com.melvetra.utils.Statistics;
import com.melvetra.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	private EditText usernameEdit, passwordEdit;
	private Button loginButton, forgetPasswordButton, registerButton;
	private String username;
	private SharedPreferences preferences;
	private RouterDbHelper database = RouterDbHelper.getInstance(LoginActivity.this);
	/**
	 * Holds the last update reply so onActivityResult can read its download URL when the upgrade
	 * dialog returns 76.
	 */
	private UpdateResDT updateInfo = null;
	private InputMethodManager inputMethodManager = null;

	/**
	 * Codes: 1 is login success and 2 is failure with optional text. 35 (unregistered), 33 (update
	 * reply) and -1200 (network error) are not sent from this class; checkUpdate passes this
	 * handler to UpdateUtil.
	 */
	@SuppressLint("HandlerLeak")
	Handler messageHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: { // 登录成功
				ProgressDialogUtils.dismiss();
				// The entered name is saved as login_username. mobile_name and
				// AppConfig.userAccount fall back to it only when the server reply left them
				// blank.
				preferences.edit().putString("login_username", username).commit();
				if (StringUtils.isBlank(SharePrefUtils.getString("mobile_name", ""))) {
					SharePrefUtils.putString3("mobile_name", username);
					AppConfig.mobileName = username;
				}
				if (StringUtils.isBlank(AppConfig.userAccount)) {
					AppConfig.userAccount = username;
				}
				skipActivity(TabMenuActivity.class);
				break;
			}
			case 2:
				ProgressDialogUtils.dismiss();
				// With a null obj a generic message is shown. The failure path sets obj only for
				// the error codes it recognises.
				if (msg.obj != null) {
					String str = (String) msg.obj;
					toast_long(str);
				} else {
					toast_long("登录错误，请重试");
				}
				break;
			case 35: // 未注册

				intent = new Intent();
				intent.setClass(LoginActivity.this, MelveTraDialog.class);
				intent.putExtra("type", "unRegister");
				startActivityForResult(intent, 100);
				break;
			case 33: // 版本更新
				try {
					updateInfo = (UpdateResDT) msg.obj;
					if (updateInfo != null && updateInfo.getResult() == 0) {
						// Only method 1 opens the upgrade dialog. The statement is split at the
						// first "。". Example: "New version。Fixes bugs。" gives title "New version"
						// and text "Fixes bugs。".
						if (updateInfo.getMethod() == 1) { // 强制升级
							String title[] = updateInfo.getStatement().split("。");
							String content = updateInfo.getStatement().replace(title[0] + "。", "");
							intent = new Intent();
							intent.setClass(LoginActivity.this, DialogUpgradeVersion.class);
							intent.putExtra("type", "force_update");
							intent.putExtra("title", title[0]);
							intent.putExtra("text", content);
							startActivityForResult(intent, 100);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case -1200:
				toast("网络异常,请检查网络");
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void bindView() {
		usernameEdit = (EditText) findViewById(R.id.login_username_et);
		passwordEdit = (EditText) findViewById(R.id.login_password_et);
		loginButton = (Button) findViewById(R.id.login_action);
		forgetPasswordButton = (Button) findViewById(R.id.forget_passwd);
		registerButton = (Button) findViewById(R.id.registerUser);
		// "input_method" is the system service name for the input method manager.
		inputMethodManager = (InputMethodManager) this.getSystemService("input_method");

		preferences = this.getSharedPreferences("melvetra", MODE_PRIVATE);
		// myaccount is written on every login attempt, before validation, so any name entered last
		// is prefilled here.
		String myAccount = preferences.getString("myaccount", "");
		usernameEdit.setText(myAccount);
	}

	@Override
	public void initData() {
		// Clears the session statics before the update check runs.
		resetGlobalState(); // 重置全局
		checkUpdate();
	}

	@Override
	public void setListener() {
		loginButton.setOnClickListener(this);
		forgetPasswordButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A fresh Intent is put in the intent field on every click, so extras from an earlier
		// click do not carry over.
		intent = new Intent();
		switch (v.getId()) {
		case R.id.login_action:
			// 事件打点
			Statistics.onEvent(LoginActivity.this, "login_click");
			if (hasNetWork()) {
				login();// 登录
			} else {
				toast("网络异常,请检查网络");
			}
			break;
		case R.id.forget_passwd:
			if (hasNetWork()) {
				Statistics.onEvent(LoginActivity.this, "login_forget_pwd");
				// Forgot-password and register both open OauthActivity. The WEBSELECT extra tells
				// them apart.
				intent.putExtra("WEBSELECT", "FORGETPWD");
				intent.setClass(LoginActivity.this, OauthActivity.class);
				startActivity(intent);
			} else {
				toast("请检查网络连接");
			}
			break;
		case R.id.registerUser:
			if (hasNetWork()) {
				Statistics.onEvent(LoginActivity.this, "login_register");
				intent.putExtra("WEBSELECT", "REGISTER");
				intent.setClass(LoginActivity.this, OauthActivity.class);
				startActivity(intent);
			} else {
				toast("请检查网络连接");
			}
			break;
		default:
			break;
		}
	}

	protected void login() {
		// Both inputs are trimmed, so a whitespace-only entry counts as empty.
		username = usernameEdit.getText().toString().trim();
		String pwd = passwordEdit.getText().toString().trim();
		preferences.edit().putString("myaccount", username).commit();
		// 验证输入
		if (TextUtils.isEmpty(username)) {
			toast_short("用户名不能为空");
			return;
		}
		if (TextUtils.isEmpty(pwd)) {
			toast_short("密码不能为空");
			return;
		}
		requestLogin(username, pwd);

	}

	private void requestLogin(String user, String pwd) {
		// The progress dialog is dismissed only by message 1 or 2, and every path in the callback
		// below ends by sending one of them.
		ProgressDialogUtils.show(LoginActivity.this, "", true);
		JSONObject jsonObject = HttpParams.getJSONObject(LoginActivity.this);
		try {
			jsonObject.put("response_type", "password");
			jsonObject.put("username", user);
			// The password is encrypted before sending. A JSONException is only printed, and the
			// request still goes out with whatever fields were already set.
			jsonObject.put("password", AESCoder.encrypt(pwd));
			jsonObject.put("scope", "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String params = jsonObject.toString();
		MyRequest.getIntance().headPost(LoginActivity.this, getNewIDUrl(ApiConfig.loginPath), params, new OnJsonResponse() {

			@Override
			public void onJsonReceived(String classCode, int resultCode, String result) {
				LogUtils.info("result ---" + resultCode);
				if (resultCode == 100) {
					try {
						JSONObject jSONObject = new JSONObject(result);
						android.os.Message msg = messageHandler.obtainMessage();
						// Success depends only on whether access_token is present in the reply.
						if (jSONObject.has("access_token")) {
							LoginBT loginBean = new Gson().fromJson(result, LoginBT.class);
							SharePrefUtils.putString3("access_token", loginBean.access_token);
							SharePrefUtils.putString3("display_flag", loginBean.display_flag);
							SharePrefUtils.putString3("esurfing_token", loginBean.esurfing_token);
							SharePrefUtils.putString3("expire_in", loginBean.expire_in);
							SharePrefUtils.putString3("flag", loginBean.flag);
							SharePrefUtils.putString3("mobile_name", loginBean.mobile_name);
							SharePrefUtils.putString3("userId", loginBean.userId);
							SharePrefUtils.putString3("scope", loginBean.scope);
							SharePrefUtils.putString3("user_acct", loginBean.user_acct);
							AppConfig.mobileName = loginBean.mobile_name;
							AppConfig.userAccount = loginBean.user_acct;

							msg.what = 1;
							messageHandler.sendMessage(msg);
							LogUtils.error("tags", "登陆成功");
						} else {
							msg.what = 2;
							if (jSONObject.has("error")) {
								// Codes ±17 and ±51002 get a fixed wrong-credentials message. The
								// codes in the long list pass the server's description through.
								// Any other code leaves obj null, which gives the generic toast.
								int errorCode = StringUtils.toIntSafe(jSONObject.optString("error"));
								String description = jSONObject.optString("error_description").trim();
								if (errorCode == -17 || errorCode == 17 || errorCode == -51002 || errorCode == 51002) {
									msg.obj = "用户名或密码错误";
								} else if (errorCode == -16 || errorCode == -15 || errorCode == -5 || errorCode == -99999
										|| errorCode == -9999 || errorCode == -51317 || errorCode == -51008 || errorCode == -51007
										|| errorCode == -149 || errorCode == -69 || errorCode == -66 || errorCode == -19 || errorCode == -18
										|| errorCode == -9 || errorCode == 51001 || errorCode == 51004 || errorCode == 51101
										|| errorCode == 51175 || errorCode == 51176 || errorCode == 51177 || errorCode == 51178
										|| errorCode == 51179 || errorCode == 51317 || errorCode == 51323 || errorCode == 51325) {
									msg.obj = description;
								}

							}
							messageHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
						messageHandler.sendEmptyMessage(2);
					}
				} else {
					messageHandler.sendEmptyMessage(2);
				}
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch-down that reaches the activity hides the keyboard, but only when a focused view
		// with a window token exists.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			System.out.println("down");
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	private void resetGlobalState() {
		AppConfig.mobileName = "";
		AppConfig.userAccount = "";
		AppConfig.cachedUser = null;
		AppConfig.loggedIn = false;
		AppConfig.selectedTab = -1;
		AppConfig.selectedSub = -1;
	};

	@Override
	protected int getLayoutId() {
		return R.layout.login_main_layout;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 76 starts the APK download from the stored update info, 1006 closes the screen
		// and 1007 runs the update check again. Request 20 with 1001 fills the username with the
		// returned "phone" extra.
		if (requestCode == 100 && resultCode == 76) {
			ApkDownloader downloader = new ApkDownloader(LoginActivity.this, updateInfo.getDownload_url(),LoginActivity.this);
			downloader.startDownload();
		} else if (requestCode == 100 && resultCode == 1006) {
			finish();
		} else if (requestCode == 100 && resultCode == 1007) {
			checkUpdate();
		} else if (requestCode == 100 && resultCode == 1009) {
			Intent intent = new Intent();
		} else if (requestCode == 20 && resultCode == 1001) {
			Bundle bundle = data.getExtras();
			String userPhone = bundle.getString("phone", "");
			usernameEdit.setText(userPhone);
		}
	}

	public void checkUpdate() {
		// The update result reaches messageHandler, which only shows the forced-upgrade dialog.
		UpdateUtil.checkUpdate(LoginActivity.this, messageHandler);
	}

}
