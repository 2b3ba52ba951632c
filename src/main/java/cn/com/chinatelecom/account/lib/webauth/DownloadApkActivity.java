/*
 * Shows an AuthWebView full screen, loads a URL built from intent extras, and reports the outcome
 * through the Messenger passed as "InstallResult". LoginCallback sends the login result or a
 * network error, then finishes the activity. A back press sends a cancel result instead. A loading
 * dialog stays up until the callback's hideProgress dismisses it or the activity is destroyed.
 */
package cn.com.chinatelecom.account.lib.webauth;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import java.io.File;

import cn.com.chinatelecom.account.lib.apk.AuthParams;
import cn.com.chinatelecom.account.lib.apk.AuthResult2;

public class DownloadApkActivity extends Activity {

	Messenger replyMessenger;
	AuthWebView webView = null;
	AlertDialog alertDialog = null;
	private File apkFile = null;
	private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	private String fullUrl = null;
	ProgressDialog progressDialog;
	private String requestUrl = "";
	private String responseUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 设置为竖屏
		setRequestedOrientation(orientation);
		// This may be null. Results are then not sent, but each path still finishes the activity.
		replyMessenger = (Messenger) getIntent().getParcelableExtra(
				"InstallResult");
		String timestamp = getIntent().getStringExtra("Timestamp");
		String appId = getIntent().getStringExtra("app_id");
		String userToken = getIntent().getStringExtra("userToken");
		String sign = getIntent().getStringExtra("sign");
		String appSecret = getIntent().getStringExtra("appSecret");
		requestUrl = getIntent().getStringExtra("requestUrl");
		responseUrl = getIntent().getStringExtra("responseUrl");
		// With requestUrl r, appId a, timestamp t and sign s, no token gives
		// "r?clientId=a&timeStamp=t&sign=s", and token u gives
		// "r?userToken=u&clientId=a&timeStamp=t&sign=s".
		if(TextUtils.isEmpty(userToken)){
			fullUrl = requestUrl + "?clientId=" + appId + "&timeStamp="
					+ timestamp + "&sign=" + sign;
		}else {
			fullUrl = requestUrl + "?userToken="+userToken+"&clientId=" + appId + "&timeStamp="
					+ timestamp + "&sign=" + sign;
		}
		
		// These parameters carry only the id and secret. They have no timestamp or sign until
		// refreshAuthUrl fills them in.
		AuthParams params = new AuthParams();
		params.appId = appId;
		params.appSecret = appSecret;
		
		// An empty appId replaces either form, and requestUrl loads unchanged.
		if(TextUtils.isEmpty(appId)){
			fullUrl = requestUrl;
		}
		
		// 进度条
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		RelativeLayout layout = new RelativeLayout(this);
		webView = new AuthWebView(this);
		webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		webView.setVisibility(View.INVISIBLE);
		layout.addView(webView);
		// responseUrl is kept on the view as pageUrl. Nothing in this activity reads it back.
		webView.setUrl(responseUrl);
		webView.setConfig(params);
		setContentView(layout);
		
		webView.setVisibility(View.VISIBLE);
		webView.loadAuthPage(fullUrl);
		progressDialog = new ProgressDialog(DownloadApkActivity.this);
		progressDialog.setMessage("正在加载页面，请稍候");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		// The callback is attached after the load starts. Until then, the dispatch methods skip
		// delivery.
		webView.setCallback(new LoginCallback(this));
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Sends result code 16387 with a "user cancelled" message, then finishes whether or not the
	 * send succeeded.
	 */
	@Override
	public void onBackPressed() {
		if (replyMessenger != null) {
			Message msg = Message.obtain();
			try {
				AuthResult2 result = new AuthResult2();
				result.resultCode = 16387;
				result.resultMessage = "用户取消";
				msg.obj = result;
				replyMessenger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Cancelling here keeps the dialog from staying attached to a destroyed window.
		if(progressDialog!=null && progressDialog.isShowing()){
			progressDialog.cancel();
		}
		
		super.onDestroy();
	}
}
